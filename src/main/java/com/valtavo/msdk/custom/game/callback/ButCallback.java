package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * A click on a skin button.
 */
public interface ButCallback {
    void onClick(View view);
}
