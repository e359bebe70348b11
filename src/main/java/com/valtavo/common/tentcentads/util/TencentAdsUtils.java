/*
 * Process-wide singleton that keeps one ad model in a static field and offers a validity check
 * that only logs. getTencentAdsModel returns null until setTencentAdsModel has been called.
 */
package com.valtavo.common.tentcentads.util;

import android.util.Log;

import com.valtavo.common.tentcentads.model.TencentAdsModel;

public class TencentAdsUtils {

    private final String TAG = getClass().getName();
    private static TencentAdsUtils mInstance;
    /**
     * Static, so every caller shares the same model.
     */
    private static TencentAdsModel mTencentAdsModel;
    public static TencentAdsUtils getInstance() {
        if (mInstance == null) {
            synchronized (TencentAdsUtils.class) {
                if (mInstance == null) {
                    mInstance = new TencentAdsUtils();
                }
            }
        }
        return mInstance;
    }

    public TencentAdsModel getTencentAdsModel() {
        return mTencentAdsModel;
    }

    public void setTencentAdsModel(TencentAdsModel tencentAdsModel) {
        mTencentAdsModel = tencentAdsModel;
    }

    /**
     * Returns isValid unchanged; isLoaded and adValid only choose a debug line. For example,
     * (true, true, false) logs "广告有效" and still returns true.
     */
    public boolean isAdValid(boolean isLoaded, boolean isValid, boolean adValid) {
        if (!isLoaded) {
            Log.d(TAG, "请加载广告成功后再进行校验 ！ ");
        } else {
            if(!adValid || !isValid){
                Log.d(TAG, "广告" + (isValid ? "有效" : "无效"));
            }
        }
        return isValid;
    }

}
