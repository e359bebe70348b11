package com.valtavo.msdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

/**
 * 论坛（圈子）页面
 * <p>
 * Hosts a BaseWebView (layout xp_activity_browser, id xp_wv_browser) on the forum. The page is the
 * "url" extra (put alone, or inside the Bundle handed to XiPuSDK.openForumView), else the config's
 * community_url. The common params, app id and access token are appended, because the forum needs
 * the logged-in user. Back walks the web history, then closes.
 */
public class ForumWebActivity extends XiPuBaseActivity {
    private static final String TAG = ForumWebActivity.class.getName();

    private BaseWebView mWebView;
    private String mUrl;

    @Override
    public void initExecute() {
        mUrl = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(mUrl)) {
            ConfigModel configModel = ParamUtil.getConfigModel();
            mUrl = configModel == null ? null : configModel.getCommunity_url();
        }
        initUrl();
    }

    /**
     * An empty URL loads the bundled error page.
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
        mUrl = mUrl + (mUrl.contains("?") ? "&" : "?") + requestParams.getParamsStr();
    }

    @Override
    public void initView() {
        setContentView(XiPuUtil.selectFindRes(this, "layout", "xp_activity_browser"));
        mWebView = (BaseWebView) findViewById(XiPuUtil.selectFindRes(this, "id", "xp_wv_browser"));
        mWebView.buildSetting();
        mWebView.setVisibility(View.INVISIBLE);
        // Long-pressing an image offers to save it (BaseWebView's context menu).
        registerForContextMenu(mWebView);
    }

    @Override
    public void initListener() {
        mWebView.addWebEventListener(new XiPuWebCallback() {
            @Override
            public void onOpenFileChooser(Intent intent, int requestCode) {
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
        mWebView.initDefaultUrl(mUrl);
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemUiUtils.getInstance().hideSystemUi(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void releaseView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        }
        mWebView = null;
    }
}
