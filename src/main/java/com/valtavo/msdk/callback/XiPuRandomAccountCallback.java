package com.valtavo.msdk.callback;

/**
 * Result of asking the server for a random account and password.
 */
public interface XiPuRandomAccountCallback {
    void onSuccess(String account, String password);

    void onFailed(String msg);
}
