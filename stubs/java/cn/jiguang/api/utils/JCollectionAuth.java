// Stand-in for JCore (Jiguang) collection settings: logs the calls.
package cn.jiguang.api.utils;

import android.content.Context;
import android.util.Log;

public class JCollectionAuth {
    public static void enableAutoWakeup(Context context, boolean enable) {
        Log.d("JCollectionAuth", "enableAutoWakeup " + enable);
    }
}
