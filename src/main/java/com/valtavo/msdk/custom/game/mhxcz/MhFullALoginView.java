/*
 * Builds a login panel entirely in code and sends every user action to an ALoginCallback. The
 * panel's size comes from the BaseLinearLayout device box, and most child sizes are fractions of
 * it. The constructors first work out which login ways are enabled from ParamUtil. init() then
 * lays out the title, the account and password fields, the link and agreement rows, the login
 * button, either a login-way icon strip or a phone-login text, and last a saved-account popup
 * drawn over the lower column. getOrderedLoginWayItems combines the enabled flags with the
 * configured order to pick the icons, and obtainLastUserInfo refills the fields from the saved
 * user list.
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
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
 * init() must run before obtainLastUserInfo, resetView or the getters, because the field, popup
 * and list views are only created there.
 */
public class MhFullALoginView extends BaseLinearLayout {

    /**
     * Pixel size of the whole panel, copied from mDevicesWHPercent in init(); sizes, margins and
     * text sizes below are fractions of these two values.
     */
    private int layoutWidth;
    private int layoutHeight;

    /**
     * Set false only when carrier login is enabled and its number-auth init failed; the value
     * decides whether the title shows a close button.
     */
    private boolean isShowCancel;

    private MhEditAndImgLayout mPawEdit;
    private MhEditAndImgLayout mAccountEdit;

    private MhTitleImageView mTitleView;
    private ALoginCallback mALoginCallback;

    private ImageView mChooseRuleImg;
    /**
     * Set to 83% of layoutWidth and shared by both input rows, the link rows and the account popup
     * so their edges line up; a 1000 px panel gives 830.
     */
    private int editLayoutWidth;
    /**
     * Popup of saved accounts, added after the lower column to the same RelativeLayout so it draws
     * over it; it stays GONE until the account field's arrow is tapped.
     */
    private RelativeLayout mAccountDataLayout;
    private AccountView mAccountView;
    
    private LinearLayout mThirdLoginLayout;
    /**
     * Enabled login ways keyed by the LOGIN_TYPE_* constants; only true is ever stored, so a
     * missing key means disabled. The constructors fill it, and init() and getOrderedLoginWayItems
     * read it.
     */
    private Map<String, Boolean> mThirdLoginConfig = new HashMap<>();
    private List<String> mLoginWaySequence = new ArrayList<>();
    
    // 登录方式常量
    public static final String LOGIN_TYPE_ALIPAY = "ALIPAY";
    /**
     * These strings are the keys of mThirdLoginConfig and the values passed to onThirdLoginClick;
     * the icon click guard compares against the literal PHONE.
     */
    public static final String LOGIN_TYPE_WECHAT = "WECHAT";
    public static final String LOGIN_TYPE_TAPTAP = "TAPTAP";
    public static final String LOGIN_TYPE_QQ = "QQ";
    public static final String LOGIN_TYPE_DOUYIN = "DOUYIN";
    public static final String LOGIN_TYPE_PHONE = "PHONE";

    /**
     * Each constructor fixes the size preset to BaseSize.MH and builds the login-way flags, so the
     * flags are ready when init() chooses between the icon strip and the phone-login text.
     */
    public MhFullALoginView(Context context) {
        super(context,BaseSize.MH);
        initThirdLoginConfig();
    }

    public MhFullALoginView(Context context, AttributeSet attrs) {
        super(context, attrs,BaseSize.MH);
        initThirdLoginConfig();
    }

