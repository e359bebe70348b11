/*
 * Exposes the ad entry points to callers. init packs the app id, orientation, direct and mediation
 * ad-unit id lists and the mediation switch into a model kept in the shared utility singleton,
 * then starts the manager, which reads that model. Loading, the user id and teardown all delegate
 * to the manager singleton or that model.
 */
package com.valtavo.ttad;

import android.app.Activity;

import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.ttad.manager.TTAdManagerHolder;
import com.valtavo.ttad.model.TTAdModel;
import com.valtavo.ttad.utils.TTAdUtils;

import java.util.List;

public class TTADSDK {
    /**
     * 初始化SDK
     *
     * @param context           activity
     * @param TT_App_Id         穿山甲id
     * @param orient            屏幕方向
     * @param insert_ad_codes   激励视频广告代码
     * @param GroMore_Appid     GroMore聚合广告
     * @param mediation_openapp 是否开启聚合广告
     */
    public void init(Activity context, String TT_App_Id, int orient, List<String> insert_ad_codes, List<String> GroMore_Appid, int mediation_openapp) {
        // The model must be stored before the manager's init runs, because that init returns early
        // when no model is set and its config builder reads the app id and mediation flag from it.
        TTAdModel ttAdModel = new TTAdModel();
        ttAdModel.setAppId(TT_App_Id);
        ttAdModel.setOrientation(orient);
        ttAdModel.setRewarded(insert_ad_codes);
        ttAdModel.setGromoreId(GroMore_Appid);
        ttAdModel.setMediation(mediation_openapp);
        TTAdUtils.getInstance().setTTAdModel(ttAdModel);
        TTAdManagerHolder.getInstance().init(context);
    }

    /**
     * 激励视频广告
     * @param context
     * @param isShow
     */
    public void loadRewardAd(Activity context, boolean isShow, TTAdRewardedAdCallback ttAdRewardedAdCallback) {
        TTAdManagerHolder.getInstance().loadRewardAd(context, isShow,ttAdRewardedAdCallback);
    }

    /**
     * 激励视频广告
     * @param context
     * @param isShow
     */
    public void loadRewardAd(Activity context, boolean isShow, TTAdRewardedAdCallback ttAdRewardedAdCallback,  TTAdErrorCallback ttAdErrorCallback) {
        TTAdManagerHolder.getInstance().loadRewardAd(context, isShow,ttAdRewardedAdCallback,ttAdErrorCallback);
    }



    /**
     * 设置用户唯一标识符
     *
     * @param userId
     */
    public void setUserId(String userId) {
        // Before init no model exists and the id is dropped. After init the id is read on each
        // later load when the ad slot is built, so it applies from the next request on.
        if (TTAdUtils.getInstance().getTTAdModel() != null) {
            TTAdUtils.getInstance().getTTAdModel().setUserId(userId);
        }
    }

    public void onDestroy() {
        TTAdManagerHolder.getInstance().onDestroy();
    }
}
