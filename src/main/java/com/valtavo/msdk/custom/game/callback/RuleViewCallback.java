package com.valtavo.msdk.custom.game.callback;

/**
 * A rule view was closed.
 */
public interface RuleViewCallback {
    void onCancel();
}
