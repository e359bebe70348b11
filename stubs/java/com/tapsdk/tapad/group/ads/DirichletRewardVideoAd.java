// Stand-in for a TapAd (Dirichlet) reward video ad: show calls the listener in order: shown, reward verified (the request's reward), closed.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;
import android.util.Log;

/**
 * This class plays no video and ignores the activity. Unlike the real SDK, which reports these
 * events as the player watches, all three callbacks here fire at once inside showRewardVideoAd,
 * and onAdClick never fires.
 */
public class DirichletRewardVideoAd {
    private final long spaceId;
    private final String rewardName;
    private final int rewardAmount;
    private boolean valid = true;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }

    public DirichletRewardVideoAd(long spaceId, String rewardName, int rewardAmount) {
        this.spaceId = spaceId;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public boolean isValid() {
        return valid;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Log.d("DirichletRewardVideoAd", "show " + spaceId + " valid=" + valid);
        if (!valid || listener == null) {
            return;
        }
        listener.onAdShow();
        listener.onRewardVerify(true, rewardAmount, rewardName, 0, "");
        listener.onAdClose();
    }

    public void destroy() {
        valid = false;
    }
}
