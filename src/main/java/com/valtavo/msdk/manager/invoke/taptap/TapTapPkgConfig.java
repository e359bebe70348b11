/*
 * Forwards login, verification, payment, update and review calls to an optional TapTap SDK object
 * through reflection, so the app builds and runs without that SDK on the classpath. The
 * constructor stores whatever TFactory returns for TAP_SDK in a static field. Every public method
 * follows one pattern: if that object exists, it finds the public method by name and exact
 * parameter types on the object's runtime class and invokes it, and otherwise it logs a debug
 * message. Failures from the lookup or from the SDK call itself are printed and swallowed. Only
 * the two callback-taking login methods report failures back to the caller.
 */
package com.valtavo.msdk.manager.invoke.taptap;

import android.app.Activity;

import com.valtavo.common.taptap.callback.TAPTAPLoginCallback;
import com.valtavo.common.taptap.callback.TAPTAPVerifiedCallback;
import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Method;

public class TapTapPkgConfig {

    private static final String TAG = TapTapPkgConfig.class.getName();

    private static TapTapPkgConfig instance;

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both passed the first check from constructing twice.
     */
    public static TapTapPkgConfig getInstance() {
        if (null == instance) {
            synchronized (TapTapPkgConfig.class) {
                if (null == instance) {
                    instance = new TapTapPkgConfig();
                }
            }
        }
        return instance;
    }

    private static final String TAP_SDK = "com.valtavo.taptap.TAPTAPSDK"; //反射类的路径

    /**
     * Shared across instances and reassigned by each constructor call. Null turns the methods
     * below into log-only calls, plus an error callback for the two login methods that take one.
     */
    private static Object thirdSdk = null;

    public TapTapPkgConfig() {
        thirdSdk = TFactory.getClass(TAP_SDK);
    }

    public void init(Activity mActivity,String clientID,String pkgName,TAPTAPVerifiedCallback callback){
        if (thirdSdk != null) {

            try {
                Class<?> cl = thirdSdk.getClass();
                // getMethod matches parameter types exactly, so the SDK must declare public init
                // with precisely these four types. Any mismatch throws NoSuchMethodException,
                // which the catch below absorbs.
                Method method_init = cl.getMethod("init",Activity.class,String.class,
                        String.class,TAPTAPVerifiedCallback.class);
                method_init.invoke(thirdSdk,mActivity,clientID,pkgName,callback);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {

            SOLogUtil.d(TAG,"未检测到TapTapsdk");

        }
    }
    public void init(Activity mActivity,String clientID,String pkgName,int orientation,TAPTAPVerifiedCallback callback){
        if (thirdSdk != null) {

            try {
                Class<?> cl = thirdSdk.getClass();
                // int.class, not Integer.class, is needed to match a primitive int parameter.
                // invoke unboxes the autoboxed orientation when it makes the call.
                Method method_init = cl.getMethod("init",Activity.class,String.class,
                        String.class,int.class,TAPTAPVerifiedCallback.class);
                method_init.invoke(thirdSdk,mActivity,clientID,pkgName,orientation,callback);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {

            SOLogUtil.d(TAG,"未检测到TapTapsdk");

        }
    }

    /**
     * userId is passed through unchanged, with no null or empty check here, so such values reach
     * the SDK as given.
     */
    public void verified(Activity mActivity,String userId){
        if (thirdSdk != null) {

            try {
                Class<?> cl = thirdSdk.getClass();
                Method method_verified = cl.getMethod("verified",Activity.class,
                        String.class);
                method_verified.invoke(thirdSdk,mActivity,userId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }
    public void login(String scopes){
        if (thirdSdk != null) {

            try {
                Class<?> cl = thirdSdk.getClass();
                Method method_login = cl.getMethod("login",
                        String.class);
                method_login.invoke(thirdSdk,scopes);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }
    public void pay(String skuId,long orderId){
        if (thirdSdk != null) {

            try {
                Class<?> cl = thirdSdk.getClass();
                // long.class matches a primitive long parameter. orderId is boxed for invoke and
                // unboxed again for the SDK call.
                Method method_login = cl.getMethod("pay",
                        String.class,long.class);
                method_login.invoke(thirdSdk,skuId,orderId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }
    public void clearUser(){
        if (thirdSdk != null) {

            try {
                Class<?> cl = thirdSdk.getClass();
                Method method_login = cl.getMethod("clearUser");

                method_login.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }
    public void update(Activity mActivity){
        if (thirdSdk != null) {

            try {
                Class<?> cl = thirdSdk.getClass();
                Method method_update = cl.getMethod("update",Activity.class);

                method_update.invoke(thirdSdk,mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }

    public void checkLogin(TAPTAPLoginCallback callback){
        if (thirdSdk != null) {
            try {
                Class<?> cl = thirdSdk.getClass();
                Method method_login = cl.getMethod("checkLogin",TAPTAPLoginCallback.class);
                method_login.invoke(thirdSdk,callback);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure reaches the callback as e.toString(). This includes
                // NoSuchMethodException and an exception thrown inside the SDK, which arrives
                // wrapped in InvocationTargetException. So a non-null callback hears back on this
                // path.
                if (callback != null) {
                    callback.onLoginError(e.toString());
                }
            }
        }else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
            // Without the SDK, the callback receives the fixed text "no taptap sdk", which differs
            // from any exception string produced in the catch above.
            if (callback != null) {
                callback.onLoginError("no taptap sdk");
            }
        }
    }
    public void login(Activity mActivity,TAPTAPLoginCallback callback){
        if (thirdSdk != null) {
            try {
                Class<?> cl = thirdSdk.getClass();
                // This login(Activity, TAPTAPLoginCallback) overload is separate from
                // login(String) above. Java picks between them by argument types at the call site,
                // and reflection looks up the matching two-parameter SDK method.
                Method method_login = cl.getMethod("login",Activity.class,TAPTAPLoginCallback.class);
                method_login.invoke(thirdSdk,mActivity,callback);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onLoginError(e.toString());
                }
            }
        }else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
            if (callback != null) {
                callback.onLoginError("no taptap sdk");
            }
        }
    }
    public void logout(){
        if (thirdSdk != null) {
            try {
                Class<?> cl = thirdSdk.getClass();
                Method method_regist = cl.getMethod("logout");
                method_regist.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }
    public void openReview(){
        if (thirdSdk != null) {
            try {
                // The same pattern in one chain: look up a public no-argument openReview and
                // invoke it on the stored object.
                thirdSdk.getClass().getMethod("openReview").invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            SOLogUtil.d(TAG,"未检测到TapTapsdk");
        }
    }


}
