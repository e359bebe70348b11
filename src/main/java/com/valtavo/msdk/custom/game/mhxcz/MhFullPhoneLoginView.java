/*
 * Builds a phone-number login and registration form. It has a phone field, a code field with a
 * send-code button, an agreement checkbox with two linked documents, a confirm image and an
 * optional row of third-party login icons. The constructors read configuration into two shared
 * fields: the map of enabled types and the ordered sequence list. init() then builds the view
 * tree, and createThirdLoginLayout uses getOrderedLoginWayItems to place at most three icons, plus
 * a "more" icon when there are over three. User actions go to the PhoneLoginCallback given through
 * setCallback. resetView and refreshThirdLoginConfig re-read configuration after the view is
 * built.
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.PhoneLoginCallback;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机号登录及注册视图
 */
public class MhFullPhoneLoginView extends BaseLinearLayout {

    // Third login type constants
    public static final String LOGIN_TYPE_ACCOUNT = "ACCOUNT";
    /**
     * These type strings are both the keys of mThirdLoginConfig and the values handed to
     * PhoneLoginCallback.onThirdLoginClick; ANOTHER is only ever sent by the extra "more" icon
     * built in init.
     */
    public static final String LOGIN_TYPE_ALIPAY = "ALIPAY";
    public static final String LOGIN_TYPE_ANOTHER = "ANOTHER";
    public static final String LOGIN_TYPE_DOUYIN = "DOUYIN";
    public static final String LOGIN_TYPE_PHONE = "PHONE";
    public static final String LOGIN_TYPE_QQ = "QQ";
    public static final String LOGIN_TYPE_TAPTAP = "TAPTAP";
    public static final String LOGIN_TYPE_WECHAT = "WECHAT";

    /**
     * Title bar built in init; resetView later shows or hides its cancel layout according to
     * isShowCancel.
     */
    private MhTitleImageView mTitleView;
    private MhEditAndImgLayout mPhoneEdit,mAuthCodeEdit;
    private TextView mSendCode;
    private TextView mAccountLogin;
    /**
     * May be null; every click handler checks it at click time, so clicks made before setCallback
     * are silently dropped.
     */
    private PhoneLoginCallback mPhoneLoginCallback;
    /**
     * Its selected state is the agreement flag: icon clicks check it, and confirm passes it on to
     * the callback.
     */
    private ImageView mChooseRuleImg; // 是否同意协议
    private LinearLayout mThirdLoginLayout; // Third-party login layout
    /**
     * Read from the app config in init; when true, neither the third-party row nor the account
     * button is built. It stays false if the app config is null.
     */
    private boolean mOnlyShowPhoneLogin;
    /**
     * Computed in init and resetView from saved users, the phone-only flag, the MDMD SDK flag and
     * the carrier-login state; only resetView applies it to the title's cancel layout.
     */
    private boolean isShowCancel;
    /**
     * Only ever receives true values, so a key's presence means that type is enabled;
     * initThirdLoginConfig clears and refills it.
     */
    private Map<String, Boolean> mThirdLoginConfig = new HashMap<>(); // Third login configuration

    // Store login way order from the login way sequence configuration
    private List<String> mLoginWaySequence = new ArrayList<>();

    /**
     * Each constructor loads the login-way configuration immediately, but no child views exist
     * until init() is called.
     */
    public MhFullPhoneLoginView(Context context) {
        super(context, BaseSize.MH);
        // Initialize third login configuration
        initThirdLoginConfig();
    }

