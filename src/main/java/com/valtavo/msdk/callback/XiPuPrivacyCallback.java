package com.valtavo.msdk.callback;

/**
 * Called once the user has agreed to the privacy policy.
 */
public interface XiPuPrivacyCallback {
    void onAgreePrivacy();
}
