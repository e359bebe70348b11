/*
 * Wraps the ad SDK's rewarded-video flow in one process-wide instance. init configures and starts
 * the SDK once from the model the facade stores in the utility singleton, and creates the shared
 * ad manager and loader. Each load call records the activity, callbacks, show flag and an ad-unit
 * id chosen by rotating through the configured list. It then either shows an ad already held or
 * requests a new one. When an ad arrives, showReward attaches listeners that forward show, close
 * and verified-reward events to the caller's callback, and either shows the ad at once or keeps it
 * for a later show call.
 */
package com.valtavo.ttad.manager;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.ttad.model.AdConfig;
import com.valtavo.ttad.model.RewardBundleModel;
import com.valtavo.ttad.utils.TTAdUtils;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
public class TTAdManagerHolder {
  private static final String TAG = TTAdManagerHolder.class.getCanonicalName();
  /**
   * Set only at the end of a full pass through doInit. A call made before the model exists leaves
   * it false, so a later init can retry.
   */
  private static boolean sInit;
  private static TTAdManager mTTAdManager;
  /**
   * Created on the first successful init and reused for every load. The loader is bound to the
   * activity passed to that first init.
   */
  private static TTAdNative mTTAdNative;
  private static TTAdManagerHolder instance;

  public static TTAdManagerHolder getInstance() {
    if (instance == null) {
      synchronized (TTAdManagerHolder.class) {
        if (instance == null) {
          instance = new TTAdManagerHolder();
        }
      }
    }
    return instance;
  }

  public void init(Activity activity) {
    // 初始化穿山甲Sdk
    doInit(activity);
  }

  /**
   * Index into the active ad-unit id list. getAdParams wraps it to 0 when it reaches the list
   * size, and the three-argument load advances it after each request, so ids [a, b, c] are used as
   * a, b, c, a and so on.
   */
  private int mAdPosition = 0;

  private void doInit(Activity activity) {
    if (!sInit) {
      if (TTAdUtils.getInstance().getTTAdModel() == null) {
        Log.d(TAG, "no ttad config");
        return;
      }
      TTAdSdk.init(activity, buildConfig());
      // start reports its result asynchronously and only logs it. The manager and loader below are
      // fetched without waiting for success.
      TTAdSdk.start(new TTAdSdk.Callback() {
        @Override
        public void success() {
          Log.d(TAG, "init success()");
        }

        @Override
        public void fail(int code, String msg) {
          Log.d(TAG, "init fail() " + code + " ; " + msg);
        }
      });

      // 创建TTAdManager实例
      if (mTTAdManager == null) {
        mTTAdManager = TTAdSdk.getAdManager();
      }
      if (mTTAdNative == null) {
        mTTAdNative = mTTAdManager.createAdNative(activity);
      }
      // Restarts the id rotation at the first entry.
      mAdPosition = 0;
      sInit = true;
    }
  }

  /**
   * Sets the privacy switches given to the SDK. Wi-Fi state, location and phone state are allowed,
   * external writes are refused, and Android ID is left to the SDK default. For mediation,
   * personal ads are limited and programmatic recommendation is off.
   */
  private TTCustomController getTTCustomController() {
    return new TTCustomController() {
      @Override
      public boolean isCanUseWifiState() {
        return true;
      }

      @Override
      public boolean isCanUseWriteExternal() {
        return false;
      }

      @Override
      public boolean isCanUseLocation() {
        return true;
      }

      @Override
      public boolean isCanUsePhoneState() {
        return true;
      }

      @Override
      public boolean isCanUseAndroidId() {
        return super.isCanUseAndroidId();
      }

      @Override
      public MediationPrivacyConfig getMediationPrivacyConfig() {
        return new MediationPrivacyConfig() {

          @Override
          public boolean isLimitPersonalAds() {
            return true;
          }

          @Override
          public boolean isProgrammaticRecommend() {
            return false;
          }
        };
      }
    };
  }