    public MhFullPhoneLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MH);
        // Initialize third login configuration
        initThirdLoginConfig();
    }

    public MhFullPhoneLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MH);
        // Initialize third login configuration
        initThirdLoginConfig();
    }

    /**
     * Initialize third login configuration based on login_way and the login way sequence
     */
    private void initThirdLoginConfig() {
        // Clearing both collections first lets refreshThirdLoginConfig call this again without
        // stale or duplicated entries.
        mThirdLoginConfig.clear();
        mLoginWaySequence.clear();
        
        // Get login way sequence configuration
        List<String> loginWaySeqList = ParamUtil.getLoginWaySeqList();
        
        // A non-empty sequence wins outright; the login_way flags are only consulted when the
        // sequence is null or empty.
        if (loginWaySeqList != null && !loginWaySeqList.isEmpty()) {
            // If a login way sequence exists, use it to determine order and availability
            mLoginWaySequence.addAll(loginWaySeqList);
            
            // Account login/three-way login is always available
            mThirdLoginConfig.put(LOGIN_TYPE_ACCOUNT, true);
            
            // Process each login way in the sequence
            for (String loginWay : loginWaySeqList) {
                // Matching is case-insensitive, and entries with no case here are not enabled. For
                // example, ["QQ", "Douyin", "phone"] enables ACCOUNT, QQ and DOUYIN, while "phone"
                // stays in mLoginWaySequence but is skipped later because no item has that key.
                switch (loginWay.toLowerCase()) {
                    case "wechat":
                        mThirdLoginConfig.put(LOGIN_TYPE_WECHAT, true);
                        break;
                    case "taptap":
                        mThirdLoginConfig.put(LOGIN_TYPE_TAPTAP, true);
                        break;
                    case "qq":
                        mThirdLoginConfig.put(LOGIN_TYPE_QQ, true);
                        break;
                    case "douyin":
                        mThirdLoginConfig.put(LOGIN_TYPE_DOUYIN, true);
                        break;
                    case "alipay":
                        mThirdLoginConfig.put(LOGIN_TYPE_ALIPAY, true);
                        break;
                    case "account":
                        mThirdLoginConfig.put(LOGIN_TYPE_ACCOUNT, true);
                        break;
                }
            }
        } else {
            // Fallback to login_way if no login way sequence is available
            // Account login/three-way login is enabled if QQ or WeChat or TapTap login is open
            if (ParamUtil.getConfigModel().getLogin_way().isQq() ||
                ParamUtil.getConfigModel().getLogin_way().isWechat() ||
                ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
                // In this fallback, DOUYIN and ALIPAY can never be enabled. For example, with only
                // wechat on, the map becomes {ACCOUNT, WECHAT}; with all three flags off, it stays
                // empty.
                mThirdLoginConfig.put(LOGIN_TYPE_ACCOUNT, true);
            }
            
            if (ParamUtil.getConfigModel().getLogin_way().isWechat()) {
                mThirdLoginConfig.put(LOGIN_TYPE_WECHAT, true);
            }
            
            if (ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
                mThirdLoginConfig.put(LOGIN_TYPE_TAPTAP, true);
            }
            
            if (ParamUtil.getConfigModel().getLogin_way().isQq()) {
                mThirdLoginConfig.put(LOGIN_TYPE_QQ, true);
            }
        }
    }

    /**
     * Get ordered list of available login ways for icon display
     * @return List of available login ways in proper order
     */
    private List<LoginWayItem> getOrderedLoginWayItems() {
        // Returns the enabled items with account first, then the others in sequence order, or in
        // the fixed fallback order; createThirdLoginLayout and isShowAnotherLoginWay both depend
        // on this order.
        List<LoginWayItem> orderedItems = new ArrayList<>();
        
        // Create all possible login way items
        Map<String, LoginWayItem> availableItems = new HashMap<>();
        // All six candidates are rebuilt and their resources resolved on every call. The douyin
        // and alipay labels are literal text rather than string resources.
        availableItems.put("account", new LoginWayItem("account", LOGIN_TYPE_ACCOUNT,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_account"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_account_login"))));
        availableItems.put("wechat", new LoginWayItem("wechat", LOGIN_TYPE_WECHAT,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_weixin"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_weixin_login"))));
        availableItems.put("taptap", new LoginWayItem("taptap", LOGIN_TYPE_TAPTAP,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_taptap"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_taptap_login"))));
        availableItems.put("qq", new LoginWayItem("qq", LOGIN_TYPE_QQ,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_qq"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_qq_login"))));
        availableItems.put("douyin", new LoginWayItem("douyin", LOGIN_TYPE_DOUYIN,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_third_full_douyin_login"),
                "抖音登录"));
        availableItems.put("alipay", new LoginWayItem("alipay", LOGIN_TYPE_ALIPAY,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_alipay"),
                "支付宝登录"));

        // Add items in order based on the login way sequence
        if (!mLoginWaySequence.isEmpty()) {
            // Always add account login if available
            if (mThirdLoginConfig.get(LOGIN_TYPE_ACCOUNT) != null && mThirdLoginConfig.get(LOGIN_TYPE_ACCOUNT)) {
                // In the sequence path ACCOUNT is always enabled, so the account item always leads
                // the list there, wherever "account" sits in the sequence.
                orderedItems.add(availableItems.get("account"));
            }
            
            // Add available login ways in the order specified by the login way sequence
            for (String configKey : mLoginWaySequence) {
                // Account is skipped here because it was already added first. Duplicate sequence
                // entries add the same item twice. For example, ["wechat","qq","account","alipay"]
                // yields account, wechat, qq, alipay: four items, so three icons plus "more".
                LoginWayItem item = availableItems.get(configKey.toLowerCase());
                if (item != null && !LOGIN_TYPE_ACCOUNT.equals(item.loginType) && mThirdLoginConfig.get(item.loginType) != null && mThirdLoginConfig.get(item.loginType)) {
                    orderedItems.add(item);
                }
            }
        } else {
            // Fallback order if no login way sequence
            // Add account login first if available
            if (mThirdLoginConfig.get(LOGIN_TYPE_ACCOUNT) != null && mThirdLoginConfig.get(LOGIN_TYPE_ACCOUNT)) {
                orderedItems.add(availableItems.get("account"));
            }
            
            // Add other login ways in original priority: taptap, qq, wechat
            for (String configKey : new String[]{"taptap", "qq", "wechat"}) {
                // Fixed order when no sequence is configured: account, then taptap, qq and wechat,
                // each only if its flag put it in the map.
                LoginWayItem item = availableItems.get(configKey);
                if (item != null && mThirdLoginConfig.get(item.loginType) != null && mThirdLoginConfig.get(item.loginType)) {
                    orderedItems.add(item);
                }
            }
        }
        
        return orderedItems;
    }

    /**
     * Helper class for login way items
     */
    private static class LoginWayItem {
        /**
         * Lowercase key matching the entries of the sequence list.
         */
        private String configKey;
        /**
         * One of the LOGIN_TYPE_ constants; it is sent to the callback on click and looked up in
         * mThirdLoginConfig.
         */
        private String loginType;
        /**
         * Resource id from XiPuUtil.selectFindRes for the icon image.
         */
        private int iconResId;
        private String displayText;
        
        public LoginWayItem(String configKey, String loginType, int iconResId, String displayText) {
            this.configKey = configKey;
            this.loginType = loginType;
            this.iconResId = iconResId;
            this.displayText = displayText;
        }

        public String getConfigKey() {
            return configKey;
        }

        public String getLoginType() {
            return loginType;
        }

        public int getIconResId() {
            return iconResId;
        }

        public String getDisplayText() {
            return displayText;
        }
    }

    /**
     * Create third login layout based on login_way and login way sequence configuration
     * @return LinearLayout with login way icons
     */
    private LinearLayout createThirdLoginLayout() {
        // Initialize or clear existing layout
        if (mThirdLoginLayout == null) {
            // The layout is created lazily on the first call and reused afterwards, so
            // refreshThirdLoginConfig gets back the same instance with its children cleared.
            mThirdLoginLayout = new LinearLayout(mContext);
            mThirdLoginLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            mThirdLoginLayout.removeAllViews();
        }

        // Icon sizes are derived from the full form size held in mDevicesWHPercent (width at index
        // 0, height at index 1).
        int layoutWidth = mDevicesWHPercent[0];
        int layoutHeight = mDevicesWHPercent[1];
        
        // Get ordered list of available login ways
        List<LoginWayItem> orderedItems = getOrderedLoginWayItems();
        
        // With no enabled types the layout is returned with no children.
        if (orderedItems.isEmpty()) {
            return mThirdLoginLayout;
        }
        
        // If more than 3 login ways, only show first 3
        boolean needTrimmed = orderedItems.size() > 3;
        int itemCount = needTrimmed ? 3 : orderedItems.size(); // only 3 on first page at most
        
        // Add icons based on prioritized order
        for (int i = 0; i < itemCount && i < orderedItems.size(); i++) {
            LoginWayItem item = orderedItems.get(i);
            
            // Create image view for the login icon
            ImageView iconView = new ImageView(mContext);
            
            // Set layout parameters based on whether we are trimming to 3 items or showing all
            LinearLayout.LayoutParams lp;
            
            // With over three items, each of the three icons gets zero width and weight 1. Against
            // the weightSum of 3 set in init, for example on a 750px row with two 10px right
            // margins, each icon gets about (750 - 20) / 3 = 243px.
            if (needTrimmed) {
                // Trimmed to 3: distribute them evenly by weight
                lp = new LinearLayout.LayoutParams(0, (int)(layoutHeight * 0.061));
                lp.weight = 1.0f;
                // Only the first two icons get a right margin
                if (i == 2) { // Last icon
                    lp.setMargins(0, 0, 0, 0);
                } else {
                    lp.setMargins(0, 0, (int)(layoutHeight * 0.013), 0);
                }
            } else {
                // Three or fewer items: fixed width with margins on both sides
                lp = new LinearLayout.LayoutParams((int)(layoutWidth * 0.241), (int)(layoutHeight * 0.061));
                // For a 1000x800 form, each icon is 241px wide (1000 * 0.241) and 48px high (800 *
                // 0.061), with 10px margins (800 * 0.013) on both sides.
                int margin = (int)(layoutHeight * 0.013);
                lp.setMargins(margin, 0, margin, 0);
            }
            
            iconView.setLayoutParams(lp);
            iconView.setImageResource(item.getIconResId());
            
            // Set click listener for login icon
            final LoginWayItem finalItem = item;
            // The item is captured per icon, so each listener reports its own login type.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Check for terms acceptance
                    if (!mChooseRuleImg.isSelected() & !finalItem.loginType.equals(LOGIN_TYPE_ACCOUNT)) {
                        // The warning appears only when the agreement is unchecked and the icon is
                        // not the account one; the account icon always reaches the callback.
                        SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                        return;
                    }
                    
                    // Call callback based on login type
                    handleThirdLoginClick(finalItem.getLoginType());
                }
            });
            
            // The same params object is also set on the view above; passing it here keeps the two
            // in step.
            mThirdLoginLayout.addView(iconView, lp);
        }

        return mThirdLoginLayout;
    }

    // Handle third login click events based on login type
    private void handleThirdLoginClick(String loginType) {
        // Only forwards the type string; choosing and running the login flow is left to the
        // callback.
        if (mPhoneLoginCallback != null) {
            mPhoneLoginCallback.onThirdLoginClick(loginType);
        }
    }

    /**
     * Check if there are more than 3 available login ways
     * @return true if 4 or more login ways are available
     */
    private boolean isShowAnotherLoginWay() {
        // Rebuilds the whole ordered list each time it is called. True means a fourth or later
        // item exists, so only the first three get icons and a "more" icon is added.
        return getOrderedLoginWayItems().size() > 3;
    }

    /**
     * Check if any login option is enabled in the configuration
     * @return Whether there are any login options to show
     */
    private boolean hasThirdLoginToShow() {
        // Because only true values are stored, this is true exactly when the map is non-empty. In
        // the sequence path it is therefore always true, since ACCOUNT is always put there.
        for (Boolean enabled : mThirdLoginConfig.values()) {
            if (enabled) {
                return true;
            }
        }
        return false;
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);// 设置布局居中
        // Background image for the whole form; XiPuUtil.selectFindRes resolves resources by type
        // and name at runtime.
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_big_bg"));
        setOrientation(VERTICAL);

        // mOnlyShowPhoneLogin must be set before the bottom section is built, because it decides
        // whether any login-way controls are added.
        if (ParamUtil.getXpAppConfigModel() != null) {
            mOnlyShowPhoneLogin = ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin();
        }

        // The form sizes itself through RelativeLayout params, centered in its parent, using the
        // dimensions also used for every proportional size below.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(lp);

        int netWorkLayoutWidth = mDevicesWHPercent[0];
        int netWorkLayoutHeight = mDevicesWHPercent[1];

        // Cancel is allowed when saved users exist, or otherwise when the form is not phone-only
        // and the MDMD SDK is off. Open carrier login combined with a failed auth-number init
        // forces it off in either case.
        isShowCancel = false;
        if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
            isShowCancel = true;
        } else if (!mOnlyShowPhoneLogin && !ParamUtil.isUseMDMDSDK()) {
            isShowCancel = true;
        }
        if (ParamUtil.getConfigModel().isOpen_carrier_login() && ParamUtil.isIsAuthNumberInitFailed()) {
            isShowCancel = false;
        }

        // The title is built with cancel shown; resetView later sets the cancel layout's
        // visibility from isShowCancel.
        mTitleView = new MhTitleImageView(mContext)
                .setShowCancel(true)
                .setTitle(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_phone_login_title_bg"))
                .setLayoutWidth(netWorkLayoutWidth)
                .setLayoutHeight(netWorkLayoutHeight)
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        if (mPhoneLoginCallback != null) {
                            mPhoneLoginCallback.onCancel();
                        }
                    }
                })
                .setTitleClickListener(new XiPuTitleClickCallBack() {

                    @Override
                    public void onClick(View v) {
                        // onDev fires only on those title clicks for which
                        // XiPuUtil.setDEVELOPER_COUNT() returns true.
                        if (XiPuUtil.setDEVELOPER_COUNT()) {
                            if (mPhoneLoginCallback != null) {
                                mPhoneLoginCallback.onDev();
                            }
                        }
                    }
                })
                .build();
        addView(mTitleView);

        // The input rows use 83% of the width and 9.7% of the height; for a 1000x800 form that is
        // 830x77 (800 * 0.097 = 77.6, truncated).
        int layoutWidth = (int) (netWorkLayoutWidth * 0.83);
        int layoutHeight = (int) (netWorkLayoutHeight * 0.097);

        mPhoneEdit = new MhEditAndImgLayout(mContext);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        lp1.bottomMargin = (int) (netWorkLayoutHeight * 0.045);
        lp1.topMargin = (int) (netWorkLayoutHeight * 0.023);
        mPhoneEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_phone"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setBgResource("xp_mh_text_view_bg")
                .setIsShowClear(true)
                .setHeight(layoutHeight)
                .setLayoutWidth(netWorkLayoutWidth)
                .build();
        addView(mPhoneEdit, lp1);

        // Scans saved users from last to first and pre-fills the phone field with the username of
        // the first user found with an empty password; if none matches, the field stays empty.
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        if (userModelList != null) {
            for (int i = userModelList.size() - 1; i >= 0; i--) {
                UserModel userModel = userModelList.get(i);
                if (TextUtils.isEmpty(userModel.getPassword()) ) {
                    mPhoneEdit.setEditText(userModel.getUsername());
                    break;
                }
            }
        }

        //验证码和发送组合按钮
        LinearLayout ll = new LinearLayout(mContext);
        // The code field, divider and send button share one horizontal row drawn on the same
        // background image as the phone field.
        ll.setOrientation(HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_text_view_bg"));
        addView(ll, new LinearLayout.LayoutParams(layoutWidth, layoutHeight));

        //验证码
        mAuthCodeEdit = new MhEditAndImgLayout(mContext);
        // Zero width with weight 1 lets the code field take whatever width the divider and send
        // button leave over.
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0,layoutHeight);
        lp3.weight = 1;
        mAuthCodeEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_auth_code"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setLeftIconWidth((int)(layoutWidth * 0.08))
                .setLeftIconMargin((int)(layoutWidth * 0.063))
                .setLeftIconHeight((int)(layoutHeight * 0.58))
                .setLeftIconMarginRight((int)(layoutWidth * 0.047))
                .setHeight(layoutHeight)
                .setLayoutWidth(netWorkLayoutWidth)
                .build();
        ll.addView(mAuthCodeEdit, lp3);

        //竖线
        View ver = new View(mContext);
        ver.setBackgroundColor(Color.parseColor("#D7C6A9"));
        // A 1px wide divider at half the row height, so for a 77px row it is 38px tall.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(1, layoutHeight/2);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll.addView(ver, rlp);

        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        // Text size is in raw pixels at 4.2% of the form width, so it scales with the form rather
        // than with the system font setting.
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (netWorkLayoutWidth * 0.042));
        mSendCode.setTextColor(Color.parseColor("#5F3D2F"));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, layoutHeight);
        llp.leftMargin = llp.rightMargin = (int)(netWorkLayoutWidth * 0.06);
        ll.addView(mSendCode, llp);

        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run before the callback, so onSendCode only ever receives non-empty
                // text accepted by SOCheckUtil.isMobileNO.
                if (TextUtils.isEmpty(mPhoneEdit.getEditText())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_empty")));
                    return;
                }
                if (!SOCheckUtil.isMobileNO(mPhoneEdit.getEditText())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_invalid")));
                    return;
                }

                if (mPhoneLoginCallback != null) {
                    mPhoneLoginCallback.onSendCode(mPhoneEdit.getEditText());
                }
            }
        });

        //协议部分
        LinearLayout agreement = new LinearLayout(mContext);
        agreement.setGravity(Gravity.CENTER_VERTICAL);
        agreement.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams qlp = new LinearLayout.LayoutParams(layoutWidth, LayoutParams.WRAP_CONTENT);
        // Equal top and bottom margins of 4.44% of the form height frame the agreement row between
        // the code row and the confirm button.
        qlp.bottomMargin = qlp.topMargin = (int) (netWorkLayoutHeight * 0.0444);
        addView(agreement, qlp);
        mChooseRuleImg = new ImageView(mContext);
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_mh_selector_rule"));
        LinearLayout.LayoutParams rlp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp1.leftMargin = rlp1.rightMargin = (int) (netWorkLayoutHeight * 0.0164);
        agreement.addView(mChooseRuleImg, rlp1);
        mChooseRuleImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles using the image's own current state, since v is the image itself.
                mChooseRuleImg.setSelected(!v.isSelected());
            }
        });

        TextView read = new TextView(mContext);
        read.setIncludeFontPadding(false);
        // The trailing space separates this lead-in text from the linked title that follows.
        read.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1")) + " ");
        read.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (netWorkLayoutWidth * 0.036));
        read.setTextColor(Color.parseColor("#735846"));
        agreement.addView(read);
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the lead-in text toggles the checkbox as well, giving a larger touch
                // target.
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });

        TextView rule = new TextView(mContext);
        rule.setIncludeFontPadding(false);
        String clickTitle = mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2"));
        SpannableString ss = new SpannableString(clickTitle);
        // Only this span is clickable; it asks the callback to show the agreement document, titled
        // with the same string as the link.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Nothing happens when the config model is null, because the content to show is
                // read from it.
                if (ParamUtil.getConfigModel() != null) {
                    if (mPhoneLoginCallback != null) {
                        mPhoneLoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")), ParamUtil.getConfigModel().getAgreement());
                    }
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the default link styling: this color, underlined, with no background
                // highlight.
                ds.setColor(Color.parseColor("#735846"));
                ds.setUnderlineText(true);
                ds.bgColor = Color.TRANSPARENT;
            }
        }, 0, clickTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rule.setText(ss);
        rule.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (netWorkLayoutWidth * 0.036));
        rule.setTextColor(Color.parseColor("#735846"));
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; the transparent
        // highlight hides the tap flash.
        rule.setMovementMethod(LinkMovementMethod.getInstance());
        rule.setHighlightColor(Color.TRANSPARENT);
        agreement.addView(rule);

        TextView read2 = new TextView(mContext);
        read2.setIncludeFontPadding(false);
        // The connector text is padded with spaces on both sides so it does not run into the two
        // linked titles.
        read2.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        read2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (netWorkLayoutWidth * 0.036));
        read2.setTextColor(Color.parseColor("#666666"));
        agreement.addView(read2);

        TextView privacy = new TextView(mContext);
        privacy.setIncludeFontPadding(false);
        String clickTitle2 = mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy"));
        SpannableString ss2 = new SpannableString(clickTitle2);
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ParamUtil.getConfigModel() != null) {
                    if (mPhoneLoginCallback != null) {
                        // Same pattern as the agreement link, but passes the policy title and
                        // ParamUtil.getConfigModel().getPolicy().
                        mPhoneLoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")), ParamUtil.getConfigModel().getPolicy());
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#735846"));
                ds.setUnderlineText(true);
                ds.bgColor = Color.TRANSPARENT;
            }
        }, 0, clickTitle2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacy.setText(ss2);
        privacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (netWorkLayoutWidth * 0.036));
        privacy.setTextColor(Color.parseColor("#735846"));
        privacy.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.setHighlightColor(Color.TRANSPARENT);
        agreement.addView(privacy);

        ImageView confirm = new ImageView(mContext);
        confirm.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_phone_login_or_register"));
        // The confirm image is 44.3% of the width by 11% of the height; for a 1000x800 form that
        // is 443x88.
        LinearLayout.LayoutParams rlp2 = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(
                (int) (netWorkLayoutWidth * 0.443), (int) (netWorkLayoutHeight * 0.11)));
        confirm.setLayoutParams(rlp2);
        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPhoneLoginCallback != null) {
                    // Passes the raw phone text, the raw code text and the agreement flag without
                    // checking any of them, so all confirm-time validation belongs to the
                    // callback.
                    mPhoneLoginCallback.onConfirm(v, mPhoneEdit.getEditText(), mAuthCodeEdit.getEditText(), mChooseRuleImg.isSelected());
                }
            }
        });
        addView(confirm, rlp2);

        // Only show third login options if not only showing phone login
        if (!mOnlyShowPhoneLogin) {
            // Create three login options based on login_way configuration
            if (hasThirdLoginToShow()) {
                // Container for the login icons and the optional "another" icon
                LinearLayout allLoginLayout = new LinearLayout(mContext);
                // Outer row at 82.3% of the width, holding the icon row and, when needed, the
                // "more" icon beside it.
                LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(
                        (int) (netWorkLayoutWidth * 0.823),
                        LayoutParams.WRAP_CONTENT);
                
                // Create third login layout and get it as LinearLayout
                LinearLayout thirdLoginLayout = createThirdLoginLayout();
                
                // Set layout params based on number of login ways
                LinearLayout.LayoutParams layoutParams = null;
                // With over three ways the icon row is limited to 75% of the width, leaving room
                // for the "more" icon; otherwise it spans the full outer row.
                if (isShowAnotherLoginWay()) {
                    // For 4 or more items: leave room for the "another" icon
                    int availableWidth = (int)(netWorkLayoutWidth * 0.75);
                    layoutParams = new LinearLayout.LayoutParams(availableWidth, LayoutParams.WRAP_CONTENT);
                    // This weightSum works with the weight-1 params set in createThirdLoginLayout,
                    // so each of the three icons takes a third of the row.
                    thirdLoginLayout.setWeightSum(3); // Force weightSum to 3 to distribute icons properly (still showing exactly 3 from ordered list)
                } else {
                    // For 3 or fewer items: occupy full width
                    layoutParams = new LinearLayout.LayoutParams(-1, LayoutParams.WRAP_CONTENT);
                }
                
                // The top margin is set after the branch because either branch may have created
                // the params object.
                layoutParams.topMargin = (int) (netWorkLayoutHeight * 0.035);
                thirdLoginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                allLoginLayout.addView(thirdLoginLayout, layoutParams);
                
                // If there are more than 3 items, add additional icon for more options
                if (isShowAnotherLoginWay()) {
                    // Square icon at 4.8% of the form height; it opens no view itself and only
                    // reports ANOTHER to the callback.
                    ImageView anotherView = new ImageView(getContext());
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            new LinearLayout.LayoutParams((int) (netWorkLayoutHeight * 0.048),
                                    (int) (netWorkLayoutHeight * 0.048)));
                    layoutParams2.topMargin = (int) (netWorkLayoutHeight * 0.038);
                    layoutParams2.leftMargin = (int) (netWorkLayoutHeight * 0.01);
                    anotherView.setLayoutParams(layoutParams2);
                    anotherView.setScaleType(ImageView.ScaleType.FIT_XY);
                    anotherView.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_anthor"));
                    anotherView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleThirdLoginClick(LOGIN_TYPE_ANOTHER);
                        }
                    });
                    allLoginLayout.addView(anotherView, layoutParams2);
                }
                
                addView(allLoginLayout, alp);

                // Add account login button if needed
                createAndAddAccountLoginButton(netWorkLayoutWidth, netWorkLayoutHeight, layoutWidth);

                // Hide the account login button as we have dedicated third login options
                if (mAccountLogin != null) {
                    // The account button is still created, then hidden, so getAccountLoginButton
                    // returns it even though the third-party row is showing.
                    mAccountLogin.setVisibility(View.GONE);
                }
            } else {
                // If no third login options are available, show account login button
                createAndAddAccountLoginButton(netWorkLayoutWidth, netWorkLayoutHeight, layoutWidth);
                
                // Show the account login button since no third login options exist
                if (mAccountLogin != null) {
                    // This branch is reached only when the map is empty, so the account button is
                    // the only alternative to phone login.
                    mAccountLogin.setVisibility(View.VISIBLE);
                }
            }
        }

        return this;
    }

    /**
     * Create and add the account login button as fallback
     */
    private void createAndAddAccountLoginButton(int netWorkLayoutWidth, int netWorkLayoutHeight, int layoutWidth) {
        // The null guard makes this idempotent: a second call neither rebuilds nor adds another
        // button.
        if (mAccountLogin == null) {
            mAccountLogin = new TextView(mContext);
            mAccountLogin.setPadding(0, (int) (netWorkLayoutHeight * 0.005), 0, (int) (netWorkLayoutHeight * 0.005));
            mAccountLogin.setIncludeFontPadding(false);
            mAccountLogin.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")));
            mAccountLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (netWorkLayoutWidth * 0.042));
            mAccountLogin.setTextColor(Color.parseColor("#999999"));
            mAccountLogin.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(layoutWidth, LayoutParams.WRAP_CONTENT);
            llp.topMargin = (int) (netWorkLayoutHeight * 0.04);
            addView(mAccountLogin, llp);

            mAccountLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPhoneLoginCallback != null) {
                        // Account login is handed entirely to the callback; this view keeps no
                        // state for it.
                        mPhoneLoginCallback.onALogin();
                    }
                }
            });
        }
    }

    /**
     * 获取手机号编辑层
     */
    public MhEditAndImgLayout getPhoneEdit() {
        // Null until init() has run.
        return mPhoneEdit;
    }

    /**
     * 获取验证码编辑层
     */
    public MhEditAndImgLayout getAuthCodeEdit() {
        return mAuthCodeEdit;
    }

    /**
     * 获取发送验证码按钮
     */
    public TextView getSendCode() {
        return mSendCode;
    }

    /**
     * 设置回调
     */
    public MhFullPhoneLoginView setCallback(PhoneLoginCallback phoneLoginCallback) {
        // Returns this so the call can be chained, for example after construction and before or
        // after init().
        mPhoneLoginCallback = phoneLoginCallback;
        return this;
    }

    /**
     * 重置视图
     */
    public void resetView() {
        // Clears both inputs and unchecks the agreement, then re-applies the pre-fill and cancel
        // rules from init.
        isShowCancel = false;

        if (mAuthCodeEdit != null) {
            mAuthCodeEdit.setEditText("");
        }
        if (mPhoneEdit != null) {
            mPhoneEdit.setEditText("");
        }

        if (mChooseRuleImg != null) {
            mChooseRuleImg.setSelected(false);
        }

        List<UserModel> userModelList = ParamUtil.getUserModelList();
        if (userModelList != null) {
            for (int i = userModelList.size() - 1; i >= 0; i--) {
                UserModel userModel = userModelList.get(i);
                // Stricter than init's pre-fill: the user also needs a non-empty phone equal to
                // the username, so a user with an empty password whose username differs from the
                // phone is passed over.
                if (TextUtils.isEmpty(userModel.getPassword()) && !TextUtils.isEmpty(userModel.getPhone())) {
                    if (userModel.getPhone().equals(userModel.getUsername())) {
                        mPhoneEdit.setEditText(userModel.getUsername());
                        break;
                    }
                }
            }
        }

        // Same rule as in init. Unlike init, the result is applied here to the title's cancel
        // layout.
        isShowCancel = false;
        if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
            isShowCancel = true;
        } else if (!mOnlyShowPhoneLogin && !ParamUtil.isUseMDMDSDK()) {
            isShowCancel = true;
        }
        if (ParamUtil.getConfigModel().isOpen_carrier_login() && ParamUtil.isIsAuthNumberInitFailed()) {
            isShowCancel = false;
        }
        if (mTitleView != null && mTitleView.getCancelLayout() != null) {
            mTitleView.getCancelLayout().setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Get the account login button
     * @return TextView account login button
     */
    public TextView getAccountLoginButton() {
        return mAccountLogin;
    }
    
    /**
     * Get the third login layout
     * @return LinearLayout containing third login icons
     */
    public LinearLayout getThirdLoginLayout() {
        // Null unless init() built the third-party row.
        return mThirdLoginLayout;
    }

    /**
     * 刷新三方登录配置和视图
     */
    public void refreshThirdLoginConfig() {
        // 重新初始化配置
        initThirdLoginConfig();
        
        // 如果三方登录布局已经存在，重新创建
        if (mThirdLoginLayout != null && mThirdLoginLayout.getParent() != null) {
            // Rebuilds only the icon row, and only if it is currently attached. Its index is saved
            // so the row goes back in the same position.
            ViewGroup parent = (ViewGroup) mThirdLoginLayout.getParent();
            int index = parent.indexOfChild(mThirdLoginLayout);
            parent.removeView(mThirdLoginLayout);
            
            // 重新创建三方登录布局
            LinearLayout newThirdLoginLayout = createThirdLoginLayout();
            // createThirdLoginLayout returns the same instance, now with fresh icons. addView
            // without params reuses the params the view still carries from init, so width and
            // margins stay the same.
            parent.addView(newThirdLoginLayout, index);
            
            // 更新引用
            mThirdLoginLayout = newThirdLoginLayout;
        }
    }
}
