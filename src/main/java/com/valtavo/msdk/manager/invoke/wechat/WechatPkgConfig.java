/*
 * Bridges to an optional WeChat module reached by reflection, logging at construction whether the
 * class was found. Initialisation, launch-callback registration, sharing and login go through
 * invokeVoid, whose boolean result marks whether the call went through; failures are logged under
 * fixed tags, and share also returns that result. Sharing builds one argument list: three fixed
 * leading values, caller-supplied content values, then three fixed trailing values. Login turns a
 * missing module or failed call into onFailed on the caller's callback.
 */
package com.valtavo.msdk.manager.invoke.wechat;

import android.app.Activity;
import android.content.Context;

import com.valtavo.common.wechat.WechatLoginCallBack;
import com.valtavo.common.wechat.share.XiPuWechatLaunchCallback;
import com.valtavo.common.wechat.share.XiPuWechatScene;
import com.valtavo.common.wechat.share.XiPuWechatShareCallback;
import com.valtavo.common.wechat.utils.WechatLog;
import com.valtavo.msdk.manager.invoke.TFactory;

public class WechatPkgConfig {
    /**
     * volatile lets the unsynchronised first check see a fully constructed instance.
     */
    private static volatile WechatPkgConfig instance;
    private static final String Wechat_SDK = "com.valtavo.wechat.WechatSDK";
    /**
     * Static and reassigned by every construction; null means the module class was not found.
     */
    private static Object thirdSdk;

    public static WechatPkgConfig getInstance() {
        if (instance == null) {
            synchronized (WechatPkgConfig.class) {
                if (instance == null) {
                    instance = new WechatPkgConfig();
                }
            }
        }
        return instance;
    }

    public WechatPkgConfig() {
        // Resolved once per construction, and the result is logged as a warning when absent or as
        // info when present.
        thirdSdk = TFactory.getClass(Wechat_SDK);
        if (thirdSdk == null) {
            WechatLog.w("BRIDGE_LOAD", null, "moduleIncluded=false class=" + Wechat_SDK);
        } else {
            WechatLog.i("BRIDGE_LOAD", null, "moduleIncluded=true class=" + Wechat_SDK);
        }
    }

    public void init(Activity activity, String wechatAppId) {
        WechatLog.i("LOGIN_INIT_BRIDGE", null, "appId=" + wechatAppId + " moduleIncluded=" + (thirdSdk != null));
        if (thirdSdk != null) {
            // A false result is only logged; the caller gets no signal that init did not run.
            boolean invoked = TFactory.invokeVoid(thirdSdk, "init", new Class[]{Activity.class, String.class}, activity, wechatAppId);
            if (!invoked) {
                WechatLog.w("LOGIN_INIT_FAILED", null, "reflection invocation failed");
            }
        } else {
            WechatLog.w("LOGIN_INIT_FAILED", null, "Wechat module not included");
        }
    }

    public boolean isExistSDK() {
        return thirdSdk != null;
    }

    public boolean isWechatInstalled(Context context) {
        Object result = TFactory.invoke(thirdSdk, "isWechatInstalled", new Class[]{Context.class}, context);
        // Only Boolean.TRUE counts as installed; null or any other result yields false.
        return Boolean.TRUE.equals(result);
    }

    public void setLaunchCallback(Context context, XiPuWechatLaunchCallback callback) {
        if (thirdSdk != null) {
            boolean invoked = TFactory.invokeVoid(thirdSdk, "setLaunchCallback", new Class[]{Context.class, XiPuWechatLaunchCallback.class}, context, callback);
            if (!invoked) {
                WechatLog.w("LAUNCH_LISTENER_FAILED", null, "reflection invocation failed");
            }
        } else {
            WechatLog.w("LAUNCH_LISTENER_FAILED", null, "Wechat module not included");
        }
    }

    public boolean shareWebPage(String tid, Activity activity, String wechatAppId, String title, String description, String url, String domain, XiPuWechatScene scene, String alias, XiPuWechatShareCallback callback) {
        // The four content values fill the middle slots between the fixed leading and trailing
        // parameters that share adds.
        return share("shareWebPage", tid, activity, wechatAppId, new Class[]{String.class, String.class, String.class, String.class}, new Object[]{title, description, url, domain}, scene, alias, callback);
    }

    public boolean share(String methodName, String tid, Activity activity, String wechatAppId, Class<?>[] typeArgs, Object[] valueArgs, XiPuWechatScene scene, String alias, XiPuWechatShareCallback callback) {
        WechatLog.i("BRIDGE_SEND", tid, "method=" + methodName + " appId=" + wechatAppId + " moduleIncluded=" + (thirdSdk != null) + " contentArgumentCount=" + typeArgs.length);
        // Six extra slots hold three leading values (tid, activity, app id) and three trailing
        // values (scene, alias, callback). With four content arguments, as from shareWebPage, the
        // arrays have 10 slots: 0 to 2 leading, 3 to 6 content, and 7 to 9 trailing.
        Class[] paramTypes = new Class[typeArgs.length + 6];
        Object[] paramValues = new Object[paramTypes.length];
        paramTypes[0] = String.class;
        paramTypes[1] = Activity.class;
        paramTypes[2] = String.class;
        paramValues[0] = tid;
        paramValues[1] = activity;
        paramValues[2] = wechatAppId;
        System.arraycopy(typeArgs, 0, paramTypes, 3, typeArgs.length);
        // typeArgs and valueArgs must be the same length: a longer valueArgs overruns into the
        // trailing slots and then throws IndexOutOfBoundsException, and a shorter one leaves nulls
        // in the content slots.
        System.arraycopy(valueArgs, 0, paramValues, 3, valueArgs.length);
        // Trailing slots are indexed from the end, so they follow the content whatever its length.
        paramTypes[paramTypes.length - 3] = XiPuWechatScene.class;
        paramTypes[paramTypes.length - 2] = String.class;
        paramTypes[paramTypes.length - 1] = XiPuWechatShareCallback.class;
        paramValues[paramValues.length - 3] = scene;
        paramValues[paramValues.length - 2] = alias;
        paramValues[paramValues.length - 1] = callback;
        boolean invoked = TFactory.invokeVoid(thirdSdk, methodName, paramTypes, paramValues);
        if (!invoked) {
            // Logs the full assembled count, content plus six.
            WechatLog.w("BRIDGE_INVOKE_FAILED", tid, "method=" + methodName + " argumentCount=" + paramValues.length);
        }
        return invoked;
    }

    public void login(WechatLoginCallBack back) {
        WechatLog.i("LOGIN_BRIDGE", null, "moduleIncluded=" + (thirdSdk != null));
        if (thirdSdk != null) {
            boolean invoked = TFactory.invokeVoid(thirdSdk, "login", new Class[]{WechatLoginCallBack.class}, back);
            // A failed call is logged and reported only when a callback was given; with a null
            // callback it passes silently.
            if (!invoked && back != null) {
                WechatLog.w("LOGIN_BRIDGE_FAILED", null, "reflection invocation failed");
                back.onFailed("wechat sdk login failed");
            }
        } else {
            WechatLog.w("LOGIN_BRIDGE_FAILED", null, "Wechat module not included");
            // A missing module still reports failure to a non-null callback, with a different
            // message from a failed invocation.
            if (back != null) {
                back.onFailed("no wechat sdk");
            }
        }
    }
}