  private TTAdConfig buildConfig() {
    Log.d(TAG, "buildConfig: " + TTAdUtils.getInstance().getTTAdModel());
    Log.d(TAG, "是否开启聚合: " + TTAdUtils.getInstance().getTTAdModel().getMediation());
    // useMediation is on only when the flag equals 1. Any other value builds a direct config.
    return new TTAdConfig.Builder()
      .appId(TTAdUtils.getInstance().getTTAdModel().getAppId())
      .appName("喜扑SDK")
      .useMediation(TTAdUtils.getInstance().getTTAdModel().getMediation() == 1)
      .themeStatus(0)
      .titleBarTheme(1)
      .allowShowNotify(true)//是否允许sdk展示通知栏提示
      .debug(true)//打开调试日志
      .directDownloadNetworkType(4, 3)//允许直接下载的网络状态集合
      .supportMultiProcess(false)//是否支持多进程，true支持
      .customController(getTTCustomController())
      .build();
  }

  /**
   * These fields hold state for the request in flight and are shared by the load path and the SDK
   * callbacks. Each load call overwrites them, so only one request is tracked at a time.
   */
  private boolean mIsShow;
  private AdSlot mAdSlot;
  /**
   * Holds an ad that was loaded but not yet shown, between a preload call and a later show call.
   * It is nulled right after showing.
   */
  private TTRewardVideoAd mTTRewardVideoAd;
  private AdConfig mAdConfig;
  private Activity mActivity;
  private TTAdRewardedAdCallback mTTAdRewardedAdCallback;
  private TTAdErrorCallback mTTAdErrorCallback;

  /**
   * Checks that the model exists and that the id list matching the mediation flag is non-empty:
   * the direct list when the flag is 0, the mediation list otherwise. On failure it shows a toast
   * and returns before any state changes.
   */
  public void loadRewardAd(Activity activity, boolean isShow, TTAdRewardedAdCallback mTTAdRewardedAdCallback) {
    Log.d(TAG, "loadRewardAd 1");
    if (TTAdUtils.getInstance().getTTAdModel() == null)
        {
      Toast.makeText(activity, "注意:"+"未配置广告参数", Toast.LENGTH_SHORT).show();
          return;
    }
    if(TTAdUtils.getInstance().getTTAdModel().getMediation() == 0){
      if (TTAdUtils.getInstance().getTTAdModel().getRewarded().size() <= 0) {
        Toast.makeText(activity, "注意:"+"未配置广告", Toast.LENGTH_SHORT).show();
        return;
      }
    }else {
      if (TTAdUtils.getInstance().getTTAdModel().getGromoreId().size() <= 0) {
        Toast.makeText(activity, "注意:"+"未配置聚合广告", Toast.LENGTH_SHORT).show();
        return;
      }
    }

        // Keeps an ad held from an earlier request for a show request; otherwise releases it so a
        // fresh one is loaded.
        if (!isShow) {
          onDestroy();
          mTTRewardVideoAd=null;
        }
    // Clears the error callback so one left from an earlier four-argument call does not receive
    // this request's load errors.
    this.mTTAdRewardedAdCallback = mTTAdRewardedAdCallback;
    this.mTTAdErrorCallback = null;
        mActivity = activity;
        mAdConfig = getAdParams();
        mIsShow = isShow;
        showOrLoadRewardAd();
        // Advances the rotation after the request starts. The id for this request was already
        // taken by getAdParams above.
        mAdPosition++;//下次请求轮换到下一个广告id
  }

