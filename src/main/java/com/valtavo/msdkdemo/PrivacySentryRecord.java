package com.valtavo.msdkdemo;

import android.util.Log;

/**
 * Static helper that writes messages to logcat.
 */
public final class PrivacySentryRecord {

    private static final String TAG = "PrivacySentry";

    private PrivacySentryRecord() {
        // Prevent instantiation.
    }

    /**
     * Writes a log line at error level.
     */
    public static void writeToFile(String message) {
        Log.e(TAG, message);
    }
}
