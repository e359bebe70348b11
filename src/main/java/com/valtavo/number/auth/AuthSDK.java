/*
 * Runs a one-tap phone-number login through PhoneNumberAuthHelper and reports the outcome through
 * a NumberAuthLoginCallBack. sdkInit must run first: it creates the helper with a token listener,
 * sets the secret and picks a BaseUIConfig layout. oneKeyLogin then stores the agreement and
 * policy values, applies that layout, pre-warms the page and, on success, requests a token. A
 * token goes through getResultWithToken, which closes the page and calls onSuccess on the UI
 * thread; failures become onSwitch or onFailed. The helper, activity and callback fields set by
 * sdkInit are shared by every later step.
 */
package com.valtavo.number.auth;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.valtavo.common.numberauth.callback.NumberAuthLoginCallBack;
import com.valtavo.number.auth.config.BaseUIConfig;
import com.valtavo.number.auth.utils.ExecutorManager;

import java.util.HashMap;

public class AuthSDK {
    private final String TAG = getClass().getName();
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private BaseUIConfig mUIConfig;
    private TokenResultListener mTokenResultListener;
    /**
     * UI type chosen in sdkInit from screen_type and uiType and passed to BaseUIConfig.init.
     */
    private int mUIType;
    /**
     * Activity from sdkInit; getLoginToken uses this one, not the activity given to oneKeyLogin.
     */
    private Activity mActivity;
    private NumberAuthLoginCallBack mNumberAuthLoginCallBack;

    /**
     * Registers the helper with only a context and the secret; its token listener has empty
     * callbacks, so no result is reported from here.
     */
    public void applicationInit(Context context, String secretInfo) {
        PhoneNumberAuthHelper instance = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {

            }

            @Override
            public void onTokenFailed(String s) {

            }
        });
        instance.getReporter().setLoggerEnable(true);
        instance.setAuthSDKInfo(secretInfo);
    }

    public void sdkInit(Activity activity, String secretInfo, int screen_type, int uiType, NumberAuthLoginCallBack numberAuthLoginCallBack) {
        Log.d(TAG, "sdkInit()");
        mActivity = activity;
        mNumberAuthLoginCallBack = numberAuthLoginCallBack;
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Code 600001 is only logged as the auth page opening; only 600000 carries a
                    // token and moves on to getResultWithToken. A parse failure is printed and the
                    // callback hears nothing.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.d(TAG, "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.d(TAG, "获取token成功：" + s);
                        getResultWithToken(activity, tokenRet.getToken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // Loading is hidden before parsing, so it clears even when the JSON cannot be
                // read.
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    Log.d(TAG, "tokenRet: " + tokenRet.getCode());
                    // 700001, the same code the dialog's click listener logs as switching to
                    // another login method, is reported as onSwitch; every other failure code
                    // becomes onFailed with a fixed message.
                    if ("700001".equals(tokenRet.getCode())) {
                        numberAuthLoginCallBack.onSwitch();
                    } else {
                        numberAuthLoginCallBack.onFailed("授权失败");
                    }

                    // Runs after the callback in both branches, so the page closes whichever
                    // callback fired.
                    mPhoneNumberAuthHelper.quitLoginPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activity, mTokenResultListener);

        // 在初始化后显示日志
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);

        // 设置秘钥
        mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo);

        Log.d(TAG, "screen_type: " + screen_type);
        // Example: screen_type 7 with uiType 14 selects UI_TYPE_DIALOG_PORT_MH, screen_type 7 with
        // uiType 3 gives the raw value 2, and any other screen_type, such as 6, gives
        // UI_TYPE_DIALOG_LAND.
        if (screen_type == 7) {
            mUIType = (uiType == 14) ? BaseUIConfig.UI_TYPE_DIALOG_PORT_MH : 2;
        } else {
            mUIType = BaseUIConfig.UI_TYPE_DIALOG_LAND;
        }
        Log.d(TAG, "mUIType: " + mUIType);

        // The layout is only built here; its configAuthPage runs later, in oneKeyLogin.
        mUIConfig = BaseUIConfig.init(mUIType, activity, mPhoneNumberAuthHelper, mNumberAuthLoginCallBack);
    }


    /**
     * The map is built on an ExecutorManager thread and posted back to the activity's UI thread,
     * where the page is closed before onSuccess receives the map with its single "token" entry.
     */
    public void getResultWithToken(final Activity activity, final String token) {
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, Object> map = new HashMap<>();
                map.put("token", token);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPhoneNumberAuthHelper.quitLoginPage();
                        mNumberAuthLoginCallBack.onSuccess(map);
                    }
                });
            }
        });
    }

    /**
     * 一键登录
     */
    public void oneKeyLogin(Activity activity, String agreement, String policy) {
        Log.d(TAG, "oneKeyLogin()");
        // These static values must be set before configAuthPage, which reads them into the page's
        // two privacy link entries.
        BaseUIConfig.mAgreement = agreement;
        BaseUIConfig.mPolicy = policy;
        mUIConfig.configAuthPage();
        // With this call, back taps reach the click listener as codes 700010 and 700011, which
        // DialogLandConfig handles by quitting the page and finishing the activity.
        mPhoneNumberAuthHelper.userControlAuthPageCancel();
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);
        mPhoneNumberAuthHelper.keepAllPageHideNavigationBar();
        mPhoneNumberAuthHelper.expandAuthPageCheckedScope(true);

        // Pre-warms the login page with a 3000 ms timeout; failure reports onEnvFailed if a
        // callback is set, success requests the token with a 5000 ms timeout on the UI thread.
        mPhoneNumberAuthHelper.accelerateLoginPage(3000, new PreLoginResultListener() {
            @Override
            public void onTokenFailed(String code, String message) {
                Log.d(TAG, "一键登录环境初始化失败：" + message);
                if (mNumberAuthLoginCallBack != null) {
                    mNumberAuthLoginCallBack.onEnvFailed();
                }
            }

            @Override
            public void onTokenSuccess(String vendor) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoginToken(5000);
                    }
                });
            }
        });
    }

    /**
     * The token result arrives in mTokenResultListener from sdkInit, not as a return value.
     */
    public void getLoginToken(int timeout) {
        mPhoneNumberAuthHelper.getLoginToken(mActivity, timeout);
    }
}
