// Stand-in for the TapAd (Dirichlet) ad manager: makes ad loaders.
package com.tapsdk.tapad.group;

import android.app.Activity;

public class DirichletAdManager {
    private static final DirichletAdManager INSTANCE = new DirichletAdManager();

    public static DirichletAdManager get() {
        return INSTANCE;
    }

    public DirichletAdNative createAdNative(Activity activity) {
        return new DirichletAdNative();
    }
}
