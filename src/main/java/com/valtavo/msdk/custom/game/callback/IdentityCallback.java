package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * The identity view was confirmed with a real name and an id number.
 */
public interface IdentityCallback {
    void onConfirm(View view, String name, String number);
}
