/*
 * Hosts in-app web pages and routes navigation, file uploads, full-screen video and image saving
 * through host-supplied callbacks. Every constructor installs the page and chrome clients, but the
 * page settings apply only after buildSetting() is called. Each navigation passes through
 * interceptUrlRule, which runs custom-scheme commands, hands some links to other apps and lets
 * only the remaining http(s) pages load in place. A file-chooser request is parked in a field
 * until the host forwards its activity result to onActivityResult. Image long-presses download
 * into the public Pictures folder and announce the file to the media scanner when the download
 * finishes.
 */
package com.valtavo.msdk.custom.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.callback.XiPuWebCurrentUrlCallback;
import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.msdk.manager.menu.XiPuMenuManager;
import com.valtavo.msdk.ui.ForumWebActivity;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

public class BaseWebView extends WebView {
    private static final String TAG = BaseWebView.class.getName();
    private boolean isHardwareAccelerated = true;
    private Context mContext;
    /**
     * Pending upload callback for the single-Uri chooser path; it is answered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri> mUploadFile;
    /**
     * Pending upload callback for the Uri-array chooser path; if both are set, onActivityResult
     * answers this one first.
     */
    private ValueCallback<Uri[]> mUploadFileList;
    private XiPuWebCallback mXiPuWebCallback;
    private XiPuWebCurrentUrlCallback mXiPuWebCurrentUrlCallback;
    /**
     * Request code passed to the host with the chooser intent; onActivityResult ignores successful
     * results carrying any other code.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 111;
    /**
     * Reloaded when a navigation URL is empty and on the refresh_window command; null until
     * initDefaultUrl is called.
     */
    private String mDefaultUrl;
    /**
     * Last nonzero horizontal scroll offset, restored after full-screen video closes.
     */
    private int mOldX;
    private int mOldY;
    /**
     * Inserted as-is into a JavaScript string literal after each page finishes; null skips the
     * injection.
     */
    private String mTextColor;
    private String mLinkTextColor;
    /**
     * Set when full-screen video is hidden and cleared by the next scroll change, so the restore
     * runs once.
     */
    boolean isHideCustomView;

    public BaseWebView(Context context) {
        super(context);
        mContext = context;
        // Clients are installed here, but settings are not; callers must chain buildSetting()
        // before loading.
        initWebViewClient();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWebViewClient();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initWebViewClient();
    }

    /**
     * Returns this so setup can be chained, for example new BaseWebView(ctx).buildSetting().
     */
    public BaseWebView buildSetting() {
        initSettings();
        return this;
    }

    public void setTextColor(String colorStr) {
        mTextColor = colorStr;
    }

