package com.valtavo.msdk.callback;

/**
 * The cancel button of a title bar was pressed.
 */
public interface XiPuTitleViewCallBack {
    void onCancel();
}
