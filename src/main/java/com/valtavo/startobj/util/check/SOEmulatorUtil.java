/*
 * Decides whether the app runs in an emulator by comparing Build string fields with fixed markers.
 * One matching test is enough for true.
 */
package com.valtavo.startobj.util.check;

import android.content.Context;
import android.os.Build;

/**
 * Emulator detection from the Build fields that the stock Android emulators (goldfish, ranchu,
 * sdk_gphone images) and Genymotion set.
 */
public class SOEmulatorUtil {

    public static boolean isEmulator(Context context) {
        // The tests are joined with ||, so evaluation stops at the first match. BRAND and DEVICE
        // count only together: BRAND "generic" with any other DEVICE value does not match.
        return startsWith(Build.FINGERPRINT, "generic")
                || startsWith(Build.FINGERPRINT, "unknown")
                || contains(Build.FINGERPRINT, "emulator")
                || contains(Build.MODEL, "google_sdk")
                || contains(Build.MODEL, "Emulator")
                || contains(Build.MODEL, "Android SDK built for")
                || contains(Build.MANUFACTURER, "Genymotion")
                || (startsWith(Build.BRAND, "generic") && startsWith(Build.DEVICE, "generic"))
                || contains(Build.PRODUCT, "sdk_gphone")
                || "google_sdk".equals(Build.PRODUCT)
                || "sdk".equals(Build.PRODUCT)
                || contains(Build.HARDWARE, "goldfish")
                || contains(Build.HARDWARE, "ranchu");
    }

    /**
     * A null Build field counts as no match rather than throwing.
     */
    private static boolean startsWith(String value, String prefix) {
        return value != null && value.startsWith(prefix);
    }

    /**
     * Case-sensitive, so "emulator" does not match "EMULATOR"; a null field counts as no match.
     */
    private static boolean contains(String value, String part) {
        return value != null && value.contains(part);
    }
}
