/*
 * Wraps the Dirichlet mediation SDK to initialize it and to load, and optionally show, one
 * rewarded video at a time, reporting through the caller's rewarded and error callbacks. init
 * stores the config and starts SDK initialization on the UI thread. loadRewardAd validates state
 * and posts loadCurrentSpaceId, which builds a request for the current space id; the SDK's load
 * result reaches onRewardAdReady, which wires the interaction listener and shows the ad when
 * autoShow was set. Each asynchronous step compares its captured request id with loadRequestId, so
 * a newer load or onDestroy turns stale callbacks into no-ops. A failed load advances spaceIdIndex
 * so the next call tries the next configured id; nothing retries automatically.
 */
package com.valtavo.tapad.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tapsdk.tapad.group.DirichletAdConfig;
import com.tapsdk.tapad.group.DirichletAdManager;
import com.tapsdk.tapad.group.DirichletAdNative;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.DirichletSdk;
import com.tapsdk.tapad.group.ads.DirichletRewardVideoAd;
import com.valtavo.common.tapad.model.TapAdModel;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;

import java.util.List;

public class TapAdManagerHolder {
    private static final String TAG = "com.valtavo.tapad.manager.TapAdManagerHolder";
    /**
     * Local error codes handed to errorCallback; SDK load errors pass their own code through
     * unchanged.
     */
    private static final int ERROR_NOT_INITIALIZED = -1;
    private static final int ERROR_INVALID_CONFIG = -2;
    private static final int ERROR_INVALID_AD = -3;

    private static TapAdManagerHolder instance;

    private TapAdModel tapAdModel;
    private DirichletAdNative tapAdNative;
    private DirichletRewardVideoAd rewardVideoAd;
    private TTAdRewardedAdCallback rewardedAdCallback;
    private TTAdErrorCallback errorCallback;
    /**
     * Set by the SDK init listener; loadRewardAd refuses to load until it is true.
     */
    private volatile boolean initialized;
    private volatile boolean initializing;
    /**
     * Taken from the most recent loadRewardAd and read only when its ad becomes ready.
     */
    private boolean shouldShow;
    /**
     * Makes onRewardAdReady act once per request; reset before each new request.
     */
    private boolean rewardAdHandled;
    /**
     * Index into the model's space id list to try next; advanced on failure, wrapping to 0, and
     * reset by init, onDestroy and the out-of-range checks.
     */
    private int spaceIdIndex;
    /**
     * Generation counter bumped by every loadRewardAd and by onDestroy; queued work and SDK
     * callbacks return when the id they captured no longer matches.
     */
    private int loadRequestId;

    public static TapAdManagerHolder getInstance() {
        if (instance == null) {
            synchronized (TapAdManagerHolder.class) {
                if (instance == null) {
                    instance = new TapAdManagerHolder();
                }
            }
        }
        return instance;
    }

