/*
 * Builds the "other ways to log in" panel: a title bar, a vertical column of third-party login
 * image buttons, and an agreement row with a tick box and two underlined links. The constructors
 * read the login-way sequence from ParamUtil into a map of enabled types. init() lays out the
 * views and calls setupLoginButtons, which turns that sequence, minus its first two entries, into
 * buttons in list order. Each button passes its type to the PhoneLoginCallback only while the tick
 * box is selected; otherwise a toast asks the user to agree. refreshThirdLoginConfig re-reads the
 * sequence and can rebuild the buttons only after init() has created their container.
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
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
import com.valtavo.msdk.custom.view.TitleImageView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * =========================
 * 其他方式登录视图
 * =========================
 **/

public class MhFullAnotherLoginView extends BaseLinearLayout {

    // 登录类型常量定义
    public static final String LOGIN_TYPE_WECHAT = "WECHAT";      // 微信登录
    /**
     * Values passed to PhoneLoginCallback.onThirdLoginClick; the sequence parsing below produces
     * only the five third-party types, never PHONE or ACCOUNT.
     */
    public static final String LOGIN_TYPE_TAPTAP = "TAPTAP";      // TapTap登录
    public static final String LOGIN_TYPE_DOUYIN = "DOUYIN";      // 抖音登录
    public static final String LOGIN_TYPE_ALIPAY = "ALIPAY";      // 支付宝登录
    public static final String LOGIN_TYPE_QQ = "QQ";              // QQ登录
    public static final String LOGIN_TYPE_PHONE = "PHONE";        // 手机号登录
    public static final String LOGIN_TYPE_ACCOUNT = "ACCOUNT";    // 账号登录

    /**
     * Recomputed in init() and resetView(): true when saved user models exist, otherwise true
     * unless phone-only login or isUseMDMDSDK is set.
     */
    private boolean isShowCancel;                           // 是否显示返回按钮
    private ImageView mChooseRuleImg;                       // 协议选择框
    private TitleImageView mTitleImageView;                 // 标题控件
    private LinearLayout mLoginContainer;                   // 登录按钮容器
    private LinearLayout mMainContainer;                    // 主内容容器（用于flex布局）
    /**
     * Read from the app config model in init() and left false when that model is null; resetView
     * reuses this value rather than reading the config again.
     */
    private boolean mOnlyShowPhoneLogin;                    // 是否只允许手机登录
    private PhoneLoginCallback mPhoneLoginCallback;         // 登录回调
    /**
     * Holds only true entries keyed by LOGIN_TYPE_* constants; a missing key means the type is
     * disabled, and getRemainingLoginWayItems skips it.
     */
    private Map<String, Boolean> mThirdLoginConfig = new HashMap<>();  // 第三方登录配置映射
    /**
     * Copy of the whole sequence, including its first two entries, retaken on each
     * initThirdLoginConfig call.
     */
    private List<String> mLoginWaySequence = new ArrayList<>();        // 登录顺序列表
    /**
     * Title panel built in init(); its cancel and title-click callbacks forward to
     * mPhoneLoginCallback.
     */
    private MhTitleImageView mTitleView;                    // 标题视图

    public MhFullAnotherLoginView(Context context) {
        super(context, BaseSize.MH);
        // Runs before init(), so the enabled map is ready by the time init() builds the buttons.
        initThirdLoginConfig();
    }

