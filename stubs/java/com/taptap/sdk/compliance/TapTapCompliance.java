// Stand-in for the TapTap compliance (real-name / anti-addiction) module: startup answers 500 (verified) on the main Looper.
package com.taptap.sdk.compliance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;

public class TapTapCompliance {
    private static final String TAG = "TapTapCompliance";
    /** The code startup answers with; 500 means the player passed the check. */
    public static final int LOGIN_SUCCESS = 500;
    private static TapTapComplianceCallback sCallback;

    public static void registerComplianceCallback(TapTapComplianceCallback callback) {
        sCallback = callback;
    }

    public static void startup(Activity activity, String userIdentifier) {
        Log.d(TAG, "startup " + userIdentifier);
        final TapTapComplianceCallback callback = sCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplianceResult(LOGIN_SUCCESS, Collections.emptyMap()));
        }
    }

    public static void exit() {
        Log.d(TAG, "exit");
    }
}
