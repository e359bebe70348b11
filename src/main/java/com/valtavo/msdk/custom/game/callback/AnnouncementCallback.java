/*
 * Two events an announcement view reports, each passing the clicked view.
 */
package com.valtavo.msdk.custom.game.callback;

import android.view.View;

public interface AnnouncementCallback {
    void onClose(View v);

    void onConfirm(View v);
}
