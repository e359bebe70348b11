package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * One-key register view actions: register, show a rule page, or cancel.
 */
public interface OneKeyRegisterCallback {
    void onRegister(View view, String userName, String passWord);

    void onShowRule(String title, String content);

    void onCancel();
}
