// Stand-in for the GDT (Tencent ads) conversion SDK: logs the calls.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";

    /**
     * Only logs, while the SDK also reports these actions to its servers.
     */
    public static void init(Context context, String userActionSetId, String secretKey) {
        Log.d(TAG, "init userActionSetId=" + userActionSetId);
    }

    public static void start() {
        Log.d(TAG, "start");
    }

    public static void logAction(String action) {
        Log.d(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.d(TAG, "logAction " + action + " " + params);
    }
}
