/*
 * Sets up the phone-number auth helper's login page as a fixed-size dialog and reacts to its UI
 * events. configAuthPage first installs a click listener. It then clears earlier custom layouts,
 * registers three new ones (logo, shadow strip and switch button), and finally applies an
 * AuthUIConfig for the number, privacy text, login button and slogan. Every size and offset is a
 * fraction of dialogWidth, so the whole page scales with screen width. The caller's
 * NumberAuthLoginCallBack receives the rule-check and switch events.
 */
package com.valtavo.number.auth.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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

public class DialogPortMhConfig extends BaseUIConfig {
    private final String TAG = "DialogPortConfig";
    /**
     * Used both to resolve layout and id resources by name and to finish the host screen when the
     * auth page is closed.
     */
    private Activity mActivity;
    private String mPackageName;
    /**
     * Assigned only when the shadow layout's view is created, so it stays null until the auth page
     * has been shown.
     */
    private View mShadow;
    /**
     * May be null; each use checks it first, so a null callback silently drops the rule-check and
     * switch events.
     */
    private NumberAuthLoginCallBack mNumberAuthLoginCallBack;

    public DialogPortMhConfig(Activity activity, PhoneNumberAuthHelper phoneNumberAuthHelper, NumberAuthLoginCallBack numberAuthLoginCallBack) {
        super(activity, phoneNumberAuthHelper);
        this.mActivity = activity;
        this.mNumberAuthLoginCallBack = numberAuthLoginCallBack;
        mPackageName = AppUtils.getPackageName(activity);
    }

