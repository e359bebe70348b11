// Stand-in for the TapAd (Dirichlet) SDK entry point: init succeeds on the main Looper.
package com.tapsdk.tapad.group;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class DirichletSdk {
    public interface InitListener {
        void onInitSuccess();

        void onInitFail(int code, String message);
    }

    public static void init(Context context, DirichletAdConfig config, InitListener listener) {
        Log.d("DirichletSdk", "init " + config);
        new Handler(Looper.getMainLooper()).post(listener::onInitSuccess);
    }
}
