package com.valtavo.msdk.custom.game.callback;

import android.view.View;

import com.valtavo.msdk.model.UserModel;

/**
 * Quick login view actions: log in with the shown account, or choose another way.
 */
public interface QuickPhoneLoginCallback {
    void onLogin(UserModel userModel);

    void onOther(View view);
}
