// Stand-in for the Hume channel SDK: logs the call; no Hume channel is written in this build, so it returns null.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {
    public static String getChannel(Context context) {
        Log.d("HumeSDK", "getChannel: none");
        return null;
    }
}
