// Stand-in for Ali number auth (one-tap carrier login): the prefetch succeeds and getLoginToken answers 600001 (page up),
// then 600000 with a token derived from the auth secret, on the main Looper. No auth page is shown;
// tapSwitchOnNextPage() stands for a tap on its "other login ways" button.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    private static final String TAG = "PhoneNumberAuthHelper";
    private static final String VENDOR = "CMCC";
    private static PhoneNumberAuthHelper sInstance;

    private final PnsReporter reporter = new PnsReporter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TokenResultListener tokenListener;
    private AuthUIControlClickListener clickListener;
    private static volatile boolean sSwitchNext;
    private String authSDKInfo;

    /** One helper per process; each call replaces the token listener, as the real SDK does. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new PhoneNumberAuthHelper();
        }
        sInstance.tokenListener = listener;
        return sInstance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    /**
     * The prefetch succeeds here whatever the timeout, with no network call, while the SDK's
     * prefetch can fail through onTokenFailed.
     */
    public void accelerateLoginPage(int timeoutMs, PreLoginResultListener listener) {
        Log.d(TAG, "accelerateLoginPage " + timeoutMs);
        mainHandler.post(() -> listener.onTokenSuccess(VENDOR));
    }

    /**
     * No page, SIM or carrier network is used, and every call with the same auth info gets the
     * same token, while the SDK gets the token from the carrier and can fail.
     */
    public void getLoginToken(Context context, int timeoutMs) {
        Log.d(TAG, "getLoginToken " + timeoutMs);
        final TokenResultListener listener = tokenListener;
        final String token = "carrier" + UUID.nameUUIDFromBytes(String.valueOf(authSDKInfo).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        final boolean switchOut = sSwitchNext;
        sSwitchNext = false;
        mainHandler.post(() -> {
            listener.onTokenSuccess(result("600001", "唤起授权页成功", null));
            if (switchOut) {
                if (clickListener != null) clickListener.onClick("700001", context, "{}");
                listener.onTokenFailed(result("700001", "用户切换其他登录方式", null));
            } else {
                listener.onTokenSuccess(result("600000", "获取token成功", token));
            }
        });
    }

    /** The next auth page is left through its "other login ways" button: click code 700001, then token failure 700001. */
    public static void tapSwitchOnNextPage() {
        sSwitchNext = true;
    }

    private static String result(String code, String msg, String token) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("vendorName", VENDOR).putOpt("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void hideLoginLoading() { Log.d(TAG, "hideLoginLoading"); }
    public void quitLoginPage() { Log.d(TAG, "quitLoginPage"); }
    public void userControlAuthPageCancel() { Log.d(TAG, "userControlAuthPageCancel"); }
    public void keepAuthPageLandscapeFullSreen(boolean keep) { Log.d(TAG, "keepAuthPageLandscapeFullSreen " + keep); }
    public void keepAllPageHideNavigationBar() { Log.d(TAG, "keepAllPageHideNavigationBar"); }
    public void expandAuthPageCheckedScope(boolean expand) { Log.d(TAG, "expandAuthPageCheckedScope " + expand); }
    public void setUIClickListener(AuthUIControlClickListener listener) { Log.d(TAG, "setUIClickListener"); clickListener = listener; }
    /**
     * These only log, while the SDK adds or removes the custom views and style of its auth page.
     */
    public void removeAuthRegisterXmlConfig() { Log.d(TAG, "removeAuthRegisterXmlConfig"); }
    public void removeAuthRegisterViewConfig() { Log.d(TAG, "removeAuthRegisterViewConfig"); }
    public void removePrivacyAuthRegisterViewConfig() { Log.d(TAG, "removePrivacyAuthRegisterViewConfig"); }
    public void removePrivacyRegisterXmlConfig() { Log.d(TAG, "removePrivacyRegisterXmlConfig"); }
    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) { Log.d(TAG, "addAuthRegisterXmlConfig"); }
    public void setAuthUIConfig(AuthUIConfig config) { Log.d(TAG, "setAuthUIConfig"); }
}
