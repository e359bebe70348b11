// Stand-in for the Baidu conversion SDK: logs the calls.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {
    private static final String TAG = "BaiduAction";

    /**
     * secretKey is ignored and no conversion is ever reported, unlike the Baidu SDK, which reports
     * actions to its server.
     */
    public static void init(Context context, long userActionSetId, String secretKey) {
        Log.d(TAG, "init userActionSetId=" + userActionSetId);
    }

    public static void setActivateInterval(Context context, int days) {
        Log.d(TAG, "setActivateInterval " + days);
    }

    public static void setPrintLog(boolean print) {
        Log.d(TAG, "setPrintLog " + print);
    }

    public static void enableClip(boolean enable) {
        Log.d(TAG, "enableClip " + enable);
    }

    public static void setPrivacyStatus(int status) {
        Log.d(TAG, "setPrivacyStatus " + status);
    }

    public static void setOaid(String oaid) {
        Log.d(TAG, "setOaid " + oaid);
    }

    public static void logAction(String action) {
        Log.d(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.d(TAG, "logAction " + action + " " + params);
    }
}
