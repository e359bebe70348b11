package com.valtavo.msdk.callback;

import android.content.DialogInterface;

/**
 * Confirm and cancel of an SDK dialog; both receive the dialog that was acted on.
 */
public interface XiPuDialogCallback {
    void onConfirm(DialogInterface dialog);

    void onCancel(DialogInterface dialog);
}
