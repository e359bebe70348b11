package com.valtavo.msdk.callback;

/**
 * Receives the URL a web view is currently on.
 */
public interface XiPuWebCurrentUrlCallback {
    void onCurrentUrl(String url);
}
