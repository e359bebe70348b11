package com.valtavo.common.taptap.callback;

import java.util.HashMap;

/**
 * Result of a TapTap login; success gives the third-party login parameters.
 */
public interface TAPTAPLoginCallback {
    void onSuccess(HashMap<String, String> params);

    void onLoginError(String error);

    void onSwitchAccount();
}
