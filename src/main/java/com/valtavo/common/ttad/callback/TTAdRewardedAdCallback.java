package com.valtavo.common.ttad.callback;

/**
 * Rewarded ad events: shown, closed, and reward earned.
 */
public interface TTAdRewardedAdCallback {
    void onAdShow();

    void onAdClose();

    void onUserEarnedReward(String rewardName, int rewardAmount);
}
