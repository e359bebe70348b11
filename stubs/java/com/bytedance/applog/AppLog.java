// Stand-in for the AppLog (Rangers) attribution SDK: logs the calls; no OAID is delivered.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";
    private static final IAppLogInstance INSTANCE = new IAppLogInstance() {
    };

    public static IAppLogInstance getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
        Log.d(TAG, "setEncryptAndCompress " + enable);
    }

    /**
     * Only logs the config; the AppLog SDK would start collecting and reporting events from here.
     */
    public static void init(Context context, InitConfig config) {
        Log.d(TAG, "init " + config);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        Log.d(TAG, "setOaidObserver");
    }

    public static void setUserUniqueID(String id) {
        Log.d(TAG, "setUserUniqueID " + id);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
