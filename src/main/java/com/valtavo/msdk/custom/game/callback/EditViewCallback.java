package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * The menu image of a skin input field was clicked.
 */
public interface EditViewCallback {
    void onMenuClick(View view);
}
