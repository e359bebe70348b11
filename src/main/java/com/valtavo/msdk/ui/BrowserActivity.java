package com.valtavo.msdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.dialog.XiPuMiniGameDialog;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

/**
 * 内置浏览器页面
 * <p>
 * Hosts a BaseWebView (layout xp_activity_browser, id xp_wv_browser) on the page in the "url"
 * extra, with the common params, app id and access token appended. Extras: "is_close_view"
 * (boolean, Back may close the page once the web history is exhausted), "mini_game_task"
 * (boolean, the mini-game task hint is shown over the page) and "orientation" (an ActivityInfo
 * orientation number or "landscape"/"portrait"; without it the configured game orientation
 * applies). Web pages close it through kwsdk://close_window or switch_account.
 */
public class BrowserActivity extends XiPuBaseActivity {
    private static final String TAG = BrowserActivity.class.getName();

    private BaseWebView mXpWv_browser;
    private XiPuMiniGameDialog mMiniGameDialog;
    /** 加载网页路径 */
    private String mUrl;
    private boolean mIsCloseView;
    private boolean mIsMiniGameTask;

    @Override
    public void initExecute() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        mIsCloseView = intent.getBooleanExtra("is_close_view", false);
        mIsMiniGameTask = intent.getBooleanExtra("mini_game_task", false);
        initOrientation(intent.getExtras() == null ? null : intent.getExtras().get("orientation"));
        initUrl();
    }

    /**
     * The orientation extra may arrive as a number or as a string, so it is read untyped.
     */
    private void initOrientation(Object orientation) {
        String value = orientation == null ? "" : String.valueOf(orientation).trim();
        if (TextUtils.isEmpty(value)) {
            XiPuUtil.setRequestedOrientation(this);
        } else if ("landscape".equalsIgnoreCase(value)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if ("portrait".equalsIgnoreCase(value)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            try {
                setRequestedOrientation(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                SOLogUtil.e(TAG, "unknown orientation: " + value);
                XiPuUtil.setRequestedOrientation(this);
            }
        }
    }

    /**
     * The query separator is "?" when the URL has none, else "&". An empty URL loads the bundled
     * error page.
     */
    private void initUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "file:///android_asset/xp_error.html";
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(this));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        SORequestParams requestParams = new SORequestParams(mUrl, params);
        mUrl = mUrl + ((!mUrl.contains("?")) ? "?" : "&") + requestParams.getParamsStr();
    }

    @Override
    public void initView() {
        setContentView(XiPuUtil.selectFindRes(this, "layout", "xp_activity_browser"));
        mXpWv_browser = (BaseWebView) findViewById(XiPuUtil.selectFindRes(this, "id", "xp_wv_browser"));
        mXpWv_browser.buildSetting();
        // BaseWebView makes itself visible when its first page has finished loading.
        mXpWv_browser.setVisibility(View.INVISIBLE);
        registerForContextMenu(mXpWv_browser);
    }

    @Override
    public void initListener() {
        mXpWv_browser.addWebEventListener(new XiPuWebCallback() {
            @Override
            public void onOpenFileChooser(Intent intent, int requestCode) {
                // The result comes back to onActivityResult below and is handed to the web view.
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onPayDone() {
                finish();
            }

            @Override
            public void onViewRelease() {
                finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // the query string carries the access token, so it is left out of the log
        int queryStart = mUrl.indexOf('?');
        SOLogUtil.d(TAG, "mUrl: " + (queryStart >= 0 ? mUrl.substring(0, queryStart) : mUrl));
        Uri uri = Uri.parse(mUrl);
        // An apk link is handed to the system VIEW intent rather than the web view, and the page
        // closes at once.
        if (uri.getPath() != null && uri.getPath().endsWith("apk")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
            finish();
            return;
        }
        mXpWv_browser.initDefaultUrl(mUrl);
        mXpWv_browser.loadUrl(mUrl);
        if (mIsMiniGameTask) {
            showMiniGameDialog();
        }
    }

    /**
     * The hint only explains the task; its button just closes it.
     */
    private void showMiniGameDialog() {
        mMiniGameDialog = new XiPuMiniGameDialog(this, new XiPuDialogCallback() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        mMiniGameDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemUiUtils.getInstance().hideSystemUi(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mXpWv_browser != null) {
            mXpWv_browser.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back walks the web history first. At its start the page closes only when is_close_view was
     * set; otherwise only the page itself can close it.
     */
    @Override
    public void onBackPressed() {
        SOLogUtil.d(TAG, "onBackPressed()");
        if (mXpWv_browser != null && mXpWv_browser.canGoBack()) {
            mXpWv_browser.goBack();
        } else if (mIsCloseView) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void releaseView() {
        if (mMiniGameDialog != null && mMiniGameDialog.isShowing()) {
            mMiniGameDialog.dismiss();
        }
        mMiniGameDialog = null;
        if (mXpWv_browser != null) {
            mXpWv_browser.stopLoading();
            if (mXpWv_browser.getParent() instanceof ViewGroup) {
                ((ViewGroup) mXpWv_browser.getParent()).removeView(mXpWv_browser);
            }
            mXpWv_browser.destroy();
        }
        mXpWv_browser = null;
    }
}
