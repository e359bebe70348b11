/*
 * Single-method callback through which a device identifier string is delivered.
 */
package com.valtavo.msdk.callback;

public interface XiPuDeviceIdCallback {
    void onDeviceId(String deviceId);
}
