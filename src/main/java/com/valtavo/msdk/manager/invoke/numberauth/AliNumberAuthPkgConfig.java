/*
 * Forwards number-authentication setup and one-key login to a class loaded by name through
 * TFactory, and only logs when that class is absent. init hands the loaded object an activity, an
 * app key, two int settings and a NumberAuthLoginCallBack. oneKeyLogin reads the agreement and
 * policy texts from ParamUtil's config model each time it is called. As in the other wrappers, the
 * loaded object sits in a static field set when an instance is constructed.
 */
package com.valtavo.msdk.manager.invoke.numberauth;

import android.app.Activity;

import com.valtavo.common.numberauth.callback.NumberAuthLoginCallBack;
import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

public class AliNumberAuthPkgConfig {
    private static final String TAG = "com.valtavo.msdk.manager.invoke.numberauth.AliNumberAuthPkgConfig";
    private static AliNumberAuthPkgConfig instance = null;
    private static final String NumberAuth_SDK = "com.valtavo.number.auth.AuthSDK";
    private static Object thirdSdk;

    public static AliNumberAuthPkgConfig getInstance() {
        if (instance == null) {
            synchronized (AliNumberAuthPkgConfig.class) {
                if (instance == null) {
                    instance = new AliNumberAuthPkgConfig();
                }
            }
        }
        return instance;
    }

    public AliNumberAuthPkgConfig() {
        thirdSdk = TFactory.getClass(NumberAuth_SDK);
    }

    public void init(Activity mActivity,
                     String  appKey,
                     int theme,
                     int style,
                     NumberAuthLoginCallBack numberAuthCallback) {
        if (thirdSdk != null) {
            // The Class array must list the five parameter types in the target's order. theme and
            // style use int.class so that a primitive int signature matches.
            TFactory.invoke(thirdSdk,
                "sdkInit",
                new Class[]{
                    Activity.class,
                    String.class,
                    int.class,
                    int.class,
                    NumberAuthLoginCallBack.class
                },
                mActivity,
                appKey,
                theme,
                style,
                numberAuthCallback
            );
        } else {
            SOLogUtil.d(TAG, "no ali number auth sdk");
        }
    }

    public void oneKeyLogin(Activity mActivity){
        if (thirdSdk != null) {

            // Read at call time, so the current ParamUtil config model is used; the model is
            // fetched once for each field.
            String serviceProtocol = ParamUtil.getConfigModel().getAgreement();
            String privacyPolicy = ParamUtil.getConfigModel().getPolicy();

            // The return value is discarded, and a failed reflective call is only logged inside
            // TFactory.
            TFactory.invoke(thirdSdk,
                "oneKeyLogin",
                new Class[]{
                        Activity.class,
                        String.class,
                        String.class
                },
                mActivity,
                serviceProtocol,
                privacyPolicy
            );
        } else {
            SOLogUtil.d(TAG, "no ali number auth sdk");
        }
    }
}
