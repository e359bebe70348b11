/*
 * Forwards initialization, rewarded-ad loading, user id updates and teardown to the single shared
 * TapAdManagerHolder, so every caller drives the same manager state.
 */
package com.valtavo.tapad;

import android.app.Activity;

import com.valtavo.common.tapad.model.TapAdModel;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.tapad.manager.TapAdManagerHolder;

public class TapADSDK {

    /**
     * Initialization finishes later on the UI thread, so a loadRewardAd issued before it completes
     * reports the not-initialized error instead of loading.
     */
    public void init(Activity activity, TapAdModel tapAdModel) {
        TapAdManagerHolder.getInstance().init(activity, tapAdModel);
    }

    public void loadRewardAd(Activity activity, boolean autoShow, TTAdRewardedAdCallback rewardedAdCallback, TTAdErrorCallback errorCallback) {
        // Passes an empty reward extra to the manager.
        TapAdManagerHolder.getInstance().loadRewardAd(activity, autoShow, "", rewardedAdCallback, errorCallback);
    }

    public void loadRewardAd(Activity activity, boolean autoShow, String rewardExtra, TTAdRewardedAdCallback rewardedAdCallback, TTAdErrorCallback errorCallback) {
        TapAdManagerHolder.getInstance().loadRewardAd(activity, autoShow, rewardExtra, rewardedAdCallback, errorCallback);
    }

    public void setUserId(String userId) {
        TapAdManagerHolder.getInstance().setUserId(userId);
    }

    public void onDestroy() {
        TapAdManagerHolder.getInstance().onDestroy();
    }
}
