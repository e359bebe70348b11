/*
 * Builds, entirely in code, a vertical login panel with a phone number field, an SMS code field
 * with a send link, a consent row and a confirm button. Unless phone-only mode is set, it also
 * adds either a row of third-party login buttons or a plain account-login link. The constructors
 * read ParamUtil's login-way settings into an enabled-type map and an order list; init later turns
 * them into ordered button items, shows at most three, and adds a "more" image when there are over
 * three. Each user action gets only a local check (empty or malformed phone, unticked consent for
 * third-party buttons) and is then handed to the PhoneLoginCallback set through setCallback.
 * resetView clears the inputs and recomputes the title's cancel control, and
 * refreshThirdLoginConfig reloads the settings and refills the existing button row.
 */
package com.valtavo.msdk.custom.game.third;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.valtavo.msdk.custom.view.CircleImageTextView;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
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
 * Describe：全平台快捷登录界面
 */
public class ThirdFullPhoneLoginView extends BaseLinearLayout {
    // 第三方登录方式常量
    public static final String LOGIN_TYPE_WECHAT = "WECHAT";
    public static final String LOGIN_TYPE_TAPTAP = "TAPTAP";
    public static final String LOGIN_TYPE_QQ = "QQ";
    public static final String LOGIN_TYPE_ACCOUNT = "ACCOUNT";
    public static final String LOGIN_TYPE_DOUYIN = "DOUYIN";
    public static final String LOGIN_TYPE_ALIPAY = "ALIPAY";
    public static final String LOGIN_TYPE_PHONE = "PHONE";
    /**
     * ANOTHER is sent only by the "more login ways" image that init adds when over three items
     * exist; no LoginWayItem carries it.
     */
    public static final String LOGIN_TYPE_ANOTHER = "ANOTHER";

    /**
     * Receives every user action; each use is null-checked, so events that arrive before
     * setCallback are dropped.
     */
    private PhoneLoginCallback mPhoneLoginCallback;
    private EditAndImgLayout mPhoneEdit;
    private EditAndImgLayout mAuthCodeEdit;
    private TextView mSendCode;
    private TitleView mTitleView;
    private ImageView mChooseRuleImg;
    private TextView mAccountLogin; // 账号登录按钮
    /**
     * Created once by createThirdLoginLayout and reused afterwards; later rebuilds only replace
     * its children, so the same object stays in the view tree.
     */
    private LinearLayout mThirdLoginLayout;
    /**
     * Whether the title bar shows its cancel control; init and resetView both compute it with the
     * same rules.
     */
    private boolean isShowCancel;
    /**
     * Read from the app config model in init only, and resetView reuses that cached value; when
     * true, init adds neither the third-party row nor the account link.
     */
    private boolean mOnlyShowPhoneLogin;
    // 登录方式开关：登录方式常量 -> 是否启用
    private Map<String, Boolean> mThirdLoginConfig = new HashMap<>();
    // 存储配置的登录方式顺序
    private List<String> mLoginWaySequence = new ArrayList<>();

    /**
     * All three constructors pass BaseSize.XP_BH to the base class and load the login-way settings
     * at once, so the map and order list are filled before init reads them.
     */
    public ThirdFullPhoneLoginView(Context context) {
        super(context, BaseSize.XP_BH);
        initThirdLoginConfig();
    }

