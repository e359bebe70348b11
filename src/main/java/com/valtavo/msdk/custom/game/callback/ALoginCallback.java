/*
 * Events an account-login view reports to its host: login with the entered credentials, switching
 * flows, showing rules, and cancel.
 */
package com.valtavo.msdk.custom.game.callback;

import android.view.View;

public interface ALoginCallback {
    void onLogin(View v, String account, String password);

    void onForgetPaw();

    void onOneKeyRegister();

    void onCancel();

    void onShowRule(String title, String url);

    void onDev();

    void onPhoneLogin();

    void onThirdLoginClick(String type);
}