    public void setLinkTextColor(String colorStr) {
        mLinkTextColor = colorStr;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        WebSettings webSettings = this.getSettings();

        //缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);//启用js
        // 本地DOM存储（解决部分网页不生效的问题）android默认是关闭DOM storage API的
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//是使JS自动打开新窗口
        webSettings.setBuiltInZoomControls(false);//设置为true,其实WebView缩放的原理是截图放大或者缩小,而不是真是缩放里面的内容
        // Appends a marker to the platform user agent so served pages can tell they run inside
        // this view.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "; KuaiGames-v1");

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持自适应

        this.requestFocus();
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // These file-URL access setters exist only from API 16, so older devices keep their
        // defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the platform decide which insecure subresources an https
            // page may load.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void initWebViewClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both overloads share one rule set; returning true stops the WebView from loading
                // the URL itself.
                if (interceptUrlRule(view, url)) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (interceptUrlRule(view, url)) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                SOLogUtil.d(TAG, "onReceivedError()" + errorCode + "//" + description + "//" + failingUrl);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                SOLogUtil.d(TAG, "onReceivedError()");
                // Forwards to the legacy overload so both error paths end in the same log line.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                SOLogUtil.d(TAG, "onPageStarted() " + url);
                // A progress dialog appears on every page start; it is dismissed in onPageFinished
                // or onReceivedSslError.
                DialogUtil.getInstance().showProgressDialog(mContext, true, 0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                SOLogUtil.d(TAG, " onPageFinished()");
                DialogUtil.getInstance().dismissProgressDialog();

                // Only INVISIBLE is switched back; a view set to GONE stays hidden.
                if (getVisibility() == View.INVISIBLE) {
                    setVisibility(View.VISIBLE);
                }

                if (mTextColor != null) {
                    // A javascript: URL runs the script in the loaded page, setting the body text
                    // color to mTextColor.
                    loadUrl("javascript:function changeBodyColor(){document.getElementsByTagName('body')[0].style.color='" + mTextColor + "';};changeBodyColor();");
                }

                if (mLinkTextColor != null) {
                    // Loops over every anchor element and sets its color, so links get
                    // mLinkTextColor even inside differently colored text.
                    loadUrl("javascript:function changeLinksColor(){var links = document.getElementsByTagName('a');for(var p=0;p<links.length;p++){links[p].style.color='" + mLinkTextColor + "';};};changeLinksColor();");
                }
            }

            // 证书错误时关闭加载框并交给证书错误对话框处理
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SOLogUtil.d(TAG, "onReceivedSslError() ");
                DialogUtil.getInstance().dismissProgressDialog();
                DialogUtil.getInstance().showSSlErrorDialog(mContext, handler);
            }
        });

        setWebChromeClient(new WebChromeClient() {

            @Override
            // Android 5.0以上调用
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Keeps the callback until onActivityResult delivers the chosen files or null.
                mUploadFileList = filePathCallback;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");

                if (mXiPuWebCallback != null) {
                    // The host must start this chooser for a result and pass the result to
                    // onActivityResult; with no callback set, no chooser opens and the request
                    // stays pending.
                    mXiPuWebCallback.onOpenFileChooser(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
                }

                // True tells the WebView this class will answer filePathCallback itself.
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                // Single-Uri variant that some WebView versions call instead of onShowFileChooser;
                // it stores into the separate mUploadFile field.
                mUploadFile = filePathCallback;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");

                if (mXiPuWebCallback != null) {
                    mXiPuWebCallback.onOpenFileChooser(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (mXiPuWebCallback != null) {
                    mXiPuWebCallback.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                SOLogUtil.d(TAG, "onHideCustomView");
                super.onHideCustomView();
                // Lets onScrollChanged restore the position the page had before the custom view
                // was shown.
                isHideCustomView = true;
                if (mXiPuWebCallback != null) {
                    mXiPuWebCallback.onHideCustomView();
                }
            }
        });
    }

    public void addWebEventListener(XiPuWebCallback xiPuWebCallback) {
        this.mXiPuWebCallback = xiPuWebCallback;
    }

    public void addWebCurrentUrlListener(XiPuWebCurrentUrlCallback l) {
        this.mXiPuWebCurrentUrlCallback = l;
    }

    public void initDefaultUrl(String url) {
        mDefaultUrl = url;
    }

    /**
     * Returns true when the URL was handled here (command run, other app opened, default reloaded)
     * and false when the WebView should load it normally.
     */
    private boolean interceptUrlRule(WebView webView, String url) {
        SOLogUtil.d(XiPuUtil.TAG, "interceptUrlRule: " + url);
        // The current-URL listener sees every URL, including empty ones and ones that are later
        // intercepted.
        if (mXiPuWebCurrentUrlCallback != null) {
            mXiPuWebCurrentUrlCallback.onCurrentUrl(url);
        }

        if (TextUtils.isEmpty(url)) {
            // An empty URL is replaced by the default page instead of being loaded.
            webView.loadUrl(mDefaultUrl);
            return true;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String path = uri.getPath();
        String host = uri.getHost();
        uri.getQuery();

        if (scheme.equals("kwsdk")) {
            if (host.equals("switch_account")) {
                XiPuSDK.getInstance().logout();
                if (mXiPuWebCallback != null) {
                    mXiPuWebCallback.onViewRelease();
                }
            } else if (host.equals("refresh_window")) {
                webView.loadUrl(mDefaultUrl);
            } else if (host.equals("close_window_pay_success") || host.equals("close_window_pay_failed")
                    || host.equals("close_window_pay_confirm") || host.equals("close_window_pay_cancel") || host.equals("close_window")) {
                if (mXiPuWebCallback != null) {
                    mXiPuWebCallback.onPayDone();
                }
            } else if (host.equals("jump_url")) {
                String jumpUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(jumpUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
                    try {
                        XiPuUtil.mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else if (host.equals("open_forum")) {
                String jumpUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(jumpUrl)) {
                    // Opens the forum screen with the decoded URL in the "url" extra; an empty
                    // parameter does nothing but still counts as handled.
                    Intent intent = new Intent(mContext, ForumWebActivity.class);
                    intent.putExtra("url", jumpUrl);
                    XiPuUtil.mActivity.startActivity(intent);
                }
            } else if (host.equals("show_ball")) {
                // Shows the floating SDK menu; close_ball below hides it.
                XiPuMenuManager.getInstance().showSDKMenu();
            } else if (host.equals("close_ball")) {
                XiPuMenuManager.getInstance().hideSDKMenu(true);
            } else {
                return false;
            }
            // Every recognized command returns true so the command URL is never loaded as a page.
            return true;
        }

        if (scheme.equals("http") || scheme.equals("https")) {
            // Only a path ending in .apk is handed to an outside app via ACTION_VIEW; other
            // http(s) URLs reach return false and load in place.
            if (path.endsWith(".apk")) {
                // 调手机浏览器下载
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                XiPuUtil.mActivity.startActivity(intent);
                return true;
            }
        } else if (url.startsWith("mqqwpa")) {
            // 处理 跳转QQ
            try {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                XiPuUtil.mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                SOToastUtil.showLong(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_ask_qq_install")));
            }
            return true;
        } else {
            try {
                // URI_INTENT_SCHEME parses intent: URIs into full intents; adding BROWSABLE and
                // clearing component and selector leaves resolution to activities that accept
                // browsable links instead of any component named in the URL.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // A request code of -1 asks for no result.
                XiPuUtil.mActivity.startActivityIfNeeded(intent, -1);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                // Only two URL prefixes get an install-hint toast; other unresolved schemes fail
                // silently apart from the stack trace.
                if (url.startsWith("alipay")) {
                    SOToastUtil.showLong(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_ask_alipay_install")));
                } else if (url.startsWith("weixin")) {
                    SOToastUtil.showLong(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_ask_wechat_install")));
                }
            } catch (Exception e) {
                // Other failures, such as a URI that cannot be parsed, are logged only; the method
                // still returns true, so non-web schemes never load in the WebView.
                e.printStackTrace();
                SOLogUtil.d(XiPuUtil.TAG, "1111e1: " + e.getMessage());
            }
            return true;
        }
        // Reached only for http or https URLs whose path does not end in .apk.
        return false;
    }

    /**
     * The host must forward its results here. An OK result with this request code answers the
     * pending callback; a cancel clears a pending callback whatever its code; other result codes
     * leave pending callbacks untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                // 没有待回调的上传请求时直接返回
                if (mUploadFile == null && mUploadFileList == null) {
                    return;
                }

                // Null when no data intent came back, which becomes a null upload answer below.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (mUploadFileList != null) {
                    // The array path also handles multi-select results, so it is tried before the
                    // single-Uri callback.
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (mUploadFile != null) {
                    mUploadFile.onReceiveValue(result);
                    mUploadFile = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) { //没有选择内容的
            // Answering null releases the waiting request and clears the field so later requests
            // start fresh.
            if (mUploadFile != null) {
                mUploadFile.onReceiveValue(null);
                mUploadFile = null;
            } else if (mUploadFileList != null) {
                mUploadFileList.onReceiveValue(null);
                mUploadFileList = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Ignores any call that is not a pending chooser result.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadFileList == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Multiple selections arrive as ClipData; three picked files give a three-element
                // array in pick order.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When the intent also carries a data string, a one-element array of that URI
                // replaces any ClipData results.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        // A cancel or empty result sends null; the field is cleared so each request is answered
        // once.
        mUploadFileList.onReceiveValue(results);
        mUploadFileList = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Zero offsets are not recorded: scrolling from y=300 to y=0 stores 300, and the next
        // scroll from 0 to 50 has oldt=0, so mOldY stays 300.
        if (oldl != 0) {
            mOldX = oldl;
        }
        if (oldt != 0) {
            mOldY = oldt;
        }
        // 退出全屏视频后恢复之前的滚动位置
        if (isHideCustomView) {
            // Cleared before posting so only one restore is scheduled per custom-view exit.
            isHideCustomView = false;
            // The 200 ms delay lets the page relayout after the full-screen view is removed before
            // scrolling back.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollTo(mOldX, mOldY);
                }
            }, 200);
        }
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        // The hit test describes what was long-pressed; for images, getExtra holds the image URL.
        final WebView.HitTestResult webViewHitTestResult = this.getHitTestResult();
        // The save item is added only for plain images and images inside links.
        if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.add(0, 1, 0, mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_pic_save"))).setOnMenuItemClickListener(
                    new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Without storage permission the user is offered a dialog leading to
                            // the app settings, and no download starts.
                            if (ParamUtil.getPermissionsChecker(mContext).lackStoragePermission()) {
                                // 缺少存储权限时引导用户去设置
                                new XiPuDialog.Builder(mContext)
                                        .setTitleContent(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_dialog_tip")))
                                        .setContent(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_pic_save_hint")))
                                        .setContentGravity(Gravity.CENTER_VERTICAL)
                                        .setCancel(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_cancel")))
                                        .setConfirm(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_permission_to_setting")))
                                        .setXiPuDialogCallback(new XiPuDialogCallback() {
                                            @Override
                                            public void onCancel(DialogInterface dialogInterface) {
                                                dialogInterface.dismiss();
                                            }

                                            @Override
                                            public void onConfirm(DialogInterface dialogInterface) {
                                                // Opens the app's settings screen from the activity
                                                // held in XiPuUtil.mActivity.
                                                XiPuUtil.startAppPermissionsSettings(XiPuUtil.mActivity);
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .build()
                                        .show();
                                return false;
                            }

                            // 下载图片到本地
                            String imgURL = webViewHitTestResult.getExtra();
                            // Non-URLs, such as inline data that URLUtil rejects, show a failure
                            // toast instead of downloading.
                            if (URLUtil.isValidUrl(imgURL)) {
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imgURL));
                                request.allowScanningByMediaScanner();
                                // The millisecond timestamp keeps names distinct, giving
                                // forum_<millis>.png.
                                String fileName = "forum_" + System.currentTimeMillis() + ".png";
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/" + fileName);
                                DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                                if (manager != null) {
                                    // Only the newest download id is stored; onDownloadComplete
                                    // ignores completions with any other id.
                                    downloadId = manager.enqueue(request);
                                    // Registered per enqueue and unregistered by the receiver once
                                    // the matching download completes.
                                    mContext.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                }
                            } else {
                                SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_failure_save")));
                            }
                            return false;
                        }
                    }
            );
        }
    }

    /**
     * Id of the last image download enqueued from the context menu; 0 until the first download.
     */
    private long downloadId;

    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the broadcast carries no id, so it never equals a real
            // enqueued id.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (manager != null) {
                    Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
                    if (cursor.moveToFirst()) {
                        // COLUMN_LOCAL_URI holds the file URI of the finished download, which the
                        // media scanner is asked to index.
                        String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        notifyMediaScanner(uriString);
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
                // Unregisters only after its own download, leaving the receiver active for a
                // still-running one.
                context.unregisterReceiver(this);
            }
        }
    };

    /**
     * Broadcasts a scan request so the saved image appears in gallery apps, then shows the success
     * toast; any exception skips the toast and is only printed.
     */
    private void notifyMediaScanner(String uri) {
        try {
            Uri contentUri = Uri.parse(uri);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(contentUri);
            mContext.sendBroadcast(mediaScanIntent);

            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_success_save")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
