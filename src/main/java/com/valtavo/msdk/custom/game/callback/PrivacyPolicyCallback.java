package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * Agree or decline in a privacy policy view; both receive the clicked view.
 */
public interface PrivacyPolicyCallback {
    void onConfirm(View view);

    void onCancel(View view);
}
