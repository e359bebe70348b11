// Stand-in for the Bugly crash SDK's CrashReport: logs the calls (no upload, no native handler).
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "Bugly";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.d(TAG, "initCrashReport appId=" + appId + " debug=" + isDebug);
    }

    public static void putUserData(Context context, String key, String value) {
        Log.d(TAG, "putUserData " + key + "=" + value);
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "setUserId " + userId);
    }

    public static void postCatchedException(Throwable throwable) {
        Log.e(TAG, "postCatchedException", throwable);
    }
}
