package com.valtavo.startobj.util.check;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Which store installed this app.
 */
public class SOPackageUtil {

    private static volatile SOPackageUtil mInstance;

    public static SOPackageUtil getInstance() {
        if (mInstance == null) {
            synchronized (SOPackageUtil.class) {
                if (mInstance == null) {
                    mInstance = new SOPackageUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * The installer's package name (e.g. "com.huawei.appmarket"), or "" when it is unknown, for
     * example for an APK installed by adb or by hand.
     */
    public String MarketP(Context context) {
        if (context == null) {
            return "";
        }
        String installer = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = pm.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(context.getPackageName());
            }
        } catch (Exception e) {
            // unknown package or no answer from the package manager: treated as no installer
        }
        return installer == null ? "" : installer;
    }
}
