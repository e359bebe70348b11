/*
 * Builds, entirely in code, a login panel with account and password inputs, a saved-account
 * dropdown, an agreement checkbox with links, and either a row of login-way buttons or a plain
 * phone-login link. Each constructor first fills mThirdLoginConfig from ParamUtil's login-way
 * sequence or, if that is empty, from the config's login_way flags. init() then reads that map
 * through hasThirdLoginToShow, getOrderedLoginWayItems and createThirdLoginLayout to choose and
 * order the buttons. Most button and link taps go to the ALoginCallback set with setCallback, and
 * password login and non-phone buttons are refused until the checkbox is selected. Saved users
 * come from ParamUtil's shared user list, which obtainLastUserInfo reads to prefill the inputs
 * after init, after an account is removed and on resetView.
 */
package com.valtavo.msdk.custom.game.third;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ALoginCallback;
import com.valtavo.msdk.custom.view.AccountView;
import com.valtavo.msdk.custom.view.CircleImageTextView;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 类描述：完整三方处账号登录
 */
public class ThirdFullALoginView extends BaseLinearLayout {

    /**
     * Panel width in pixels, copied from mDevicesWHPercent[0] in init(). Nearly every size in the
     * layout is a fraction of this or of layoutHeight, so both must be set before any child is
     * built.
     */
    private int layoutWidth;

    /**
     * Panel height in pixels from mDevicesWHPercent[1]; vertical sizes and margins scale from it.
     * For example, with 800 the top strip is (int)(800 * 0.0376) = 30 and each input row is
     * (int)(800 * 0.129) = 103.
     */
    private int layoutHeight;


    /**
     * Receiver for user actions on the panel. Each handler checks it for null first, so until
     * setCallback is called the buttons, title and links do nothing beyond local toggles and
     * toasts.
     */
    private ALoginCallback mALoginCallback;

    /**
     * Shared width of the input rows, dividers, link rows and account list, set to 83% of
     * layoutWidth; for a 1000-pixel panel that is 830.
     */
    private int editLayoutWidth;
    /**
     * 标题
     */
    private TitleView mTitleView;
    /**
     * 账号输入
     */
    private EditAndImgLayout mAccountEdit;
    /**
     * 账号展开数据
     */
    private RelativeLayout mAccountDataLayout;
    /**
     * 账号
     */
    private AccountView mAccountView;
    /**
     * 密码输入
     */
    private EditAndImgLayout mPawEdit;
    /**
     * 选择用户协议
     */
    private ImageView mChooseRuleImg;
    /**
     * Passed to the title view. It is false only when carrier login is enabled in the config and
     * its initialisation failed, so in that case the panel offers no cancel.
     */
    private boolean isShowCancel;

    /**
     * The LOGIN_TYPE values are both the keys of mThirdLoginConfig and the strings handed to
     * onThirdLoginClick, so changing one changes what the callback receives.
     */
    public static final String LOGIN_TYPE_WECHAT = "WECHAT";
    public static final String LOGIN_TYPE_TAPTAP = "TAPTAP";
    public static final String LOGIN_TYPE_QQ = "QQ";
    public static final String LOGIN_TYPE_PHONE = "PHONE";
    public static final String LOGIN_TYPE_DOUYIN = "DOUYIN";
    public static final String LOGIN_TYPE_ALIPAY = "ALIPAY";

    /**
     * Enabled login types keyed by LOGIN_TYPE constant. initThirdLoginConfig only ever stores
     * true, so an absent key means disabled and an empty map means no button row.
     */
    private Map<String, Boolean> mThirdLoginConfig = new HashMap<>();
    /**
     * Row of login-way buttons, created once by createThirdLoginLayout and emptied and refilled on
     * later calls.
     */
    private LinearLayout mThirdLoginLayout;
    /**
     * Copy of the configured login-way order, cleared and refilled together with
     * mThirdLoginConfig.
     */
    private List<String> mLoginWaySequence = new ArrayList<>();

    /**
     * Each constructor passes BaseSize.XP_BH to the base class and then builds mThirdLoginConfig,
     * which init() reads when it chooses between the button row and the plain phone-login link.
     */
    public ThirdFullALoginView(Context context) {
        super(context, BaseSize.XP_BH);
        initThirdLoginConfig();
    }

