/*
 * Wraps a class loaded by name through TFactory. If it loads, calls are forwarded by reflection;
 * otherwise each method logs and does nothing or returns an empty string. The object is looked up
 * when an instance is constructed and kept in a static field that all instances share.
 */
package com.valtavo.msdk.manager.invoke.fgsw;

import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

public class FGSWPkgConfig {

    private static final String TAG = "com.valtavo.msdk.manager.invoke.fgsw.FGSWPkgConfig";
    private static FGSWPkgConfig instance = null;
    private static final String FGSW_SDK = "com.valtavo.fgsw.FGSWSDK";
    private static Object thirdSdk;

    public static FGSWPkgConfig getInstance() {
        if (instance == null) {
            synchronized (FGSWPkgConfig.class) {
                if (instance == null) {
                    instance = new FGSWPkgConfig();
                }
            }
        }
        return instance;
    }

    public FGSWPkgConfig() {
        // Each construction calls TFactory again, which returns its cached object if one was
        // already built.
        thirdSdk = TFactory.getClass(FGSW_SDK);
    }

    public boolean isExistSDK(){
        // Lets callers check for the SDK first, since the other methods only log when it is
        // missing.
        return thirdSdk != null;
    }

    public void init() {
        if (thirdSdk != null) {
            // The empty Class array matches a parameterless public init on the loaded object.
            TFactory.invoke(thirdSdk, "init", new Class[]{});
        } else {
            SOLogUtil.d(TAG, "no FGSW sdk");
        }
    }

    public void setUserInfo(String token) {
        if (thirdSdk != null) {
            TFactory.invoke(thirdSdk, "setUserInfo", new Class[]{String.class}, token );
        } else {
            SOLogUtil.d(TAG, "no FGSW sdk");
        }
    }

    public String getTransmitData() {
        if (thirdSdk != null) {
            // An empty string stands for a missing SDK, a failed call and a call that returned
            // null alike.
            return TFactory.invokeString(thirdSdk, "getTransmitData", "", new Class[]{});
        } else {
            SOLogUtil.d(TAG, "no FGSW sdk");
            return "";
        }
    }
}
