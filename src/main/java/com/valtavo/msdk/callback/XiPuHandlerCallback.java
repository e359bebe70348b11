/*
 * Lists the stages the SDK flow signals to a handler: init, activation, config and policy checks,
 * the login variants, update checks, anti-addiction, device ID, game recommendation, SDK choice
 * and exit.
 */
package com.valtavo.msdk.callback;

import com.valtavo.msdk.model.GameRecommendModel;

public interface XiPuHandlerCallback {
    void onSDKInit();

    /**
     * The flag tells the handler whether this activation is the first one.
     */
    void onSDKActivate(boolean isFirst);

    void onCheckConfig(boolean isSuccess);

    void onHideAutoLogin();

    void onAutoBackgroundLogin();

    void onNumberAuthSwitch();

    void onCheckPolicy(boolean isTrue);

    void onRunLogin();

    void onThirdLogin(Object object);

    void onLoginSuccess();

    void onCheckUpdate(String gameCode, Object apkData);

    void onShowAntiAddiction();

    void onExitAntiAddiction();

    void onGetDeviceId();

    void onGameRecommendShow(GameRecommendModel gameRecommendModel);

    void onSDKExit();

    void onChooseSdk();
}
