// Stand-in for the GDT (Tencent ads) conversion SDK's event helpers: logs the calls.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    public static void onLogin(String loginType, boolean isSuccess) {
        Log.d("GDTAction", "onLogin " + loginType + " success=" + isSuccess);
    }

    public static void onCreateRole(String roleName) {
        Log.d("GDTAction", "onCreateRole " + roleName);
    }
}
