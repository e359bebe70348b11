package com.valtavo.msdk.callback;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Events a web view passes to its host: file chooser, full-screen custom view, pay done and
 * release.
 */
public interface XiPuWebCallback {
    void onOpenFileChooser(Intent intent, int requestCode);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    void onPayDone();

    void onViewRelease();
}
