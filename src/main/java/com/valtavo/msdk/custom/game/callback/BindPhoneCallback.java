/*
 * Phone-binding events: confirm with phone and code, send code, jump, cancel.
 */
package com.valtavo.msdk.custom.game.callback;

import android.view.View;

public interface BindPhoneCallback {
    void onConfirm(View v, String phone, String code);

    void onCancel();

    void onJump();

    void onSendCode(String phone);
}
