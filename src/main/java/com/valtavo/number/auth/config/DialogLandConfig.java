/*
 * Builds the landscape dialog form of the one-tap login page in a single configAuthPage call. The
 * call installs a click listener for page events and clears earlier custom layouts. It then adds
 * its own top bar, logo and shadow layouts and sets an AuthUIConfig whose sizes and offsets are
 * mostly scaled from one dialog width. The shadow view captured when its layout is inflated is
 * shared with the click listener, which recolours it when the agreement checkbox changes. Back
 * events quit the page and finish the activity given at construction.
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
 * Landscape dialog layout; its agreement and policy links come from the static mAgreement and
 * mPolicy, which oneKeyLogin sets before calling configAuthPage.
 */
public class DialogLandConfig extends BaseUIConfig {
    private final String TAG = "DialogLandConfig";
    private NumberAuthLoginCallBack mNumberAuthLoginCallBack;
    private Activity mActivity;
    private int mOldScreenOrientation;
    /**
     * Assigned only when the shadow layout's view is created, so it stays null until then; the
     * checkbox handler checks for that.
     */
    private View mShadow;

    /**
     * Keeps its own references to the activity and callback for the click listener and the
     * resource lookups below.
     */
    public DialogLandConfig(Activity activity, PhoneNumberAuthHelper authHelper, NumberAuthLoginCallBack callBack) {
        super(activity, authHelper);
        mActivity = activity;
        mNumberAuthLoginCallBack = callBack;
    }

    @Override
    public void configAuthPage() {
        // 1. 设置点击回调
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // A parse error falls back to an empty object, so optBoolean then yields false and
                // optString an empty string.
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                // Codes not listed are ignored; 700001 and 700004 are only logged.
                switch (code) {
                    // 700000, 700010 and 700011 all quit the page first and then finish the host
                    // activity.
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        mAuthHelper.quitLoginPage();
                        //关闭当前activity
                        mActivity.finish();
                        break;

                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        break;

                    case "700002":
                        // Only an unchecked agreement box reaches onRuleCheck; with it checked
                        // this case does nothing.
                        boolean isChecked = jsonObject.optBoolean("isChecked");
                        if (!isChecked) {
                            if (mNumberAuthLoginCallBack != null) {
                                mNumberAuthLoginCallBack.onRuleCheck();
                            }
                        }
                        break;

                    case "700003":
                        boolean isCheck = jsonObject.optBoolean("isChecked");
                        Log.e(TAG, "checkbox状态变为" + isCheck);
                        // Checked shows the ali_bg_but_shadow drawable, unchecked falls back to
                        // plain white; nothing happens while the shadow view is not yet created.
                        if (mShadow != null) {
                            if (isCheck) {
                                mShadow.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "ali_bg_but_shadow"));
                            } else {
                                mShadow.setBackgroundColor(Color.WHITE);
                            }
                        }
                        break;

