// Stand-in for the TapAd (Dirichlet) ad loader: a load gives a valid reward ad on the main Looper.
package com.tapsdk.tapad.group;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapsdk.tapad.group.ads.DirichletRewardVideoAd;

public class DirichletAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(DirichletRewardVideoAd ad);
    }

    public void loadRewardVideoAd(DirichletAdRequest request, RewardVideoAdListener listener) {
        Log.d("DirichletAdNative", "loadRewardVideoAd " + request);
        new Handler(Looper.getMainLooper()).post(() -> listener.onRewardVideoAdLoad(
                new DirichletRewardVideoAd(request.getSpaceId(), request.getRewardName(), request.getRewardAmount())));
    }
}
