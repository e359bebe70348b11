/*
 * Phone-login view events: confirm with phone, code and checkbox state, requesting a code,
 * switching login type, rules, and cancel.
 */
package com.valtavo.msdk.custom.game.callback;

import android.view.View;

public interface PhoneLoginCallback {
    void onConfirm(View v, String phone, String code, boolean checkBox);

    void onSendCode(String phone);

    void onALogin();

    void onCancel();

    void onShowRule(String title, String url);

    void onDev();

    void onThirdLoginClick(String type);//其他方式登录
}
