// Stand-in for the Bugly crash SDK's BuglyLog: writes the lines to android.util.Log.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
    public static void setCache(int size) {
        Log.d("Bugly", "BuglyLog.setCache " + size);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
