package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * Confirm and cancel of an exit or tips view; both receive the clicked view.
 */
public interface ExitViewCallback {
    void onConfirm(View view);

    void onCancel(View view);
}
