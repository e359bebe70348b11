/*
 * Shows a full-screen, left-anchored dialog with a web page in a side panel and a see-through
 * strip beside it; tapping the strip closes the dialog. The page URL is taken from the ball
 * config's open URL, with the common request parameters, app id, access token and an
 * enable_close_ball flag appended. A bundled error page is loaded when no URL is configured.
 * onCreate inflates the layout, then initView finds and sizes the views, builds the URL and starts
 * loading it, and only then are the tap listener and window attributes set. Web events for release
 * and payment completion close the dialog, and loadDefaultUrl rebuilds the URL and reloads it once
 * the dialog exists.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.device.SODeviceUtils;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;
import java.util.Map;

public class XiPuNavigateDialog extends Dialog {

    private static final String TAG = XiPuNavigateDialog.class.getName();

    /**
     * The strip beside the web panel; it takes the width the web view leaves free and dismisses
     * the dialog when tapped.
     */
    private LinearLayout mOutInside;

    /**
     * A small handle view sized from the screen in initView (a quarter of r wide, r high) and
     * drawn at 80% opacity.
     */
    private LinearLayout mOutInsideView;

    private BaseWebView mWebView;

    private Context mContext;

    /**
     * The container that gets the same weight as the web view.
     */
    private LinearLayout mllayout;

    /**
     * Null until initUrl runs, and replaced on every call to initUrl, so it always holds the last
     * built URL.
     */
    private String mDefaultUrl;

    public XiPuNavigateDialog(Context context) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XiPuUtil.selectFindRes(mContext, "layout", "xp_layout_dialog_navigate"));
        initView();
        initListener();
        initWindows();
    }

    private void initWebView() {
        // The listener is registered before the first loadUrl below, so events from the first page
        // load already reach this dialog.
        mWebView.addWebEventListener(new XiPuWebCallback() {
            @Override
            public void onViewRelease() {
                dismiss();
            }

            @Override
            public void onPayDone() {
                payDone();
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

            }

            @Override
            public void onOpenFileChooser(Intent intent, int requestCode) {
                // The file chooser is started from the SDK's stored activity, so its result is
                // delivered to that activity, not to this dialog.
                XiPuUtil.mActivity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onHideCustomView() {

            }
        });
        // the query string carries the access token, so it is left out of the log
        int queryStart = mDefaultUrl.indexOf('?');
        SOLogUtil.d(TAG, "mUrl: " + (queryStart >= 0 ? mDefaultUrl.substring(0, queryStart) : mDefaultUrl));
        // Called with the same URL right before loadUrl, so the web view knows the default page it
        // is being opened on.
        mWebView.initDefaultUrl(mDefaultUrl);
        mWebView.loadUrl(mDefaultUrl);
    }

    public BaseWebView getWebView() {
        return mWebView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initUrl() {
        ConfigModel configModel = ParamUtil.getConfigModel();
        // Any missing link in the chain (no config, no ball config, or an empty open URL) falls
        // back to the bundled asset error page, so mDefaultUrl is never left null after this
        // method.
        if (null == configModel || null == configModel.getBall_config() || TextUtils.isEmpty(configModel.getBall_config().getOpen_Url())) {
            mDefaultUrl = "file:///android_asset/xp_error.html";
        } else {
            mDefaultUrl = configModel.getBall_config().getOpen_Url();
            Map<String, String> urlParams = new HashMap<>();
            // The common parameters go in first, so the app_id, accesstoken and enable_close_ball
            // entries below replace any same-named keys they contain.
            urlParams.putAll(ParamUtil.getCommonParams(mContext));
            urlParams.put("app_id", ParamUtil.getAppID());
            urlParams.put("accesstoken", ParamUtil.getAccessToken());
            urlParams.put("enable_close_ball", "1");
            if (!TextUtils.isEmpty(mDefaultUrl)) {
                SORequestParams requestParams = new SORequestParams(mDefaultUrl, urlParams);
                mDefaultUrl = mDefaultUrl + (mDefaultUrl.contains("?") ? "&" : "?") + requestParams.getParamsStr();
            } else {
                mDefaultUrl = "file:///android_asset/xp_error.html";
            }
        }
    }

    /**
     * Before onCreate has run mWebView is null and this does nothing; afterwards it rebuilds the
     * URL, so the current access token is used, and reloads it.
     */
    public void loadDefaultUrl() {
        if (null != mWebView) {
            initUrl();
            mWebView.loadUrl(mDefaultUrl);
        }
    }

    private void initWindows() {
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mContext, "style", "xp_navigate_animation"));
        // The window fills the screen, sits at the left and has no dim, so the part of the game
        // not covered by the panel stays fully visible.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.LEFT);
        getWindow().setDimAmount(0.0f);
    }

    private void initListener() {
        mOutInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView() {
        mOutInside = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_outinside"));
        mOutInsideView = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_out_inside_view"));
        mWebView = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_webview"));
        mWebView.buildSetting();
        mllayout = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_baseview"));
        SODeviceUtils.setDialogFullScreenOptions(getWindow());
        int h = SODensityUtil.getScreenHeight(mContext);
        int w = SODensityUtil.getScreenWidth(mContext);
        // r is a fifth of the shorter screen side, e.g. on 1920x1080 r = 216, so the handle is 54
        // wide by 216 high.
        int r = 0;
        if (h > w) {
            r = w / 5;
        } else {
            r = h / 5;
        }
        LinearLayout.LayoutParams llb = new LinearLayout.LayoutParams(r / 4, r);
        mOutInsideView.setLayoutParams(llb);
        mOutInsideView.setAlpha(0.80f);
        ConfigModel configModel = ParamUtil.getConfigModel();
        if (null != configModel && null != configModel.getBall_config()) {
            // Width 0 with a weight lets the row split its width by weight, e.g. a webview_scale
            // of 0.6 gives the web view 60% of the width and the tap strip the remaining 40%.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = configModel.getBall_config().getWebview_scale();
            mWebView.setLayoutParams(lp);
            if (SODeviceUtils.hasNotchInScreen(XiPuUtil.mActivity)) {
                SOLogUtil.d("XP_SDK", "hasNotch true" + SODensityUtil.getScreenWidth(mContext) + "----" + SODensityUtil.getScreenHeight(mContext));
                if (ParamUtil.getScreenType() == 1) {
                    // On a notched screen with screen type 1, the container gets a top padding of
                    // 3% of the screen height, e.g. 57 px on a 1920-high screen.
                    mllayout.setPadding(0, (int) (SODensityUtil.getScreenHeight(mContext) * 0.03) , 0, 0);
                }
            }
            // The same LayoutParams object set on the web view above is also set on the container.
            mllayout.setLayoutParams(lp);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp2.weight = 1 - configModel.getBall_config().getWebview_scale();
            mOutInside.setLayoutParams(lp2);
        }
        // initUrl must run before initWebView, which logs and loads mDefaultUrl.
        initUrl();
        initWebView();
    }

    private void payDone() {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
