/*
 * Builds a dialog-style portrait authorization page for the one-tap phone number login helper and
 * reacts to taps on it. configAuthPage first registers a click listener and clears any custom
 * views registered earlier. It then sizes the page from the screen width, adds three custom XML
 * layers and applies the UI config last. Every size is a fraction of dialogWidth, which is 86% of
 * the screen width in dp, so the dialog scales with the device. The shadow view found when its
 * layer is created is kept in mShadow, so the checkbox handler can restyle it later.
 */
package com.valtavo.number.auth.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.valtavo.common.numberauth.callback.NumberAuthLoginCallBack;
import com.valtavo.number.auth.utils.SOCommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog variant of BaseUIConfig; mAuthHelper, mScreenWidthDp, mAgreement and mPolicy are not
 * declared here and come from the base class.
 */
public class DialogPortConfig extends BaseUIConfig {
    private final String TAG = "DialogPortConfig";

    /**
     * Host activity; it is finished by the back and cancel codes and used to look up resources by
     * name.
     */
    private Activity mActivity;

    /**
     * May be null; only the login button case reads it, and that case checks for null first.
     */
    private NumberAuthLoginCallBack mNumberAuthLoginCallBack;
    private String mPackageName;

    /**
     * Null until the shadow layer's onViewCreated runs, so checkbox events that arrive before then
     * leave the background unchanged.
     */
    private View mShadow;

    /**
     * Stores the activity and callback and caches the package name; the page itself is not built
     * until configAuthPage is called.
     */
    public DialogPortConfig(Activity activity, PhoneNumberAuthHelper phoneNumberAuthHelper, NumberAuthLoginCallBack loginCallBack) {
        super(activity, phoneNumberAuthHelper);
        mActivity = activity;
        mNumberAuthLoginCallBack = loginCallBack;
        mPackageName = AppUtils.getPackageName(activity);
    }

