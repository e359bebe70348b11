package com.valtavo.msdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Immersive full screen for the SDK's activities and dialogs: status and navigation bars are
 * hidden and come back only transiently on a swipe.
 */
public class SystemUiUtils {

    private static SystemUiUtils instance;

    public static SystemUiUtils getInstance() {
        if (instance == null) {
            synchronized (SystemUiUtils.class) {
                if (instance == null) {
                    instance = new SystemUiUtils();
                }
            }
        }
        return instance;
    }

    public void hideSystemUi(Activity activity) {
        if (activity != null) {
            hideSystemUi(activity.getWindow());
        }
    }

    /**
     * Dialogs call this before super.show(), so the flags are already on the dialog's window when
     * it appears.
     */
    public void hideSystemUi(Dialog dialog) {
        if (dialog != null) {
            hideSystemUi(dialog.getWindow());
        }
    }

    private void hideSystemUi(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
