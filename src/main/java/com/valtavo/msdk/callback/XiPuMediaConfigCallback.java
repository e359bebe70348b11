/*
 * Argument-free callback, signalled when media configuration work finishes.
 */
package com.valtavo.msdk.callback;

public interface XiPuMediaConfigCallback {
    void onFinish();
}
