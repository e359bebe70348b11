// Stand-in for the AppLog attribution SDK's game events: logs each event.
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "GameReportHelper";

    /**
     * Nothing leaves the device; the AppLog SDK records these as game events for upload.
     */
    public static void onEventRegister(String method, boolean isSuccess) {
        Log.d(TAG, "register method=" + method + " success=" + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        Log.d(TAG, "login method=" + method + " success=" + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.d(TAG, "create_gamerole " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        Log.d(TAG, "update_level " + level);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.d(TAG, "purchase type=" + contentType + " name=" + contentName + " id=" + contentId + " num=" + contentNum
                + " channel=" + paymentChannel + " currency=" + currency + " success=" + isSuccess
                + " amount=" + currencyAmount);
    }
}