    @Override
    public void configAuthPage() {
        // The listener is registered before any layouts are added, so it is already in place when
        // the page raises its first event.
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                JSONObject jsonObject;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    } else {
                        jsonObject = null;
                    }
                } catch (JSONException e) {
                    // Malformed JSON falls back to an empty object, so optBoolean returns false
                    // and optString returns an empty string in the cases below.
                    jsonObject = new JSONObject();
                }
                switch (code) {
                    //点击了授权页默认返回按钮
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        // The auth page is quit before the host activity is finished, so the
                        // activity is never closed while the page is still open.
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    //点击了授权页默认切换其他登录方式
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        break;
                    //未勾选协议时通知回调
                    case "700002":
                        // A missing "isChecked" key also reads as false, so onRuleCheck fires
                        // unless the payload explicitly reports the box as checked.
                        if (!jsonObject.optBoolean("isChecked")) {
                            if (mNumberAuthLoginCallBack != null) {
                                mNumberAuthLoginCallBack.onRuleCheck();
                            }
                        }
                        break;
                    //点击checkbox事件
                    case "700003":
                        Log.e(TAG, "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    //点击协议富文本文字
                    case "700004":
                        Log.e(TAG, "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        break;
                    case "700010":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    case "700011":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                }
            }
        });

        // Clears configs from any earlier call, so the three layouts added below are not stacked
        // on top of old ones when the page is configured again.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removePrivacyAuthRegisterViewConfig();
        mAuthHelper.removePrivacyRegisterXmlConfig();
        // On API level 26 the orientation is 3; on every other level it is 7. The same value goes
        // to updateScreenSize and to setScreenOrientation at the end.
        int orientation = 7;
        if (Build.VERSION.SDK_INT == 26) {
            orientation = 3;
        }

        // Runs ahead of the read of mScreenWidthDp below, so the dialog sizes are derived from
        // whatever this call leaves there.
        updateScreenSize(orientation);
        // Both dimensions come from the screen width, so the dialog keeps a fixed aspect ratio.
        // For example, a width of 360dp gives (int)320.4 = 320 wide and (int)421.2 = 421 high.
        final int dialogWidth = (int) (mScreenWidthDp * 0.89f);
        final int dialogHeight = (int) (mScreenWidthDp * 1.17f);
        Log.d(TAG, "dialogWidth: " + dialogWidth + " ; dialogHeight: " + dialogHeight);
        //logo
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
            .setLayout(SOCommonUtil.getRes4Lay(mActivity, "custom_logo_mh"), new AbstractPnsViewDelegate() {
                @Override
                public void onViewCreated(View view) {
                    ImageView ali_auth_logo = view.findViewById(SOCommonUtil.getRes4Id(mActivity, "ali_auth_logo"));
                    if (ali_auth_logo != null) {
                        // The cast requires the view's parent layout to be a RelativeLayout; any
                        // other parent would throw a ClassCastException here.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ali_auth_logo.getLayoutParams();
                        // Fractions are applied in dp and truncated before dp2px. With a
                        // dialogWidth of 320 the logo is 92x16dp with a 102dp top margin.
                        layoutParams.width = AppUtils.dp2px(mActivity, (int) ((float) (dialogWidth) * 0.29f));
                        layoutParams.height = AppUtils.dp2px(mActivity, (int) ((float) (dialogWidth) * 0.05f));
                        layoutParams.topMargin = AppUtils.dp2px(mActivity, (int) ((float)(dialogWidth) * 0.32f));
                        ali_auth_logo.setLayoutParams(layoutParams);
                    }
                }
            })
            .build());

        //阴影层布局
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
            .setLayout(SOCommonUtil.getRes4Lay(mActivity, "custom_shadow_layer"), new AbstractPnsViewDelegate() {
                @Override
                public void onViewCreated(View view) {
                    mShadow = view.findViewById(SOCommonUtil.getRes4Id(mActivity, "ali_shadow_bg"));
                    if (mShadow != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mShadow.getLayoutParams();
                        // With a dialogWidth of 320 the strip is 275x48dp, placed 150dp from the
                        // top and 32dp from the left, so it sits below the logo.
                        layoutParams.width = AppUtils.dp2px(mActivity, (int) ((float) (dialogWidth) * 0.86f));
                        layoutParams.height = AppUtils.dp2px(mActivity, (int) ((float) (dialogWidth) * 0.15f));
                        layoutParams.topMargin = AppUtils.dp2px(mActivity, (int) ((float)(dialogWidth) * 0.47f));
                        layoutParams.leftMargin = AppUtils.dp2px(mActivity, (int) ((float)(dialogWidth)* 0.10f));
                        mShadow.setLayoutParams(layoutParams);
                    }
                }
            })
            .build());

        //切换登录方式
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
            .setLayout(SOCommonUtil.getRes4Lay(mActivity, "custom_switch_mh"), new AbstractPnsViewDelegate() {
                @Override
                public void onViewCreated(View view) {
                    ImageView ali_switch = view.findViewById(SOCommonUtil.getRes4Id(mActivity, "ali_switch"));
                    if (ali_switch != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ali_switch.getLayoutParams();
                        layoutParams.width = AppUtils.dp2px(mActivity, (int) ((float) (dialogWidth) * 0.29f));
                        layoutParams.height = AppUtils.dp2px(mActivity, (int) ((float) (dialogWidth) * 0.05f));
                        // With a dialogWidth of 320 this gives a 371dp top margin, which stays
                        // inside the 421dp dialog height, near its bottom.
                        layoutParams.topMargin = AppUtils.dp2px(mActivity, (int) ((float)(dialogWidth) * 1.16f));
                        ali_switch.setLayoutParams(layoutParams);
                    }

                    ali_switch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both steps are skipped when no callback is set: the page is quit and
                            // onSwitch is delivered only when there is a receiver.
                            if (mNumberAuthLoginCallBack != null) {
                                mAuthHelper.quitLoginPage();
                                mNumberAuthLoginCallBack.onSwitch();
                            }

                        }
                    });
                }
            })
            .build());

        // Every offset here is a fraction of dialogWidth. With 320, the number sits at 118, the
        // slogan at 168, the privacy text at 211 and the login button at 272, so they stack top to
        // bottom in that order. The button is 134x43 and the checkbox is 16 square. mAgreement and
        // mPolicy come from the base class and are paired with the two app privacy titles.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setStatusBarHidden(true)
                .setUncheckedImgPath("ali_bg_normal_mh")
                .setCheckedImgPath("ali_bg_checked_mh")
                .setCheckBoxWidth((int)((float)dialogWidth * 0.05f))
                .setCheckBoxHeight((int)((float)dialogWidth * 0.05f))
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyBefore(" 我已阅读并同意")
                .setAppPrivacyOne("《用户协议》", mAgreement)
                .setAppPrivacyTwo("《隐私政策》", mPolicy)
                .setAppPrivacyColor(Color.parseColor("#735846"), Color.parseColor("#735846"))
                .setPrivacyConectTexts(new String[]{"和", "、"})
                .setPrivacyState(false)
                .setPrivacyTextSize((int)((float)dialogWidth * 0.036f))
                .setPrivacyOffsetY((int)((float)dialogWidth * 0.66f))
                .setProtocolGravity(Gravity.LEFT)
                .setProtocolLayoutGravity(Gravity.LEFT)
                .setLogBtnToastHidden(true)
                .protocolNameUseUnderLine(true)
                .setNavHidden(true)
                .setSwitchAccHidden(false)
                .setNavReturnHidden(true)
                .setDialogBottom(false)
                .setWebNavColor(Color.parseColor("#df3434"))
                .setLogoHidden(true)
                .setNumFieldOffsetY((int)((float)dialogWidth * 0.37f))
                .setNumberSizeDp((int)((float)dialogWidth * 0.11f))
                .setNumberTypeface(Typeface.DEFAULT)
                .setNumberColor(Color.parseColor("#602D14"))
                .setLogBtnOffsetY((int)((float)dialogWidth * 0.85f))
                .setLogBtnWidth((int)((float)dialogWidth * 0.42f))
                .setLogBtnMarginLeftAndRight(0)
                .setLogBtnHeight((int)((float)dialogWidth * 0.136f))
                .setLogBtnBackgroundPath("ali_bg_login_btn_mh")
                .setLogBtnTextSizeDp(1)
                .setLogBtnTextColor(Color.parseColor("#57C794"))
                .setLogBtnText("登录")
                .setSloganText("由移动统一提供认证服务")
                .setSloganTextColor(Color.parseColor("#A99887"))
                .setSloganTextSize((int)((float)dialogWidth * 0.037f))
                .setSloganOffsetY((int)((float)dialogWidth * 0.525f))
                .setPageBackgroundPath("ali_bg_login_mh")
                .setSwitchAccHidden(true)
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(orientation)
                .create());
    }
}
