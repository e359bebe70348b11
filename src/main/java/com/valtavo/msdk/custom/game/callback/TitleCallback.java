package com.valtavo.msdk.custom.game.callback;

/**
 * The cancel button of a skin title bar was pressed.
 */
public interface TitleCallback {
    void onCancel();
}
