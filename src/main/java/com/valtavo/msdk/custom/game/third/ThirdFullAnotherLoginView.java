/*
 * Builds a full-size login panel that offers the third-party login ways named in the login-way
 * sequence from ParamUtil. The panel has a title bar at the top, a column of login buttons in the
 * middle and an agreement checkbox row at the bottom. The sequence is read twice:
 * initThirdLoginConfig marks each recognised name from position 2 onward as enabled, and
 * getRemainingLoginWayItems turns those same positions into icon-and-text items that
 * setupLoginButtons renders as buttons. A button click reaches the PhoneLoginCallback only after
 * the agreement box is ticked. refreshThirdLoginConfig repeats the read and the rebuild, and
 * resetView clears the tick and recomputes whether the back button shows.
 */
package com.valtavo.msdk.custom.game.third;

import android.content.Context;
import android.graphics.Color;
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
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.PhoneLoginCallback;
import com.valtavo.msdk.custom.view.CircleImageTextView;
import com.valtavo.msdk.custom.view.TitleImageView;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第三方全屏登陆界面
 */
public class ThirdFullAnotherLoginView extends BaseLinearLayout {

    /**
     * Login type strings. They are the keys of mThirdLoginConfig and the values handed to
     * PhoneLoginCallback.onThirdLoginClick, so changing one changes what the callback receives.
     */
    public static final String LOGIN_TYPE_WECHAT = "WECHAT";
    public static final String LOGIN_TYPE_TAPTAP = "TAPTAP";
    public static final String LOGIN_TYPE_QQ = "QQ";
    public static final String LOGIN_TYPE_DOUYIN = "DOUYIN";
    public static final String LOGIN_TYPE_ALIPAY = "ALIPAY";
    public static final String LOGIN_TYPE_PHONE = "PHONE";
    public static final String LOGIN_TYPE_ACCOUNT = "ACCOUNT";

    /**
     * Receiver for cancel, developer, agreement and third-party login events. Every use checks it
     * for null, so while it is unset those events are dropped.
     */
    private PhoneLoginCallback mPhoneLoginCallback;
    /**
     * Read in init from the app config model; it stays false if that model is null. It feeds the
     * back-button rule in init and resetView.
     */
    private boolean mOnlyShowPhoneLogin;
    /**
     * Whether the title shows a back button. It is true when saved user models exist, or when
     * neither phone-only mode nor ParamUtil.isUseMDMDSDK() is set.
     */
    private boolean isShowCancel;
    /**
     * Agreement checkbox, tracked through its selected state. Login buttons read it on click, so
     * it must exist before any button can be pressed, and init creates it right after the buttons.
     */
    private ImageView mChooseRuleImg;
    /**
     * Only one of mTitleImageView and mTitleView is created, depending on ParamUtil.getSdkUI();
     * the other stays null.
     */
    private TitleImageView mTitleImageView;
    private TitleView mTitleView;

    /**
     * Middle area with weight 1. The buttons stay centred between the title and the agreement row.
     */
    private LinearLayout mMainContainer;
    /**
     * Holds only the generated buttons or the empty-state text. setupLoginButtons clears and
     * refills it, and does nothing while it is null, which is the case until init has run.
     */
    private LinearLayout mLoginContainer;

    // 动态配置信息
    private Map<String, Boolean> mThirdLoginConfig = new HashMap<>();
    // 登录方式排序
    private List<String> mLoginWaySequence = new ArrayList<>();

    /**
     * Each constructor passes BaseSize.XP to the base class and then loads the login-way config
     * from ParamUtil.
     */
    public ThirdFullAnotherLoginView(Context context) {
        super(context, BaseSize.XP);
        initThirdLoginConfig();
    }

