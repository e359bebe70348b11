package com.valtavo.msdk.callback;

/**
 * Outcome of an SDK network request.
 */
public interface XiPuNetWorkCallback {
    void onSuccess();

    void onFailure();
}
