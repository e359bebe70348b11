package com.valtavo.msdk.callback;

import android.view.View;

/**
 * A click on a title bar.
 */
public interface XiPuTitleClickCallBack {
    void onClick(View view);
}
