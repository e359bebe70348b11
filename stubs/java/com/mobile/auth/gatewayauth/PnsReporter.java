// Stand-in for the Ali number-auth log switch.
package com.mobile.auth.gatewayauth;

import android.util.Log;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
        Log.d("PnsReporter", "setLoggerEnable " + enable);
    }
}