    public MhFullALoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr,BaseSize.MH);
        initThirdLoginConfig();
    }

    /**
     * Builds the whole view tree and returns this. The callback field is read only when a click
     * happens, so setCallback can be called before or after this.
     */
    @Override
    public BaseLinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_big_bg"));
        setOrientation(LinearLayout.VERTICAL);
        //设置布局的比例
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        // The panel expects a RelativeLayout parent and centres itself in it at the preset size.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        //整体布局的宽度，以便创建其他元素的时候可以获取到
        layoutWidth=mDevicesWHPercent[0];
        layoutHeight=mDevicesWHPercent[1];

        // The close button is shown by default. The check below reads the config model directly,
        // so the model must be loaded before init() runs.
        isShowCancel=true;
        //开启运营商登录且其初始化失败时不显示关闭按钮
        if(ParamUtil.getConfigModel().isOpen_carrier_login()&&ParamUtil.isIsAuthNumberInitFailed()){
            isShowCancel=false;
        }
        //头部标题
        mTitleView =
                new MhTitleImageView(mContext).setShowCancel(isShowCancel)
                        .setTitle(XiPuUtil.selectFindRes(mContext,"mipmap","xp_mh_account_login_title_bg") ).setLayoutWidth(layoutWidth)
                        .setLayoutHeight(layoutHeight).setTitleViewListener(new XiPuTitleViewCallBack() { //传入关闭的监听
                            @Override
                            public void onCancel() {
                                if(mALoginCallback!=null){
                                    mALoginCallback.onCancel();
                                }
                            }
                        }).setTitleClickListener(new XiPuTitleClickCallBack() {
                            @Override
                            public void onClick(View v) {
                                // A title tap reaches onDev only when
                                // XiPuUtil.setDEVELOPER_COUNT() returns true; all other taps do
                                // nothing here.
                                if(XiPuUtil.setDEVELOPER_COUNT()){
                                  if(mALoginCallback!=null){
                                      mALoginCallback.onDev();
                                  }
                                }
                            }
                        }).build();
        addView(mTitleView);
        
        //中间的输入框的父布局
        //账号区域
        //宽度设置为布局宽度的83%
        editLayoutWidth=(int) (layoutWidth*0.83);
        // Row height is 9.7% of the panel height, so a 600 px panel gives 58 px rows (58.2
        // truncated), with a top margin of 2.3%, which is 13 px.
        int editH=(int) (layoutHeight*0.097);
        mAccountEdit=new MhEditAndImgLayout(mContext);
        LinearLayout.LayoutParams editAndImgParams=new LinearLayout.LayoutParams(editLayoutWidth,editH);
        editAndImgParams.topMargin= (int) (layoutHeight*0.023);
        // The left icon is 7.1% of the row width by 54.6% of the row height; with editLayoutWidth
        // 830 and editH 58 that is 58 by 31 px.
        mAccountEdit.setHeight(editH)
                .setLayoutWidth(layoutWidth)
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_username")))
                .setLeftIconWidth((int) (editLayoutWidth*0.071)).setLeftIconHeight((int) (editH*0.546))
                .setBgResource("xp_mh_text_view_bg")
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_mh_selector_arrow"))
                .setEditAndImgListener(new XiPuEditAndImgCallBack() {
                    @Override
                    public void onMenuClick(View v) {
                        // This listener can fire only after init() has assigned the popup, and the
                        // null check covers a tap before that; each tap switches the popup between
                        // VISIBLE and GONE.
                        if (mAccountDataLayout != null) {
                            mAccountDataLayout.setVisibility(mAccountDataLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
                        }
                    }
                }).build();
        addView(mAccountEdit, editAndImgParams);
        // Everything below the account field lives in this RelativeLayout, so the account popup
        // can be stacked over the password row and buttons instead of pushing them down.
        RelativeLayout relativeLayout=new RelativeLayout(mContext);
        LinearLayout.LayoutParams linearLayoutParamsBig=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        addView(relativeLayout,linearLayoutParamsBig);
        //下面的小布局
        LinearLayout linearLayout=new LinearLayout(mContext);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.addView(linearLayout,linearLayoutParamsBig);
        //密码区域
        mPawEdit=new MhEditAndImgLayout(mContext);
        LinearLayout.LayoutParams editAndImgParamsPaw=new LinearLayout.LayoutParams(editLayoutWidth,editH);
        mPawEdit.setHeight(editH)
                .setLayoutWidth(layoutWidth)
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_paw"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setLeftIconWidth((int) (editLayoutWidth*0.071)).setBgResource("xp_mh_text_view_bg")
                .setLeftIconHeight((int) (editH*0.546))
                .setShowPawMode(true)
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_mh_selector_paw")).build();
        editAndImgParamsPaw.topMargin= (int) (layoutHeight*0.023);
        linearLayout.addView(mPawEdit, editAndImgParamsPaw);
        //无账号、一键注册、忘记密码所在的行
        LinearLayout layoutNoAccWAndRegister=new LinearLayout(mContext);
        layoutNoAccWAndRegister.setGravity(Gravity.CENTER_VERTICAL);
        layoutNoAccWAndRegister.setOrientation(LinearLayout.HORIZONTAL);
        // A row of fixed width and 7% of the panel height: the no-account and register texts on
        // the left, the forgot-password link on the right.
        LinearLayout.LayoutParams layoutNoAccWAndRegisterParams=new LinearLayout.LayoutParams(editLayoutWidth, (int) (layoutHeight*0.07));
        linearLayout.addView(layoutNoAccWAndRegister,layoutNoAccWAndRegisterParams);
        //无账号
        TextView noAccount=new TextView(mContext);
        noAccount.setIncludeFontPadding(false);
        // Text sizes are raw pixels scaled from the panel width; 3.8% of a 1000 px panel is 38 px.
        noAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (layoutWidth*0.038));
        noAccount.setTextColor(Color.parseColor("#666666"));
        noAccount.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_no_account")));
        layoutNoAccWAndRegister.addView(noAccount);
        //一键注册
        TextView register=new TextView(mContext);
        register.setIncludeFontPadding(false);
        register.setGravity(Gravity.CENTER);
        register.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (layoutWidth*0.038));
        register.setTextColor(Color.parseColor("#df3435"));
        LinearLayout.LayoutParams registerParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        layoutNoAccWAndRegister.addView(register,registerParams);
        register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the MDMD flag set, this link switches SDKs: it releases the current dialog
                // and tells the choose-SDK callback. Otherwise one-key register is refused with a
                // toast if any saved user has a non-empty password; onOneKeyRegister is called
                // only when none does.
                if (ParamUtil.isUseMDMDSDK()){
                    DialogUtil.getInstance().releaseDialog();
                    if (ParamUtil.getXiPuChooseSDKCallback() != null) {
                        ParamUtil.getXiPuChooseSDKCallback().onMDMDSdk(true);
                    }
                } else {
                    if (ParamUtil.getUserModelList().size() > 0) {
                        for (UserModel userModel : ParamUtil.getUserModelList()) {
                            if (userModel != null && !TextUtils.isEmpty(userModel.getPassword())) {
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
        // The text and style depend on the MDMD flag: either an underlined choose-SDK link with
        // the no-account label removed, or the one-key register link after the label.
        if(ParamUtil.isUseMDMDSDK()){
            noAccount.setVisibility(View.GONE);
            register.setTextColor(Color.parseColor("#666666"));
            register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            register.setText(" "+mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_choose_sdk")));
        } else {
            noAccount.setVisibility(View.VISIBLE);
            register.setText(" "+mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_register_onekey")));
        }

        //隐藏无账号和一键注册
        noAccount.setVisibility(View.INVISIBLE);
        register.setVisibility(View.INVISIBLE);


        // A zero-width spacer with weight 1 takes the leftover row width and pushes the
        // forgot-password link to the right edge.
        View viewError=new View(mContext);
        LinearLayout.LayoutParams viewParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
        viewParams.weight=1;
        layoutNoAccWAndRegister.addView(viewError,viewParams);
        //忘记密码
        TextView forgetPaw=new TextView(mContext);
        forgetPaw.setIncludeFontPadding(false);
        forgetPaw.setGravity(Gravity.CENTER);
        forgetPaw.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_forget_password")));
        forgetPaw.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (layoutWidth*0.038));
        forgetPaw.setTextColor(Color.parseColor("#735846"));
        // registerParams is shared: wrap-content width and full row height.
        layoutNoAccWAndRegister.addView(forgetPaw,registerParams);
        forgetPaw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mALoginCallback!=null){
                    mALoginCallback.onForgetPaw();
                }
            }
        });
        // Under MDMD the forgot-password link is removed from the row as well.
        if(ParamUtil.isUseMDMDSDK()){
            forgetPaw.setVisibility(View.GONE);
        }

        //点击阅读并同意第三方勾选协议
        LinearLayout layoutRule=new LinearLayout(mContext);
        layoutRule.setGravity(Gravity.CENTER_VERTICAL);
        layoutRule.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutRuleParams=new LinearLayout.LayoutParams(editLayoutWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The agreement row, left to right: tick, lead-in text, user-agreement link, the "and"
        // text, and the privacy-policy link.
        linearLayout.addView(layoutRule,layoutRuleParams);
        // 勾选标记
        mChooseRuleImg=new ImageView(mContext);
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"drawable","xp_mh_selector_rule"));
        LinearLayout.LayoutParams linearLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.leftMargin= (int) (layoutHeight*0.0164);
        linearLayoutParams.rightMargin= (int) (layoutHeight*0.0164);
        layoutRule.addView(mChooseRuleImg,linearLayoutParams);
        mChooseRuleImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // view is mChooseRuleImg itself, so this simply flips its selected state.
                mChooseRuleImg.setSelected(!view.isSelected());
            }
        });
        TextView mProtocolText=new TextView(mContext);
        mProtocolText.setIncludeFontPadding(false);
        mProtocolText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1")) + " ");
        mProtocolText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (layoutWidth*0.036));
        mProtocolText.setTextColor(Color.parseColor("#735846"));
        layoutRule.addView(mProtocolText);
        // Tapping the lead-in text also flips the tick, which gives a larger touch target.
        mProtocolText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });
        //用户协议
        TextView userRule=new TextView(mContext);
        userRule.setIncludeFontPadding(false);
        String strUserRule=mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_protocol2"));
        SpannableString spannableString=new SpannableString(strUserRule);
        // The span covers the whole label. A tap does nothing when the config model is missing;
        // otherwise it passes the label and the config's agreement content to onShowRule.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ParamUtil.getConfigModel() == null) {
                    return;
                }
                if (mALoginCallback != null) {
                    mALoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")),ParamUtil.getConfigModel().getAgreement());
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#735846"));
                //显示下划线
                ds.setUnderlineText(true);
                ds.bgColor = Color.TRANSPARENT;
            }
        },0,strUserRule.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userRule.setText(spannableString);
        userRule.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (layoutWidth*0.036));
        userRule.setTextColor(Color.parseColor("#735846"));
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; the transparent
        // highlight stops a coloured flash when the link is pressed.
        userRule.setMovementMethod(LinkMovementMethod.getInstance());
        userRule.setHighlightColor(Color.TRANSPARENT);
        layoutRule.addView(userRule);
        //和
        TextView viewAnd=new TextView(mContext);
        viewAnd.setIncludeFontPadding(false);
        viewAnd.setText(" "+mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_rule_and"))+" ");
        viewAnd.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (layoutWidth*0.036));
        viewAnd.setTextColor(Color.parseColor("#666666"));
        layoutRule.addView(viewAnd);
        //隐私政策
        TextView policyRule=new TextView(mContext);
        policyRule.setIncludeFontPadding(false);
        String strPolicyRule=mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_policy"));
        SpannableString spannableString1=new SpannableString(strPolicyRule);
        // Same pattern as the user-agreement link, but passes the config's privacy-policy content.
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ParamUtil.getConfigModel() == null) {
                    return;
                }
                if (mALoginCallback != null) {
                    mALoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")),ParamUtil.getConfigModel().getPolicy());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#735846"));
                //显示下划线
                ds.setUnderlineText(true);
                ds.bgColor = Color.TRANSPARENT;
            }
        },0,strPolicyRule.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyRule.setText(spannableString1);
        policyRule.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (layoutWidth*0.036));
        policyRule.setTextColor(Color.parseColor("#735846"));
        policyRule.setMovementMethod(LinkMovementMethod.getInstance());
        policyRule.setHighlightColor(Color.TRANSPARENT);
        layoutRule.addView(policyRule);
        //登录/注册
        ImageView tvLogin=new ImageView(mContext);
        tvLogin.setImageResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_mh_account_login_or_register"));
        // The button is 44.3% of the width by 11% of the height, so about 443 by 66 px on a 1000
        // by 600 panel.
        LinearLayout.LayoutParams editAndImgParamsLogin=new LinearLayout.LayoutParams(new LinearLayout.LayoutParams((int) (layoutWidth*0.443),(int) (layoutHeight*0.11)));
        editAndImgParamsLogin.topMargin= (int) (layoutHeight*0.023);
        linearLayout.addView(tvLogin, editAndImgParamsLogin);
        tvLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback the tap is ignored. Otherwise the tick must be selected before
                // the current account and password texts go to onLogin; if it is not, a toast is
                // shown.
                if(mALoginCallback!=null){
                    if (!mChooseRuleImg.isSelected()) {
                        SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                        return;
                    }
                    mALoginCallback.onLogin(v, mAccountEdit.getEditText(), mPawEdit.getEditText());
                }
            }
        });

        // 添加第三方登录图标布局
        if (hasThirdLoginToShow()) {
            // This container is horizontal by default, so the optional ANOTHER icon sits to the
            // right of the icon strip; the container is 82.3% of the panel wide.
            LinearLayout thirdLoginWithLayout=new LinearLayout(mContext);
            LinearLayout.LayoutParams thirdLayoutParams=new LinearLayout.LayoutParams((int) (layoutWidth*0.823), LinearLayout.LayoutParams.WRAP_CONTENT);
            // 创建第三方登录图标布局
            LinearLayout thirdLoginLayout = createThirdLoginLayout();
            // 添加到主布局
            LinearLayout.LayoutParams thirdLoginParams = null;
            //按icon数量显示
            if (isShowAnotherLoginWay()) {
                // 3个图标 + 其他图标的场景 - 固定3个图标的宽度
                thirdLoginParams=new LinearLayout.LayoutParams((int) (layoutWidth * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
                thirdLoginLayout.setWeightSum(3);
            } else {
                // 不超过3个图标的场景 - 充满宽度
                thirdLoginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            thirdLoginParams.topMargin = (int) (layoutHeight * 0.035);
            thirdLoginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            thirdLoginWithLayout.addView(thirdLoginLayout, thirdLoginParams);

            // 添加 all_anthor
            // 只有在需要其他图标的场景下才显示
            if (isShowAnotherLoginWay()) {
                // A square icon 4.8% of the panel height on each side; a tap sends the type
                // ANOTHER to onThirdLoginClick.
                ImageView allAnotherImage = new ImageView(getContext());
                LinearLayout.LayoutParams allAnotherParams=new LinearLayout.LayoutParams(new LinearLayout.LayoutParams((int) (layoutHeight*0.048), (int) (layoutHeight*0.048)));
                allAnotherParams.topMargin = (int) (layoutHeight * 0.038);
                allAnotherParams.leftMargin = (int) (layoutHeight * 0.010);
                allAnotherImage.setLayoutParams(allAnotherParams);
                allAnotherImage.setScaleType(ImageView.ScaleType.FIT_XY);
                allAnotherImage.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_anthor"));
                allAnotherImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleThirdLoginClick("ANOTHER") ;
                    }
                });
                thirdLoginWithLayout.addView(allAnotherImage, allAnotherParams);
            }
            linearLayout.addView(thirdLoginWithLayout, thirdLayoutParams);
        } else {
            // 快速登录文本
            TextView fastQuickLogin=new TextView(mContext);
            // Shown only when no login way is enabled; a tap calls onPhoneLogin.
            fastQuickLogin.setPadding(0,(int)(layoutHeight*0.005),0,(int)(layoutHeight*0.005));
            fastQuickLogin.setIncludeFontPadding(false);
            fastQuickLogin.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_phone_login")));
            fastQuickLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (layoutWidth*0.042));
            fastQuickLogin.setTextColor(Color.parseColor("#999999"));
            fastQuickLogin.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams fastQuickLoginParams=new LinearLayout.LayoutParams(editLayoutWidth,LinearLayout.LayoutParams.MATCH_PARENT);
            fastQuickLoginParams.topMargin=(int)(layoutHeight*0.02);
            linearLayout.addView(fastQuickLogin,fastQuickLoginParams);
            fastQuickLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mALoginCallback!=null){
                        mALoginCallback.onPhoneLogin();
                    }
                }
            });
        }


        // 账号列表框的父布局
        mAccountDataLayout = new RelativeLayout(mContext);
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_mh_acc_lis"));
        //宽度比输入框多3%，设置可点击以消耗点击事件
        RelativeLayout.LayoutParams accountItemDataParams = new RelativeLayout.LayoutParams(editLayoutWidth+(int) (editLayoutWidth*0.03), (int) (layoutHeight*0.56));
        accountItemDataParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Added after the lower column, so it draws on top of it.
        relativeLayout.addView(mAccountDataLayout, accountItemDataParams);
        mAccountDataLayout.setVisibility(View.GONE);
        mAccountView = new AccountView(mContext);
        mAccountDataLayout.addView(mAccountView);
        // initData must run last, because obtainLastUserInfo needs mAccountEdit, mPawEdit,
        // mAccountDataLayout and mAccountView to exist already.
        initData();
        return this;
    }
    
    /**
     * 判断是否需要显示"另一种登录方式"图标
     * 当图标数量超过3个时显示，否则不显示
     */
    private boolean isShowAnotherLoginWay() {
        // True exactly when createThirdLoginLayout switches to the weighted three-icon strip, so
        // the strip width and the ANOTHER icon follow the same rule.
        return getOrderedLoginWayItems().size() > 3;
    }
    
    /**
     * 获取按指定顺序排列的登录方式列表
     * 手机始终排在第一位；如果没有指定顺序，则按默认顺序排列：TapTap > QQ > 微信
     */
    private List<LoginWayItem> getOrderedLoginWayItems() {
        // Phone is added first in both branches, so it is always at index 0 and the result is
        // never empty. Other ways are added only if mThirdLoginConfig marks their type true, and
        // contains() drops repeats. Example: sequence [QQ, wechat, Alipay, taptap] with all
        // enabled gives phone, qq, wechat, alipay, taptap, which is five items.
        List<LoginWayItem> orderedItems = new ArrayList<>();

        // 获取loginWaySeq配置
        List<String> loginWaySeq = ParamUtil.getLoginWaySeqList();
        // 创建所有登录方式的映射
        Map<String, LoginWayItem> allItems = new HashMap<>();
        allItems.put("phone", new LoginWayItem("phone", LOGIN_TYPE_PHONE, XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_phone"), mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_phone_login"))));
        allItems.put("wechat", new LoginWayItem("wechat", LOGIN_TYPE_WECHAT, XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_weixin"), mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_third_full_weixin_login"))));
        allItems.put("taptap", new LoginWayItem("taptap", LOGIN_TYPE_TAPTAP, XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_taptap"), mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_third_full_taptap_login"))));
        allItems.put("qq", new LoginWayItem("qq", LOGIN_TYPE_QQ, XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_qq"), mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_third_full_qq_login"))));
        allItems.put("douyin", new LoginWayItem("douyin", LOGIN_TYPE_DOUYIN, XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_third_full_douyin_login"), "抖音登录"));
        allItems.put("alipay", new LoginWayItem("alipay", LOGIN_TYPE_ALIPAY, XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_third_all_alipay"), "支付宝登录"));
        
        // 如果loginWaySeq为空，使用默认顺序：手机 > TapTap > QQ > 微信
        if (loginWaySeq == null || loginWaySeq.isEmpty()) {
            // 默认顺序：手机始终第一，然后TapTap > QQ > 微信
            orderedItems.add(allItems.get("phone"));

            // Without a sequence, only these three ways can follow phone, so douyin and alipay
            // appear only through a configured sequence. Example: with wechat and qq enabled the
            // result is phone, qq, wechat.
            String[] defaultOrder = {"taptap", "qq", "wechat"};
            for (String loginType : defaultOrder) {
                LoginWayItem item = allItems.get(loginType);
                if (item != null) {
                    // 检查是否启用了该登录方式
                    Boolean isEnabled = mThirdLoginConfig.get(item.getLoginType());
                    if (isEnabled != null && isEnabled && !orderedItems.contains(item)) {
                        orderedItems.add(item);
                    }
                }
            }
        } else {
            // 使用配置的顺序，但手机始终排在第一位
            // 先添加手机
            orderedItems.add(allItems.get("phone"));
            // 然后按 loginWaySeq 的顺序添加其他登录方式
            for (String seqItem : loginWaySeq) {
                String lowerCaseItem = seqItem.toLowerCase();
                LoginWayItem item = allItems.get(lowerCaseItem);
                if (item != null) {
                    // 检查是否启用了该登录方式
                    Boolean isEnabled = mThirdLoginConfig.get(item.getLoginType());
                    if (isEnabled != null && isEnabled && !orderedItems.contains(item)) {
                        orderedItems.add(item);
                    }
                }
            }
        }
        
        return orderedItems;
    }
    
    /**
     * 登录方式项目类
     */
    private static class LoginWayItem {
        private String configKey;      // 配置键名 (如 "phone", "wechat")
        private String loginType;      // 登录类型常量 (如 LOGIN_TYPE_PHONE)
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
     * Sizes the saved-account list, hands it the saved users, and wires item taps and removals
     * back into the two fields.
     */
    private void initData() {
        if (mAccountView != null) {
            // The list box matches the popup's 83% by 56% of the panel, for example 830 by 336 px
            // on a 1000 by 600 panel.
            mAccountView.setHeight((int) (mDevicesWHPercent[1] * 0.56))
                    .setWidth((int) (mDevicesWHPercent[0] * 0.83))
                    .setLayoutWidth(mDevicesWHPercent[0])
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setTextColor(Color.parseColor("#5F3D2F"))
                    .setCloseImg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_close"))
                    .setCloseImgW((int) (mDevicesWHPercent[0] * 0.058))
                    .setCloseImgH((int) (mDevicesWHPercent[1] * 0.383))
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {
                        @Override
                        public void onAccountItemClick(UserModel userModel) {
                            // Picking a saved account fills both fields, closes the popup and
                            // deselects the arrow icon.
                            mAccountEdit.setEditText(userModel.getUsername());
                            mPawEdit.setEditText(userModel.getPassword());
                            mAccountDataLayout.setVisibility(View.GONE);
                                    mAccountEdit.setRightIconSelected(false);
                        }

                        @Override
                        public void onRemoveAccount(UserModel userModel) {
                            // Removes every saved entry whose openid matches, so duplicates go
                            // together. It then saves the list and refills the fields, which may
                            // switch them to another saved account or clear them.
                            List<UserModel> userModels = ParamUtil.getUserModelList();
                            Iterator<UserModel> modelIterator = userModels.iterator();
                            while (modelIterator.hasNext()) {
                                UserModel model = modelIterator.next();
                                if (model.getOpenid().equals(userModel.getOpenid())) {
                                    modelIterator.remove();
                                }
                            }
                            ParamUtil.persistUserList(XiPuUtil.mActivity);
                            obtainLastUserInfo();
                        }
                    }).build();
        }
        obtainLastUserInfo();
    }

    /**
     * Scans the saved list from the end and fills both fields from the first entry that has a
     * password, so the latest such entry in list order wins. Example: with [a with password, b
     * without], b is skipped and a is used.
     */
    public void obtainLastUserInfo() {
        //如果以前有账号或手机，自动填充
        List<UserModel> usernameList = ParamUtil.getUserModelList();
        boolean isHasUsername = false;
        if (usernameList != null && usernameList.size() > 0) {
            for (int n = usernameList.size() - 1; n >= 0; n--) {
                UserModel userModel = usernameList.get(n);
                if (!TextUtils.isEmpty(userModel.getPassword())) {
                    mAccountEdit.setEditText(userModel.getUsername());
                    mPawEdit.setEditText(userModel.getPassword());
                    // Puts the cursor at the end of the password so further typing appends to it.
                    mPawEdit.getEditView().setSelection(mPawEdit.getEditText().length());
                    isHasUsername = true;
                    break;
                }
            }
        }
        // No usable entry was found: both fields are cleared and the popup closed, so no account
        // from an earlier fill remains.
        if (!isHasUsername) {
            mAccountEdit.setRightIconSelected(false);
            mAccountDataLayout.setVisibility(View.GONE);
            mPawEdit.setEditText("");
            mAccountEdit.setEditText("");
        }
        // The popup list is rebuilt from the saved users on every call, so a removal shows at
        // once.
        mAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
    }

    public MhEditAndImgLayout getAccountEdit(){
       return mAccountEdit;
    }

    public MhEditAndImgLayout getPawEdit(){
       return mPawEdit;
    }

    public AccountView getAccountView() {
        return mAccountView;
    }

    /**
     * Returns this for chaining; each click handler reads this field at the moment of the click.
     */
    public MhFullALoginView setCallback(ALoginCallback callback) {
        mALoginCallback = callback;
        return this;
    }

    /**
     * Puts the panel back to its first state: both right icons deselected, the password masked
     * again, the popup closed and the fields refilled.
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
     * 检查是否有可显示的第三方登录方式
     */
    private boolean hasThirdLoginToShow() {
        // Any true value counts, PHONE included. With a non-empty sequence PHONE is always set, so
        // the icon strip is always chosen in that case.
        for (Boolean show : mThirdLoginConfig.values()) {
            if (show) return true;
        }
        return false;
    }
    
    /**
     * 初始化第三方登录配置
     */
    private void initThirdLoginConfig() {
        // Clearing first means a repeat call leaves no old flags behind.
        mThirdLoginConfig.clear();
        mLoginWaySequence.clear();
        // 获取新的sdk_login_way_seq配置
        List<String> loginWaySeq = ParamUtil.getLoginWaySeqList();
        // A non-empty sequence takes priority over the per-way booleans: phone is enabled
        // outright, each listed name enables its type regardless of case, and unknown names are
        // ignored.
        if (loginWaySeq != null && !loginWaySeq.isEmpty()) {
            // 使用新的配置
            mLoginWaySequence.addAll(loginWaySeq);
            mThirdLoginConfig.put(LOGIN_TYPE_PHONE, true);

            for (String loginWay : loginWaySeq) {
                String loginWayLower = loginWay.toLowerCase();
                switch (loginWayLower) {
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
            // The fallback reads the wechat, taptap and qq flags only. Phone is enabled only if at
            // least one of them is; with all three off the map stays empty and init() shows the
            // phone-login text.
            if (ParamUtil.getConfigModel().getLogin_way().isWechat()) {
                mThirdLoginConfig.put(LOGIN_TYPE_WECHAT, true);
            }
            if (ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
                mThirdLoginConfig.put(LOGIN_TYPE_TAPTAP, true);
            }
            if (ParamUtil.getConfigModel().getLogin_way().isQq()) {
                mThirdLoginConfig.put(LOGIN_TYPE_QQ, true);
            }
            if (ParamUtil.getConfigModel().getLogin_way().isQq() || ParamUtil.getConfigModel().getLogin_way().isWechat() || ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
                mThirdLoginConfig.put(LOGIN_TYPE_PHONE, true);
            }
        }
    }
    
    /**
     * 创建第三方登录图标布局
     */
    private LinearLayout createThirdLoginLayout() {
        // The strip is created once and emptied on later calls, so repeated calls do not pile up
        // icons.
        if (mThirdLoginLayout == null) {
            mThirdLoginLayout = new LinearLayout(mContext);
            // 目标布局是水平布局（3图标+另一种登录方式）
            mThirdLoginLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            mThirdLoginLayout.removeAllViews();
        }

        int WIDTH = mDevicesWHPercent[0];
        int HEIGHT = mDevicesWHPercent[1];

        // 获取按顺序排列的登录方式列表
        List<LoginWayItem> orderedLoginItems = getOrderedLoginWayItems();
        if (orderedLoginItems.isEmpty()) {
            return mThirdLoginLayout;
        }

        // 根据图标总数决定布局方式
        boolean useWeightLayout = orderedLoginItems.size() > 3;
        int displayCount = useWeightLayout ? 3 : orderedLoginItems.size();

        int margin = 0;
        for (int n = 0; n < orderedLoginItems.size() && n < displayCount; n++) {
            LoginWayItem item = orderedLoginItems.get(n);
            
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams;
            
            if (useWeightLayout) {
                // 使用权重布局（超过3个登录方式时只显示前3个图标）
                layoutParams = new LinearLayout.LayoutParams(0, (int) (HEIGHT * 0.061));
                layoutParams.weight = 1;

                // 设置右边距（最后一个不设置右边距）
                if (margin == 2) {
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, (int) (HEIGHT * 0.02), 0);
                }
                margin++;
            } else {
                // 使用固定宽度布局（图标数量<=3时）
                layoutParams = new LinearLayout.LayoutParams(
                    (int) (WIDTH * 0.241), 
                    (int) (HEIGHT * 0.061)
                );
                
                // 设置左右对称的边距
                int sideMargin = (int) (HEIGHT * 0.013);
                // On a 1000 by 600 panel each icon is 241 by 36 px with 7 px on each side, so
                // three icons take 765 px of the 823 px container.
                layoutParams.setMargins(sideMargin, 0, sideMargin, 0);
            }

            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(item.getIconResId());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Phone skips the tick check; every other type needs the tick before its type
                    // is forwarded. Each listener holds its own item, so it reports its own type.
                    if (!mChooseRuleImg.isSelected() & !item.getLoginType().equals("PHONE")) {
                        SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                        return;
                    }
                    handleThirdLoginClick(item.getLoginType());
                }
            });

            mThirdLoginLayout.addView(imageView, layoutParams);
        }

        return mThirdLoginLayout;
    }
    
    /**
     * 处理第三方登录点击事件
     */
    private void handleThirdLoginClick(String loginType) {
        // The single exit for icon taps, from both the ordered icons and the ANOTHER icon; taps
        // are ignored when no callback is set.
        if (mALoginCallback != null) {
            mALoginCallback.onThirdLoginClick(loginType);
        }
    }

}
