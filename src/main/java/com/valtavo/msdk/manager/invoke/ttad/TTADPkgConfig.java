/*
 * Forwards ad calls to an optional TTAD module loaded by reflection from a fixed class name,
 * letting the host run without that module. The constructor resolves the implementation into a
 * static field. Every method checks that field, forwards by method name with a matching type
 * array, and otherwise logs a debug line. The three loadRewardAd overloads each resolve a
 * different target signature, so the target must declare a matching method for each overload
 * callers use.
 */
package com.valtavo.msdk.manager.invoke.ttad;

import android.app.Activity;

import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.List;

public class TTADPkgConfig {
    private static TTADPkgConfig instance;
    private static final String TAG = TTADPkgConfig.class.getName();
    private static final String TTAD_SDK = "com.valtavo.ttad.TTADSDK";
    /**
     * Shared by all instances; a new construction re-resolves and overwrites it.
     */
    private static Object thirdSdk;

    public static TTADPkgConfig getInstance() {
        if (instance == null) {
            synchronized (TTADPkgConfig.class) {
                if (instance == null) {
                    instance = new TTADPkgConfig();
                }
            }
        }
        // Double-checked creation under the class lock, so repeated calls reuse one object.
        return instance;
    }

    public TTADPkgConfig() {
        thirdSdk = TFactory.getClass(TTAD_SDK);
    }

    public boolean isExistSDK() {
        return thirdSdk != null;
    }

    public void init(Activity activity, String taAdRewardId, int taAdsOrientation, List<String> taAdsAppIds, List<String> taAdsShowAppIds, int type) {
        if (thirdSdk != null) {
            // Six parameters are matched positionally: both lists are looked up as raw List.class,
            // and the two ints as primitive int.class, so the target's declared types must agree.
            TFactory.invoke(thirdSdk, "init", new Class[]{Activity.class, String.class, int.class, List.class, List.class, int.class}, activity, taAdRewardId, taAdsOrientation, taAdsAppIds, taAdsShowAppIds, type);
        } else {
            SOLogUtil.d(TAG, "no ttad sdk");
        }
    }

    public void loadRewardAd(Activity activity, boolean canSkip, TTAdRewardedAdCallback rewardedAdCallback) {
        if (thirdSdk != null) {
            // Shortest variant: no error callback, so only the rewarded callback reaches the
            // target.
            TFactory.invoke(thirdSdk, "loadRewardAd", new Class[]{Activity.class, boolean.class, TTAdRewardedAdCallback.class}, activity, canSkip, rewardedAdCallback);
        } else {
            SOLogUtil.d(TAG, "no ttad sdk");
        }
    }

    public void loadRewardAd(Activity activity, boolean canSkip, TTAdRewardedAdCallback rewardedAdCallback, TTAdErrorCallback errorCallback) {
        if (thirdSdk != null) {
            // Adds a TTAdErrorCallback as a fourth parameter, which selects a separate target
            // method from the three-argument form.
            TFactory.invoke(thirdSdk, "loadRewardAd", new Class[]{Activity.class, boolean.class, TTAdRewardedAdCallback.class, TTAdErrorCallback.class}, activity, canSkip, rewardedAdCallback, errorCallback);
        } else {
            SOLogUtil.d(TAG, "no ttad sdk");
        }
    }

    public void loadRewardAd(Activity activity, boolean canSkip, String codeId, TTAdRewardedAdCallback rewardedAdCallback, TTAdErrorCallback errorCallback) {
        if (thirdSdk != null) {
            // codeId sits third, between canSkip and the callbacks; keeping this order in both
            // arrays is required for the lookup.
            TFactory.invoke(thirdSdk, "loadRewardAd", new Class[]{Activity.class, boolean.class, String.class, TTAdRewardedAdCallback.class, TTAdErrorCallback.class}, activity, canSkip, codeId, rewardedAdCallback, errorCallback);
        } else {
            SOLogUtil.d(TAG, "no ttad sdk");
        }
    }

    public void setUserId(String userId) {
        if (thirdSdk != null) {
            TFactory.invoke(thirdSdk, "setUserId", new Class[]{String.class}, userId);
        } else {
            SOLogUtil.d(TAG, "no ttad sdk");
        }
    }

    public void onDestroy() {
        if (thirdSdk != null) {
            // An empty type array selects the target's no-argument onDestroy.
            TFactory.invoke(thirdSdk, "onDestroy", new Class[0]);
        } else {
            SOLogUtil.d(TAG, "no ttad sdk");
        }
    }
}
