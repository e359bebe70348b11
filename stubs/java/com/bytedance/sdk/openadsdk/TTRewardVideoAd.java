// Stand-in for a Pangle reward video ad: show calls the listener in order: shown, reward verified, reward arrived, closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {
    private final AdSlot adSlot;
    private final MediationRewardManager mediationManager = new MediationRewardManager();
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * The SDK opens a full-screen video and calls the listener as it plays, but this stub ignores
     * the activity, shows nothing and makes four calls at once, never onVideoComplete.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        Log.d("TTRewardVideoAd", "show " + adSlot.getCodeId() + " " + scenes + " " + scenesName);
        if (listener == null) {
            return;
        }
        // The reward of every stand-in code id (the real one comes from the code id's settings on the ad platform).
        Bundle extra = new Bundle();
        extra.putString("reward_extra_key_reward_name", "reward");
        extra.putFloat("reward_extra_key_reward_amount", 1);
        listener.onAdShow();
        listener.onRewardVerify(true, 1, "reward", 0, "");
        listener.onRewardArrived(true, 0, extra);
        listener.onAdClose();
    }

    public MediationRewardManager getMediationManager() {
        return mediationManager;
    }
}
