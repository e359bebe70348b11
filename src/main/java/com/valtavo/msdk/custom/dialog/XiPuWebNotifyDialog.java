/*
 * Shows a non-cancelable dialog whose web view loads an announcement page described by the shared
 * announcement model. initView sizes the web view from the model's dp width and height, shrinking
 * any side that exceeds the screen. It then builds the page URL from common params, the app id and
 * the access token. A close button is wired only when the model allows closing, and it reports to
 * the callback instead of dismissing the dialog itself.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.http.SORequestParams;

import java.util.HashMap;

public class XiPuWebNotifyDialog extends Dialog {
    private Activity mActivity;
    private XiPuDialogCallback mXiPuDialogCallback;
    private boolean mCanClose;
    private BaseWebView mWebView;
    private ImageButton mIbClose;
    private AnnouncementModel mAnnouncementModel;
    private String mUrl;

    public XiPuWebNotifyDialog(Activity activity, XiPuDialogCallback xiPuDialogCallback) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        mActivity = activity;
        mXiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XiPuUtil.selectFindRes(mActivity, "layout", "xp_activity_notify_web"));
        // Back presses and outside touches don't dismiss the dialog, so the close button and its
        // callback are the only way out shown here.
        setCancelable(false);
        initView();
    }

    private void initView() {
        mIbClose = (ImageButton) findViewById(XiPuUtil.selectFindRes(mActivity, "id", "xp_notify_ib_close"));
        mWebView = (BaseWebView) findViewById(XiPuUtil.selectFindRes(mActivity, "id", "xp_notify_wv_content"));
        mWebView.buildSetting();
        mAnnouncementModel = ParamUtil.getAnnouncementModel();
        // Integer.parseInt throws NumberFormatException if the model's width or height is empty or
        // not a whole number.
        int w = SODensityUtil.dip2px(mActivity, Integer.parseInt(mAnnouncementModel.getWidth()));
        int h = SODensityUtil.dip2px(mActivity, Integer.parseInt(mAnnouncementModel.getHeight()));
        ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
        Point point = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(point);
        // An UNSPECIFIED spec lets the button report its natural size before any layout pass has
        // run.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mIbClose.measure(spec, spec);
        int ibCloseWidth = mIbClose.getMeasuredWidth();
        int ibCloseHeight = mIbClose.getMeasuredHeight();
        // Example: w of 1200 px on a 1080 px wide screen with a 48 px button gives 1080 - 96 - 80
        // = 904. A w at or under the screen width is kept unchanged.
        layoutParams.width = w > point.x ? point.x - ibCloseWidth * 2 - 80 : w;
        layoutParams.height = h > point.y ? point.y - ibCloseHeight * 2 - 80 : h;
        // An empty can_close or "1" allows closing. Any other value leaves the button at its
        // layout-defined visibility with no click listener.
        mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close()) || "1".equals(mAnnouncementModel.getCan_close());
        if (mCanClose) {
            mIbClose.setVisibility(View.VISIBLE);
            mIbClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mXiPuDialogCallback.onConfirm(XiPuWebNotifyDialog.this);
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(mActivity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        SORequestParams requestParams = new SORequestParams(mAnnouncementModel.getUrl(), params);
        mUrl = requestParams.getUrl() + "?" + requestParams.getParamsStr();
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }
}
