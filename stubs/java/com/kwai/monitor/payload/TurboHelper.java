// Stand-in for the Kuaishou (Kwai) channel helper: logs the call; no Kwai channel is written in this build, so it returns null.
package com.kwai.monitor.payload;

import android.content.Context;
import android.util.Log;

public class TurboHelper {
    public static String getChannel(Context context) {
        Log.d("TurboHelper", "getChannel: none");
        return null;
    }
}
