package com.valtavo.common.ttad.callback;

/**
 * An ad could not be loaded or shown.
 */
public interface TTAdErrorCallback {
    void onError(int code, String message);
}
