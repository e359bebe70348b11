package com.valtavo.startobj.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.valtavo.startobj.util.string.SOStringUtil;

import java.util.Locale;

/**
 * Device information, notch detection and full-screen window options.
 */
public class SODeviceUtils {

    private static volatile SODeviceUtils mInstance;

    public static SODeviceUtils getInstance() {
        if (mInstance == null) {
            synchronized (SODeviceUtils.class) {
                if (mInstance == null) {
                    mInstance = new SODeviceUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the device and app fields. IMEI, MEID, serial number, MAC address, phone number and
     * location are left "": current Android versions (10 and later) do not give them to ordinary
     * apps, and reading them would need sensitive permissions this SDK does not ask for.
     */
    public SODeviceEntity acquireDeviceInfo(Context context) {
        SODeviceEntity entity = new SODeviceEntity();
        entity.manufacturer = nonNull(Build.MANUFACTURER);
        entity.model = nonNull(Build.MODEL);
        entity.osVersionName = nonNull(Build.VERSION.RELEASE);
        entity.osVersionCode = String.valueOf(Build.VERSION.SDK_INT);
        entity.screen = SODensityUtil.getScreenWidth(context) + "x" + SODensityUtil.getScreenHeight(context);
        entity.network = getNetworkType(context);
        entity.packageName = context.getPackageName();
        try {
            entity.androidID = nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            entity.androidID = "";
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            entity.versionCode = String.valueOf(versionCodeOf(packageInfo));
            entity.versionName = nonNull(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            entity.versionCode = "";
            entity.versionName = "";
        }
        entity.kid = SOStringUtil.Md5(entity.androidID + Build.MANUFACTURER + Build.BRAND + Build.MODEL
                + Build.BOARD + Build.DEVICE + Build.HARDWARE);
        return entity;
    }

    /**
     * The app's version code; 0 when the package cannot be read.
     */
    public static long getAPPVersionCode(Activity activity) {
        try {
            return versionCodeOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * True when the display has a cutout (Android 9 and later report it through the window
     * insets). The window must be attached, otherwise there are no insets and the answer is false.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * Full screen without status or navigation bar (they come back briefly on a swipe), laid out
     * into the cutout area on notched screens.
     */
    public static void setDialogFullScreenOptions(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @SuppressWarnings("deprecation")
    private static long versionCodeOf(PackageInfo packageInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageInfo.getLongVersionCode();
        }
        return packageInfo.versionCode;
    }

    /** "wifi", "mobile", "ethernet" … from the active network, or "" when offline. */
    @SuppressWarnings("deprecation")
    private static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected() || info.getTypeName() == null) {
                return "";
            }
            return info.getTypeName().toLowerCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
