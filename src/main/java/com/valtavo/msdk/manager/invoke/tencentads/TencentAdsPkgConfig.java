/*
 * Reaches an optional Tencent ads module only through reflection, so callers compile and run
 * whether or not that module is packaged. The constructor looks the implementation up by class
 * name and keeps the result in a shared static field. Each other method forwards its arguments by
 * method name and an explicit parameter-type array when that lookup produced an object, and
 * otherwise only writes a debug log.
 */
package com.valtavo.msdk.manager.invoke.tencentads;

import android.app.Activity;

import com.valtavo.common.tentcentads.model.TencentAdsModel;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

public class TencentAdsPkgConfig {
    private static TencentAdsPkgConfig instance;
    private static final String TAG = TencentAdsPkgConfig.class.getName();
    private static final String TENCENT_ADS_SDK = "com.valtavo.tencent.ads.TencentAdsSDK";
    /**
     * Static, so every construction, including direct calls to the public constructor, replaces
     * the shared reference; null means the lookup found nothing and all forwarding becomes a
     * logged no-op.
     */
    private static Object thirdSdk;

    public static TencentAdsPkgConfig getInstance() {
        if (instance == null) {
            synchronized (TencentAdsPkgConfig.class) {
                if (instance == null) {
                    instance = new TencentAdsPkgConfig();
                }
            }
        }
        // Created lazily once under the class lock; later calls return the same object.
        return instance;
    }

    public TencentAdsPkgConfig() {
        thirdSdk = TFactory.getClass(TENCENT_ADS_SDK);
    }

    public boolean isExistSDK() {
        return thirdSdk != null;
    }

    public void init(Activity activity, TencentAdsModel model) {
        if (thirdSdk != null) {
            // The target is found by name plus this exact type array, so its order and types must
            // match the declared signature and line up one to one with the arguments after it.
            TFactory.invoke(thirdSdk, "init", new Class[]{Activity.class, TencentAdsModel.class}, activity, model);
        } else {
            SOLogUtil.d(TAG, "no tencent ads sdk");
        }
    }

    public void loadRewardAd(Activity activity, boolean canSkip, TTAdRewardedAdCallback rewardedAdCallback, TTAdErrorCallback errorCallback) {
        if (thirdSdk != null) {
            // Uses primitive boolean.class because the lookup matches the declared primitive
            // parameter; the autoboxed canSkip is passed after it.
            TFactory.invoke(thirdSdk, "loadRewardAd", new Class[]{Activity.class, boolean.class, TTAdRewardedAdCallback.class, TTAdErrorCallback.class}, activity, canSkip, rewardedAdCallback, errorCallback);
        } else {
            SOLogUtil.d(TAG, "no tencent ads sdk");
        }
    }

    public void setUserId(String userId) {
        if (thirdSdk != null) {
            TFactory.invoke(thirdSdk, "setUserId", new Class[]{String.class}, userId);
        } else {
            SOLogUtil.d(TAG, "no tencent ads sdk");
        }
    }
}