    @Override
    public void configAuthPage() {
        // The listener receives a code and an optional JSON payload. The payload is parsed once up
        // front so each case can read fields with opt methods, which return false or an empty
        // string for missing keys instead of throwing.
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String json) {
                JSONObject jsonObj;
                try {
                    // An empty payload yields null, while malformed JSON falls back to an empty
                    // object so the opt lookups still work.
                    if (!TextUtils.isEmpty(json)) {
                        jsonObj = new JSONObject(json);
                    } else {
                        jsonObj = null;
                    }
                } catch (JSONException e) {
                    jsonObj = new JSONObject();
                }

                // Codes not listed here match no case and cause no action.
                switch (code) {
                    /**
                     * 点击授权页默认返回按钮
                     */
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        // The login page is dismissed before the host activity finishes; codes
                        // 700010 and 700011 use the same order.
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    /**
                     * 点击授权页默认切换其他登录方式
                     */
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        break;
                    /**
                     * 点击授权页默认登录按钮
                     */
                    case "700002":
                        // The callback fires only when the tap arrives with the privacy box
                        // unchecked, so the host can prompt for agreement; a checked tap does
                        // nothing here.
                        if (!jsonObj.optBoolean("isChecked") && mNumberAuthLoginCallBack != null) {
                            mNumberAuthLoginCallBack.onRuleCheck();
                        }
                        break;
                    /**
                     * 点击授权页默认中checkbox
                     */
                    case "700003":
                        // A checked box gives the shadow the drawable looked up by name, while an
                        // unchecked one replaces it with opaque white.
                        final boolean checked = jsonObj.optBoolean("isChecked");
                        Log.e(TAG, "checkbox状态变为" + checked);
                        if (mShadow != null) {
                            if (checked) {
                                mShadow.setBackgroundResource(com.valtavo.number.auth.utils.SOCommonUtil.getRes4Dra(mActivity, "ali_bg_but_shadow"));
                            } else {
                                mShadow.setBackgroundColor(0xffffffff);
                            }
                        }
                        break;
                    /**
                     * 点击授权页默认协议
                     */
                    case "700004":
                        Log.e(TAG, "点击协议，name: " + jsonObj.optString("name") + ", url: " + jsonObj.optString("url"));
                        break;

                    /**
                     * 用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制
                     */
                    case "700010":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    /**
                     * 用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制
                     */
                    case "700011":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                }
            }
        });

        // All four kinds of registered views are removed first, so calling configAuthPage again
        // does not stack duplicate layers on the helper.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removePrivacyAuthRegisterViewConfig();
        mAuthHelper.removePrivacyRegisterXmlConfig();
        final int screenOrientation;
        // API level 26 alone gets SCREEN_ORIENTATION_BEHIND, and every other level gets sensor
        // portrait. The same value goes to updateScreenSize and to setScreenOrientation, so the
        // measured size matches the page orientation.
        if (Build.VERSION.SDK_INT == 26) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // 更新授权页的屏幕宽高值, 单位dp
        updateScreenSize(screenOrientation);
        // Both sides come from the width, so the dialog keeps a fixed shape. With mScreenWidthDp
        // of 360, dialogWidth is (int)309.6 = 309 and dialogHeight is (int)273.6 = 273 dp.
        final int dialogWidth = (int) (mScreenWidthDp * 0.86f);
        final int dialogHeight = (int) (mScreenWidthDp * 0.76f);
        Log.d(TAG, "dialogWidth: "+dialogWidth +" ; dialogHeight: "+ dialogHeight);

        int temp = dialogHeight / 10;

        // The action bar layer only resizes its top strip to 3% of dialogWidth in dp. For a 309 dp
        // dialog that is (int)9.27 = 9 dp, converted to pixels before it is set.
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(SOCommonUtil.getRes4Lay(mActivity, "custom_port_dialog_action_bar"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        View bgTop = view.findViewById(SOCommonUtil.getRes4Id(mActivity, "ali_bg_top"));
                        if (bgTop != null) {
                            int topDp = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.03f));
                            ViewGroup.LayoutParams layoutParams = bgTop.getLayoutParams();
                            layoutParams.height = topDp;

                            bgTop.setLayoutParams(layoutParams);
                        }
                    }
                })
                .build());

        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(SOCommonUtil.getRes4Lay(mActivity, "custom_logo"), new AbstractPnsViewDelegate() {

                    @Override
                    public void onViewCreated(View view) {
                        // The cast needs the logo's parent to be a RelativeLayout. For a 309 dp
                        // dialog the logo is 97 by 28 dp with a 24 dp top margin; each value is
                        // truncated to int before dp2px turns it into pixels.
                        ImageView imageView =  view.findViewById(SOCommonUtil.getRes4Id(mActivity, "ali_auth_logo"));
                        if (imageView != null) {
                            RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            logoLayoutParams.width = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.314f));
                            logoLayoutParams.height = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.0913f));
                            logoLayoutParams.topMargin = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.08f));
                            imageView.setLayoutParams(logoLayoutParams);
                        }
                    }
                })
                .build());

        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(SOCommonUtil.getRes4Lay(mActivity, "custom_shadow_layer"), new AbstractPnsViewDelegate() {

                    @Override
                    public void onViewCreated(View view) {
                        // Sets the shared mShadow field that the checkbox handler reads. For a 309
                        // dp dialog the shadow is 265 by 46 dp, placed 145 dp from the top and 30
                        // dp from the left.
                        mShadow = view.findViewById(SOCommonUtil.getRes4Id(mActivity, "ali_shadow_bg"));
                        if (mShadow != null) {
                            RelativeLayout.LayoutParams layoutParamsShadow = (RelativeLayout.LayoutParams) mShadow.getLayoutParams();

                            layoutParamsShadow.width = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.86f));
                            layoutParamsShadow.height = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.15f));
                            layoutParamsShadow.topMargin = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.47f));
                            layoutParamsShadow.leftMargin = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.1f));
                            mShadow.setLayoutParams(layoutParamsShadow);
                        }
                    }
                })
                .build());


        // Sizes here are ints taken from dialogWidth and passed without dp2px, unlike the custom
        // layers above. The privacy box starts unchecked, so a login tap reaches the rule check
        // until the user ticks it. The built-in logo, nav bar and return button are hidden,
        // leaving the custom layers to take their place. Offsets put the number at 10%, the slogan
        // at 22%, the login button at 32%, the switch text at 48% and the privacy row at 57% of
        // dialogWidth.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                /** 状态栏是否隐藏 */
                .setStatusBarHidden(true)
                /** checkbox未选中状态的图片路径 */
                .setUncheckedImgPath("ali_bg_normal")
                /** checkbox选中状态的图片路径 */
                .setCheckedImgPath("ali_bg_checked")
                /** checkbox的大小 */
                .setCheckBoxWidth((int) (dialogWidth * 0.045f))
                .setCheckBoxHeight((int) (dialogWidth * 0.045f))
                /** 运营商协议前缀 */
                .setVendorPrivacyPrefix("《")
                /** 运营商协议后缀 */
                .setVendorPrivacySuffix("》")
                /** 隐私条款栏前面文案 */
                .setPrivacyBefore(" 我已阅读并同意")
                /** App自定义隐私协议名称和url地址 */
                .setAppPrivacyOne("《用户协议》", mAgreement)
                .setAppPrivacyTwo("《隐私政策》", mPolicy)

                /** App自定义隐私协议颜色 */
                .setAppPrivacyColor(Color.parseColor("#666666"), Color.parseColor("#666666"))
                /** 协议名称之间的连接文字 */
                .setPrivacyConectTexts(new String[]{"和", "、"})
                /** 设置隐私协议CheckBox状态*/
                .setPrivacyState(false)
                /** 协议文字字体大小 */
                .setPrivacyTextSize((int) (dialogWidth * 0.036f))

                .setPrivacyOffsetY((int) (dialogWidth*0.57f))
                /** 协议栏是否靠左显示 */
                .setProtocolGravity(Gravity.LEFT)
                .setProtocolLayoutGravity(Gravity.LEFT)
                /** 登录按钮无法点击时toast提示是否隐藏 */
                .setLogBtnToastHidden(true)
                /** 隐私栏协议名称是否使用下划线 */
                .protocolNameUseUnderLine(true)
                /** 授权页导航栏是否隐藏 */
                .setNavHidden(true)
                /** 是否隐藏授权页(导航栏)切换账号按钮 */
                .setSwitchAccHidden(false)
                .setNavReturnHidden(true)
                /** 授权页底部是否与底边贴紧 */
                .setDialogBottom(false)
                /** 协议webview导航栏颜色 */
                .setWebNavColor(Color.parseColor("#df3434"))
                .setLogoHidden(true)
                /** 号码栏Y轴偏移量 */
                .setNumFieldOffsetY((int) (dialogWidth * 0.1f))
                /** 掩码号码大小 dp */
                .setNumberSizeDp((int)(dialogWidth*0.062f))
                /** 自定义号码的字体 */
                .setNumberTypeface(Typeface.DEFAULT_BOLD)

                /** 登录按钮Y轴偏移量 */
                .setLogBtnOffsetY((int) (dialogWidth*0.32f))
                /** 登录按钮的宽度，单位dp */
                .setLogBtnWidth((int) (dialogWidth * 0.82f))
                .setLogBtnMarginLeftAndRight(0)
                /** 登录按钮高度 dp */
                .setLogBtnHeight((int) (dialogWidth * 0.106f))
                /** 登录按钮文字大小 */
                .setLogBtnTextSizeDp((int) (dialogWidth * 0.042f))
                /** 登录按钮文字 */
                .setLogBtnText("本机号码一键登录")
                /** 登录按钮资源路径名称 */
                .setLogBtnBackgroundPath("login_btn_bg")

                .setSloganText("由移动统一提供认证服务")
                .setSloganTextSize((int)(dialogWidth*0.037f))
                .setSloganOffsetY((int) (dialogWidth * 0.22f))
                /** 授权页背景图片 */
                .setPageBackgroundPath("dialog_page_background")
                /** 切换到其他认证方式文字 */
                .setSwitchAccText("其他登录方式")
                /** 切换到其他认证方式文字颜色 */
                .setSwitchAccTextColor(Color.parseColor("#ED1C22"))
                /** 切换到其他认证方式Y轴偏移量 */
                .setSwitchOffsetY((int) (dialogWidth * 0.48f))
                .setSwitchAccTextSize((int) (dialogWidth * 0.042f))
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)

                .setScreenOrientation(screenOrientation)
                .create());
    }
}
