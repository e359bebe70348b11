package com.valtavo.common.taptap.callback;

/**
 * TapTap anti-addiction verification passed.
 */
public interface TAPTAPVerifiedCallback {
    void onVerifiedSuccess();
}
