package com.valtavo.msdk.callback;

/**
 * A row of the developer config list was clicked; receives the row text.
 */
public interface XiPuConfigCallback {
    void configListItemClick(String info);
}
