package com.valtavo.msdk.custom.game.callback;

/**
 * The developer view was closed.
 */
public interface DevCallback {
    void onClose();
}
