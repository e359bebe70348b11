// Stand-in for the TapTap SDK entry point: remembers the options for the other TapTap stand-ins.
package com.taptap.sdk.core;

import android.content.Context;
import android.util.Log;

import com.taptap.sdk.compliance.option.TapTapComplianceOptions;

public class TapTapSdk {
    private static TapTapSdkOptions sOptions;

    public static void init(Context context, TapTapSdkOptions options, TapTapComplianceOptions complianceOptions) {
        Log.d("TapTapSdk", "init " + options);
        sOptions = options;
    }

    /** The options of the last init, or null before it (read by the login stand-in). */
    public static TapTapSdkOptions getOptions() {
        return sOptions;
    }
}
