package com.valtavo.msdk.callback;

import java.util.HashMap;

/**
 * The game's callback for login, account switch, exit and pay results.
 */
public interface XiPuSDKCallback {
    void loginSuccess(HashMap<String, Object> userInfo);

    void changeAccount();

    void exit();

    void paySuccess();

    void payFailure(String msg);
}
