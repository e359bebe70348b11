/*
 * Reaches an optional ScopeKit SDK without a compile-time dependency. The constructor stores
 * whatever TFactory returns for the class name in SCOPEKIT_SDK, and start looks up a public
 * start(Context) on that object's runtime class and invokes it. When no object was obtained, start
 * only logs a debug message. Lookup or call failures are printed and swallowed.
 */
package com.valtavo.msdk.manager.invoke.scopekit;

import android.content.Context;

import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.msdk.manager.invoke.taptap.TapTapPkgConfig;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Method;

public class ScopeKitPkgConfig {

    private static final String TAG = ScopeKitPkgConfig.class.getName();

    private static ScopeKitPkgConfig instance;

    public static ScopeKitPkgConfig getInstance() {
        if (null == instance) {
            synchronized (ScopeKitPkgConfig.class) {
                if (null == instance) {
                    instance = new ScopeKitPkgConfig();
                }
            }
        }
        return instance;
    }

    private static final String SCOPEKIT_SDK = "com.valtavo.scopekit.ScopeKitSDK";

    /**
     * Static but assigned in the public constructor, so every new instance overwrites the object
     * seen by all instances, the singleton included.
     */
    private static Object thirdSdk = null;

    public ScopeKitPkgConfig() {
        thirdSdk = TFactory.getClass(SCOPEKIT_SDK);
    }

    public void start(Context context) {

        if (thirdSdk != null) {
            try {
                Class<?> cl = thirdSdk.getClass();

                Method method_start = cl.getMethod("start", Context.class);

                method_start.invoke(thirdSdk, context);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            SOLogUtil.d(TAG, "未检测到ScopeKitsdk");
        }
    }
}
