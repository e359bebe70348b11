// Stand-in for the Pangle ad loader: a load with a code id gives a reward ad on the main Looper (loaded, then cached).
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adSlot.getCodeId())) {
                listener.onError(40006, "code id is empty");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(adSlot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }
}
