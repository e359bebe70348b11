/*
 * Wraps the TapTap SDK calls a game uses. `init` sets up the core SDK with compliance options and
 * registers a compliance listener. `login` and `checkLogin` turn a TapTap account into a string
 * map of third-party auth parameters for the caller. The other methods forward purchase events,
 * the event user id, update checks, review and logout. The fields link these calls: `verified`,
 * `checkLogin` and `login(Activity, ...)` store an activity, an open id and a login callback, and
 * the compliance listener reads them later when a result code arrives.
 */
package com.valtavo.taptap;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapEvent;
import com.taptap.sdk.core.TapTapPurchasedEvent;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.review.TapTapReview;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;
import com.valtavo.common.taptap.callback.TAPTAPLoginCallback;
import com.valtavo.common.taptap.callback.TAPTAPVerifiedCallback;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class TAPTAPSDK {
    private static final String TAG = TAPTAPSDK.class.getName();
    /**
     * Activity from the last `verified` call, reused when the compliance listener gets code 9002.
     */
    private Activity mActivity;
    /**
     * Open id from the last `verified` call, passed back into `verified` on code 9002.
     */
    private String mOpenId;
    /**
     * Set by `checkLogin` and `login(Activity, ...)`, and stays null until one of them runs; the
     * compliance listener calls `onSwitchAccount` on it for codes 1001 and 1100.
     */
    private TAPTAPLoginCallback mTAPTAPLoginCallback;

    public void init(Activity activity, String clientId, String clientToken, TAPTAPVerifiedCallback taptapVerifiedCallback) {
        Log.d(TAG, "init()");
        TapTapSdkOptions tapTapSdkOptions = new TapTapSdkOptions(clientId,clientToken,0);
        tapTapSdkOptions.setEnableLog(false);
        TapTapComplianceOptions tapCompliance = new TapTapComplianceOptions(true,true);
        TapTapSdk.init(activity, tapTapSdkOptions,tapCompliance);
        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, Map<String, ?> map) {
                Log.d(TAG,"onComplianceResult() "+code);
                // Codes other than 500, 1001, 1100 and 9002 are only logged.
                switch (code){
                    case 500://登录验证成功
                        if(taptapVerifiedCallback!=null){
                            taptapVerifiedCallback.onVerifiedSuccess();
                        }
                        break;
                    case 1001://切换账户
                    case 1100://切换账户
                        if(mTAPTAPLoginCallback!=null){
                            mTAPTAPLoginCallback.onSwitchAccount();
                        }
                        break;
                    case 9002://需要认证
                        // Re-runs verification with the stored activity and open id; both hold
                        // whatever the last `verified` call gave, or null if none has run.
                        verified(mActivity,mOpenId);
                        break;
                }
            }
        });
    }

    /**
     * Same as the other `init`, except that `orientation` is mapped first: 7 gives SDK orientation
     * 0, 6 gives 1, and any other value leaves the orientation unset, e.g. passing 6 calls
     * `setScreenOrientation(1)`.
     */
    public void init(Activity activity, String clientId, String clientToken, int orientation, TAPTAPVerifiedCallback taptapVerifiedCallback) {
        Log.d(TAG, "init()");
        TapTapSdkOptions tapTapSdkOptions = new TapTapSdkOptions(clientId,clientToken,0);
        tapTapSdkOptions.setEnableLog(false);
        if(orientation==7){
            tapTapSdkOptions.setScreenOrientation(0);
        }else if(orientation==6){
            tapTapSdkOptions.setScreenOrientation(1);
        }
        TapTapComplianceOptions tapCompliance = new TapTapComplianceOptions(true,true);
        TapTapSdk.init(activity, tapTapSdkOptions,tapCompliance);
        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, Map<String, ?> map) {
                Log.d(TAG,"onComplianceResult() "+code);
                switch (code){
                    case 500://登录验证成功
                        if(taptapVerifiedCallback!=null){
                            taptapVerifiedCallback.onVerifiedSuccess();
                        }
                        break;
                    case 1001://切换账户
                    case 1100://切换账户
                        if(mTAPTAPLoginCallback!=null){
                            mTAPTAPLoginCallback.onSwitchAccount();
                        }
                        break;
                    case 9002://需要认证
                        verified(mActivity,mOpenId);
                        break;
                }
            }
        });
    }

    /**
     * Stores the activity and open id for later 9002 re-runs, then starts compliance with the
     * current TapTap account's union id rather than the passed open id; with no TapTap account
     * logged in, nothing is started.
     */
    public void verified(Activity activity, String openId) {
        Log.d(TAG, "verified() "+openId);
        this.mActivity = activity;
        this.mOpenId = openId;
        TapTapAccount tapTapAccount = TapTapLogin.getCurrentTapAccount();
        if(tapTapAccount!=null){
            String unionId = tapTapAccount.getUnionId();
            TapTapCompliance.startup(activity,unionId);
        }
    }

    public void login(String openId) {
        Log.d(TAG, "login() "+openId);
        // Binds later TapTap events to the game's open id, with an empty JSON object as extra
        // properties.
        TapTapEvent.setUserId(openId,new JSONObject());
    }

    /**
     * Reports one purchase: `orderId` and `fee` pass through unchanged, the currency is always
     * "CNY", and the other fields are fixed strings or null.
     */
    public void pay(String orderId, long fee) {
        Log.d(TAG, "pay() "+orderId+" "+fee);
        TapTapPurchasedEvent event = new TapTapPurchasedEvent(orderId, "钻石", fee, "CNY", "xipu", null);
        TapTapEvent.logPurchasedEvent(event);
    }

    public void clearUser() {
        Log.d(TAG, "clearUser()");
        // Undoes the event user binding set by `login(String)`.
        TapTapEvent.clearUser();
    }

    /**
     * Only cancellation is handled, and it is just logged; the caller gets no result from this
     * method.
     */
    public void update(Activity activity) {
        Log.d(TAG,"update()");
        TapTapUpdate.updateGame(activity, new TapTapUpdateCallback() {
            @Override
            public void onCancel() {
                Log.d(TAG,"update() onCancel()");
            }
        });
    }

    /**
     * Builds the same auth map as `login(Activity, ...)` from the cached account, without showing
     * any login UI: `third_openid`, `third_type` "taptap", and `third_ext` as the account
     * serialised by fastjson. With no cached account it reports "tap no login" through
     * `onLoginError`. Either way it first stores the callback for switch-account notices.
     */
    public void checkLogin(TAPTAPLoginCallback taptapLoginCallback) {
        this.mTAPTAPLoginCallback = taptapLoginCallback;
        TapTapAccount account = TapTapLogin.getCurrentTapAccount();
        if(account!=null){
            HashMap<String,String> authParams = new HashMap<>();
            authParams.put("third_openid", account.getOpenId());
            authParams.put("third_type", "taptap");
            authParams.put("third_ext", JSON.toJSONString(account));
            // `third_email` is added only when the email is non-empty, so readers of the map must
            // treat it as optional.
            if(!TextUtils.isEmpty(account.getEmail())){
                authParams.put("third_email", account.getEmail());
            }
            Log.d(TAG,"update() :"+account);
            if(taptapLoginCallback!=null){
                taptapLoginCallback.onSuccess(authParams);
            }
        }else{
            if(taptapLoginCallback!=null){
                taptapLoginCallback.onLoginError("tap no login");
            }
        }
    }

    /**
     * Stores the callback for switch-account notices, then requests the `public_profile` and
     * `basic_info` scopes. Success delivers the auth map, while failure and cancel both go to
     * `onLoginError`, each with its own message.
     */
    public void login(Activity activity, TAPTAPLoginCallback taptapLoginCallback) {
        Log.d(TAG, "TapTap login");
        this.mTAPTAPLoginCallback = taptapLoginCallback;
        TapTapLogin.loginWithScopes(activity, new String[]{"public_profile", "basic_info"}, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onSuccess(TapTapAccount tapTapAccount) {
                Log.d(TAG, "TapTap authorization succeed");
                HashMap<String,String> authParams = new HashMap<>();
                authParams.put("third_openid", tapTapAccount.getOpenId());
                authParams.put("third_type", "taptap");
                authParams.put("third_ext", JSON.toJSONString(tapTapAccount));
                // As in `checkLogin`, an empty or null email leaves the key out instead of storing
                // an empty value.
                if(!TextUtils.isEmpty(tapTapAccount.getEmail())){
                    authParams.put("third_email", tapTapAccount.getEmail());
                }
                if(taptapLoginCallback!=null){
                    taptapLoginCallback.onSuccess(authParams);
                }
            }

            @Override
            public void onFail(@NotNull TapTapException e) {
                Log.d(TAG, "TapTap authorization failed. cause: "+e.getMessage());
                if(taptapLoginCallback!=null){
                    taptapLoginCallback.onLoginError("TapTap authorization failed. cause: "+e.getMessage());
                }
            }
            @Override
            public void onCancel() {
                Log.d(TAG, "TapTap authorization cancelled");
                if(taptapLoginCallback!=null){
                    taptapLoginCallback.onLoginError("TapTap authorization cancelled");
                }
            }
        });
    }

    /**
     * Ends the TapTap login and the compliance session; the stored activity, open id and login
     * callback are not cleared.
     */
    public void logout() {
        TapTapLogin.logout();
        TapTapCompliance.exit();
    }

    public void openReview() {
        Log.d(TAG, "openReview()");
        // Opens the review flow with no result passed back to the caller.
        TapTapReview.openReview();
    }
}
