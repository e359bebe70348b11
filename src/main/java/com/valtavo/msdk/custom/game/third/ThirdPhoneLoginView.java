/*
 * Builds the phone-number and verification-code login panel as a vertical stack: top strip, title
 * bar, phone field, code field with a send button, agreement row, login button, and an optional
 * row of quick-login icons or an account-login text link. Which quick-login icons appear is
 * decided in the constructor from the login-way flags in ParamUtil's config model and stored in
 * mThirdLoginConfig; init() later reads that map to build the icon row. Every user action is
 * forwarded to the PhoneLoginCallback set through setCallback. Listeners read that field when
 * clicked, so the callback can be set before or after init(). resetView() clears and refills the
 * fields so the panel can be shown again.
 */
package com.valtavo.msdk.custom.game.third;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.PhoneLoginCallback;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sizes come from mDevicesWHPercent in the base class: index 0 is used as width and index 1 as
 * height. The layout is only built when init() is called, not in the constructors.
 */
public class ThirdPhoneLoginView extends BaseLinearLayout {
    /**
     * Whether the title bar shows its cancel control. Computed the same way in init() and
     * resetView(): true if any saved user exists, or if phone-only mode is off and
     * ParamUtil.isUseMDMDSDK() is false.
     */
    private boolean isShowCancel;
    private EditAndImgLayout mPhoneEdit, mAuthCodeEdit;
    private ImageView mChooseRuleImg;
    private TextView mSendCode;
    private TitleView mTitleView;
    /**
     * May be null. Every forwarding site checks it, so clicks before setCallback are silently
     * dropped.
     */
    private PhoneLoginCallback mPhoneLoginCallback;
    /**
     * Loaded from ParamUtil.getXpAppConfigModel() in init() only when that model is non-null. It
     * stays false until init() runs and is reused by resetView().
     */
    private boolean mOnlyShowPhoneLogin = false; // 默认为false，当为true时只显示手机登录

    // 使用账号登录按钮
    private TextView mAccountLogin;
    // 第三方登录配置
    private LinearLayout mThirdLoginLayout;
    /**
     * Holds only true values. A disabled login type is simply absent, so lookups must treat null
     * as "hidden".
     */
    private Map<String, Boolean> mThirdLoginConfig = new HashMap<>();

    // 第三方登录类型常量
    public static final String LOGIN_TYPE_WECHAT = "WECHAT";
    public static final String LOGIN_TYPE_TAPTAP = "TAPTAP";
    public static final String LOGIN_TYPE_QQ = "QQ";
    public static final String LOGIN_TYPE_ANOTHER = "ANOTHER";
    /**
     * Put into the map whenever at least one of WeChat, TapTap or QQ is enabled. Its icon is
     * passed to onThirdLoginClick like the others.
     */
    public static final String LOGIN_TYPE_ACCOUNT = "ACCOUNT";
    public static final String LOGIN_TYPE_PHONE = "PHONE";

    /**
     * 构造函数
     */
    public ThirdPhoneLoginView(Context context) {
        // The config map is filled here, before init(), so it reflects the login-way flags at
        // construction time. Later flag changes are not picked up by init().
        super(context, BaseSize.XP_BH);
        // 初始化第三方登录配置
        initThirdLoginConfig();
    }

