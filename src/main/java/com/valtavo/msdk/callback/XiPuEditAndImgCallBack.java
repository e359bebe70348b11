package com.valtavo.msdk.callback;

import android.view.View;

/**
 * The menu image next to an input field was clicked.
 */
public interface XiPuEditAndImgCallBack {
    void onMenuClick(View view);
}
