// Stand-in for the TapTap login module: login succeeds on the main Looper with an account derived from the client id.
package com.taptap.sdk.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class TapTapLogin {
    private static final String TAG = "TapTapLogin";
    private static TapTapAccount sCurrentAccount;

    public static TapTapAccount getCurrentTapAccount() {
        return sCurrentAccount;
    }

    /**
     * No authorization screen opens and the scopes are ignored. Unlike the real login, every call
     * succeeds after init, and it returns the same account for a given client id.
     */
    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        Log.d(TAG, "loginWithScopes " + Arrays.toString(scopes));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TapTapSdk.getOptions() == null) {
                callback.onFail(new TapTapException("TapTapSdk is not initialized"));
                return;
            }
            String clientId = TapTapSdk.getOptions().getClientId();
            sCurrentAccount = new TapTapAccount(hex("open:" + clientId), hex("union:" + clientId), "TapTap player", "", "");
            callback.onSuccess(sCurrentAccount);
        });
    }

    public static void logout() {
        Log.d(TAG, "logout");
        sCurrentAccount = null;
    }

    private static String hex(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