    /**
     * The model and index are replaced at once, but validation and SDK initialization run later on
     * the UI thread.
     */
    public void init(Activity activity, TapAdModel tapAdModel) {
        if (activity == null || tapAdModel == null) {
            Log.d(TAG, "TapADN init skipped: activity or config is null");
            return;
        }
        this.tapAdModel = tapAdModel;
        this.spaceIdIndex = 0;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Repeat calls after success, or while an init is pending, only replace the
                    // stored model: later requests use it, the SDK config does not change.
                    if (initialized || initializing) {
                        return;
                    }
                    // Reads the current field, so a later init() call wins
                    TapAdModel model = TapAdManagerHolder.this.tapAdModel;
                    // A non-positive mediaId or an empty name or key leaves both flags false, so
                    // loads keep failing with ERROR_NOT_INITIALIZED.
                    if (model.getMediaId() <= 0 || TextUtils.isEmpty(TapAdManagerHolder.this.tapAdModel.getMediaName()) || TextUtils.isEmpty(TapAdManagerHolder.this.tapAdModel.getMediaKey())) {
                        Log.d(TAG, "TapADN init skipped: mediaId, mediaName or mediaKey is missing");
                        return;
                    }

                    Context context = activity.getApplicationContext();
                    DirichletAdConfig.Builder builder = new DirichletAdConfig.Builder()
                            .withMediaId(TapAdManagerHolder.this.tapAdModel.getMediaId())
                            .withMediaName(TapAdManagerHolder.this.tapAdModel.getMediaName())
                            .withMediaKey(TapAdManagerHolder.this.tapAdModel.getMediaKey())
                            .enableDebug(TapAdManagerHolder.this.tapAdModel.isDebug())
                            .shakeEnabled(TapAdManagerHolder.this.tapAdModel.isShakeEnabled());
                    if (!TextUtils.isEmpty(TapAdManagerHolder.this.tapAdModel.getTapClientId())) {
                        builder.withTapClientId(TapAdManagerHolder.this.tapAdModel.getTapClientId());
                    }
                    // Set before calling the SDK so another queued init runnable returns early;
                    // the listener clears it on either outcome.
                    initializing = true;
                    DirichletSdk.init(context, builder.build(), new DirichletSdk.InitListener() {
                        @Override
                        public void onInitSuccess() {
                            initializing = false;
                            initialized = true;
                            Log.d(TAG, "Dirichlet mediation initialized success");
                        }

                        @Override
                        public void onInitFail(int code, String message) {
                            initializing = false;
                            initialized = false;
                            Log.e(TAG, "Dirichlet mediation init failed: " + code + ", " + message);
                        }
                    });
                } catch (Exception e) {
                    // Builder or SDK exceptions leave both flags false, so a later init can try
                    // again.
                    initializing = false;
                    initialized = false;
                    Log.e(TAG, "Dirichlet mediation init failed", e);
                }
            }
        });
    }

    public void loadRewardAd(Activity activity, boolean autoShow, String rewardExtra, TTAdRewardedAdCallback rewardedAdCallback, TTAdErrorCallback errorCallback) {
        // Stored before any check, so even immediate failures reach this call's errorCallback;
        // they replace those of any earlier pending load.
        this.rewardedAdCallback = rewardedAdCallback;
        this.errorCallback = errorCallback;
        this.shouldShow = autoShow;
        // Incremented before validation, so even a rejected call invalidates a request still in
        // flight.
        final int requestId = ++loadRequestId;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            notifyError(ERROR_INVALID_CONFIG, "TapADN activity is unavailable");
            return;
        }
        if (tapAdModel == null || !initialized) {
            notifyError(ERROR_NOT_INITIALIZED, "Dirichlet mediation is not initialized or tapad config is missing");
            return;
        }

        List<String> spaceIds = tapAdModel.getSpaceId();
        if (spaceIds == null || spaceIds.isEmpty()) {
            notifyError(ERROR_INVALID_CONFIG, "TapADN rewarded ad spaceId is missing");
            return;
        }
        // Clamps the index in case the space id list shrank after it was advanced.
        if (spaceIdIndex < 0 || spaceIdIndex >= spaceIds.size()) {
            spaceIdIndex = 0;
        }
        final String requestExtra = rewardExtra == null ? "" : rewardExtra;
        // The captured requestId lets loadCurrentSpaceId skip this load if another load or
        // onDestroy ran before the runnable executes.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadCurrentSpaceId(activity, requestExtra, requestId);
            }
        });
    }

    private void loadCurrentSpaceId(final Activity activity, String rewardExtra, final int requestId) {
        if (requestId != loadRequestId) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            notifyError(ERROR_INVALID_CONFIG, "TapADN activity is unavailable");
            return;
        }
        // Rechecked because the model can be replaced between posting and running.
        List<String> spaceIds = tapAdModel == null ? null : tapAdModel.getSpaceId();
        if (spaceIds == null || spaceIds.isEmpty()) {
            notifyError(ERROR_INVALID_CONFIG, "TapADN rewarded ad spaceId is missing");
            return;
        }
        if (spaceIdIndex < 0 || spaceIdIndex >= spaceIds.size()) {
            spaceIdIndex = 0;
        }

        final String currentSpaceId = spaceIds.get(spaceIdIndex);
        long spaceId;
        try {
            // Parses the trimmed id, e.g. " 1001 " gives 1001; null, non-numeric or non-positive
            // ids count as a load failure, which moves the index on so the next call tries another
            // entry.
            spaceId = Long.parseLong(currentSpaceId == null ? "" : currentSpaceId.trim());
            if (spaceId <= 0) {
                throw new NumberFormatException("spaceId must be greater than zero");
            }
        } catch (NumberFormatException e) {
            handleLoadFailure(activity, requestId, ERROR_INVALID_CONFIG, "Invalid TapADN spaceId: " + currentSpaceId);
            return;
        }

        // disposeRewardAd destroys the previous ad only while it is still the current one.
        disposeRewardAd(rewardVideoAd);
        disposeAdNative();
        rewardAdHandled = false;
        rewardVideoAd = null;
        try {
            // tapAdNative marks which native is current; listeners compare their captured native
            // against it to ignore results from replaced requests.
            final DirichletAdNative currentAdNative = DirichletAdManager.get().createAdNative(activity);
            tapAdNative = currentAdNative;
            DirichletAdRequest adRequest = new DirichletAdRequest.Builder()
                    .withSpaceId(spaceId)
                    .withRewardName(tapAdModel.getRewardName())
                    .withRewardAmount(tapAdModel.getRewardAmount())
                    .withExtra1(rewardExtra)
                    .withUserId(tapAdModel.getUserId())
                    .build();
            Log.d(TAG, "Loading rewarded ad with spaceId: " + currentSpaceId);
            currentAdNative.loadRewardVideoAd(adRequest, new DirichletAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Drops errors from superseded requests or natives before they can move the
                    // index or notify.
                    if (requestId != loadRequestId || currentAdNative != tapAdNative) {
                        return;
                    }
                    Log.d(TAG, "loadRewardVideoAd failed for spaceId " + currentSpaceId + ": " + code + ", " + message);
                    disposeAdNative(currentAdNative);
                    handleLoadFailure(activity, requestId, code, message);
                }

                @Override
                public void onRewardVideoAdLoad(DirichletRewardVideoAd rewardVideoAd) {
                    onRewardAdReady(activity, requestId, currentAdNative, rewardVideoAd);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "TapADN rewarded ad request failed for spaceId " + currentSpaceId, e);
            disposeAdNative();
            // getMessage may be null; notifyError turns that into an empty string.
            handleLoadFailure(activity, requestId, ERROR_INVALID_AD, e.getMessage());
        }
    }

    private void onRewardAdReady(final Activity activity, int requestId, final DirichletAdNative currentAdNative, DirichletRewardVideoAd rewardVideoAd) {
        if (requestId != loadRequestId || currentAdNative != tapAdNative || rewardAdHandled) {
            return;
        }
        // Marked before validation, so an invalid ad also uses up this request.
        rewardAdHandled = true;
        this.rewardVideoAd = rewardVideoAd;
        // A null or invalid ad is cleaned up and reported like a load failure, advancing the space
        // id.
        if (this.rewardVideoAd == null || !this.rewardVideoAd.isValid()) {
            disposeRewardAd(this.rewardVideoAd);
            disposeAdNative(currentAdNative);
            handleLoadFailure(activity, requestId, ERROR_INVALID_AD, "TapADN rewarded ad is invalid");
            return;
        }

        final DirichletRewardVideoAd currentRewardAd = this.rewardVideoAd;
        // Events read the rewardedAdCallback field when they fire, so a later loadRewardAd's
        // callback receives them, and after onDestroy they are dropped by the null checks.
        currentRewardAd.setRewardAdInteractionListener(new DirichletRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "TapADN rewarded ad clicked");
            }

            @Override
            public void onAdClose() {
                // Clears the ad and native only if no newer request has replaced them.
                disposeRewardAd(currentRewardAd);
                disposeAdNative(currentAdNative);
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onAdClose();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // Only a verified reward reaches the caller; a failed verification is logged, not
                // reported through errorCallback.
                if (rewardVerify) {
                    if (rewardedAdCallback != null) {
                        rewardedAdCallback.onUserEarnedReward(rewardName, rewardAmount);
                    }
                } else {
                    Log.d(TAG, "TapADN reward verification failed: " + errorCode + ", " + errorMsg);
                }
            }
        });
        // Without autoShow, or with a finished activity, the loaded ad stays in rewardVideoAd
        // unshown.
        if (shouldShow && !activity.isFinishing() && !activity.isDestroyed()) {
            currentRewardAd.showRewardVideoAd(activity);
        }
    }

    /**
     * Updates the stored model, so only requests built afterwards carry the new id; ignored before
     * init stores a model or for empty ids.
     */
    public void setUserId(String userId) {
        if (tapAdModel != null && !TextUtils.isEmpty(userId)) {
            tapAdModel.setUserId(userId);
        }
    }

    /**
     * Bumping loadRequestId stops pending runnables and SDK callbacks; initialized is kept, so
     * loads work again once new callbacks are passed in.
     */
    public void onDestroy() {
        loadRequestId++;
        disposeRewardAd(rewardVideoAd);
        disposeAdNative();
        rewardedAdCallback = null;
        errorCallback = null;
        spaceIdIndex = 0;
    }

    /**
     * Ignores ads that are no longer current, so a late close from an old ad cannot destroy a
     * newer one.
     */
    private void disposeRewardAd(DirichletRewardVideoAd rewardAd) {
        if (rewardAd == null || rewardVideoAd != rewardAd) {
            return;
        }
        rewardAd.destroy();
        rewardVideoAd = null;
    }

    /**
     * Only forgets the reference; nothing is called on the native object.
     */
    private void disposeAdNative() {
        tapAdNative = null;
    }

    /**
     * Clears tapAdNative only if the given native is still the current one.
     */
    private void disposeAdNative(DirichletAdNative adNative) {
        if (adNative == null || tapAdNative != adNative) {
            return;
        }
        tapAdNative = null;
    }

    private void handleLoadFailure(Activity activity, final int requestId, final int code, final String message) {
        // Posted to the UI thread, so the id check runs there; a newer load or onDestroy in
        // between suppresses both the index move and the error.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestId != loadRequestId) {
                    return;
                }
                moveToNextSpaceId();
                notifyError(code, message);
            }
        });
    }

    /**
     * With three ids and index 2, a failure wraps to 0; an empty or missing list just resets to 0.
     */
    private void moveToNextSpaceId() {
        List<String> spaceIds = tapAdModel == null ? null : tapAdModel.getSpaceId();
        if (spaceIds == null || spaceIds.isEmpty()) {
            spaceIdIndex = 0;
            return;
        }
        spaceIdIndex++;
        if (spaceIdIndex >= spaceIds.size()) {
            spaceIdIndex = 0;
        }
    }

    private void notifyError(int code, String message) {
        // Read into a local once, so the null check and the call use the same callback; a null
        // message is sent as an empty string.
        TTAdErrorCallback errorCallback = this.errorCallback;
        if (errorCallback != null) {
            errorCallback.onError(code, message == null ? "" : message);
        }
    }
}