    public ThirdFullAnotherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
        initThirdLoginConfig();
    }

    public ThirdFullAnotherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
        initThirdLoginConfig();
    }

    /**
     * Returns this so the setter can be chained while the view is built.
     */
    public ThirdFullAnotherLoginView setAnotherLoginCallback(PhoneLoginCallback callback) {
        mPhoneLoginCallback = callback;
        return this;
    }

    /**
     * 初始化第三方登录动态配置信息
     */
    private void initThirdLoginConfig() {
        // Both collections are cleared first, so repeated calls through refreshThirdLoginConfig
        // replace the old config instead of merging with it.
        mThirdLoginConfig.clear();
        mLoginWaySequence.clear();
        List<String> seqList = ParamUtil.getLoginWaySeqList();
        // A null or empty sequence leaves no login way enabled; setupLoginButtons then shows the
        // empty-state text.
        if (seqList == null || seqList.isEmpty()){
            return;
        }
        // Keeps the whole sequence, including the first two entries that this method and
        // getRemainingLoginWayItems both skip.
        mLoginWaySequence.addAll(seqList);
        // index sets the start position only once, in the loop header; inside the loop it is
        // reused as a code for the matched name. For example, ["a","b","QQ","foo"] matches "qq" at
        // i=2 (index 4, so QQ is enabled), while "foo" maps to -1 and changes nothing.
        int index = 2;
        for (int i = index; i < seqList.size(); i++) {
            // Matching ignores case, so "WeChat" and "wechat" both enable WECHAT. Names outside
            // the five known ones are skipped.
            switch (seqList.get(i).toLowerCase()) {
                case "wechat":
                    index = 0;
                    break;
                case "taptap":
                    index = 1;
                    break;
                case "douyin":
                    index = 2;
                    break;
                case "alipay":
                    index = 3;
                    break;
                case "qq":
                    index = 4;
                    break;
                default:
                    index = -1;
                    break;
            }
            switch (index) {
                case 0:
                    mThirdLoginConfig.put(LOGIN_TYPE_WECHAT, true);
                    break;
                case 1:
                    mThirdLoginConfig.put(LOGIN_TYPE_TAPTAP, true);
                    break;
                case 2:
                    mThirdLoginConfig.put(LOGIN_TYPE_DOUYIN, true);
                    break;
                case 3:
                    mThirdLoginConfig.put(LOGIN_TYPE_ALIPAY, true);
                    break;
                case 4:
                    mThirdLoginConfig.put(LOGIN_TYPE_QQ, true);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Returns the buttons to show, in sequence order. The sequence is fetched again here instead
     * of using mLoginWaySequence, so a name also needs its flag from the last initThirdLoginConfig
     * call to appear.
     */
    private List<LoginWayItem> getRemainingLoginWayItems() {
        List<LoginWayItem> loginWayItems = new ArrayList<>();
        List<String> seqList = ParamUtil.getLoginWaySeqList();
        // Positions 0 and 1 are never turned into buttons. A list of two or fewer entries
        // therefore gives an empty result.
        if (seqList == null || seqList.size() <= 2) {
            return loginWayItems;
        }

        // Keyed by the same lower-case names that initThirdLoginConfig matches. WeChat, TapTap and
        // QQ take their labels from string resources; Douyin and Alipay use fixed Chinese labels.
        Map<String, LoginWayItem> loginWayMap = new HashMap<>();
        loginWayMap.put("wechat", new LoginWayItem(
                "wechat",
                LOGIN_TYPE_WECHAT,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_all_weixin"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_weixin_login"))
        ));
        loginWayMap.put("taptap", new LoginWayItem(
                "taptap",
                LOGIN_TYPE_TAPTAP,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_all_taptap"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_taptap_login"))
        ));
        loginWayMap.put("qq", new LoginWayItem(
                "qq",
                LOGIN_TYPE_QQ,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_qq"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_qq_login"))
        ));
        int douyinIconRes = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_third_full_douyin_login");
        loginWayMap.put("douyin", new LoginWayItem(
                "douyin",
                LOGIN_TYPE_DOUYIN,
                douyinIconRes,
                "抖音登录"
        ));
        int alipayIconRes = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_third_full_alipay_login");
        loginWayMap.put("alipay", new LoginWayItem(
                "alipay",
                LOGIN_TYPE_ALIPAY,
                alipayIconRes,
                "支付宝登录"
        ));

        // Walks the same positions that initThirdLoginConfig used. A name that appears twice
        // yields two buttons backed by the same LoginWayItem, and names missing from the map are
        // ignored.
        for (int i = 2; i < seqList.size(); i++) {
            String key = seqList.get(i).toLowerCase();
            LoginWayItem item = loginWayMap.get(key);
            if (item != null) {
                Boolean enabled = mThirdLoginConfig.get(item.getLoginType());
                // The Boolean is null-checked before unboxing, because types never put into
                // mThirdLoginConfig return null.
                if (enabled != null && enabled) {
                    loginWayItems.add(item);
                }
            }
        }

        return loginWayItems;
    }
    
    /**
     * Immutable holder pairing a sequence name and a login type with the icon resource id and the
     * label used to build one button.
     */
    private static class LoginWayItem {
        private String configKey;
        private String loginType;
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
     * Single path from a button click to PhoneLoginCallback.onThirdLoginClick. With no callback
     * set, the click does nothing.
     */
    private void handleThirdLoginClick(String loginType) {
        if (mPhoneLoginCallback != null) {
            mPhoneLoginCallback.onThirdLoginClick(loginType);
        }
    }

    @Override
    public LinearLayout init() {
        // Builds the whole panel from top to bottom: top strip, title, weighted button area,
        // agreement row. It returns this.
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        // 设置背景
        this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        // 纵向
        this.setOrientation(LinearLayout.VERTICAL);

        if (ParamUtil.getXpAppConfigModel() != null) {
            mOnlyShowPhoneLogin = ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin();
        }

        // RelativeLayout params sized from mDevicesWHPercent and centred in the parent, so the
        // view is meant to sit inside a RelativeLayout. The same width and height scale every
        // child below.
        RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        rootLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(rootLp);

        int w = mDevicesWHPercent[0];
        int h = mDevicesWHPercent[1];

        View topStrip = new View(mContext);
        topStrip.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // 顶部背景条
        this.addView(topStrip, new LinearLayout.LayoutParams(w, (int) (h * 0.0376)));

        // 是否显示返回
        isShowCancel = false;
        // Saved users always allow going back. Without them, back is allowed only when neither
        // phone-only mode nor ParamUtil.isUseMDMDSDK() is on.
        if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
            isShowCancel = true;
        } else if (!mOnlyShowPhoneLogin && !ParamUtil.isUseMDMDSDK()) {
            isShowCancel = true;
        }
        if (ParamUtil.getSdkUI() == XiPuConfigInfo.UI.SDK_UI_COMMON_ANOTHER_ALL) {
            // Text title variant, which uses the computed isShowCancel. Its cancel action and its
            // developer-tap action both go to the callback.
            mTitleView = new TitleView(mContext)
                    .setShowCancel(isShowCancel)
                    .setTitle(mContext.getString(
                            XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")))
                    .setLayoutWidth(w)
                    .setLayoutHeight(h)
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
                            // onDev fires only on the clicks for which
                            // XiPuUtil.setDEVELOPER_COUNT() returns true.
                            if (XiPuUtil.setDEVELOPER_COUNT() &&
                                    mPhoneLoginCallback != null) {
                                mPhoneLoginCallback.onDev();
                            }
                        }
                    }).build();
            this.addView(mTitleView);
        } else {
            // Image title variant. It always starts with the cancel area shown; resetView later
            // sets that area's visibility from isShowCancel.
            mTitleImageView = new TitleImageView(mContext)
                    .setShowCancel(true)
                    .setTitle(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_third_login_logo"))
                    .setLayoutWidth(w)
                    .setLayoutHeight(h)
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
                            if (XiPuUtil.setDEVELOPER_COUNT() &&
                                    mPhoneLoginCallback != null) {
                                mPhoneLoginCallback.onDev();
                            }
                        }
                    }).build();
            this.addView(mTitleImageView);
        }

        // 主容器：居中布局
        mMainContainer = new LinearLayout(mContext);
        mMainContainer.setOrientation(LinearLayout.VERTICAL);
        mMainContainer.setGravity(Gravity.CENTER);
        // Height 0 with weight 1 gives this container all the vertical space left between the
        // title and the agreement row.
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                0);
        lp.weight = 1.0f; // 填充中间剩余空间
        this.addView(mMainContainer, lp);

        // 登录入口容器
        mLoginContainer = new LinearLayout(mContext);
        mLoginContainer.setGravity(Gravity.CENTER);
        mLoginContainer.setOrientation(LinearLayout.VERTICAL);
        LayoutParams loginContainerLp = new LayoutParams(
                LayoutParams.MATCH_PARENT, 
                LayoutParams.WRAP_CONTENT);
        mMainContainer.addView(mLoginContainer, loginContainerLp);

        // 创建登录按钮
        setupLoginButtons();

        // 底部协议区域容器
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams llp = new LayoutParams(
                LayoutParams.MATCH_PARENT, 
                LayoutParams.WRAP_CONTENT);
        // Bottom margin is 3% of the panel height.
        llp.bottomMargin = (int) (h * 0.03);
        this.addView(linearLayout, llp);

        // 用户协议
        LinearLayout ruleLayout = new LinearLayout(mContext);
        ruleLayout.setGravity(Gravity.CENTER);
        ruleLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rulelp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
        // Top and bottom margins around the agreement row are 2% and 7.3% of the panel height; for
        // h = 1600 that is 32 and 116 px.
        rulelp.topMargin = (int) (h * 0.02);
        rulelp.bottomMargin = (int) (h * 0.073);
        linearLayout.addView(ruleLayout, rulelp);

        mChooseRuleImg = new ImageView(mContext);
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_rule"));
        LayoutParams createLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);

        int margin = (int) (h * 0.0164);

        // Horizontal gap on both sides of the checkbox is 1.64% of the height; for h = 1600 that
        // is 26 px.
        createLp.rightMargin = createLp.leftMargin = margin;

        ruleLayout.addView(mChooseRuleImg, createLp);
        mChooseRuleImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the selected state is the checkbox's only behaviour. The drawable
                // selector shows the state, and the login buttons read it.
                mChooseRuleImg.setSelected(!v.isSelected());
            }
        });

        TextView p1 = new TextView(mContext);
        p1.setIncludeFontPadding(false);
        p1.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1")) + " ");
        // Text size is truncated to whole pixels before it becomes a float; for w = 900, 32.4
        // becomes 32 px. The other agreement texts reuse this size.
        float size = (int) (w * 0.036);
        p1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        p1.setTextColor(Color.parseColor("#666666"));
        ruleLayout.addView(p1);
        // Tapping the leading text toggles the same checkbox, which gives a larger touch target.
        p1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });
        TextView p2 = new TextView(mContext);
        p2.setIncludeFontPadding(false);
        p2.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")));
        p2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        p2.setTextColor(Color.parseColor("#df3435"));
        ruleLayout.addView(p2);
        p2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击查看用户协议
                if (ParamUtil.getConfigModel() != null && mPhoneLoginCallback != null) {
                    // Passes the link label as the title and the agreement content from the config
                    // model. Nothing happens if the config model or the callback is missing.
                    mPhoneLoginCallback.onShowRule(mContext.getString(
                            XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")),
                            ParamUtil.getConfigModel().getAgreement());
                }
            }
        });
        // Plain joining text between the two links, padded with spaces; it has no click handler.
        TextView p3 = new TextView(mContext);
        p3.setIncludeFontPadding(false);
        p3.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        p3.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        p3.setTextColor(Color.parseColor("#666666"));
        ruleLayout.addView(p3);
        TextView p4 = new TextView(mContext);
        p4.setIncludeFontPadding(false);
        p4.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")));
        p4.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        p4.setTextColor(Color.parseColor("#df3435"));
        ruleLayout.addView(p4);
        p4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击查看隐私政策
                if (ParamUtil.getConfigModel() != null && mPhoneLoginCallback != null) {
                    // Same flow as the agreement link, but it passes the policy content.
                    mPhoneLoginCallback.onShowRule(mContext.getString(
                            XiPuUtil.selectFindRes(mContext, "string", "xp_policy")),
                            ParamUtil.getConfigModel().getPolicy());
                }
            }
        });
        return this;
    }

    /**
     * 根据登录方式优先级动态创建登录按钮
     */
    private void setupLoginButtons() {
        // Called from init and refreshThirdLoginConfig. Before init it has nowhere to put buttons.
        if (mLoginContainer == null) {
            return;
        }
        
        // 清空现有按钮
        mLoginContainer.removeAllViews();
        
        List<LoginWayItem> loginWayItems = getRemainingLoginWayItems();
        int w = mDevicesWHPercent[0];
        int h = mDevicesWHPercent[1];
        
        // 如果没有第三方登录方式，显示提示信息
        if (loginWayItems.isEmpty()) {
            android.widget.TextView emptyText = new android.widget.TextView(mContext);
            emptyText.setText("暂无其他登录方式");
            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (w * 0.036));
            emptyText.setTextColor(Color.parseColor("#999999"));
            emptyText.setGravity(Gravity.CENTER);
            mLoginContainer.addView(emptyText);
            return;
        }
        
        // 登录按钮容器
        LinearLayout anotherLogin = new LinearLayout(mContext);
        anotherLogin.setOrientation(LinearLayout.VERTICAL);
        anotherLogin.setGravity(Gravity.CENTER);
        
        // With a single button, the wrapper is given the button's own width, 33% of the panel
        // width, and the button is centred.
        int remainingCount = loginWayItems.size();
        LayoutParams alp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // 如果只有一个按钮，需要设置合适的宽度，避免占满全屏
        if (remainingCount == 1) {
            // 设置容器宽度为按钮宽度
            alp.width = (int) (w * 0.33);
        }
        
        // 添加到容器中，由于mLoginContainer已经是垂直居中的，所以这里也会居中
        mLoginContainer.addView(anotherLogin, alp);

        // 循环创建每个登录按钮
        for (int i = 0; i < loginWayItems.size(); i++) {
            final LoginWayItem item = loginWayItems.get(i);
            
            CircleImageTextView remainingLogin = new CircleImageTextView(mContext);
            // Each button is 33% of the panel width by 11% of its height; for w = 900 and h = 1600
            // that is 297 by 176 px.
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                    (int) (w * 0.33), 
                    (int) (h * 0.11));
            
            // 除最后一个按钮外，添加底部间距
            if (i < loginWayItems.size() - 1) {
                rlp.bottomMargin = (int) (h * 0.032);
            }
            
            remainingLogin.setBackground(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_third_another_login"));

            // Icon size, margins and text size scale with the panel size, so buttons keep their
            // proportions across devices.
            remainingLogin.setLayoutHeight(h)
                    .setLayoutWidth(w)
                    .setImageViewSize((int) (h * 0.055))
                    .setImageViewLeftMargin((int) (w * 0.04))
                    .setTextViewLeftMargin((int) (h * 0.027))
                    .setTextSize((int) (h * 0.045))
                    .build();

            remainingLogin.setLayoutParams(rlp);

            remainingLogin.setImageResource(item.getIconResId());
            remainingLogin.setText(item.getDisplayText());

            remainingLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The agreement must be ticked first; otherwise a short toast asks the user to
                    // agree, and no login event is sent.
                    if (!mChooseRuleImg.isSelected()) {
                        SOToastUtil.showShort(mContext.getString(
                                XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                        return;
                    }
                    // item is final so each listener keeps its own login type from the loop.
                    handleThirdLoginClick(item.getLoginType());
                }
            });

            anotherLogin.addView(remainingLogin, rlp);
            
            // 如果只有一个按钮，确保按钮也居中
            if (remainingCount == 1) {
                // Takes the params just attached by addView and sets centre gravity on them, so
                // the lone button is centred horizontally in its wrapper.
                LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) remainingLogin.getLayoutParams();
                buttonParams.gravity = Gravity.CENTER;
                remainingLogin.setLayoutParams(buttonParams);
            }
        }
        
        // 如果只有一个按钮，设置容器居中
        if (remainingCount == 1) {
            anotherLogin.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Returns the panel to its first state: agreement unticked and back-button flag recomputed.
     * mOnlyShowPhoneLogin keeps the value read by the last init.
     */
    public void resetView() {
        isShowCancel = false;
        if (mChooseRuleImg != null){
            mChooseRuleImg.setSelected(false);
        }
        isShowCancel = false;
        if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
            isShowCancel = true;
        } else if (!mOnlyShowPhoneLogin && !ParamUtil.isUseMDMDSDK()) {
            isShowCancel = true;
        }
        // Only the image-style title's cancel area gets the new visibility; with the text title,
        // nothing beyond the checkbox changes.
        if (mTitleImageView != null && mTitleImageView.getCancelLayout() != null){
            mTitleImageView.getCancelLayout().setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 刷新第三方登录配置
     */
    public void refreshThirdLoginConfig() {
        // Reloads the enabled login ways first, then rebuilds the buttons from them; in the other
        // order the buttons would use the old config.
        initThirdLoginConfig();
        setupLoginButtons();
    }
}
