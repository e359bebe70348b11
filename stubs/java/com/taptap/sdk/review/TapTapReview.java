// Stand-in for the TapTap review module: logs the request to open the game's review page.
package com.taptap.sdk.review;

import android.util.Log;

public class TapTapReview {
    public static void openReview() {
        Log.d("TapTapReview", "openReview");
    }
}
