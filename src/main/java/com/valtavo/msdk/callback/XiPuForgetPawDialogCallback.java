package com.valtavo.msdk.callback;

import android.content.DialogInterface;

/**
 * Result of the forgot-password dialog; confirm also gives the account name.
 */
public interface XiPuForgetPawDialogCallback {
    void onConfirm(DialogInterface dialog, String username);

    void onCancel(DialogInterface dialog);
}
