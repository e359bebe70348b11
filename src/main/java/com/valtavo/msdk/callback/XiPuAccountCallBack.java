package com.valtavo.msdk.callback;

import com.valtavo.msdk.model.UserModel;

/**
 * Clicks in a saved-account list: pick an account or remove it.
 */
public interface XiPuAccountCallBack {
    void onAccountItemClick(UserModel userModel);

    void onRemoveAccount(UserModel userModel);
}
