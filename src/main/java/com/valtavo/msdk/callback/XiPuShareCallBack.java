/*
 * Reports the outcome of a share: success carries no data, failure carries a message.
 */
package com.valtavo.msdk.callback;

public interface XiPuShareCallBack {
    void onShareSuccess();

    void onShareFailure(String msg);
}
