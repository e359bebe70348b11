// Stand-in for the TapTap update module: finds no newer version, so no update page opens and no callback fires.
package com.taptap.sdk.update;

import android.app.Activity;
import android.util.Log;

public class TapTapUpdate {
    public static void updateGame(Activity activity, TapTapUpdateCallback callback) {
        Log.d("TapTapUpdate", "updateGame: no newer version");
    }
}
