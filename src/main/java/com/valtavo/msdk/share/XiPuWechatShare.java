/*
 * Singleton front for WeChat sharing and launch callbacks that forwards every call to
 * WechatPkgConfig. Each public share method only names its share type and target method and packs
 * its arguments with a matching Class array. dispatch then creates a request id, logs the call,
 * and asks the provider to share if its SDK is present. When that step fails, dispatch builds a
 * FAILED result itself and posts it to the callback on the main thread. Every share method returns
 * the request id at once, whatever the outcome.
 */
package com.valtavo.msdk.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.valtavo.common.wechat.share.XiPuWechatLaunchCallback;
import com.valtavo.common.wechat.share.XiPuWechatMiniProgramType;
import com.valtavo.common.wechat.share.XiPuWechatScene;
import com.valtavo.common.wechat.share.XiPuWechatShareCallback;
import com.valtavo.common.wechat.share.XiPuWechatShareError;
import com.valtavo.common.wechat.share.XiPuWechatShareResult;
import com.valtavo.common.wechat.share.XiPuWechatShareStatus;
import com.valtavo.common.wechat.utils.WechatLog;
import com.valtavo.msdk.manager.invoke.wechat.WechatPkgConfig;
import com.valtavo.msdk.util.ParamUtil;

import java.util.UUID;

public final class XiPuWechatShare {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final XiPuWechatShare INSTANCE = new XiPuWechatShare();

    /**
     * Bound to the main looper so that failure callbacks always run on the main thread, whichever
     * thread called the share method.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    private XiPuWechatShare() {
    }

    public static XiPuWechatShare getInstance() {
        return INSTANCE;
    }

    public boolean isWechatInstalled(Context context) {
        return WechatPkgConfig.getInstance().isWechatInstalled(context);
    }

    /**
     * A null callback is logged as unregister and is still passed on to the provider, together
     * with the global context from ParamUtil.
     */
    public void setLaunchCallback(XiPuWechatLaunchCallback callback) {
        WechatLog.i("LAUNCH_LISTENER", null,
                "action=" + (callback == null ? "unregister" : "register"));
        WechatPkgConfig.getInstance().setLaunchCallback(ParamUtil.getContext(), callback);
    }

    public String shareText(Activity activity, String text, XiPuWechatScene scene,
            String cpExt, XiPuWechatShareCallback callback) {
        return dispatch("TEXT", "shareText", activity, scene, cpExt, callback,
                new Class[]{String.class},
                text);
    }

    public String shareImage(Activity activity, String filePath, String title,
            String desc, String thumbPath, XiPuWechatScene scene, String cpExt,
            XiPuWechatShareCallback callback) {
        return dispatch("IMAGE", "shareImage", activity, scene, cpExt, callback,
                new Class[]{String.class, String.class, String.class, String.class},
                filePath, title, desc, thumbPath);
    }

    /**
     * This has the same method name as the file-path overload; only the Class array, with Bitmap
     * first, tells the provider which signature to use.
     */
    public String shareImage(Activity activity, Bitmap bitmap, Bitmap thumbBitmap, String title,
            String desc, XiPuWechatScene scene, String cpExt,
            XiPuWechatShareCallback callback) {
        return dispatch("IMAGE", "shareImage", activity, scene, cpExt, callback,
                new Class[]{Bitmap.class, Bitmap.class, String.class, String.class},
                bitmap, thumbBitmap, title, desc);
    }

    public String shareVideo(Activity activity, String videoUrl, String title, String desc,
            String thumbPath, String lowBandUrl, XiPuWechatScene scene, String cpExt,
            XiPuWechatShareCallback callback) {
        return dispatch("VIDEO", "shareVideo", activity, scene, cpExt, callback,
                new Class[]{
                        String.class, String.class, String.class, String.class, String.class
                },
                videoUrl, title, desc, thumbPath, lowBandUrl);
    }

    public String shareMiniProgram(Activity activity, String webpageUrl, String userName,
            String path, String title, String desc, String thumbPath,
            XiPuWechatMiniProgramType miniProgramType, boolean hdImage,
            XiPuWechatScene scene, String cpExt, XiPuWechatShareCallback callback) {
        // The hdImage flag is declared as boolean.class, the primitive type, although it travels
        // boxed inside params.
        return dispatch("MINI_PROGRAM", "shareMiniProgram", activity, scene, cpExt, callback,
                new Class[]{
                        String.class, String.class, String.class, String.class, String.class,
                        String.class, XiPuWechatMiniProgramType.class, boolean.class
                },
                webpageUrl, userName, path, title, desc, thumbPath, miniProgramType, hdImage);
    }

    public String shareWebPage(Activity activity, String webpageUrl, String title, String desc,
            String thumbPath, XiPuWechatScene scene, String cpExt,
            XiPuWechatShareCallback callback) {
        return dispatch("WEBPAGE", "shareWebPage", activity, scene, cpExt, callback,
                new Class[]{String.class, String.class, String.class, String.class},
                webpageUrl, title, desc, thumbPath);
    }

    private String dispatch(final String shareType, String method, Activity activity,
            XiPuWechatScene scene, String cpExt, final XiPuWechatShareCallback callback,
            Class<?>[] paramTypes, Object... params) {
        // A random UUID gives every call its own id, which tags each log line and the result.
        final String requestId = "xipu_share_" + UUID.randomUUID().toString();
        WechatLog.i("SHARE_CALL", requestId,
                "type=" + shareType + " method=" + method + " scene=" + scene
                        + " activityPresent=" + (activity != null) + " callback=" + (callback != null)
                        + " cpExtBytes=" + WechatLog.bytes(cpExt));
        WechatPkgConfig provider = WechatPkgConfig.getInstance();
        boolean hasSdk = provider.isExistSDK();
        // This short-circuits: share is never called when the SDK is absent, so hasSdk alone picks
        // the error below.
        boolean dispatched = hasSdk && provider.share(method, requestId, activity,
                ParamUtil.getWxAppID(), paramTypes, params, scene, cpExt, callback);
        if (!dispatched) {
            // For example, with no SDK the result carries SDK_NOT_INCLUDED and "Wechat module is
            // not included". With the SDK present but share returning false, it carries
            // INITIALIZATION_FAILED.
            final XiPuWechatShareResult result = new XiPuWechatShareResult(
                    requestId, cpExt, scene, XiPuWechatShareStatus.FAILED,
                    hasSdk ? XiPuWechatShareError.INITIALIZATION_FAILED
                            : XiPuWechatShareError.SDK_NOT_INCLUDED,
                    null, hasSdk
                    ? "Wechat module invocation failed"
                    : "Wechat module is not included",
                    shareType);
            WechatLog.w("SHARE_BRIDGE_FAILED", requestId,
                    "type=" + shareType + " error=" + result.getErrorCode());
            if (callback != null) {
                // Posting rather than calling directly means the callback runs after dispatch has
                // returned the request id, even when the caller is already on the main thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A RuntimeException thrown by the caller's callback is logged instead of
                        // reaching the main looper; Errors still propagate.
                        try {
                            callback.onResult(result);
                        } catch (RuntimeException exception) {
                            WechatLog.e("CALLBACK_EXCEPTION", requestId,
                                    "callback=onResult bridge failure", exception);
                        }
                    }
                });
            }
        }
        // The id is returned on success and on failure alike. On success, any result reaches the
        // caller only through what the provider does with the callback.
        return requestId;
    }
}