                    case "700004":
                        Log.e(TAG, "点击了协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        break;

                    case "700010"://左上角返回
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        //关闭当前activity
                        mActivity.finish();
                        break;

                    case "700011":  // 物理返回键
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        //关闭当前activity
                        mActivity.finish();
                        break;

                }
            }
        });
        // 移除所有自定义
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Earlier custom views and XML layouts are cleared so that calling configAuthPage again
        // does not add a second copy of the bar, logo and shadow.
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removePrivacyAuthRegisterViewConfig();
        mAuthHelper.removePrivacyRegisterXmlConfig();
        int mOldScreenOrientation = (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)//8.0上不能固定横竖屏
                ? ActivityInfo.SCREEN_ORIENTATION_BEHIND
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // The same orientation value is passed here and to setScreenOrientation in the page config
        // below.
        updateScreenSize(mOldScreenOrientation);

        // 设置自定义dialog窗口页面布局
        final int dialogWidth = (int) (mScreenWidthDp * 0.86f);
        final int dialogHeight = (int) (mScreenWidthDp * 0.76f);

        Log.d(TAG, "dialogWidth: " + dialogWidth + " ; dialogHeight: " + dialogHeight);
        int dialog_height_tenth = dialogHeight / 10;
        mAuthHelper.addAuthRegisterXmlConfig(
                // 隐藏标题栏醒目区域
                new AuthRegisterXmlConfig.Builder()
                .setLayout(SOCommonUtil.getRes4Lay(mActivity, "custom_port_dialog_action_bar"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        View topBackground = view.findViewById(SOCommonUtil.getRes4Id(mActivity, "ali_bg_top"));
                        if (topBackground != null) {
                        // 这里用绝对尺寸代表px记得根据屏幕大小换算适配
                            ViewGroup.LayoutParams params = topBackground.getLayoutParams();
                            // Bar height is 3% of the dialog width, so 688 gives 20 dp before
                            // conversion to pixels.
                            params.height = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.03f));
                            topBackground.setLayoutParams(params);
                        }
                    }
                }).build());
        // LOGO
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(SOCommonUtil.getRes4Lay(mActivity, "custom_logo"), new AbstractPnsViewDelegate() {
            @Override
            public void onViewCreated(View view) {
                ImageView logo = view.findViewById(SOCommonUtil.getRes4Id(mActivity, "ali_auth_logo"));
                if (logo != null) {

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
                    // Same rule for the logo: with 688 the width, height and top margin are 216,
                    // 62 and 55 dp, each truncated before conversion.
                    params.width = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.314f));
                    params.height = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.0913f));
                    params.topMargin = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.08f));
                    logo.setLayoutParams(params);
                }
            }
        }).build());
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(SOCommonUtil.getRes4Lay(mActivity, "custom_shadow_layer"), new AbstractPnsViewDelegate() {
            @Override
            public void onViewCreated(View view) {
                // Kept in the field so the 700003 handler can swap this view's background later.
                mShadow = view.findViewById(SOCommonUtil.getRes4Id(mActivity, "ali_shadow_bg"));
                if (mShadow != null) {


                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mShadow.getLayoutParams();
                    // With 688 the shadow is 591 wide, 103 high, 323 from the top and 68 from the
                    // left, all in dp before conversion.
                    params.width = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.86f));
                    params.height = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.15f));
                    params.topMargin = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.47f));
                    params.leftMargin = AppUtils.dp2px(mActivity, (int) (dialogWidth * 0.1f));
                    mShadow.setLayoutParams(params);
                }
            }
        }).build());

        // 1. 设置授权页配置信息
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                // 3. 隐藏状态栏
                .setStatusBarHidden(true)
                // 2. 设置勾选框资源
                .setUncheckedImgPath("ali_bg_normal") //未勾选状态勾选框
                .setCheckedImgPath("ali_bg_checked") //勾选状态勾选框
                .setCheckBoxWidth((int) (dialogWidth * 0.045f))
                .setCheckBoxHeight((int) (dialogWidth * 0.045f))

                // 5. 设置运营商协议名称前后缀
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")

                // 6. 设置隐私条款文字
                .setPrivacyBefore(" 我已阅读并同意")
                .setAppPrivacyOne("《用户协议》", mAgreement)
                .setAppPrivacyTwo("《隐私政策》", mPolicy)
                .setAppPrivacyColor(Color.parseColor("#666666"), Color.parseColor("#666666"))
                .setPrivacyConectTexts(new String[]{"和", "、"})

                // 8. 设置隐私条款默认选择
                .setPrivacyState(false)
                .setPrivacyTextSize((int) (dialogWidth * 0.036f))
                .setPrivacyOffsetY((int) (dialogWidth * 0.57f))
                //设置授权页文本位置
                .setProtocolGravity(Gravity.LEFT)
                .setProtocolLayoutGravity(Gravity.LEFT)
                // * 隐藏当前页面点击认证按钮后默认的 Toast
                .setLogBtnToastHidden(true)
                // *设置协议名称添加下划线
                .protocolNameUseUnderLine(true)

                // * 配置授权页导航栏
                .setNavHidden(true)//隐藏授权页导航栏
                .setSwitchAccHidden(false)//设置授权页是否隐藏切换按钮
                .setNavReturnHidden(true)//隐藏授权页导航栏返回按钮
                .setDialogBottom(false)//弹窗不置于底部
                .setWebNavColor(Color.parseColor("#df3434"))
                // ==================== logo 配置 ===================================
                .setLogoHidden(true)//隐藏 logo

                // ==================== 号码配置 ===================================
                .setNumFieldOffsetY((int) (dialogWidth * 0.10f))
                // 设置手机号码字体大小
                .setNumberSizeDp((int) (dialogWidth * 0.062f))
                // 设置手机号码字体加粗
                .setNumberTypeface(Typeface.DEFAULT_BOLD)
                // 设置登录按钮相对于授权页面顶部的y轴偏移
                .setLogBtnOffsetY((int) (dialogWidth * 0.32f))
                // 设置登录按钮宽度
                .setLogBtnWidth((int) (dialogWidth * 0.82f))
                .setLogBtnMarginLeftAndRight(0)
                // 设置登录按钮高度
                .setLogBtnHeight((int) (dialogWidth * 0.106f))
                // 设置登录按钮文字大小，单位 DP
                .setLogBtnTextSizeDp((int) (dialogWidth * 0.042f))
                // 设置登录按钮文字
                .setLogBtnText("本机号码一键登录")
                .setLogBtnBackgroundPath("login_btn_bg")

                // * 设置授权页 slogan 的文本内容
                .setSloganText("由移动统一提供认证服务")
                // * 设置授权页 slogan 文本大小
                .setSloganTextSize((int) (dialogWidth * 0.037f))
                // * 设置授权页 slogan 相对于顶部偏移
                .setSloganOffsetY((int) (dialogWidth * 0.22f))


                // 设置页面背景图片
                .setPageBackgroundPath("dialog_page_background")
                .setSwitchAccText("其他登录方式")
                .setSwitchAccTextColor(Color.parseColor("#ED1C22"))
                .setSwitchOffsetY((int) (dialogWidth * 0.48f))
                .setSwitchAccTextSize((int) (dialogWidth * 0.042f))
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(mOldScreenOrientation)
                .create());
    }


}
