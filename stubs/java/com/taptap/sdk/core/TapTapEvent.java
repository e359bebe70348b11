// Stand-in for the TapTap SDK's event reporting: logs the calls.
package com.taptap.sdk.core;

import android.util.Log;

import org.json.JSONObject;

public class TapTapEvent {
    private static final String TAG = "TapTapEvent";

    /**
     * Only logs here. Unlike the real SDK, nothing is sent to TapTap's event reporting.
     */
    public static void setUserId(String userId, JSONObject properties) {
        Log.d(TAG, "setUserId " + userId + " " + properties);
    }

    public static void logPurchasedEvent(TapTapPurchasedEvent event) {
        Log.d(TAG, "logPurchasedEvent " + event);
    }

    public static void clearUser() {
        Log.d(TAG, "clearUser");
    }
}
