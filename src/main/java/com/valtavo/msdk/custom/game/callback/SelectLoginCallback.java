/*
 * Login-method picker events, one per login choice, each receiving the clicked view.
 */
package com.valtavo.msdk.custom.game.callback;

import android.view.View;

public interface SelectLoginCallback {
    void onPhoneLogin(View v);

    void onAccountLogin(View v);

    void onOneKeyRegister(View v);

    void onQQLogin(View v);

    void onWxLogin(View v);

    void onTapLogin(View v);
    void onOther(View v);
}
