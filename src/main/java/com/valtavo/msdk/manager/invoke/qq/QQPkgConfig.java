/*
 * Forwards QQ login work to a separate object looked up by class name through TFactory.getClass,
 * and reaches that object's methods only by name through TFactory.invoke. If the lookup gave null,
 * each public method logs "no qq sdk" at debug level and returns without doing anything. Callers
 * get a shared instance from getInstance; nothing here stops init from being skipped before login.
 */
package com.valtavo.msdk.manager.invoke.qq;

import android.app.Activity;
import android.content.Intent;

import com.valtavo.common.qq.QQLoginCallBack;
import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

public class QQPkgConfig {
    private static final String TAG = QQPkgConfig.class.getName();
    private static final String QQ_SDK = "com.valtavo.qq.QQSDK";
    private static QQPkgConfig instance = null;
    /**
     * Static yet assigned in the public constructor, so each new QQPkgConfig repeats the lookup
     * and replaces the value seen by every instance.
     */
    private static Object thirdSdk;

    public static QQPkgConfig getInstance() {
        if (instance == null) {
            synchronized (QQPkgConfig.class) {
                if (instance == null) {
                    instance = new QQPkgConfig();
                }
            }
        }
        return instance;
    }

    public QQPkgConfig() {
        thirdSdk = TFactory.getClass(QQ_SDK);
    }

    public void init(Activity activity, String appId) {
        if (thirdSdk != null) {
            TFactory.invoke(thirdSdk, "init", new Class[]{Activity.class, String.class}, activity, appId);
        } else {
            SOLogUtil.d(TAG, "no qq sdk");
        }
    }

    public void login(QQLoginCallBack qqLoginCallBack) {
        if (thirdSdk != null) {
            TFactory.invoke(thirdSdk, "login", new Class[]{QQLoginCallBack.class}, qqLoginCallBack);
        } else {
            SOLogUtil.d(TAG, "no qq sdk");
        }
    }

    public void logout() {
        if (thirdSdk != null) {
            TFactory.invoke(thirdSdk, "logout", new Class[]{});
        } else {
            SOLogUtil.d(TAG, "no qq sdk");
        }
    }

    /**
     * The Class array names int.class for the first two values; the ints are boxed when passed,
     * and the array must stay in step with the argument order.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thirdSdk != null) {
            TFactory.invoke(thirdSdk, "onActivityResult", new Class[]{int.class, int.class, Intent.class}, requestCode, resultCode, data);
        } else {
            SOLogUtil.d(TAG, "no qq sdk");
        }
    }

}
