package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * Forgot-password view actions: send a code, confirm the new password, or cancel.
 */
public interface ForgetCallback {
    void onSendCode(String phone);

    void onConfirm(View view, String phone, String authCode, String password);

    void onCancel();
}