    public ThirdFullALoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP_BH);
        initThirdLoginConfig();
    }

    public ThirdFullALoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP_BH);
        initThirdLoginConfig();
    }


    /**
     * Builds the view tree top to bottom: top strip, title, account input, then a RelativeLayout
     * holding the form column with the saved-account list drawn over it. It ends with initData so
     * the inputs are prefilled, and returns this for chaining.
     */
    @Override
    public BaseLinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(LinearLayout.VERTICAL);
        // Sized to the base class's device-derived width and height, and centred when the parent
        // is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(params);
        layoutWidth = mDevicesWHPercent[0];
        layoutHeight = mDevicesWHPercent[1];
        //顶部的半圆
        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // Decorative top strip spanning the full panel width at 3.76% of its height.
        addView(topView, new LayoutParams(layoutWidth, (int) (layoutHeight * 0.0376)));

        isShowCancel = true;
        //仅仅当开启了，本机号码登录，和本机登录初始化失败，才可以不显示这个取消按钮
        if (ParamUtil.getConfigModel().isOpen_carrier_login() && ParamUtil.isIsAuthNumberInitFailed()) {
            isShowCancel = false;
        }
        // The title text comes from the xp_login string resource; the cancel and title-click
        // handlers forward to mALoginCallback.
        mTitleView = new TitleView(mContext).setShowCancel(isShowCancel).setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")));
        mTitleView.setLayoutWidth(layoutWidth).setLayoutHeight(layoutHeight).setTitleViewListener(
                new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        if (mALoginCallback != null) {
                            mALoginCallback.onCancel();
                        }
                    }
                }
        ).setTitleClickListener(new XiPuTitleClickCallBack() {
            @Override
            public void onClick(View view) {
                // Calls onDev only when XiPuUtil.setDEVELOPER_COUNT() returns true for this tap,
                // and only if a callback is set.
                if (XiPuUtil.setDEVELOPER_COUNT() && mALoginCallback != null) {
                    mALoginCallback.onDev();
                }
            }
        }).build();
        addView(mTitleView);

        // Example for a 1000 x 800 panel: edit rows are 830 wide and 103 tall, with a 30-pixel gap
        // above the account row.
        editLayoutWidth = (int) (layoutWidth * 0.83);
        int editHeight = (int) (layoutHeight * 0.129);
        mAccountEdit = new EditAndImgLayout(mContext);
        LayoutParams accountEditParams = new LayoutParams(editLayoutWidth, editHeight);
        accountEditParams.topMargin = (int) (layoutHeight * 0.0376);
        // Account input with a user icon and a dropdown arrow; the arrow's listener shows or hides
        // the saved-account list.
        mAccountEdit.setHeight(editHeight)
                .setLayoutWidth(layoutWidth)
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_username")))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_arrow"))
                .setEditAndImgListener(new XiPuEditAndImgCallBack() {
                    @Override
                    public void onMenuClick(View view) {
                        // Guarded because mAccountDataLayout is created near the end of init,
                        // after this listener. Each tap flips the saved-account list between shown
                        // and gone.
                        if (mAccountDataLayout != null) {
                            mAccountDataLayout.setVisibility(mAccountDataLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }
                    }
                }).build();
        addView(mAccountEdit, accountEditParams);

        // A RelativeLayout lets the account list added to it later be drawn over the form column
        // instead of pushing it down. Both are anchored at its top, just under the account input.
        RelativeLayout contentRoot = new RelativeLayout(mContext);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentRoot, contentParams);

        LinearLayout contentLayout = new LinearLayout(mContext);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentRoot.addView(contentLayout, contentParams);

        View pawAccountLine1 = new View(mContext);
        pawAccountLine1.setBackgroundColor(Color.parseColor("#e3e3e3"));
        // One-pixel divider above the password row; a matching one follows below it.
        contentLayout.addView(pawAccountLine1, new RelativeLayout.LayoutParams(editLayoutWidth, 1));
        mPawEdit = new EditAndImgLayout(mContext);
        LayoutParams pawEditParams = new LayoutParams(editLayoutWidth, editHeight);
        // Password input in masking mode with a show/hide toggle icon; resetView restores the
        // mask.
        mPawEdit.setHeight(editHeight)
                .setLayoutWidth(layoutWidth)
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_paw"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setShowPawMode(true)
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_paw"))
                .build();
        contentLayout.addView(mPawEdit, pawEditParams);

        View pawAccountLine2 = new View(mContext);
        pawAccountLine2.setBackgroundColor(Color.parseColor("#e3e3e3"));
        contentLayout.addView(pawAccountLine2, new RelativeLayout.LayoutParams(editLayoutWidth, 1));

        LinearLayout accountAndPawLayout = new LinearLayout(mContext);
        accountAndPawLayout.setGravity(Gravity.CENTER_VERTICAL);
        accountAndPawLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Row holding the register link on the left and forgot-password on the right, 9% of the
        // panel height tall.
        contentLayout.addView(accountAndPawLayout, new LinearLayout.LayoutParams(editLayoutWidth, (int) (layoutHeight * 0.09)));

        TextView noAccount = new TextView(mContext);
        noAccount.setIncludeFontPadding(false);
        noAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        noAccount.setTextColor(Color.parseColor("#666666"));
        noAccount.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_no_account")));
        accountAndPawLayout.addView(noAccount);

        TextView registerTv = new TextView(mContext);
        registerTv.setIncludeFontPadding(false);
        registerTv.setGravity(Gravity.CENTER);
        registerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        registerTv.setTextColor(Color.parseColor("#df3435"));
        accountAndPawLayout.addView(registerTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        registerTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // In MDMD mode the link returns to SDK selection: the current dialog is released
                // before the chooser callback is told. Otherwise one-key registration is refused
                // with a toast while any saved user still has a stored password. For example, a
                // list where one user has a password shows xp_one_key_hint and onOneKeyRegister is
                // not called.
                if (ParamUtil.isUseMDMDSDK()) {
                    //回到换一换
                    DialogUtil.getInstance().releaseDialog();
                    if (ParamUtil.getXiPuChooseSDKCallback() != null) {
                        ParamUtil.getXiPuChooseSDKCallback().onMDMDSdk(true);
                    }
                } else {
                    if (ParamUtil.getUserModelList().size() > 0) {
                        for (UserModel item : ParamUtil.getUserModelList()) {
                            if (item != null && !TextUtils.isEmpty(item.getPassword())) {
                                SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_one_key_hint")));
                                return;
                            }
                        }
                    }
                    if (mALoginCallback != null) {
                        mALoginCallback.onOneKeyRegister();
                    }
                }
            }
        });
        // Text and style follow the mode. MDMD shows only an underlined grey xp_choose_sdk link;
        // otherwise the xp_no_account prompt is followed by the red one-key register text. The
        // leading space separates it from the prompt.
        if (ParamUtil.isUseMDMDSDK()) {
            noAccount.setVisibility(View.GONE);
            registerTv.setTextColor(Color.parseColor("#666666"));
            registerTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            registerTv.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_choose_sdk")));
        } else {
            noAccount.setVisibility(View.VISIBLE);
            registerTv.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_onekey")));
        }
        // Whichever branch ran above, both views end up INVISIBLE, so they keep their space in the
        // row but are neither drawn nor tappable.
        noAccount.setVisibility(View.INVISIBLE);
        registerTv.setVisibility(View.INVISIBLE);
        View zoomView = new View(mContext);
        // Zero-width spacer with weight 1 absorbs the free width, pushing the forgot-password link
        // to the right edge.
        LinearLayout.LayoutParams zoomViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        zoomViewParams.weight = 1;
        accountAndPawLayout.addView(zoomView, zoomViewParams);


        TextView forgetPaw = new TextView(mContext);
        forgetPaw.setIncludeFontPadding(false);
        forgetPaw.setGravity(Gravity.CENTER);
        forgetPaw.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password")));
        forgetPaw.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        forgetPaw.setTextColor(Color.parseColor("#df3435"));
        accountAndPawLayout.addView(forgetPaw, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        forgetPaw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mALoginCallback != null) {
                    mALoginCallback.onForgetPaw();
                }
            }
        });
        // Forgot-password is hidden entirely in MDMD mode.
        if (ParamUtil.isUseMDMDSDK()) {
            forgetPaw.setVisibility(View.GONE);
        }

        // Agreement row: checkbox image, prompt, user-agreement link, joining word and
        // privacy-policy link. The checkbox's selected state gates password login and the
        // non-phone buttons.
        LinearLayout protocolLayout = new LinearLayout(mContext);
        protocolLayout.setGravity(Gravity.CENTER_VERTICAL);
        protocolLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams protocolParams = new LayoutParams(editLayoutWidth, LayoutParams.WRAP_CONTENT);
        protocolParams.bottomMargin = (int) (layoutHeight * 0.03);
        contentLayout.addView(protocolLayout, protocolParams);

        mChooseRuleImg = new ImageView(mContext);
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_rule"));
        LinearLayout.LayoutParams ruleImgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ruleImgParams.leftMargin = (int) (layoutHeight * 0.0164);
        ruleImgParams.rightMargin = (int) (layoutHeight * 0.0164);
        protocolLayout.addView(mChooseRuleImg, ruleImgParams);
        // Toggles the checkbox; tapping the prompt text below toggles it as well.
        mChooseRuleImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mChooseRuleImg.setSelected(!view.isSelected());
            }
        });

        TextView protocol1 = new TextView(mContext);
        protocol1.setIncludeFontPadding(false);
        protocol1.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1")) + " ");
        // Agreement row text is 3.6% of the panel width, slightly smaller than the 3.8% used in
        // the register row.
        protocol1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.036));
        protocol1.setTextColor(Color.parseColor("#666666"));
        protocolLayout.addView(protocol1);
        protocol1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });

        TextView ruleTv = new TextView(mContext);
        ruleTv.setIncludeFontPadding(false);
        ruleTv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")));
        ruleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.036));
        ruleTv.setTextColor(Color.parseColor("#df3435"));
        protocolLayout.addView(ruleTv);
        ruleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement with the xp_protocol2 title and the config's agreement
                // value. Nothing happens if the config or the callback is missing.
                if (ParamUtil.getConfigModel() != null && mALoginCallback != null) {
                    mALoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")), ParamUtil.getConfigModel().getAgreement());
                }
            }
        });

        TextView ruleAndTv = new TextView(mContext);
        ruleAndTv.setIncludeFontPadding(false);
        ruleAndTv.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        ruleAndTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.036));
        ruleAndTv.setTextColor(Color.parseColor("#666666"));
        protocolLayout.addView(ruleAndTv);

        TextView phoneAllowTv = new TextView(mContext);
        phoneAllowTv.setIncludeFontPadding(false);
        phoneAllowTv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")));
        phoneAllowTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.036));
        phoneAllowTv.setTextColor(Color.parseColor("#df3435"));
        protocolLayout.addView(phoneAllowTv);
        phoneAllowTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the agreement link, but with the xp_policy title and the config's policy
                // value.
                if (ParamUtil.getConfigModel() != null && mALoginCallback != null) {
                    mALoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")), ParamUtil.getConfigModel().getPolicy());
                }
            }
        });

        // The button label depends on MDMD mode; the button spans the column width at 17.2% of
        // panel height.
        ElevationButton loginBtn = new ElevationButton(mContext);
        loginBtn.setLayoutWidth(layoutWidth)
                .setLayoutHeight(layoutHeight)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", ParamUtil.isUseMDMDSDK() ? "xp_acc_login_but" : "xp_login_but")))
                .build();
        contentLayout.addView(loginBtn, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (layoutHeight * 0.172)));
        loginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mALoginCallback != null) {
                    // Login requires the agreement checkbox; otherwise a toast asks the user to
                    // agree and nothing is sent. The raw text of both inputs goes to onLogin with
                    // no checks here.
                    if (!mChooseRuleImg.isSelected()) {
                        SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                        return;
                    }
                    mALoginCallback.onLogin(view, mAccountEdit.getEditText(), mPawEdit.getEditText());
                }
            }
        });
        // 如果有需要显示的登录方式，添加三方登录布局
        if (hasThirdLoginToShow()) {
            // With at least one enabled type a button row is built. With more than three ways it
            // takes 75% of the panel width with a weight sum of 3, followed by an extra other-ways
            // icon; otherwise it fills the 83%-wide container.
            LinearLayout showLoginLayout = new LinearLayout(mContext);
            LayoutParams showThirdLoginParams = new LayoutParams((int) (layoutWidth * 0.83), LayoutParams.WRAP_CONTENT);
            LinearLayout loginWayLayout = createThirdLoginLayout();
            LayoutParams loginWayParams;
            // Example: phone plus wechat, taptap and qq gives four ways, so the first three share
            // the 75% width equally and the icon sits after them.
            if (isShowAnotherLoginWay()) {
                loginWayParams = new LayoutParams((int) (layoutWidth * 0.75), LayoutParams.WRAP_CONTENT);
                loginWayLayout.setWeightSum(3);
            } else {
                loginWayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            loginWayParams.topMargin = (int) (layoutHeight * 0.02);
            loginWayLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            showLoginLayout.addView(loginWayLayout, loginWayParams);
            if (isShowAnotherLoginWay()) {
                ImageView anotherLoginIcon = new ImageView(getContext());
                LayoutParams lp1 = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (layoutHeight * 0.08)));
                lp1.topMargin = (int) (layoutHeight * 0.02);
                lp1.leftMargin = (int) (layoutHeight * 0.015);
                anotherLoginIcon.setLayoutParams(lp1);
                anotherLoginIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                anotherLoginIcon.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_all_anthor"));
                anotherLoginIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the literal "ANOTHER" rather than a LOGIN_TYPE constant.
                        handleThirdLoginClick("ANOTHER");
                    }
                });
                showLoginLayout.addView(anotherLoginIcon, lp1);
            }
            contentLayout.addView(showLoginLayout, showThirdLoginParams);
        } else {
            // Fallback when mThirdLoginConfig holds no enabled type: a centred grey text link that
            // calls onPhoneLogin instead of showing the button row.
            TextView phoneLoginTv = new TextView(mContext);
            phoneLoginTv.setPadding(0, (int) (layoutHeight * 0.005), 0, (int) (layoutHeight * 0.005));
            phoneLoginTv.setIncludeFontPadding(false);
            phoneLoginTv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")));
            phoneLoginTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.042));
            phoneLoginTv.setTextColor(Color.parseColor("#999999"));
            phoneLoginTv.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutParams phoneLoginParams = new LayoutParams(editLayoutWidth, LayoutParams.MATCH_PARENT);
            phoneLoginParams.topMargin = (int) (layoutHeight * 0.02);
            contentLayout.addView(phoneLoginTv, phoneLoginParams);
            phoneLoginTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mALoginCallback != null) {
                        mALoginCallback.onPhoneLogin();
                    }
                }
            });
        }
        // Saved-account dropdown, 3% wider than the inputs and 56% of panel height, e.g. 854 x 448
        // for a 1000 x 800 panel, hidden until the arrow is tapped. Being clickable, it takes taps
        // on its background so they do not reach the form beneath it.
        mAccountDataLayout = new RelativeLayout(mContext);
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bg_acc_list"));
        RelativeLayout.LayoutParams accountDataParams = new RelativeLayout.LayoutParams(editLayoutWidth + (int) (editLayoutWidth * 0.03), (int) (layoutHeight * 0.56));
        accountDataParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        contentRoot.addView(mAccountDataLayout, accountDataParams);
        mAccountDataLayout.setVisibility(View.GONE);
        mAccountView = new AccountView(mContext);
        mAccountDataLayout.addView(mAccountView);
        // Runs last because initData and obtainLastUserInfo use mAccountView, both inputs and
        // mAccountDataLayout, all of which must already exist.
        initData();
        return this;
    }

    /**
     * 判断是否显示"其他登录方式"按钮
     * 只有当登录方式（包括手机号登录）超过3个时才显示
     */
    private boolean isShowAnotherLoginWay() {
        // 直接从getOrderedLoginWayItems获取所有登录方式列表，包括手机号登录
        List<LoginWayItem> allLoginWays = getOrderedLoginWayItems();

        // 如果总数超过3个，才显示"其他登录方式"按钮
        return allLoginWays.size() > 3;
    }

    /**
     * 根据配置的顺序获取登录方式列表
     */
    private List<LoginWayItem> getOrderedLoginWayItems() {
        // Rebuilds the table of six login ways on every call and returns a new list, with phone
        // first and then enabled entries in order. Names are matched case-insensitively; unknown
        // or disabled ones are skipped, and each way is added at most once.
        List<LoginWayItem> orderedItems = new ArrayList<>();
        List<String> loginWaySeqList = ParamUtil.getLoginWaySeqList();

        // 创建所有登录方式的映射
        Map<String, LoginWayItem> allLoginWays = new HashMap<>();
        // The phone, wechat, taptap and qq labels come from string resources, while douyin and
        // alipay use fixed text.
        allLoginWays.put("phone", new LoginWayItem("phone", LOGIN_TYPE_PHONE,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_third_full_phone_login"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login"))));
        allLoginWays.put("wechat", new LoginWayItem("wechat", LOGIN_TYPE_WECHAT,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_all_weixin"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_weixin_login"))));
        allLoginWays.put("taptap", new LoginWayItem("taptap", LOGIN_TYPE_TAPTAP,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_all_taptap"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_taptap_login"))));
        allLoginWays.put("qq", new LoginWayItem("qq", LOGIN_TYPE_QQ,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_qq"),
                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_full_qq_login"))));
        allLoginWays.put("douyin", new LoginWayItem("douyin", LOGIN_TYPE_DOUYIN,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_third_full_douyin_login"), "抖音登录"));
        allLoginWays.put("alipay", new LoginWayItem("alipay", LOGIN_TYPE_ALIPAY,
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_third_full_alipay_login"), "支付宝登录"));

        // 确保手机号登录方式总是第一个
        if (loginWaySeqList != null && !loginWaySeqList.isEmpty()) {
            // 首先添加手机号登录方式
            orderedItems.add(allLoginWays.get("phone"));

            // 然后按后台配置的顺序添加其他登录方式
            for (String loginWay : loginWaySeqList) {
                // Worked example: the sequence [QQ, phone, wechat, qq] yields phone, qq, wechat.
                // Phone is already present, and the second qq finds the same map instance, so the
                // contains check rejects it.
                LoginWayItem item = allLoginWays.get(loginWay.toLowerCase());
                if (item != null) {
                    // 检查该登录方式是否开启
                    Boolean isEnabled = mThirdLoginConfig.get(item.getLoginType());
                    if (isEnabled != null && isEnabled && !orderedItems.contains(item)) {
                        orderedItems.add(item);
                    }
                }
            }
        } else {
            // 如果没有配置loginWay，回退到默认顺序：手机号第一，然后taptap, qq, 微信
            // 首先添加手机号登录
            orderedItems.add(allLoginWays.get("phone"));

            // 然后添加三方登录方式
            String[] defaultWays = {"taptap", "qq", "wechat"};
            // The fallback order covers only taptap, qq and wechat, each kept when
            // mThirdLoginConfig marks it true; douyin and alipay are never offered in this branch.
            for (String loginWay : defaultWays) {
                LoginWayItem item = allLoginWays.get(loginWay);
                if (item != null) {
                    // 检查该登录方式是否开启
                    Boolean isEnabled = mThirdLoginConfig.get(item.getLoginType());
                    if (isEnabled != null && isEnabled && !orderedItems.contains(item)) {
                        orderedItems.add(item);
                    }
                }
            }
        }

        // Phone always heads the list, so more than three entries means at least three third-party
        // ways.
        return orderedItems;
    }

    /**
     * 内部类，用于封装登录方式信息
     */
    private static class LoginWayItem {
        private String configKey;      // 配置中的键，如 "wechat", "taptap", "qq", "phone"
        private String loginType;      // LOGIN_TYPE_*** 常量
        private int iconResId;         // 图标资源ID
        private String displayText;    // 显示文本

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
     * Configures the saved-account list with the panel sizes and ParamUtil's user list, wires its
     * pick and remove callbacks, and then prefills the inputs.
     */
    private void initData() {
        if (mAccountView != null) {
            mAccountView.setHeight((int) (layoutHeight * 0.56))
                    .setWidth(editLayoutWidth)
                    .setLayoutWidth(layoutWidth)
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {
                        @Override
                        public void onAccountItemClick(UserModel item) {
                            // Picking a saved account copies its username and password into the
                            // inputs, closes the list and resets the arrow icon.
                            mAccountEdit.setEditText(item.getUsername());
                            mPawEdit.setEditText(item.getPassword());
                            mAccountDataLayout.setVisibility(View.GONE);
                            mAccountEdit.setRightIconSelected(false);
                        }

                        @Override
                        public void onRemoveAccount(UserModel userModel) {
                            // Removes every stored entry whose openid matches, not just the first.
                            // It then persists the list through XiPuUtil.mActivity and refreshes
                            // the inputs and the dropdown.
                            Iterator<UserModel> iterator = ParamUtil.getUserModelList().iterator();
                            while (iterator.hasNext()) {
                                UserModel item = iterator.next();
                                if (item.getOpenid().equals(userModel.getOpenid())) {
                                    iterator.remove();
                                }
                            }
                            ParamUtil.persistUserList(XiPuUtil.mActivity);
                            obtainLastUserInfo();
                        }
                    })
                    .build();
        }
        obtainLastUserInfo();
    }

    /**
     * Prefills the inputs from the most recent saved user that has a password, scanning backwards
     * from the end of the list. With users A (password), B (none) and C (none), the loop checks C,
     * then B, and stops at A.
     */
    public void obtainLastUserInfo() {
        boolean hadSave = false;
        List<UserModel> userList = ParamUtil.getUserModelList();
        if (userList != null && userList.size() > 0) {
            for (int i = userList.size() - 1; i >= 0; i--) {
                UserModel userModel = userList.get(i);
                if (!TextUtils.isEmpty(userModel.getPassword())) {
                    hadSave = true;
                    mAccountEdit.setEditText(userModel.getUsername());
                    mPawEdit.setEditText(userModel.getPassword());
                    // Places the cursor after the last password character.
                    mPawEdit.getEditView().setSelection(mPawEdit.getEditText().length());
                    break;
                }
            }
        }
        // With no usable saved user both inputs are cleared and the list collapsed, so a removed
        // account's details do not stay on screen.
        if (!hadSave) {
            mAccountEdit.setRightIconSelected(false);
            mAccountDataLayout.setVisibility(View.GONE);
            mPawEdit.setEditText("");
            mAccountEdit.setEditText("");
        }
        // Rebuilds the dropdown from the current list so removals show at once.
        mAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
    }

    public EditAndImgLayout getAccountEdit() {
        return mAccountEdit;
    }

    public EditAndImgLayout getPawEdit() {
        return mPawEdit;
    }

    public AccountView getAccountView() {
        return mAccountView;
    }

    /**
     * Stores the action receiver and returns this. Handlers read the field at tap time, so it can
     * be set before or after init.
     */
    public ThirdFullALoginView setCallback(ALoginCallback callback) {
        this.mALoginCallback = callback;
        return this;
    }

    /**
     * Restores the default state: arrows unselected, password masked again and list hidden, then
     * reloads the last saved user into the inputs.
     */
    public void resetView(){
        if(mAccountEdit!=null){
            mAccountEdit.setRightIconSelected(false);
        }
        if(mPawEdit!=null){
            mPawEdit.setRightIconSelected(false);
            mPawEdit.getEditView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if(mAccountDataLayout!=null){
            mAccountDataLayout.setVisibility(View.GONE);
        }
        obtainLastUserInfo();
    }

    /**
     * 判断是否有任何第三方登录方式开启
     */
    private boolean hasThirdLoginToShow() {
        // Returns true as soon as any stored value is true. Because initThirdLoginConfig marks
        // PHONE whenever the sequence list has entries, any non-empty sequence shows the button
        // row, even one naming only unknown ways, which yields a phone-only row.
        for (boolean isShow : mThirdLoginConfig.values()) {
            if (isShow) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills mThirdLoginConfig from ParamUtil.getLoginWaySeqList when it has entries, otherwise
     * from the config's login_way flags. Both collections are cleared first, so repeated calls
     * start fresh.
     */
    private void initThirdLoginConfig() {
        mThirdLoginConfig.clear();
        mLoginWaySequence.clear();
        List<String> loginWaySeqList = ParamUtil.getLoginWaySeqList();
        if (loginWaySeqList != null && !loginWaySeqList.isEmpty()) {
            mLoginWaySequence.addAll(loginWaySeqList);


            // 将loginWay中的字符串映射回LOGIN_TYPE常数
            //PHONE本机登录应该是默认显示的，此处没将它从loginWayList拿出来显示也是让它一直显示
            mThirdLoginConfig.put(LOGIN_TYPE_PHONE, true);
            for (String item : loginWaySeqList) {
                // Names are matched case-insensitively; unknown names, including "phone" itself,
                // change nothing.
                switch (item.toLowerCase()) {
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
                }
            }
        } else {
            // 如果loginWaySeqList为空，使用传统的loginWay配置（向后兼容）
            // 读取配置
            if (ParamUtil.getConfigModel().getLogin_way().isWechat()) {
                // Flag-based path: only wechat, taptap and qq can be enabled here.
                mThirdLoginConfig.put(LOGIN_TYPE_WECHAT, true);
            }
            if (ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
                mThirdLoginConfig.put(LOGIN_TYPE_TAPTAP, true);
            }
            if (ParamUtil.getConfigModel().getLogin_way().isQq()) {
                mThirdLoginConfig.put(LOGIN_TYPE_QQ, true);
            }
            if (ParamUtil.getConfigModel().getLogin_way().isQq() || ParamUtil.getConfigModel().getLogin_way().isWechat() || ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
                // PHONE is enabled only alongside at least one of the three. With all flags off
                // the map stays empty, and init shows the plain phone-login link.
                mThirdLoginConfig.put(LOGIN_TYPE_PHONE, true);
            }
        }
    }

    /**
     * Builds the horizontal button row from getOrderedLoginWayItems, reusing the same LinearLayout
     * and clearing its old children first. At most three buttons are added: with more than three
     * ways they share the width by weight, otherwise each has a fixed width.
     */
    private LinearLayout createThirdLoginLayout() {
        if (mThirdLoginLayout == null) {
            mThirdLoginLayout = new LinearLayout(mContext);
            mThirdLoginLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            mThirdLoginLayout.removeAllViews();
        }
        // Button sizes scale from the base class's device-derived size directly; init copies
        // layoutWidth and layoutHeight from the same array.
        int mScreenW = mDevicesWHPercent[0];
        int mScreenH = mDevicesWHPercent[1];
        // 根据排序后的登录方式列表添加按钮
        List<LoginWayItem> orderedItems = getOrderedLoginWayItems();
        if (orderedItems.isEmpty()) {
            return mThirdLoginLayout;
        }

        // 如果超过3个登录方式，平分3个位置
        boolean shouldEvenSpace = orderedItems.size() > 3;
        // Example: four, five or six ways all give three buttons, and the rest are reached only
        // through the other-ways icon.
        int maxVisibleItems = shouldEvenSpace ? 3 : orderedItems.size();
        int index = 0;

        for (int i = 0; i < orderedItems.size() && i < maxVisibleItems; i++) {
            LoginWayItem item = orderedItems.get(i);

            CircleImageTextView th = new CircleImageTextView(mContext);
            LinearLayout.LayoutParams circleImageTextViewLayoutParams;

            if (shouldEvenSpace) {
                // 使用权重平分
                circleImageTextViewLayoutParams = new LinearLayout.LayoutParams(0, (int) ((mScreenH) * 0.08));
                circleImageTextViewLayoutParams.weight = 1;
                if (index == maxVisibleItems - 1) { // 最后一个按钮
                    circleImageTextViewLayoutParams.setMargins(0, 0, 0, 0);
                } else {
                    circleImageTextViewLayoutParams.setMargins(0, 0, (int) ((mScreenH) * 0.02), 0);
                }
                index++;
            } else {
                // 使用固定宽度和边距
                circleImageTextViewLayoutParams = new LinearLayout.LayoutParams((int) ((mScreenW) * 0.23), (int) ((mScreenH) * 0.08));
                circleImageTextViewLayoutParams.setMargins((int) ((mScreenH) * 0.014), 0,
                        (int) ((mScreenH) * 0.014), 0);
            }

            th.setLayoutParams(circleImageTextViewLayoutParams);
            // Only the alipay button gets an extra left text margin, 1.2% of the height.
            if(item.loginType.equals(ThirdFullALoginView.LOGIN_TYPE_ALIPAY)){
                th.setTextViewLeftMargin((int) (mScreenH * 0.012));
            }
            th.setLayoutHeight(mScreenH)
                    .setLayoutWidth(mScreenW)
                    .build();
            th.setImageResource(item.getIconResId());
            th.setText(item.getDisplayText());
            th.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every type except PHONE needs the agreement checkbox; the phone button
                    // proceeds even when it is unselected.
                    if (!mChooseRuleImg.isSelected() & !item.loginType.equals(LOGIN_TYPE_PHONE)) {
                        SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                        return;
                    }
                    handleThirdLoginClick(item.getLoginType());
                }
            });
            mThirdLoginLayout.addView(th, circleImageTextViewLayoutParams);
        }
        return mThirdLoginLayout;
    }


    /**
     * Single path by which row and icon taps reach onThirdLoginClick, passing either a LOGIN_TYPE
     * constant or "ANOTHER". It does nothing without a callback.
     */
    private void handleThirdLoginClick(String thirdLogin) {
        if (mALoginCallback != null) {
            mALoginCallback.onThirdLoginClick(thirdLogin);
        }
    }

}