    public ThirdFullPhoneLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP_BH);
        initThirdLoginConfig();
    }

    public ThirdFullPhoneLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP_BH);
        initThirdLoginConfig();
    }

    /**
     * 初始化第三方登录方式配置（根据登录方式顺序配置动态配置）
     */
    private void initThirdLoginConfig() {
        // 清空开关配置和顺序列表
        mThirdLoginConfig.clear();
        // Clearing both collections first lets refreshThirdLoginConfig re-run this without stale
        // entries. The map only ever receives true, so a type is off exactly when its key is
        // absent.
        mLoginWaySequence.clear();
        
        // 获取登录方式顺序配置
        List<String> seqList = ParamUtil.getLoginWaySeqList();
        
        // 如果配置了登录方式顺序，按配置顺序设置登录方式
        if (seqList != null && !seqList.isEmpty()) {
            // 保存配置的顺序
            mLoginWaySequence.addAll(seqList);
            // 账号登录始终显示
            mThirdLoginConfig.put(LOGIN_TYPE_ACCOUNT, true);
            
            // 根据配置顺序设置开关（按配置顺序，第一个在前）
            for (String loginWay : seqList) {
                // Entries are matched case-insensitively. Unknown names, including "phone", fall
                // through the switch and enable nothing; they stay in mLoginWaySequence and are
                // skipped later because no item has that key.
                String loginWayLower = loginWay.toLowerCase();
                switch (loginWayLower) {
                    case "account":
                        mThirdLoginConfig.put(LOGIN_TYPE_ACCOUNT, true);
                        break;
                    case "taptap":
                        mThirdLoginConfig.put(LOGIN_TYPE_TAPTAP, true);
                        break;
                    case "qq":
                        mThirdLoginConfig.put(LOGIN_TYPE_QQ, true);
                        break;
                    case "wechat":
                        mThirdLoginConfig.put(LOGIN_TYPE_WECHAT, true);
                        break;
                    case "douyin":
                        mThirdLoginConfig.put(LOGIN_TYPE_DOUYIN, true);
                        break;
                    case "alipay":
                        mThirdLoginConfig.put(LOGIN_TYPE_ALIPAY, true);
                        break;
                }
            }
        } else {
            // 如果没有配置登录方式顺序，使用原有逻辑
            if (ParamUtil.getConfigModel().getLogin_way().isQq() || 
                ParamUtil.getConfigModel().getLogin_way().isWechat() || 
                ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
                // 账号登录走这里
                mThirdLoginConfig.put(LOGIN_TYPE_ACCOUNT, true);
            }
            
            // 微信登录
            if (ParamUtil.getConfigModel().getLogin_way().isWechat()) {
                // Without an order list only the WeChat, TapTap and QQ flags are read, so Douyin
                // and Alipay cannot appear, and account is switched on whenever any of the three
                // is. Example: only qq true gives {ACCOUNT, QQ}; all three false leaves the map
                // empty, so init shows the plain account link instead of a row.
                mThirdLoginConfig.put(LOGIN_TYPE_WECHAT, true);
            }
            
            // TapTap登录
            if (ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
                mThirdLoginConfig.put(LOGIN_TYPE_TAPTAP, true);
            }
            
            // QQ登录
            if (ParamUtil.getConfigModel().getLogin_way().isQq()) {
                mThirdLoginConfig.put(LOGIN_TYPE_QQ, true);
            }
        }
    }

    /**
     * 获取按配置顺序排列的登录方式项
     * @return 登录方式项列表（已按配置顺序排序）
     */
    private List<LoginWayItem> getOrderedLoginWayItems() {
        // Rebuilds all six candidate items, with their icon and string lookups, on every call.
        // init reaches this three times: once through createThirdLoginLayout and twice through
        // isShowAnotherLoginWay.
        List<LoginWayItem> orderedItems = new ArrayList<>();
        
        // 创建所有可能的登录方式项映射表（key为配置key）
        Map<String, LoginWayItem> loginWayItemMap = new HashMap<>();
        loginWayItemMap.put("account", new LoginWayItem("account", LOGIN_TYPE_ACCOUNT, 
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_all_account"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_account_login"))));
        loginWayItemMap.put("wechat", new LoginWayItem("wechat", LOGIN_TYPE_WECHAT,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_all_weixin"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_weixin_login"))));
        loginWayItemMap.put("taptap", new LoginWayItem("taptap", LOGIN_TYPE_TAPTAP,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_all_taptap"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_taptap_login"))));
        loginWayItemMap.put("qq", new LoginWayItem("qq", LOGIN_TYPE_QQ,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_qq"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_qq_login"))));
        // Douyin and Alipay use fixed Chinese labels instead of string resources; only their icons
        // are looked up by name.
        loginWayItemMap.put("douyin", new LoginWayItem("douyin", LOGIN_TYPE_DOUYIN,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_third_full_douyin_login"), 
                "抖音登录"));
        loginWayItemMap.put("alipay", new LoginWayItem("alipay", LOGIN_TYPE_ALIPAY,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_third_full_alipay_login"),
                "支付宝登录"));
        
        // 如果配置了登录方式顺序，按顺序添加登录方式项
        if (!mLoginWaySequence.isEmpty()) {
            // 首先添加账号登录（如果启用）
            Boolean accountEnabled = mThirdLoginConfig.get(LOGIN_TYPE_ACCOUNT);
            // Account is always placed first, wherever it appears in the configured order, and the
            // loop below skips it so it is not added twice. Example: order ["qq", "Account",
            // "wechat"] yields account, QQ, WeChat.
            if (accountEnabled != null && accountEnabled) {
                orderedItems.add(loginWayItemMap.get("account"));
            }
            
            // 按配置顺序添加其他登录方式（第一个在前）
            for (String configKey : mLoginWaySequence) {
                // Lowercasing matches the map keys, so "WeChat" and "wechat" select the same item.
                // In this branch initThirdLoginConfig enabled every recognised key, so the enabled
                // check passes for each known entry.
                String key = configKey.toLowerCase();
                LoginWayItem item = loginWayItemMap.get(key);
                if (item != null && !LOGIN_TYPE_ACCOUNT.equals(item.getLoginType())) {
                    Boolean enabled = mThirdLoginConfig.get(item.getLoginType());
                    if (enabled != null && enabled) {
                        orderedItems.add(item);
                    }
                }
            }
        } else {
            // 如果没有配置登录方式顺序，使用原有顺序：账号、TapTap、QQ、微信
            Boolean accountEnabled = mThirdLoginConfig.get(LOGIN_TYPE_ACCOUNT);
            if (accountEnabled != null && accountEnabled) {
                orderedItems.add(loginWayItemMap.get("account"));
            }
            
            // Fixed fallback order after account is TapTap, QQ, WeChat. It does not depend on the
            // order in which initThirdLoginConfig reads the flags.
            String[] defaultOrder = {"taptap", "qq", "wechat"};
            for (String key : defaultOrder) {
                LoginWayItem item = loginWayItemMap.get(key);
                if (item != null) {
                    Boolean enabled = mThirdLoginConfig.get(item.getLoginType());
                    if (enabled != null && enabled) {
                        orderedItems.add(item);
                    }
                }
            }
        }
        
        // With an order list the result always holds at least the account item; it can be empty
        // only in the fallback case with no flags set.
        return orderedItems;
    }
    
    /**
     * 登录方式项内部类
     */
    private static class LoginWayItem {
        /**
         * configKey is the lowercase key of the item map, and loginType is the constant forwarded
         * to onThirdLoginClick and used as the mThirdLoginConfig key.
         */
        private String configKey;      // 配置key
        private String loginType;      // 登录类型常量
        private int iconResId;         // 图标资源ID
        private String displayText;    // 显示文本
        
        public LoginWayItem(String configKey, String loginType, int iconResId, String displayText) {
            this.configKey = configKey;
            this.loginType = loginType;
            this.iconResId = iconResId;
            this.displayText = displayText;
        }
        
        public String getConfigKey() { return configKey; }
        public String getLoginType() { return loginType; }
        public int getIconResId() { return iconResId; }
        public String getDisplayText() { return displayText; }
    }

    /**
     * 创建第三方登录布局
     */
    private LinearLayout createThirdLoginLayout() {
        // 如果布局已存在，先移除所有子View
        if (mThirdLoginLayout == null) {
            // The first call creates the horizontal row. Later calls, including the one from
            // refreshThirdLoginConfig, clear and refill the same object, so every return value is
            // mThirdLoginLayout.
            mThirdLoginLayout = new LinearLayout(mContext);
            mThirdLoginLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            // 移除所有子View，准备重新添加
            mThirdLoginLayout.removeAllViews();
        }

        // Panel width and height taken from the base class; every size below is a fraction of
        // these.
        int width = mDevicesWHPercent[0];
        int height = mDevicesWHPercent[1];
        
        // 获取应该显示的登录方式列表（已按配置顺序排序）
        List<LoginWayItem> loginWayItems = getOrderedLoginWayItems();
        
        if (loginWayItems.isEmpty()) {
            // An empty row is returned as is, with any previous children already removed.
            return mThirdLoginLayout;
        }
        
        // 调整布局参数：每个按钮占用1/3宽度，保留一些间距
        boolean isHaveAnother = loginWayItems.size() > 3;
        // More than three items caps the row at three buttons and leaves the rest to the "more"
        // image added in init. Example: five items show the first three, each with weight 1
        // against init's weightSum of 3; two items both show at fixed width.
        int maxCount = isHaveAnother ? 3 : loginWayItems.size();
        int layoutIndex = 0;

        for (int i = 0; i < loginWayItems.size() && i < maxCount; i++) {
            LoginWayItem item = loginWayItems.get(i);
            CircleImageTextView layoutItem = new CircleImageTextView(mContext);
            LinearLayout.LayoutParams layoutParams;
            
            if (isHaveAnother) {
                // 如果有更多方式按钮，每个按钮占用1/3宽度，中间有间隔
                layoutParams = new LinearLayout.LayoutParams(0, (int) (height * 0.08));
                layoutParams.weight = 1.0f;
                // Only the last of the three weighted buttons drops its right gap; the others keep
                // 2% of the panel height as spacing. layoutIndex equals i here because each pass
                // adds exactly one view.
                if (layoutIndex == maxCount - 1) {
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, (int) (height * 0.02), 0);
                }
            } else {
                // 如果没有更多方式按钮，使用固定宽度
                layoutParams = new LinearLayout.LayoutParams(
                        (int) (width * 0.23),
                        (int) (height * 0.08)
                );
                // 为每个子元素添加左右边距
                int margin = (int) (height * 0.014);
                // In fixed-width mode each button is 23% of the panel width and 8% of its height,
                // with equal side margins of 1.4% of the height; init centres the row
                // horizontally.
                layoutParams.setMargins(margin, 0, margin, 0);
            }
            layoutItem.setLayoutParams(layoutParams);

            if (LOGIN_TYPE_ALIPAY.equals(item.loginType)) {
                // Only the Alipay button gets an extra left offset for its text.
                layoutItem.setTextViewLeftMargin((int) (height * 0.012));
            }
            // 设置布局参数
            layoutItem.setLayoutHeight(height)
                    .setLayoutWidth(width)
                    .build();
            
            // 设置图标资源
            layoutItem.setImageResource(item.getIconResId());
            
            // 设置显示文本
            layoutItem.setText(item.getDisplayText());

            // 设置点击事件 - 使用final变量确保在匿名内部类中可以访问
            final LoginWayItem finalItem = item;
            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The non-short-circuit & evaluates both sides but gives the same result as
                    // &&. The consent tick is required for every type except ACCOUNT, which is
                    // forwarded even when unticked.
                    if (!mChooseRuleImg.isSelected() & !finalItem.loginType.equals(LOGIN_TYPE_ACCOUNT)) {
                        SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                        return;
                    }
                    handleThirdLoginClick(finalItem.getLoginType());
                }
            });

            // The same params are passed again here, so the sizes and margins set above remain in
            // force.
            mThirdLoginLayout.addView(layoutItem, layoutParams);
            layoutIndex++;
        }

        return mThirdLoginLayout;
    }

    /**
     * 处理第三方登录点击
     *
     * @param loginType 登录类型
     */
    private void handleThirdLoginClick(String loginType) {
        // Shared by the item buttons and the "more" image; the type string is forwarded unchanged
        // and dropped when no callback is set.
        if (mPhoneLoginCallback != null) {
            mPhoneLoginCallback.onThirdLoginClick(loginType);
        }
    }

    /**
     * 判断是否显示"其他登录方式"按钮
     * 当有超过3种登录方式时，显示"其他登录方式"按钮
     *
     * @return true 显示，false 不显示
     */
    private boolean isShowAnotherLoginWay() {
        // Recomputes the full item list instead of caching it. The answer matches
        // createThirdLoginLayout's isHaveAnother only while the settings are unchanged between the
        // two calls.
        List<LoginWayItem> loginWayItems = getOrderedLoginWayItems();
        return loginWayItems.size() > 3;
    }
    
    /**
     * 判断是否有登录方式需要显示
     *
     * @return true 有，false 没有
     */
    private boolean hasThirdLoginToShow() {
        // Every stored value is true, so this is in effect a non-empty check on the map. With an
        // order list it is always true, because account is forced on.
        for (Boolean enabled : mThirdLoginConfig.values()) {
            if (enabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the whole panel from top to bottom, in add order: top strip, title, phone field,
     * divider, code row, divider, consent row, confirm button, then the optional third-party row
     * or account link. Returns this for chaining.
     */
    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable",
                "xp_round_bg_white"));
        setOrientation(VERTICAL);
        // When the app config model is absent, phone-only mode keeps its default of false.
        if (ParamUtil.getXpAppConfigModel() != null)
            mOnlyShowPhoneLogin = ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin();
        // The centring rule only has an effect when the parent is a RelativeLayout. The size comes
        // straight from mDevicesWHPercent.
        RelativeLayout.LayoutParams rootParam = new RelativeLayout
                .LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        rootParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(rootParam);
        int width = mDevicesWHPercent[0];
        int height = mDevicesWHPercent[1];
        //标题栏上面添加一个背景色
        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable",
                "xp_bg_login_top_view"));
        // A strip 3.76% of the panel height sits above the title; the phone field reuses the same
        // fraction as its top margin.
        addView(topView, new LayoutParams(width, (int) (height * 0.0376)));
        isShowCancel = false;

        // Cancel rules: any saved user shows it; with no saved users it shows unless phone-only
        // mode or isUseMDMDSDK is set; the carrier check below then forces it hidden. Example: no
        // users, both flags false gives true, and then carrier login open with a failed init turns
        // it false.
        if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
            isShowCancel = true;
        } else {
            if (mOnlyShowPhoneLogin || ParamUtil.isUseMDMDSDK()) {
            } else {
                isShowCancel = true;
            }
        }

        if (ParamUtil.getConfigModel().isOpen_carrier_login() && ParamUtil.isIsAuthNumberInitFailed()) {
            // 开启本机号码一键登录且初始化失败时，隐藏左上角的退出按钮
            isShowCancel = false;
        }
        // Cancel visibility is fixed into the title at build time; resetView later toggles only
        // the title's cancel layout.
        mTitleView = new TitleView(mContext).setShowCancel(isShowCancel)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string",
                        "xp_phone_login")))
                .setLayoutWidth(width)
                .setLayoutHeight(height)
                .setTitleViewListener(new XiPuTitleViewCallBack() {

                    @Override
                    public void onCancel() {
                        if (mPhoneLoginCallback != null) {
                            mPhoneLoginCallback.onCancel();
                        }
                    }
                }).setTitleClickListener(new XiPuTitleClickCallBack() {

                    @Override
                    public void onClick(View view) {
                        // onDev fires only on the clicks for which XiPuUtil.setDEVELOPER_COUNT()
                        // returns true, and only when a callback is set.
                        if (XiPuUtil.setDEVELOPER_COUNT()) {
                            if (mPhoneLoginCallback != null) {
                                mPhoneLoginCallback.onDev();
                            }
                        }
                    }
                }).build();
        addView(mTitleView);
        // The fields, the code row and both dividers share these sizes: 83% of the panel width and
        // 12.9% of its height.
        int editWidth = (int) (width * 0.830);
        int editHeight = (int) (height * 0.129);
        mPhoneEdit = new EditAndImgLayout(mContext);
        LayoutParams phoneParams = new LayoutParams(editWidth, editHeight);
        phoneParams.topMargin = (int) (height * 0.0376);
        mPhoneEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_red_phone"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setIsShowClear(true)
                .setHeight(editHeight)
                .setLayoutWidth(width)
                .build();
        addView(mPhoneEdit, phoneParams);
        // Scans saved users from the end and prefills the first one found with an empty password,
        // which is the last such entry in the list. Example: [A with password, B without, C with]
        // fills B's username; if every entry has a password, the field stays empty.
        List<UserModel> userList = ParamUtil.getUserModelList();
        if (userList != null) {
            for (int i = userList.size() - 1; i >= 0; i--) {
                UserModel userModel = userList.get(i);
                if (TextUtils.isEmpty(userModel.getPassword())) {
                    mPhoneEdit.setEditText(userModel.getUsername());
                    break;
                }
            }
        }
        View lineView0 = new View(mContext);
        lineView0.setBackgroundColor(Color.parseColor("#e3e3e3"));
        // LinearLayout converts these RelativeLayout params into its own type, keeping the width
        // of editWidth and the 1px height.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(editWidth, 1);
        addView(lineView0, lineParams);
        LinearLayout authLayout = new LinearLayout(mContext);
        authLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(authLayout, new LayoutParams(editWidth, editHeight));

        //验证码
        mAuthCodeEdit = new EditAndImgLayout(mContext);
        // Width 0 with weight 1 lets the code field take whatever space the send link, which wraps
        // its text, leaves.
        LinearLayout.LayoutParams authParams = new LinearLayout.LayoutParams(0,
                editHeight);
        authParams.weight = 1f;
        mAuthCodeEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_auth_code"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setHeight(editHeight)
                .setLayoutWidth(width)
                .build();
        authLayout.addView(mAuthCodeEdit, authParams);

        //倒计时
        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        // Text sizes are raw pixels scaled from the panel width, so they follow the panel size and
        // ignore the user's font scale.
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.042));
        mSendCode.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                editHeight);
        countParams.rightMargin = countParams.leftMargin = (int) (width * 0.015);
        authLayout.addView(mSendCode, countParams);
        // Checks the phone locally before asking the callback to send a code: empty input, or a
        // number that SOCheckUtil.isMobileNO rejects, shows a toast and stops. Nothing in this
        // class changes the link text after a click; getSendCode exposes the view to the caller.
        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
        View lineView1 = new View(mContext);
        lineView1.setBackgroundColor(Color.parseColor("#e3e3e3"));
        addView(lineView1, new RelativeLayout.LayoutParams(editWidth, 1));

        LinearLayout ruleLayout = new LinearLayout(mContext);
        ruleLayout.setGravity(Gravity.CENTER_VERTICAL);
        ruleLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams ruleParams = new LayoutParams(editWidth, LayoutParams.WRAP_CONTENT);
        // Equal top and bottom margins of 4.44% of the panel height separate the consent row from
        // the code row and from the confirm button.
        ruleParams.bottomMargin = ruleParams.topMargin = (int) (height * 0.0444);
        addView(ruleLayout, ruleParams);

        mChooseRuleImg = new ImageView(mContext);
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable",
                "xp_selector_rule"));
        LinearLayout.LayoutParams chooseImgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        chooseImgParams.rightMargin = chooseImgParams.leftMargin = (int) (height * 0.0164);
        ruleLayout.addView(mChooseRuleImg, chooseImgParams);
        mChooseRuleImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is this image, so the line simply flips its selected state; third-party
                // buttons read this state at click time.
                mChooseRuleImg.setSelected(!v.isSelected());
            }
        });

        TextView ruleText1 = new TextView(mContext);
        ruleText1.setIncludeFontPadding(false);
        ruleText1.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                "string", "xp_protocol1"))
                + " ");
        ruleText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.036));
        ruleText1.setTextColor(Color.parseColor("#666666"));
        ruleLayout.addView(ruleText1);
        ruleText1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the lead-in text toggles the same consent state as the box.
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });
        TextView ruleText2 = new TextView(mContext);
        ruleText2.setIncludeFontPadding(false);
        ruleText2.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")));
        ruleText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.036));
        ruleText2.setTextColor(Color.parseColor("#df3435"));
        ruleLayout.addView(ruleText2);
        ruleText2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement and policy links pass their label and the matching config value to
                // onShowRule. They do nothing when the config model or the callback is null.
                if (ParamUtil.getConfigModel() != null) {
                    if (mPhoneLoginCallback != null) {
                        mPhoneLoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2"))
                                , ParamUtil.getConfigModel().getAgreement()
                        );
                    }
                }
            }
        });

        TextView ruleText3 = new TextView(mContext);
        ruleText3.setIncludeFontPadding(false);
        ruleText3.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        ruleText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.036));
        ruleText3.setTextColor(Color.parseColor("#666666"));
        ruleLayout.addView(ruleText3);

        TextView ruleText4 = new TextView(mContext);
        ruleText4.setIncludeFontPadding(false);
        ruleText4.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")));
        ruleText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.036));
        ruleText4.setTextColor(Color.parseColor("#df3435"));
        ruleLayout.addView(ruleText4);
        ruleText4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ParamUtil.getConfigModel() != null) {
                    if (mPhoneLoginCallback != null) {
                        mPhoneLoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")), ParamUtil.getConfigModel().getPolicy());
                    }
                }
            }
        });

        // 确认按钮
        ElevationButton confirmBt = new ElevationButton(mContext);
        confirmBt.setLayoutWidth(width)
                .setLayoutHeight(height)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login_or_register")))
                .build();
        // -1 is MATCH_PARENT, so the button spans the panel; its height is 17.2% of the panel
        // height.
        LayoutParams confirmParams = new LayoutParams(-1, (int) (height * 0.172));
        confirmParams.topMargin = (int) (height * 0.005);
        addView(confirmBt, confirmParams);
        // Consent is not enforced here. Its state is passed to onConfirm together with the raw
        // phone and code text, unvalidated, for the callback to judge.
        confirmBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneLoginCallback != null) {
                    mPhoneLoginCallback.onConfirm(v, mPhoneEdit.getEditText(),
                            mAuthCodeEdit.getEditText(), mChooseRuleImg.isSelected());
                }
            }
        });
        // 是否显示仅手机号登录
        if (!mOnlyShowPhoneLogin) {
            // 根据登录方式显示
            if (hasThirdLoginToShow()) {
                // 有第三方登录方式，显示第三方登录按钮，隐藏账号登录按钮
                LinearLayout thirdLoginParent = new LinearLayout(mContext);
                // The outer row is editWidth wide. With over three items, the button row inside it
                // is 75% of the panel width, and a weightSum of 3 gives each weighted button a
                // third of that.
                LayoutParams parentParams = new LayoutParams(editWidth, LayoutParams.WRAP_CONTENT);
                
                LinearLayout thirdLoginLayout = createThirdLoginLayout();
                LinearLayout.LayoutParams thirdLoginParams;
                if (isShowAnotherLoginWay()) {
                    thirdLoginParams = new LayoutParams((int) (width * 0.75), LayoutParams.WRAP_CONTENT);
                    thirdLoginLayout.setWeightSum(3f);
                } else {
                    thirdLoginParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                // The same top margin is reused for the "more" image, so it sits at the same
                // height as the buttons.
                int topMargin = thirdLoginParams.topMargin = (int) (height * 0.03);
                thirdLoginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                thirdLoginParent.addView(thirdLoginLayout, thirdLoginParams);

                // 显示"其他登录方式"按钮
                if (isShowAnotherLoginWay()){
                    ImageView ivAnotherLoginWay = new ImageView(getContext());
                    // Wrap-content wide and 8% of the panel height, matching the item buttons; the
                    // left margin spaces it from the row.
                    LayoutParams anotherParams = new LayoutParams(new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            (int) (height * 0.08)));
                    // 调整上下边距
                    anotherParams.topMargin = topMargin;
                    // 与第三方登录按钮的距离
                    anotherParams.leftMargin = (int) (height * 0.015);
                    ivAnotherLoginWay.setLayoutParams(anotherParams);
                    ivAnotherLoginWay.setScaleType(ImageView.ScaleType.FIT_XY);
                    ivAnotherLoginWay.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap",
                            "xp_icon_third_all_anthor"));

                    ivAnotherLoginWay.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The "more" image forwards ANOTHER without the consent check that the
                            // item buttons apply.
                            handleThirdLoginClick(LOGIN_TYPE_ANOTHER);
                        }
                    });
                    thirdLoginParent.addView(ivAnotherLoginWay, anotherParams);
                }
                addView(thirdLoginParent, parentParams);
                
                // 有第三方登录方式时，隐藏账号登录按钮
                createAndAddAccountLoginButton(width, height, editWidth);
                if (mAccountLogin != null) {
                    mAccountLogin.setVisibility(GONE);
                }
            } else {
                // 没有任何登录方式开关时，只显示账号登录按钮
                createAndAddAccountLoginButton(width, height, editWidth);
                if (mAccountLogin != null) {
                    mAccountLogin.setVisibility(VISIBLE);
                }
            }
        }
        return this;
    }
    
    /**
     * 创建并添加账号登录按钮
     */
    private void createAndAddAccountLoginButton(int width, int height, int editWidth) {
        // Created at most once, so repeated calls add no second view. It is appended at the end of
        // the panel, and its click calls onALogin without any consent check.
        if (mAccountLogin == null) {
            mAccountLogin = new TextView(mContext);
            mAccountLogin.setPadding(0, (int) (height * 0.005), 0, (int) (height * 0.005));
            mAccountLogin.setIncludeFontPadding(false);
            mAccountLogin.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")));
            mAccountLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.042));
            mAccountLogin.setTextColor(Color.parseColor("#999999"));
            mAccountLogin.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutParams loginParams = new LayoutParams(editWidth, LayoutParams.WRAP_CONTENT);
            loginParams.topMargin = (int) (height * 0.02);
            addView(mAccountLogin, loginParams);
            mAccountLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPhoneLoginCallback != null) {
                        mPhoneLoginCallback.onALogin();
                    }
                }
            });
        }
    }

    public EditAndImgLayout getPhoneEdit() {
        return mPhoneEdit;
    }

    public EditAndImgLayout getAuthCodeEdit() {
        return mAuthCodeEdit;
    }

    public TextView getSendCode() {
        return mSendCode;
    }

    /**
     * Returns this for chaining. It may be called before or after init, because every listener
     * reads the field at click time.
     */
    public ThirdFullPhoneLoginView setCallback(PhoneLoginCallback mPhoneLoginCallback) {
        this.mPhoneLoginCallback = mPhoneLoginCallback;
        return this;
    }

    /**
     * Clears both fields and the consent tick, applies the saved-user prefill again, and
     * re-derives cancel visibility with init's rules, applying it to the existing title instead of
     * rebuilding it.
     */
    public void resetView() {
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

        // Same prefill as in init. It writes to mPhoneEdit without a null check, so when saved
        // users exist this must run after init.
        List<UserModel> userList = ParamUtil.getUserModelList();
        if (userList != null) {
            for (int i = userList.size() - 1; i >= 0; i--) {
                UserModel userModel = userList.get(i);
                if (TextUtils.isEmpty(userModel.getPassword())) {
                    mPhoneEdit.setEditText(userModel.getUsername());
                    break;
                }
            }
        }
        isShowCancel = false;
        if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
            isShowCancel = true;
        } else {
            if (mOnlyShowPhoneLogin || ParamUtil.isUseMDMDSDK()) {
            } else {
                isShowCancel = true;
            }
        }
        // mOnlyShowPhoneLogin here is the value cached by init, while the user list and carrier
        // flags are read fresh.
        if (ParamUtil.getConfigModel().isOpen_carrier_login() && ParamUtil.isIsAuthNumberInitFailed()) {
            // 开启本机号码一键登录且初始化失败时，隐藏左上角的退出按钮
            isShowCancel = false;
        }
        // Only the cancel layout's visibility changes; if the title or its cancel layout is
        // missing, the flag is computed but nothing is shown.
        if (mTitleView != null) {
            if (mTitleView.getCancelLayout() != null) {
                mTitleView.getCancelLayout().setVisibility(isShowCancel
                        ? VISIBLE : GONE);
            }
        }
    }
    
    /**
     * 获取账号登录按钮（用于外部控制显示/隐藏）
     */
    public TextView getAccountLoginButton() {
        // Null before init and in phone-only mode; otherwise it is the link that init added,
        // visible or GONE.
        return mAccountLogin;
    }
    
    /**
     * 获取第三方登录布局
     */
    public LinearLayout getThirdLoginLayout() {
        // Null until init builds the third-party row, and it stays null in phone-only mode or when
        // no type is enabled.
        return mThirdLoginLayout;
    }
    
    /**
     * 刷新第三方登录配置（当配置更新后调用）
     */
    public void refreshThirdLoginConfig() {
        // 重新初始化配置
        initThirdLoginConfig();
        
        // 如果第三方登录布局已存在，重新创建并更新
        if (mThirdLoginLayout != null && mThirdLoginLayout.getParent() != null) {
            // Runs only when init attached the row; otherwise only the settings are reloaded. The
            // row is removed and put back at its old index, and createThirdLoginLayout returns the
            // same object with new children. addView(view, index) reuses the params the view still
            // carries, so its width, weightSum and position are kept.
            ViewGroup parent = (ViewGroup) mThirdLoginLayout.getParent();
            int index = parent.indexOfChild(mThirdLoginLayout);
            parent.removeView(mThirdLoginLayout);
            
            // 重新创建布局
            LinearLayout newLayout = createThirdLoginLayout();
            parent.addView(newLayout, index);
            mThirdLoginLayout = newLayout;
        }
    }
}
