// Stand-in for the Pangle (CSJ/GroMore) ad SDK entry point: init is kept, start succeeds on the main Looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdSdk {
    private static final String TAG = "TTAdSdk";
    private static TTAdConfig sConfig;
    private static final TTAdManager sAdManager = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        Log.d(TAG, "init " + config);
        sConfig = config;
    }

    /**
     * start succeeds whenever init was called and sets nothing up, while the SDK's start can
     * report failure after init.
     */
    public static void start(Callback callback) {
        final boolean initialized = sConfig != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initialized) {
                callback.success();
            } else {
                callback.fail(4000, "TTAdSdk.init was not called");
            }
        });
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
