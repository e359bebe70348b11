/*
 * Shows a web payment page inside a dialog and closes it when the page reports completion or the
 * user backs out. The constructor builds the final address by appending parameters to the given
 * URL: either the caller's parameters plus the order number, or a default set of common SDK
 * parameters. onCreate then loads that address into a BaseWebView, or hands an address whose path
 * ends in apk to the system viewer instead. When an order number is present, both the page's
 * pay-done event and the back key ask NetworkUtil to query that order before dismissing.
 */
package com.valtavo.msdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;

import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

/**
 * 调起支付页面
 */

public class PayDialog extends Dialog {
    private Context mContext;
    private BaseWebView mXpWv_browser;
    private String mOutTradeNO;
    /** 加载网页路径 */
    private String mUrl;
    /**
     * When true, the back key may dismiss the dialog even when no new order query is made; see
     * onBackPressed.
     */
    private boolean mIsCloseView;
    /** 请求参数集合 */
    private HashMap<String, String> mParamsMap;
    /** 标识是否已调用了订单查询接口，防止重复调用 */
    private boolean mIsQueryOrderAndFinish;

    public PayDialog(Context context, String url, String mOutTradeNO, boolean mIsCloseView, HashMap<String, String> mParamsMap) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        this.mContext = context;
        this.mUrl = url;
        this.mOutTradeNO = mOutTradeNO;
        this.mIsCloseView = mIsCloseView;
        this.mParamsMap = mParamsMap;

        if (mParamsMap != null) {
            mParamsMap.put("out_trade_no", mOutTradeNO);
            SORequestParams params = new SORequestParams(mUrl,mParamsMap);
            mUrl = mUrl + ((!mUrl.contains("?")) ? "?" : "&") + params.getParamsStr();
        } else {
            HashMap<String,String> map = new HashMap<>();
            map.putAll(ParamUtil.getCommonParams(mContext));
            map.put("app_id",ParamUtil.getAppID());
            map.put("accesstoken",ParamUtil.getAccessToken());
            map.put("enable_close_ball","1");
            // An empty URL is not loaded remotely; the bundled xp_error.html asset is shown
            // instead.
            if (!TextUtils.isEmpty(mUrl)){
                SORequestParams params = new SORequestParams(mUrl,map);
                mUrl = mUrl + ((!mUrl.contains("?")) ? "?" : "&") + params.getParamsStr();
            }else {
                mUrl = "file:///android_asset/xp_error.html";
            }
        }
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int xp_activity_browser = XiPuUtil.selectFindRes(mContext, "layout", "xp_activity_browser");
        setContentView(xp_activity_browser);
        // The dialog cannot be cancelled from outside; closing happens through the explicit
        // dismiss calls below.
        setCancelable(false);

        int xp_wv_browser = XiPuUtil.selectFindRes(mContext, "id", "xp_wv_browser");
        mXpWv_browser = (BaseWebView) findViewById(xp_wv_browser);
        mXpWv_browser.buildSetting();
        mXpWv_browser.setVisibility(View.INVISIBLE);
        mXpWv_browser.addWebEventListener(new XiPuWebCallback() {
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                
            }

            @Override
            public void onHideCustomView() {
                
            }

            @Override
            public void onPayDone() {
                // 支付完成，进行订单查询，然后关闭自身，返回游戏页面
                payDone();
            }

            @Override
            public void onOpenFileChooser(Intent intent, int requestCode) {
                // File pickers are started from the SDK's stored activity, so their result arrives
                // in that activity rather than in this dialog.
                XiPuUtil.mActivity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onViewRelease() {
                dismiss();
            }
        });
        registerForContextMenu(mXpWv_browser);
        
        Uri uri = Uri.parse(mUrl);
        if (uri.getPath().endsWith("apk")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            XiPuUtil.mActivity.startActivity(intent);
            dismiss();
        }else {
            mXpWv_browser.initDefaultUrl(mUrl);
            mXpWv_browser.loadUrl(mUrl);
        }
    }

    /**
     * Queries the order only when an order number exists, then closes in either case.
     */
    private void payDone() {
        if (!TextUtils.isEmpty(mOutTradeNO)){
            NetworkUtil.getInstance().queryPayOrder(mOutTradeNO);
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        SOLogUtil.d(XiPuUtil.TAG, "onBackPressed()");
        // Without an order number, back closes the dialog only if mIsCloseView is set. With one,
        // the first back press queries the order and closes; the flag then prevents a second
        // query, and later presses close only when mIsCloseView allows it.
        if (TextUtils.isEmpty(mOutTradeNO)) {
            if (mIsCloseView)
                dismiss();
        } else {
            if (!mIsQueryOrderAndFinish) {
                mIsQueryOrderAndFinish = true;
                NetworkUtil.getInstance().queryPayOrder(mOutTradeNO);
                dismiss();
            } else if (mIsCloseView) {
                dismiss();
            }
        }
    }
}
