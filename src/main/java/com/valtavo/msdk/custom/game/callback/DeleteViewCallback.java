package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * Confirm and cancel of the clear-account view; both receive the clicked view.
 */
public interface DeleteViewCallback {
    void onConfirm(View view);

    void onCancel(View view);
}
