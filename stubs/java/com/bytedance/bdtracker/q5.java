// Stand-in for AppLog's internal OAID helper (com.bytedance.bdtracker.q5): logs the calls; no OAID is delivered.
package com.bytedance.bdtracker;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.IOaidObserver;

public class q5 {
    private static final String TAG = "bdtracker";

    public q5(Context context) {
        Log.d(TAG, "q5 created");
    }

    public void a() {
        Log.d(TAG, "q5.a(): oaid lookup started");
    }

    public static void a(IOaidObserver observer) {
        Log.d(TAG, "q5.a(observer): observer registered");
    }
}