    public MhFullAnotherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MH);
        initThirdLoginConfig();
    }

    public MhFullAnotherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MH);
        initThirdLoginConfig();
    }

    /**
     * Returns this for chaining; every call site null-checks the callback, so until one is set,
     * clicks on buttons, cancel, title and links do nothing.
     */
    public MhFullAnotherLoginView setAnotherLoginCallback(PhoneLoginCallback callback) {
        this.mPhoneLoginCallback = callback;
        return this;
    }

    /**
     * 初始化第三方登录配置
     * 根据登录方式顺序列表配置显示的按钮
     * 从第三个元素开始才是实际的登录方式
     */
    private void initThirdLoginConfig() {
        // Clearing first makes a repeat call from refreshThirdLoginConfig replace the old state,
        // so types dropped from the sequence do not stay enabled.
        mThirdLoginConfig.clear();
        mLoginWaySequence.clear();
        
        List<String> loginWaySeqList = ParamUtil.getLoginWaySeqList();
        // A null or empty sequence leaves both collections empty, so no third-party button
        // appears.
        if (loginWaySeqList == null || loginWaySeqList.isEmpty()) {
            return;
        }
        
        mLoginWaySequence.addAll(loginWaySeqList);
        
        // 从第三个元素开始处理（索引2开始）
        for (int i = 2; i < loginWaySeqList.size(); i++) {
            // Lowercasing makes matching case-insensitive, so "QQ" and "qq" both enable the QQ
            // type.
            String loginWay = loginWaySeqList.get(i).toLowerCase();
            
            switch (loginWay) {
                case "wechat":
                    mThirdLoginConfig.put(LOGIN_TYPE_WECHAT, true);
                    break;
                case "taptap":
                    mThirdLoginConfig.put(LOGIN_TYPE_TAPTAP, true);
                    break;
                case "douyin":
                    mThirdLoginConfig.put(LOGIN_TYPE_DOUYIN, true);
                    break;
                case "alipay":
                    mThirdLoginConfig.put(LOGIN_TYPE_ALIPAY, true);
                    break;
                case "qq":
                    mThirdLoginConfig.put(LOGIN_TYPE_QQ, true);
                    break;
            }
        }
    }

    /**
     * 获取剩余的登录方式项
     * 根据登录方式顺序列表动态生成，从第三个元素开始才是实际的登录方式
     *
     * @return 剩余的登录方式项列表（按顺序列表排序）
     */
    private List<LoginWayItem> getRemainingLoginWayItems() {
        List<LoginWayItem> items = new ArrayList<>();
        // Reads the sequence from ParamUtil again instead of mLoginWaySequence. An entry appears
        // only when it is in the current list and was also enabled at the last
        // initThirdLoginConfig call.
        List<String> loginWaySeqList = ParamUtil.getLoginWaySeqList();

        // Two or fewer entries means only the skipped leading entries exist.
        if (loginWaySeqList == null || loginWaySeqList.size() <= 2) {
            return items; // 没有第三方登录方式，返回空列表
        }

        // 创建登录方式项映射
        Map<String, LoginWayItem> itemMap = new HashMap<>();
        // Each entry pairs a lowercase sequence key with its login type, icon resource and label;
        // three labels come from string resources and two are fixed strings.
        itemMap.put("wechat", new LoginWayItem("wechat", LOGIN_TYPE_WECHAT,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_weixin"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_weixin_login"))));
        itemMap.put("taptap", new LoginWayItem("taptap", LOGIN_TYPE_TAPTAP,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_taptap"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_taptap_login"))));
        itemMap.put("qq", new LoginWayItem("qq", LOGIN_TYPE_QQ,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_qq"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_qq_login"))));
        itemMap.put("douyin", new LoginWayItem("douyin", LOGIN_TYPE_DOUYIN,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_third_full_douyin_login"),
                "抖音登录"));
        itemMap.put("alipay", new LoginWayItem("alipay", LOGIN_TYPE_ALIPAY,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_alipay"),
                "支付宝登录"));

        // 从第三个元素开始按顺序列表插入剩余选项（索引2开始）
        for (int i = 2; i < loginWaySeqList.size(); i++) {
            String configKey = loginWaySeqList.get(i).toLowerCase();
            LoginWayItem item = itemMap.get(configKey);
            if (item != null) {
                // 检查是否配置中启用了该登录方式
                Boolean isEnabled = mThirdLoginConfig.get(item.getLoginType());
                // The null check keeps a missing key from being unboxed.
                if (isEnabled != null && isEnabled) {
                    items.add(item);
                }
            }
        }

        return items;
    }

    /**
     * 第三方登录方式项数据结构
     */
    private static class LoginWayItem {
        /**
         * Set only through the constructor, with no setters; iconResId is whatever
         * XiPuUtil.selectFindRes returned when the item map was built.
         */
        private String configKey;  // 配置键
        private String loginType;   // 登录类型
        private int iconResId;      // 图标资源ID
        private String displayText; // 显示文本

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
     * 处理第三方登录点击事件
     * 调用PhoneLoginCallback中的onThirdLoginClick方法
     *
     * @param loginType 登录类型标识，可选值：
     *                  - "WECHAT": 微信登录
     *                  - "TAPTAP": TapTap登录
     *                  - "DOUYIN": 抖音登录
     *                  - "ALIPAY": 支付宝登录
     *                  - "QQ": QQ登录
     */
    private void handleThirdLoginClick(String loginType) {
        if (mPhoneLoginCallback != null) {
            mPhoneLoginCallback.onThirdLoginClick(loginType);
        }
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_big_bg"));

        setOrientation(LinearLayout.VERTICAL);
        if (ParamUtil.getXpAppConfigModel() != null) {
            mOnlyShowPhoneLogin = ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin();
        }
        // The view sizes itself to mDevicesWHPercent and uses a centering rule that only takes
        // effect in a RelativeLayout parent; the same width and height pair drives every
        // proportional size below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        final int mainWidth = mDevicesWHPercent[0];
        final int mainHeight = mDevicesWHPercent[1];
        isShowCancel = false;

        // 判断是否显示取消按钮
        if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
            isShowCancel = true;
        } else {
            if (!mOnlyShowPhoneLogin && !ParamUtil.isUseMDMDSDK()) {
                isShowCancel = true;
            }
        }
        // 初始化标题面板
        mTitleView = new MhTitleImageView(mContext)
                .setShowCancel(isShowCancel)
                .setTitle(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_another_login_title_bg"))
                .setLayoutWidth(mainWidth)
                .setLayoutHeight(mainHeight)
                .setTitleHeight((int) (mDevicesWHPercent[0] * 0.06))
                .setTitleWidth((int) (mDevicesWHPercent[0] * 0.344))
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
                    public void onClick(View view) {
                        // onDev fires only on clicks for which XiPuUtil.setDEVELOPER_COUNT()
                        // returns true.
                        if (XiPuUtil.setDEVELOPER_COUNT()) {
                            if (mPhoneLoginCallback != null) {
                                mPhoneLoginCallback.onDev();
                            }
                        }
                    }
                })
                .build();
        addView(mTitleView);

        mMainContainer = new LinearLayout(mContext);
        mMainContainer.setOrientation(LinearLayout.VERTICAL);
        mMainContainer.setGravity(Gravity.CENTER);
        // Zero height with weight 1 makes this container take all vertical space left between the
        // title and the agreement block; its CENTER gravity centres the buttons in that space.
        LinearLayout.LayoutParams mainContainerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1.0f);
        addView(mMainContainer, mainContainerParams);

        mLoginContainer = new LinearLayout(mContext);
        mLoginContainer.setGravity(Gravity.CENTER);

        mLoginContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams loginContainerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Must be added before setupLoginButtons runs, because that method returns without doing
        // anything while mLoginContainer is null.
        mMainContainer.addView(mLoginContainer, loginContainerParams);

        // 创建登录按钮
        setupLoginButtons();

        // 协议是否选择
        LinearLayout mCheckAgreementLayout = new LinearLayout(mContext);
        mCheckAgreementLayout.setGravity(Gravity.CENTER);
        mCheckAgreementLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams chooseRuleOutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: with a height of 800 px the agreement block sits 24 px above the bottom, its
        // row has 16 px above and 58 px below, and the tick box gets 13 px on each side.
        chooseRuleOutParams.bottomMargin = (int) (mainHeight * 0.03);
        addView(mCheckAgreementLayout, chooseRuleOutParams);

        LinearLayout mChooseRuleLayout = new LinearLayout(mContext);
        mChooseRuleLayout.setGravity(Gravity.CENTER);
        mChooseRuleLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams chooseRuleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chooseRuleParams.topMargin = (int) (mainHeight * 0.02);
        chooseRuleParams.bottomMargin = (int) (mainHeight * 0.073);
        mCheckAgreementLayout.addView(mChooseRuleLayout, chooseRuleParams);

        // Created after the buttons but before any click can happen; the button listeners read its
        // selected state at click time as the agreement gate.
        mChooseRuleImg = new ImageView(mContext);
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_mh_selector_rule"));
        LinearLayout.LayoutParams mChooseRuleImgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mChooseRuleImgParams.leftMargin = (int) (mainHeight * 0.0164);
        mChooseRuleImgParams.rightMargin = (int) (mainHeight * 0.0164);
        mChooseRuleLayout.addView(mChooseRuleImg, mChooseRuleImgParams);
        mChooseRuleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // view is the tick box itself, so this flips its own selected state; the text
                // below flips the same flag, so tapping the words also ticks the box.
                mChooseRuleImg.setSelected(!view.isSelected());
            }
        });

        TextView mProtocolTxt = new TextView(mContext);
        mProtocolTxt.setIncludeFontPadding(false);
        mProtocolTxt.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1")) + " ");
        // Example: a width of 1000 px gives 36 px text, the size used for every label in this row.
        mProtocolTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mainWidth * 0.036));
        mProtocolTxt.setTextColor(Color.parseColor("#735846"));
        mChooseRuleLayout.addView(mProtocolTxt);
        mProtocolTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });

        TextView mRuleLink = new TextView(mContext);
        mRuleLink.setIncludeFontPadding(false);
        String mRuleText = mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2"));
        SpannableString mRuleSpannable = new SpannableString(mRuleText);
        // 设置"下划线"
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The link does nothing without both the config model and a callback; with both,
                // it passes this link's label and the config model's agreement value to
                // onShowRule.
                if (ParamUtil.getConfigModel() != null) {
                    if (mPhoneLoginCallback != null) {
                        mPhoneLoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext,
                                "string", "xp_protocol2")), ParamUtil.getConfigModel().getAgreement());
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the span in #735846, underlined and with a transparent background, in
                // place of the default link styling.
                ds.setColor(Color.parseColor("#735846"));
                ds.setUnderlineText(true);
                ds.bgColor = Color.TRANSPARENT;
            }
        };
        // The span covers the whole string, so a tap anywhere on this text opens the agreement.
        mRuleSpannable.setSpan(clickableSpan1, 0, mRuleText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 开启事件响应
        mRuleLink.setText(mRuleSpannable);
        mRuleLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mainWidth * 0.036));
        mRuleLink.setTextColor(Color.parseColor("#735846"));
        // LinkMovementMethod routes touches to the ClickableSpan, which otherwise never receives
        // onClick; the zero highlight colour hides the press highlight.
        mRuleLink.setMovementMethod(LinkMovementMethod.getInstance());
        mRuleLink.setHighlightColor(0x00000000);
        mChooseRuleLayout.addView(mRuleLink);

        TextView mPolicyTxt = new TextView(mContext);
        mPolicyTxt.setIncludeFontPadding(false);
        // Plain grey text padded with spaces on both sides to separate the two links; it has no
        // click handler.
        mPolicyTxt.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        mPolicyTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mainWidth * 0.036));
        mPolicyTxt.setTextColor(Color.parseColor("#666666"));
        mChooseRuleLayout.addView(mPolicyTxt);

        TextView mPolicyLink = new TextView(mContext);
        mPolicyLink.setIncludeFontPadding(false);
        String mPolicyText = mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy"));
        SpannableString mPolicySpannable = new SpannableString(mPolicyText);
        // 设置"下划线"
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Works like the agreement link, but passes the policy label and the config
                // model's getPolicy() value.
                if (ParamUtil.getConfigModel() != null) {
                    if (mPhoneLoginCallback != null) {
                        mPhoneLoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext,
                                "string", "xp_policy")), ParamUtil.getConfigModel().getPolicy());
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#735846"));
                ds.setUnderlineText(true);
                ds.bgColor = Color.TRANSPARENT;
            }
        };
        mPolicySpannable.setSpan(clickableSpan2, 0, mPolicyText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 开启事件响应
        mPolicyLink.setText(mPolicySpannable);
        mPolicyLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mainWidth * 0.036));
        mPolicyLink.setTextColor(Color.parseColor("#735846"));
        mPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
        mPolicyLink.setHighlightColor(0x00000000);
        mChooseRuleLayout.addView(mPolicyLink);

        return this;
    }

    /**
     * 创建登录按钮
     * 根据登录方式顺序列表动态生成，从第三个元素开始才是实际的登录方式
     * 只显示配置中启用的登录方式，按顺序排列
     */
    private void setupLoginButtons() {
        // Before init() the container does not exist, so a refresh at that point only updates the
        // config.
        if (mLoginContainer == null) {
            return;
        }
        // Removing the old views lets refreshThirdLoginConfig rebuild without duplicating buttons.
        mLoginContainer.removeAllViews();

        // 获取剩余的登录方式项（按顺序列表排序）
        List<LoginWayItem> remainingItems = getRemainingLoginWayItems();

        final int mainWidth = mDevicesWHPercent[0];
        final int mainHeight = mDevicesWHPercent[1];

        // 如果没有剩余的登录方式，显示提示信息
        if (remainingItems.isEmpty()) {
            TextView emptyView = new TextView(mContext);
            emptyView.setText("暂无其他登录方式");
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mainWidth * 0.036));
            emptyView.setTextColor(Color.parseColor("#999999"));
            emptyView.setGravity(Gravity.CENTER);
            mLoginContainer.addView(emptyView);
            return;
        }

        // Despite its name, row is a vertical column: buttons stack top to bottom in sequence
        // order.
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER);

        int itemCount = remainingItems.size();
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 当只有一项时，设置宽度
        if (itemCount == 1) {
            // With a single item the column is fixed to the button width, 519 px for a 1000 px
            // width; otherwise it wraps its content.
            rowParams.width = (int) (mainWidth * 0.519);
        }
        mLoginContainer.addView(row, rowParams);

        for (int i = 0; i < remainingItems.size(); i++) {
            LoginWayItem item = remainingItems.get(i);
            ImageView imageView = new ImageView(mContext);
            // Example: a size of 1000 x 800 gives 519 x 88 px buttons spaced 12 px apart; the last
            // button gets no bottom margin, so spacing appears only between buttons.
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                    (int) (mainWidth * 0.519),
                    (int) (mainHeight * 0.11));
            if (i < remainingItems.size() - 1) {
                imgParams.bottomMargin = (int) (mainHeight * 0.015);
            }
            imageView.setLayoutParams(imgParams);
            imageView.setImageResource(item.getIconResId());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are blocked until the agreement tick box is selected; a blocked click
                    // shows a short toast and sends nothing to the callback.
                    if (!mChooseRuleImg.isSelected()) {
                        SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext,
                                "string", "xp_tip_agree_protocol")));
                        return;
                    }
                    handleThirdLoginClick(item.getLoginType());
                }
            });
            row.addView(imageView, imgParams);

            // 当只有一项时，确保居中显示
            if (itemCount == 1) {
                // For a single item, CENTER gravity is set on the button's own layout params
                // inside the column.
                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                imageParams.gravity = Gravity.CENTER;
                imageView.setLayoutParams(imageParams);
            }
        }

        // 当只有一项时，确保row本身居中
        if (itemCount == 1) {
            row.setGravity(Gravity.CENTER);
        }
    }


    /**
     * 重置视图，恢复初始状态
     */
    public void resetView() {
        // Unticks the agreement box, then recomputes cancel visibility with the same rule as
        // init().
        isShowCancel = false;
        if (mChooseRuleImg != null) {
            mChooseRuleImg.setSelected(false);
        }
        isShowCancel = false;
        if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
            isShowCancel = true;
        } else {
            if (!mOnlyShowPhoneLogin && !ParamUtil.isUseMDMDSDK()) {
                isShowCancel = true;
            }
        }
        // Visibility changes only when mTitleImageView and its cancel layout are both non-null.
        if (mTitleImageView != null && mTitleImageView.getCancelLayout() != null) {
            mTitleImageView.getCancelLayout().setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 刷新第三方登录配置并重新生成登录按钮
     * 当配置更新时调用此方法
     */
    public void refreshThirdLoginConfig() {
        // Order matters: the enabled map must be rebuilt before setupLoginButtons filters the
        // sequence against it.
        initThirdLoginConfig();
        setupLoginButtons();
    }
}
