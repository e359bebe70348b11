package com.valtavo.msdk.callback;

/**
 * The floating ball stopped moving; receives its layout position to save.
 */
public interface XiPuBallMoveCallback {
    void onSaveLocation(int left, int top, int right, int bottom);
}