  /**
   * Follows the same flow as the three-argument overload but reports config problems through the
   * error callback instead of toasts. The empty mediation list is the exception: it gets both a
   * toast and the callback. This overload does not advance mAdPosition, so repeated calls reuse
   * the same ad-unit id.
   */
  public void loadRewardAd(Activity activity, boolean isShow, TTAdRewardedAdCallback mTTAdRewardedAdCallback, TTAdErrorCallback mTTAdErrorCallback) {
    Log.d(TAG, "loadRewardAd 2");
    if (!isShow) {
      onDestroy();
      mTTRewardVideoAd=null;
    }
    this.mTTAdRewardedAdCallback = mTTAdRewardedAdCallback;
    this.mTTAdErrorCallback = mTTAdErrorCallback;
    mActivity = activity;
    // getAdParams runs before the config checks. With no model it returns an empty AdConfig, and
    // the checks below return before that config is used.
    mAdConfig = getAdParams();
    mIsShow = isShow;

    if (TTAdUtils.getInstance().getTTAdModel() == null)
    {
      if(mTTAdErrorCallback!=null)
        mTTAdErrorCallback.onError(0,"注意:"+"未配置广告参数");
      return;
    }
    if(TTAdUtils.getInstance().getTTAdModel().getMediation() == 0){
      if (TTAdUtils.getInstance().getTTAdModel().getRewarded().size() <= 0) {
        if(mTTAdErrorCallback!=null)
          mTTAdErrorCallback.onError(0,"注意:"+"未配置广告");
        return;
      }
    }else {
      if (TTAdUtils.getInstance().getTTAdModel().getGromoreId().size() <= 0) {
        Toast.makeText(activity, "注意:"+"未配置groMore聚合广告", Toast.LENGTH_SHORT).show();
        if(mTTAdErrorCallback!=null)
          mTTAdErrorCallback.onError(0,"注意:"+"未配置groMore聚合广告");
        return;
      }
    }
    showOrLoadRewardAd();
  }
  /**
   * With isShow set and an ad held, this shows that ad at once on the UI thread. Otherwise it
   * builds an ad slot from mAdConfig and requests a new ad, marked LOAD when it will be shown on
   * arrival and PRELOAD when it is only kept.
   */
  private  void showOrLoadRewardAd(){
    Log.d(TAG, "loadRewardAd: " + mIsShow + " ; " + mTTRewardVideoAd);
      if (mIsShow && mTTRewardVideoAd != null) {
        mActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
                        // The held ad carries the interaction listener attached when it loaded.
                        // That listener reads the callback fields when events fire, so the
                        // callback passed to this show call is the one notified.
                        mTTRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        mTTRewardVideoAd = null;
          }
        });
      } else {
        mAdSlot = new AdSlot.Builder()
          .setCodeId(mAdConfig.getAd_id())
          .setSupportDeepLink(true)
          .setUserID(mAdConfig.getUser_id())
          .setMediaExtra("")
          .setOrientation(mAdConfig.getOrientation())
          .setAdLoadType(mIsShow ? TTAdLoadType.LOAD : TTAdLoadType.PRELOAD)
          .build();
        Log.d(TAG, "当前请求参数" + mAdSlot.toString());
        loadRewardAdInfo(mTTAdNative);
      }
  }

  private boolean mIsRewardCallback;

  private void loadRewardAdInfo(TTAdNative mTTAdNative) {
    Log.d(TAG, "loadRewardAdInfo");
    // Reset for each request so that the first load callback of this request attaches listeners
    // and shows the ad.
    mIsRewardCallback = false;
    mTTAdNative.loadRewardVideoAd(mAdSlot, new TTAdNative.RewardVideoAdListener() {
      @Override
      public void onError(int code, String s) {
        Log.d(TAG, "loadRewardAdInfo() onError" + code + s);
        if (mTTAdErrorCallback != null)
          mTTAdErrorCallback.onError(code, s);
      }

      @Override
      public void onRewardVideoCached() {
        Log.d(TAG, "onRewardVideoCached()");
      }

      @Override
      public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        Log.d(TAG, "onRewardVideoCached()" + " " + ttRewardVideoAd);
        // Both the cached and the load callbacks hand the ad to showReward. The flag checked there
        // stops the second of them from attaching listeners or showing the ad again.
        mTTRewardVideoAd = ttRewardVideoAd;
        showReward();
      }

      @Override
      public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        Log.d(TAG, "onRewardVideoAdLoad()" + " " + ttRewardVideoAd);
        mTTRewardVideoAd = ttRewardVideoAd;
        showReward();
      }
    });
  }

  private void showReward() {
    Log.d(TAG, "showReward: " + mIsRewardCallback);
    if (mIsRewardCallback) {
      return;
    }
    mIsRewardCallback = true;
    mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

      @Override
      public void onAdShow() {
        Log.d(TAG, "onAdShow()");
        if (mTTAdRewardedAdCallback != null)
          mTTAdRewardedAdCallback.onAdShow();
      }

      @Override
      public void onAdVideoBarClick() {
        Log.d(TAG, "onAdVideoBarClick()");
      }

      @Override
      public void onAdClose() {
        Log.d(TAG, "onAdClose()");
        if (mTTAdRewardedAdCallback != null)
          mTTAdRewardedAdCallback.onAdClose();
      }

      @Override
      public void onVideoComplete() {
        Log.d(TAG, "onVideoComplete()");
      }

      @Override
      public void onVideoError() {
        Log.d(TAG, "onVideoError()");
      }

      @Override
      public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        Log.d(TAG, "onRewardVerify()" + rewardVerify + "/" + rewardAmount + "/" + rewardName + "/" + errorCode + "/" + errorMsg);
      }

      @Override
      public void onRewardArrived(boolean verified, int rewardType, Bundle extraInfo) {
        Log.d(TAG, "onRewardArrived()" + verified + "/" + rewardType + "/" + extraInfo);
        RewardBundleModel rewardBundleModel = new RewardBundleModel(extraInfo);

        // Unverified rewards are only logged, so the caller's callback hears only about verified
        // ones.
        if (!verified) {
            Log.d(TAG,"发送奖励失败 code：" + rewardBundleModel.getServerErrorCode() + "\n" +
                        " msg：" + rewardBundleModel.getServerErrorMsg());
        } else {
          // A Float amount in the extras is truncated to int, so 2.7f becomes 2. Otherwise the
          // amount parsed by RewardBundleModel is used.
          if (extraInfo.get("reward_extra_key_reward_amount") instanceof Float) {
            if (mTTAdRewardedAdCallback != null) {
              Float  reward=extraInfo.getFloat("reward_extra_key_reward_amount");
              mTTAdRewardedAdCallback.onUserEarnedReward(rewardBundleModel.getRewardName(), reward.intValue());
            }
          } else {
            if (mTTAdRewardedAdCallback != null)
              mTTAdRewardedAdCallback.onUserEarnedReward(rewardBundleModel.getRewardName(), rewardBundleModel.getRewardAmount());
          }
        }
      }

      @Override
      public void onSkippedVideo() {
        Log.d(TAG, "onSkippedVideo()");
      }
    });
    mTTRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
      @Override
      public void onIdle() {
      }

      @Override
      public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d(TAG, "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
      }

      @Override
      public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d(TAG, "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
      }

      @Override
      public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d(TAG, "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
      }

      @Override
      public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.d(TAG, "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
      }

      @Override
      public void onInstalled(String fileName, String appName) {
        Log.d(TAG, "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
      }
    });
    // In preload mode the ad stays in mTTRewardVideoAd with its listeners attached, waiting for a
    // show call.
    if (mIsShow) {
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {

           mTTRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
           mTTRewardVideoAd = null;
        }
      });
    }
  }

  /**
   * Picks the ad-unit id at mAdPosition, from the direct list when mediation is 0 or the mediation
   * list when it is 1. If the index is past the end it resets mAdPosition to 0 first, so with two
   * ids and position 2 it takes index 0. For other flag values or an empty list the id stays
   * unset. Orientation and user id are copied whenever a model exists.
   */
  private AdConfig getAdParams() {
    AdConfig adConfig=new AdConfig();
    if (TTAdUtils.getInstance().getTTAdModel() != null) {
      if(TTAdUtils.getInstance().getTTAdModel().getMediation() == 0 && TTAdUtils.getInstance().getTTAdModel().getRewarded().size() > 0){
        //处理下标问题
        if(mAdPosition>=TTAdUtils.getInstance().getTTAdModel().getRewarded().size()){
          mAdPosition = 0;
        }
        adConfig.setAd_id(TTAdUtils.getInstance().getTTAdModel().getRewarded().get(mAdPosition));
      }else if(TTAdUtils.getInstance().getTTAdModel().getMediation() == 1 && TTAdUtils.getInstance().getTTAdModel().getGromoreId().size() > 0){
        //处理下标问题
        if(mAdPosition>=TTAdUtils.getInstance().getTTAdModel().getGromoreId().size()){
          mAdPosition = 0;
        }
        adConfig.setAd_id(TTAdUtils.getInstance().getTTAdModel().getGromoreId().get(mAdPosition));
      }
      adConfig.setOrientation(TTAdUtils.getInstance().getTTAdModel().getOrientation());
      adConfig.setUser_id(TTAdUtils.getInstance().getTTAdModel().getUserId());
    }
    return adConfig;
  }


  /**
   * Releases the mediation resources of the held ad but keeps the reference; load calls without
   * isShow null it afterwards. The facade's onDestroy also routes here.
   */
  public void onDestroy(){
    if (mTTRewardVideoAd!=null && mTTRewardVideoAd.getMediationManager()!=null)
      mTTRewardVideoAd.getMediationManager().destroy();

  }
}
