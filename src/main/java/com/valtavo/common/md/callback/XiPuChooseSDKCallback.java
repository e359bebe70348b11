package com.valtavo.common.md.callback;

/**
 * The game's callback for the SDK choice: whether to use the alternative SDK, or that the app
 * must restart.
 */
public interface XiPuChooseSDKCallback {
    void onMDMDSdk(boolean isUse);

    void onRestartApp();
}
