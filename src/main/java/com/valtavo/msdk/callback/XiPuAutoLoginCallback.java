package com.valtavo.msdk.callback;

/**
 * The user asked to switch account while auto login was showing.
 */
public interface XiPuAutoLoginCallback {
    void onSwitchAccount();
}
