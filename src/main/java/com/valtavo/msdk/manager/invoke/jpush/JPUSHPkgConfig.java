/*
 * Forwards push-related calls to a class loaded by name through TFactory, so this code runs
 * whether or not that class is packaged. The constructor resolves the object once and stores it in
 * a static field. Each method checks that field for null, then either invokes the matching public
 * method by name and parameter types or just logs. getRegistrationID returns an empty string when
 * the SDK is missing or the call fails.
 */
package com.valtavo.msdk.manager.invoke.jpush;

import android.app.Activity;
import android.content.Context;

import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

public class JPUSHPkgConfig {

    private static final String TAG = "com.valtavo.msdk.manager.invoke.jpush.JPUSHPkgConfig";
    private static JPUSHPkgConfig instance = null;
    private static final String JPUSH_SDK = "com.valtavo.jpush.JPUSHSDK";
    private static Object thirdSdk;

    public static JPUSHPkgConfig getInstance() {
        if (instance == null) {
            synchronized (JPUSHPkgConfig.class) {
                if (instance == null) {
                    instance = new JPUSHPkgConfig();
                }
            }
        }
        return instance;
    }

    public JPUSHPkgConfig() {
        thirdSdk = TFactory.getClass(JPUSH_SDK);
    }

    public void init(Activity mActivity) {
        if (thirdSdk != null) {
            TFactory.invoke(thirdSdk, "init", new Class[]{Activity.class}, mActivity);
        } else {
            SOLogUtil.d(TAG, "no jpush sdk");
        }
    }

    public void setBadgeNumber(Context context, int number){
        if (thirdSdk != null) {
            // int.class, not Integer.class, is needed for getMethod to match a primitive int
            // parameter; number is boxed by varargs and unwrapped on invoke.
            TFactory.invoke(thirdSdk, "setBadgeNumber", new Class[]{Context.class, int.class}, context, number );
        } else {
            SOLogUtil.d(TAG, "no jpush sdk");
        }
    }
    public void setJGIntentClass(Class<?> intentClass) {
        if (thirdSdk != null) {
            // Class.class matches a parameter typed as Class; the argument is the class object
            // itself, not an instance of it.
            TFactory.invoke(thirdSdk, "setJGIntentClass", new Class[]{Class.class}, intentClass );
        } else {
            SOLogUtil.d(TAG, "no jpush sdk");
        }
    }

    public String getRegistrationID(Activity mActivity) {
        if (thirdSdk != null) {
            // Passes the activity through, and the empty-string default covers both a failed call
            // and a null result.
            return TFactory.invokeString(thirdSdk, "getRegistrationID", "", new Class[]{Activity.class}, mActivity);
        } else {
            SOLogUtil.d(TAG, "no jpush sdk");
            return "";
        }
    }
}
