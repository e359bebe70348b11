/*
 * Shows a full-screen, left-anchored navigation panel that pairs a list of menu entries with an
 * embedded web view. onCreate first drops hidden entries from the menu list, then builds the list
 * adapter over what remains and wires up the web view. Tapping an entry turns its base URL into a
 * request URL with common and account parameters. That URL is either loaded in the web view or,
 * for an apk path, handed to the system. A web release event, a payment-completion event or a tap
 * on the outer area closes the panel.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.adapter.RedEnvelopeAdapter;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;
import java.util.Iterator;

public class XiPuRedNavigateDialog extends Dialog {
    private static final String TAG = XiPuRedNavigateDialog.class.getName();
    private ListView mListView;
    private RedEnvelopeAdapter mRedEnvelopeAdapter;
    private BaseWebView mWebView;
    private LinearLayout mOutInside;

    private String mUrl;
    private String mDefaultUrl;
    /**
     * Context used for every resource lookup by name, for the adapter and for starting the
     * external ACTION_VIEW activity.
     */
    private Context mContext;

    public XiPuRedNavigateDialog(Context context) {
        super(context, XiPuUtil.selectFindRes(context,"style", "xp_NavigateDialog"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below must run in this order: initView needs the content view set just before
        // it, and initWindows sizes and places the window after the content exists.
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //初始化界面
        setContentView(XiPuUtil.selectFindRes(mContext,"layout", "xp_layout_dialog_redbag_navigate"));
        //初始化数据
        initView();
        //初始化界面控制
        initListener();
        //初始化Windows属性
        initWindows();
    }

    private void initWindows() {
        //设置窗口弹出动画
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mContext,"style", "xp_navigate_animation")); // 添加动画
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //设置窗口宽高为铺满屏幕
        getWindow().setGravity(Gravity.LEFT);
        // The window fills the screen, sits at the left edge and does not dim what lies behind it.
        getWindow().setDimAmount(0.0f);
    }

    private void initListener() {
        // mOutInside is assigned in initView, so this must run after it; a tap on that view closes
        // the dialog.
        mOutInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    private void initView() {
        this.mOutInside = findViewById(XiPuUtil.selectFindRes(mContext,"id", "xp_navigate_outinside"));
        this.mListView =  findViewById(XiPuUtil.selectFindRes(mContext,"id", "xp_listView"));
        this.mWebView =  findViewById(XiPuUtil.selectFindRes(mContext,"id", "xp_navigate_webview"));
        // Settings are applied before any URL reaches the web view, including the default URL set
        // later in initWebView.
        mWebView.buildSetting();

        // Filtering runs before the adapter receives the list, so hidden entries get no row and
        // index 0 is the first visible entry.
        getRealBallData();

        mRedEnvelopeAdapter = new RedEnvelopeAdapter(mContext);
        mRedEnvelopeAdapter.setListData(ParamUtil.getMenuModelList(), new RedEnvelopeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BallMenuModel model) {
                // An entry with an empty or null base URL does nothing when tapped.
                if(!TextUtils.isEmpty(model.getBase_url())) {
                    Log.d(XiPuUtil.TAG, "onItemClick: " + model.getBase_url());
                    HashMap<String, String> params = ParamUtil.getCommonParams(mContext);
                    params.put("app_id", ParamUtil.getAppID());
                    params.put("accesstoken", ParamUtil.getAccessToken());
                    params.put("enable_close_ball", "1");

                    mUrl = model.getBase_url();
                    // Example: a base URL with no '?' gets '?' plus the parameter string from
                    // SORequestParams; one already holding '?x=1' gets '&' plus that string, so
                    // its existing query is kept.
                    SORequestParams requestParams = new SORequestParams(mUrl,params);
                    // 拼装参数
                    mUrl += mUrl.contains("?") ? ("&" + requestParams.getParamsStr()) : ("?" + requestParams.getParamsStr());
                    // Only the path is tested, so an apk name inside the query does not count; a
                    // path ending in apk goes to another app through ACTION_VIEW instead of the
                    // web view.
                    Uri uri = Uri.parse(mUrl);
                    // 如果是apk则使用系统转跳到外部浏览器下载
                    if(uri.getPath().endsWith("apk")){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        mContext.startActivity(intent);
                    }else{
                        mWebView.loadUrl(mUrl);
                    }
                }
            }
        });
        // 给个默认的选中项
        mRedEnvelopeAdapter.setFirstSelectPosition(0);

        // The first row is selected before the adapter is attached; initWebView then registers
        // callbacks and the default URL.
        mListView.setAdapter(mRedEnvelopeAdapter);
        initWebView();
    }

    /**
     * Resets only the adapter's selection to row 0; the adapter is null until onCreate has run,
     * and then the call does nothing.
     */
    public void loadDefaultUrl(){
        if(mRedEnvelopeAdapter!=null) mRedEnvelopeAdapter.setFirstSelectPosition(0);
    }

    public BaseWebView getWebView() {
        return mWebView;
    }

    private void initWebView() {
        // Release and payment completion both close the panel; file chooser intents are started
        // from XiPuUtil.mActivity, so that activity receives the result.
        mWebView.addWebEventListener(new XiPuWebCallback() {

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onViewRelease() {
                dismiss();
            }

            @Override
            public void onPayDone() {
                payDone();
            }

            @Override
            public void onOpenFileChooser(Intent intent, int requestCode) {
                XiPuUtil.mActivity.startActivityForResult(intent, requestCode);
            }
        });
        // Uses the first entry of the already filtered list; an empty list leaves the web view
        // without a default URL.
        if(ParamUtil.getMenuModelList().size()>0) mWebView.initDefaultUrl(ParamUtil.getMenuModelList().get(0).getBase_url());
    }

    private void payDone() {
        // 支付完成后关闭弹窗
        dismiss();
    }

    /**
     * Removes each entry whose is_show is not 1 from the list object ParamUtil.getMenuModelList()
     * returns, using the iterator's own remove to avoid ConcurrentModificationException, then logs
     * every remaining entry.
     */
    private void getRealBallData(){
        //过滤掉不显示的导航数据
        Iterator<BallMenuModel> iterator = ParamUtil.getMenuModelList().iterator();
        while (iterator.hasNext()) {
            BallMenuModel item = iterator.next();
            if (item.getIs_show()!=1) {
                iterator.remove();
            }
        }
        for (BallMenuModel menuModel : ParamUtil.getMenuModelList()) {
            SOLogUtil.e(TAG, "menuModel: " + menuModel.toString());
        }
    }

    @Override
    public void show() {
        // System UI is hidden before the dialog shows; an exception from either call is caught and
        // not rethrown.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        }catch (Exception e){

        }
    }
}
