// Stand-in for the JPush SDK: logs the calls; the registration id is derived from the app key (manifest meta-data JPUSH_APPKEY).
package cn.jpush.android.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        Log.d(TAG, "init appKey=" + appKey(context));
    }

    public static void setBadgeNumber(Context context, int number) {
        Log.d(TAG, "setBadgeNumber " + number);
    }

    /** "" while no app key is configured, as the real SDK gives "" until it has registered. */
    public static String getRegistrationID(Context context) {
        String appKey = appKey(context);
        if (TextUtils.isEmpty(appKey)) {
            return "";
        }
        return UUID.nameUUIDFromBytes(appKey.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 19);
    }

    private static String appKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object appKey = info.metaData == null ? null : info.metaData.get("JPUSH_APPKEY");
            return appKey == null ? null : appKey.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