    public ThirdPhoneLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP_BH);
        // 初始化第三方登录配置
        initThirdLoginConfig();
    }

    public ThirdPhoneLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP_BH);
        // 初始化第三方登录配置
        initThirdLoginConfig();
    }

    /**
     * 初始化第三方登录配置
     */
    private void initThirdLoginConfig() {
        // 如果开启了微信登录，则显示微信图标
        if (ParamUtil.getConfigModel().getLogin_way().isWechat()) {
            mThirdLoginConfig.put(LOGIN_TYPE_WECHAT, true);
        }
        // 如果开启了taptap登录，则显示taptap图标
        if (ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
            mThirdLoginConfig.put(LOGIN_TYPE_TAPTAP, true);
        }
        // 如果开启了QQ登录，则显示QQ图标
        if (ParamUtil.getConfigModel().getLogin_way().isQq()) {
            mThirdLoginConfig.put(LOGIN_TYPE_QQ, true);
        }
        // 如果开启了任一第三方登录，则显示账号图标
        if (ParamUtil.getConfigModel().getLogin_way().isQq() ||
                ParamUtil.getConfigModel().getLogin_way().isWechat() ||
                ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
            // Example: only QQ enabled gives the map {QQ, ACCOUNT}, and the icon row shows account
            // then QQ.
            mThirdLoginConfig.put(LOGIN_TYPE_ACCOUNT, true);
        }

        // 所有配置都为false，则清空MAP
        if (!ParamUtil.getConfigModel().getLogin_way().isWechat() &&
                !ParamUtil.getConfigModel().getLogin_way().isQq() &&
                !ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
            // With all three flags off, the map ends empty, so hasThirdLoginToShow() returns false
            // and init() shows the account-login text link instead of icons.
            mThirdLoginConfig.clear();
        }
    }

    /**
     * 检查mThirdLoginConfig中是否存在true，决定是否显示快捷登录的icon
     */
    private boolean hasThirdLoginToShow() {
        // Returns true as soon as one stored value is true. An empty map returns false.
        for (Boolean value : mThirdLoginConfig.values()) {
            if (value) {
                return true;
            }
        }
        return false;
    }

    /**
     * 创建第三方登录图标布局
     */
    private LinearLayout createThirdLoginLayout() {
        // The layout is created once and emptied on later calls, so rebuilding never stacks
        // duplicate icons in the same container.
        if (mThirdLoginLayout == null) {
            mThirdLoginLayout = new LinearLayout(mContext);
            mThirdLoginLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            mThirdLoginLayout.removeAllViews();
        }

        // Icon size and margins scale with width. For width 1000, each icon is 80 px with 40 px on
        // each side, so four icons take 640 px in total.
        int width = mDevicesWHPercent[0];
        int height = mDevicesWHPercent[1];

        // 图标大小
        int iconSize = (int) (width * 0.08);
        // 图标间距
        int iconMargin = (int) (width * 0.04);

        // 按照顺序添加图标：账号、taptap、qq、wechat
        for (String loginType : new String[]{LOGIN_TYPE_ACCOUNT, LOGIN_TYPE_TAPTAP, LOGIN_TYPE_QQ, LOGIN_TYPE_WECHAT}) {
            // The fixed array sets the display order: account, TapTap, QQ, WeChat. Absent keys
            // return null and are skipped.
            Boolean show = mThirdLoginConfig.get(loginType);
            if (show != null && show) {
                ImageView logo = createLoginIcon(loginType, iconSize);
                // createLoginIcon returns null for a type with no case, and such a type is left
                // out of the row.
                if (logo != null) {
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                    iconParams.leftMargin = iconMargin;
                    iconParams.rightMargin = iconMargin;
                    mThirdLoginLayout.addView(logo, iconParams);
                }
            }
        }

        return mThirdLoginLayout;
    }

    /**
     * 创建登录图标
     *
     * @param loginType 登录类型
     * @param iconSize  图标大小
     * @return 登录图标，未知类型返回null
     */
    private ImageView createLoginIcon(String loginType, int iconSize) {
        // Builds one clickable icon for a login type. The ImageView is created before the type is
        // checked, so an unknown type returns null and the view is discarded.
        ImageView icon = new ImageView(mContext);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // 根据登录类型设置图标资源
        int iconResId = 0;
        // Each case looks up a mipmap by name. A result of 0 means the resource was not found.
        switch (loginType) {
            case LOGIN_TYPE_WECHAT:
                iconResId = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_wechat");
                break;
            case LOGIN_TYPE_TAPTAP:
                iconResId = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_taptap");
                break;
            case LOGIN_TYPE_QQ:
                iconResId = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_qq");
                break;
            case LOGIN_TYPE_ACCOUNT:
                iconResId = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_account");
                break;
            default:
                // 未知登录类型，返回null
                return null;
        }

        // A missing image falls back to a grey filled square, so the icon keeps its size and stays
        // clickable.
        if (iconResId != 0) {
            icon.setImageResource(iconResId);
        } else {
            // 如果资源不存在，使用背景色填充
            icon.setBackgroundColor(Color.parseColor("#CCCCCC"));
        }

        // 设置点击事件
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures loginType, so each icon reports its own type constant to the callback.
                handleThirdLoginClick(loginType);
            }
        });

        // 设置触摸效果
        icon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.7f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1.0f);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                // The alpha change is only press feedback: 0.7 on down, 1.0 on up or cancel.
                return false;
            }
        });

        return icon;
    }

    /**
     * 处理第三方登录点击事件
     *
     * @param loginType 登录类型
     */
    private void handleThirdLoginClick(String loginType) {
        // Passes the type string as is, e.g. "QQ". The callback decides how to start that login.
        if (mPhoneLoginCallback != null) {
            mPhoneLoginCallback.onThirdLoginClick(loginType);
        }
    }

    @Override
    public LinearLayout init() {
        // Builds the whole panel and returns this. Children are added in display order, so
        // reordering the addView calls changes the on-screen order.
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(VERTICAL);
        // Phone-only mode hides both the quick-login icons and the account link further down, and
        // affects whether cancel is shown.
        if (ParamUtil.getXpAppConfigModel() != null) {
            mOnlyShowPhoneLogin = ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin();
        }
        int width = mDevicesWHPercent[0];
        int height = mDevicesWHPercent[1];

        // RelativeLayout params centre the panel, so the parent is expected to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        View top = new View(mContext);
        top.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // Top strip height is 3.76% of height, e.g. 37 px for height 1000. The phone field's top
        // margin reuses this value.
        LinearLayout.LayoutParams top_params = new LinearLayout.LayoutParams(width, (int) (height * 0.0376));
        addView(top, top_params);

        isShowCancel = false;
        // Example: no saved users, phone-only off, and isUseMDMDSDK() false gives cancel shown. If
        // phone-only were on, cancel would be hidden.
        if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
            isShowCancel = true;
        } else if (mOnlyShowPhoneLogin == false && ParamUtil.isUseMDMDSDK() == false) {
            isShowCancel = true;
        }

        // The title click calls XiPuUtil.setDEVELOPER_COUNT() each time and forwards onDev() only
        // when it returns true.
        mTitleView = new TitleView(mContext)
                .setShowCancel(isShowCancel)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")))
                .setLayoutWidth(width)
                .setLayoutHeight(height)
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
                        if (XiPuUtil.setDEVELOPER_COUNT()) {
                            if (mPhoneLoginCallback != null) {
                                mPhoneLoginCallback.onDev();
                            }
                        }
                    }
                })
                .build();
        addView(mTitleView);

        // Fields are 83% of width wide and 12.9% of height tall. For 1000 by 1000, that is 830 by
        // 129 px.
        int content_width = (int) (width * 0.83);
        int edit_height = (int) (height * 0.129);
        mPhoneEdit = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams username_params = new LinearLayout.LayoutParams(content_width, edit_height);
        username_params.topMargin = top_params.height;
        mPhoneEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_red_phone"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setIsShowClear(true)
                .setHeight(edit_height)
                .setLayoutWidth(width)
                .build();

        addView(mPhoneEdit, username_params);

        List<UserModel> userModelList = ParamUtil.getUserModelList();
        if (userModelList != null) {
            // Scans saved users from the end and prefills the phone field with the username of the
            // last entry that has an empty password. Example: for [A with password, B without, C
            // with], B is used. If no entry matches, the field stays empty.
            for (int i = userModelList.size() - 1; i >= 0; i--) {
                UserModel userModel = userModelList.get(i);
                if (TextUtils.isEmpty(userModel.getPassword())) {
                    mPhoneEdit.setEditText(userModel.getUsername());
                    break;
                }
            }
        }

        View hr = new View(mContext);
        hr.setBackgroundColor(Color.parseColor("#e3e3e3"));
        RelativeLayout.LayoutParams hr_params = new RelativeLayout.LayoutParams(content_width, 1);

        addView(hr, hr_params);

        // A horizontal row holds the code field and the send button side by side at the same
        // height as the phone field.
        LinearLayout auth_code_layout = new LinearLayout(mContext);
        auth_code_layout.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams auth_code_edit_params = new LinearLayout.LayoutParams(content_width, edit_height);
        addView(auth_code_layout, auth_code_edit_params);

        mAuthCodeEdit = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams password_params = new LinearLayout.LayoutParams(0, edit_height);
        // Zero width with weight 1 lets the code field take whatever the wrap-content send button
        // leaves.
        password_params.weight = 1;

        mAuthCodeEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_auth_code"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setHeight(edit_height)
                .setLayoutWidth(width)
                .build();
        auth_code_layout.addView(mAuthCodeEdit, password_params);

        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.042));
        mSendCode.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams send_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, edit_height);
        send_params.leftMargin = (int) (width * 0.015);
        send_params.rightMargin = (int) (width * 0.015);
        auth_code_layout.addView(mSendCode, send_params);
        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs first, so an empty field shows the empty-phone toast rather
                // than the invalid-number toast.
                if (TextUtils.isEmpty(mPhoneEdit.getEditText())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_empty")));
                    return;
                }

                // Only a number accepted by SOCheckUtil.isMobileNO reaches onSendCode. The view
                // itself does not change the send button; the caller gets it via getSendCode().
                if (SOCheckUtil.isMobileNO(mPhoneEdit.getEditText()) == false) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_invalid")));
                    return;
                }

                if (mPhoneLoginCallback != null) {
                    mPhoneLoginCallback.onSendCode(mPhoneEdit.getEditText());
                }
            }
        });

        View hr2 = new View(mContext);
        hr2.setBackgroundColor(Color.parseColor("#e3e3e3"));
        hr_params = new RelativeLayout.LayoutParams(content_width, 1);
        addView(hr2, hr_params);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(content_width, LayoutParams.WRAP_CONTENT);
        // Vertical margins of 4.44% of height separate the agreement row from the fields above and
        // the login button below.
        layout_params.topMargin = (int) (0.0444 * height);
        layout_params.bottomMargin = (int) (0.0444 * height);
        addView(layout, layout_params);

        mChooseRuleImg = new ImageView(mContext);
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_rule"));
        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        img_params.leftMargin = (int) (0.0164 * height);
        img_params.rightMargin = (int) (0.0164 * height);
        layout.addView(mChooseRuleImg, img_params);
        mChooseRuleImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of this image is the agreement flag passed to onConfirm.
                // Tapping the image toggles it.
                mChooseRuleImg.setSelected(!v.isSelected());
            }
        });

        TextView register_protocol = new TextView(mContext);
        register_protocol.setIncludeFontPadding(false);
        register_protocol.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1")) + " ");
        register_protocol.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.036));
        register_protocol.setTextColor(Color.parseColor("#666666"));
        layout.addView(register_protocol);
        register_protocol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the leading plain text toggles the same flag, giving a larger tap
                // target.
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });

        TextView kc_protocol = new TextView(mContext);
        kc_protocol.setIncludeFontPadding(false);
        kc_protocol.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")));
        kc_protocol.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.036));
        kc_protocol.setTextColor(Color.parseColor("#df3435"));
        layout.addView(kc_protocol);
        kc_protocol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a config model and a callback are needed. The label text and the agreement
                // value from the config are passed on for display.
                if (ParamUtil.getConfigModel() != null && mPhoneLoginCallback != null) {
                    mPhoneLoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")), ParamUtil.getConfigModel().getAgreement());
                }
            }
        });

        TextView tv_and = new TextView(mContext);
        tv_and.setIncludeFontPadding(false);
        tv_and.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        tv_and.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.036));
        tv_and.setTextColor(Color.parseColor("#666666"));
        layout.addView(tv_and);

        TextView policy_protocol = new TextView(mContext);
        policy_protocol.setIncludeFontPadding(false);
        policy_protocol.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")));
        policy_protocol.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.036));
        policy_protocol.setTextColor(Color.parseColor("#df3435"));
        layout.addView(policy_protocol);
        policy_protocol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ParamUtil.getConfigModel() != null && mPhoneLoginCallback != null) {
                    mPhoneLoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")), ParamUtil.getConfigModel().getPolicy());
                }
            }
        });

        ElevationButton login = new ElevationButton(mContext);
        login.setLayoutWidth(width)
                .setLayoutHeight(height)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login_or_register")))
                .build();
        // Login button height is 17.2% of height and it fills the panel width.
        LinearLayout.LayoutParams login_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (height * 0.172));
        login_params.topMargin = (int) (height * 0.005);
        addView(login, login_params);

        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneLoginCallback != null) {
                    // Forwards the raw phone text, the code text and the agreement flag without
                    // validation here. The callback decides whether an unchecked agreement blocks
                    // login.
                    mPhoneLoginCallback.onConfirm(v, mPhoneEdit.getEditText(), mAuthCodeEdit.getEditText(), mChooseRuleImg.isSelected());
                }
            }
        });

        // In phone-only mode neither the icon row nor the account link is added, so
        // getAccountLoginButton() stays null.
        if (mOnlyShowPhoneLogin == false) {
            boolean isShowThirdLoginIcon = hasThirdLoginToShow();
            // 检查mThirdLoginConfig中是否存在true，决定是否显示快捷登录的icon
            if (isShowThirdLoginIcon) {
                // The row height is 20.4% of width, not of height. For width 1000 it is 204 px,
                // which holds the 80 px icons.
                LinearLayout iconLayout = createThirdLoginLayout();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        (int) (mDevicesWHPercent[0] * 0.204));
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                addView(iconLayout, layoutParams);
                // 创建使用账号登录按钮
                createAndAddAccountLoginButton(width, height, content_width);
                // 隐藏使用账号登录按钮
                if (mAccountLogin != null) {
                    // With icons shown, the account icon in the row covers account login, so the
                    // text link is added but hidden.
                    mAccountLogin.setVisibility(GONE);
                }
            } else {
                // 创建使用账号登录按钮
                createAndAddAccountLoginButton(width, height, content_width);
                // 显示使用账号登录按钮
                if (mAccountLogin != null) {
                    // With no quick-login types enabled, the text link is the visible route to
                    // account login.
                    mAccountLogin.setVisibility(VISIBLE);
                }
            }
        }

        // Returned so the caller can add the built panel directly.
        return this;
    }

    /**
     * 创建并添加使用账号登录按钮
     */
    private void createAndAddAccountLoginButton(int width, int height, int content_width) {
        // The link is created and added only once; later calls leave the existing one in place, so
        // callers set its visibility themselves.
        if (mAccountLogin == null) {
            mAccountLogin = new TextView(mContext);
            mAccountLogin.setPadding(0, (int) (height * 0.005), 0, (int) (height * 0.005));
            mAccountLogin.setIncludeFontPadding(false);
            mAccountLogin.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")));
            mAccountLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.042));
            mAccountLogin.setTextColor(Color.parseColor("#999999"));
            mAccountLogin.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(content_width, LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (height * 0.02);
            addView(mAccountLogin, params);
            mAccountLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPhoneLoginCallback != null) {
                        // Account login from this link goes through onALogin(), while the account
                        // icon goes through onThirdLoginClick("ACCOUNT").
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
     * Returns this for chaining. Setting a new callback replaces the old one for all listeners at
     * once.
     */
    public ThirdPhoneLoginView setCallback(PhoneLoginCallback phoneLoginCallback) {
        this.mPhoneLoginCallback = phoneLoginCallback;
        return this;
    }

    public void resetView() {
        // Clears both fields and the agreement flag before prefilling, so a previous number does
        // not remain when no saved user matches.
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

        // Repeats the same prefill rule as init(): the last saved user with an empty password
        // wins.
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        if (userModelList != null) {
            for (int i = userModelList.size() - 1; i >= 0; i--) {
                UserModel userModel = userModelList.get(i);
                if (TextUtils.isEmpty(userModel.getPassword())) {
                    mPhoneEdit.setEditText(userModel.getUsername());
                    break;
                }
            }
        }

        // Recomputes the cancel visibility, because the saved-user list may have changed since
        // init(). It uses the phone-only value read in init().
        isShowCancel = false;
        if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
            isShowCancel = true;
        } else if (mOnlyShowPhoneLogin == false && ParamUtil.isUseMDMDSDK() == false) {
            isShowCancel = true;
        }
        // Only the title's cancel layout is toggled. Nothing changes if the title view or its
        // cancel layout is missing.
        if (mTitleView != null && mTitleView.getCancelLayout() != null) {
            mTitleView.getCancelLayout().setVisibility(isShowCancel ? VISIBLE : GONE);
        }
    }

    public TextView getAccountLoginButton() {
        return mAccountLogin;
    }

    public LinearLayout getThirdLoginLayout() {
        return mThirdLoginLayout;
    }
}
