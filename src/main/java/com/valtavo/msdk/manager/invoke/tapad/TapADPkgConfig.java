/*
 * Forwards ad setup, reward-ad loading, user id and teardown to an object looked up by class name
 * through TFactory.getClass, calling its methods by name through TFactory.invoke. When the lookup
 * gave null, every forwarding method logs "no tapad sdk" at debug level and does nothing, and
 * isExistSDK lets callers test for this first. Each call passes a Class array listing the
 * parameter types in the same order as the values that follow it.
 */
package com.valtavo.msdk.manager.invoke.tapad;

import android.app.Activity;

import com.valtavo.common.tapad.model.TapAdModel;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

public class TapADPkgConfig {
    private static final String TAG = TapADPkgConfig.class.getName();
    private static final String TAP_AD_SDK = "com.valtavo.tapad.TapADSDK";
    private static TapADPkgConfig instance = null;
    /**
     * Static but set by the public constructor, so building another TapADPkgConfig redoes the
     * lookup for all instances.
     */
    private static Object thirdSdk;

    public static TapADPkgConfig getInstance() {
        if (instance == null) {
            synchronized (TapADPkgConfig.class) {
                if (instance == null) {
                    instance = new TapADPkgConfig();
                }
            }
        }
        return instance;
    }

    public TapADPkgConfig() {
        thirdSdk = TFactory.getClass(TAP_AD_SDK);
    }

    /**
     * Returns false when the lookup gave null; the forwarding methods only log in that case, so
     * checking this first lets a caller pick another path.
     */
    public boolean isExistSDK() {
        return thirdSdk != null;
    }

    public void init(Activity activity, final TapAdModel tapAdModel) {
        if (thirdSdk != null) {
            TFactory.invoke(thirdSdk, "init", new Class[]{Activity.class, TapAdModel.class}, activity, tapAdModel);
        } else {
            SOLogUtil.d(TAG, "no tapad sdk");
        }
    }

    /**
     * Both loadRewardAd overloads use the same method name; this one sends four values and its
     * Class array has four entries, with boolean.class for the primitive muted flag.
     */
    public void loadRewardAd(Activity activity, boolean muted, final TTAdRewardedAdCallback adCallback, final TTAdErrorCallback errorCallback) {
        if (thirdSdk != null) {
            TFactory.invoke(thirdSdk, "loadRewardAd", new Class[]{Activity.class, boolean.class, TTAdRewardedAdCallback.class, TTAdErrorCallback.class}, activity, muted, adCallback, errorCallback);
        } else {
            SOLogUtil.d(TAG, "no tapad sdk");
        }
    }

    /**
     * Same as the four-argument form but with codeId in third place, so String.class sits third in
     * its five-entry Class array.
     */
    public void loadRewardAd(Activity activity, boolean muted, final String codeId, final TTAdRewardedAdCallback adCallback, final TTAdErrorCallback errorCallback) {
        if (thirdSdk != null) {
            TFactory.invoke(thirdSdk, "loadRewardAd", new Class[]{Activity.class, boolean.class, String.class, TTAdRewardedAdCallback.class, TTAdErrorCallback.class}, activity, muted, codeId, adCallback, errorCallback);
        } else {
            SOLogUtil.d(TAG, "no tapad sdk");
        }
    }

    public void setUserId(final String userId) {
        if (thirdSdk != null) {
            TFactory.invoke(thirdSdk, "setUserId", new Class[]{String.class}, userId);
        } else {
            SOLogUtil.d(TAG, "no tapad sdk");
        }
    }

    /**
     * An empty Class array and no values after it, meaning a target method with no parameters.
     */
    public void onDestroy() {
        if (thirdSdk != null) {
            TFactory.invoke(thirdSdk, "onDestroy", new Class[]{});
        } else {
            SOLogUtil.d(TAG, "no tapad sdk");
        }
    }

}
