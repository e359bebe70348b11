/*
 * Displays an image announcement described by ParamUtil.getAnnouncementModel(). initView sizes the
 * image view from the model's width and height, given in dp, and shrinks them when they exceed the
 * screen. It shows the close button only when the model allows closing. The bitmap is downloaded
 * on a background thread and then set on the UI thread. When the model carries a URL, tapping the
 * image opens it through an ACTION_VIEW intent.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * @ClassName: XiPuImageNotifyDialog.java
 * @Description: 图片公告窗口
 */
public class XiPuImageNotifyDialog extends Dialog {

    /**
     * Host activity, used to resolve resources, read the screen size, post to the UI thread and
     * start the URL intent.
     */
    private Activity mActivity;

    /**
     * 公告去除按钮
     */
    private ImageButton mIbClose;

    /**
     * 公共图片部分
     */
    private ImageView mIvContent;

    /**
     * 回调接口
     */
    private XiPuDialogCallback mXiPuDialogCallback;

    /**
     * 规定 1是展示  0是不展示
     * 公共是否可关闭
     */
    private boolean mCanClose;

    /**
     * 对应的实体类
     */
    private AnnouncementModel mAnnouncementModel;

    public XiPuImageNotifyDialog(Activity activity, XiPuDialogCallback XiPuDialogCallback) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        mActivity = activity;
        mXiPuDialogCallback = XiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the ids xp_notify_ib_close and xp_notify_iv_content, which
        // initView looks up.
        setContentView(XiPuUtil.selectFindRes(mActivity, "layout", "xp_activity_notify_image"));
        setCancelable(false);
        initView();
    }

    private void initView() {
        mIbClose = (ImageButton) findViewById(XiPuUtil.selectFindRes(mActivity, "id", "xp_notify_ib_close"));
        mIvContent = (ImageView) findViewById(XiPuUtil.selectFindRes(mActivity, "id", "xp_notify_iv_content"));
        // The model must already be set when the dialog is created; its width and height are
        // integer strings in dp.
        mAnnouncementModel = ParamUtil.getAnnouncementModel();
        // dp are converted to pixels, for example a width of "300" at density 2 becomes 600 px.
        int intrinsicW = SODensityUtil.dip2px(mActivity, Integer.parseInt(mAnnouncementModel.getWidth()));
        int intrinsicH = SODensityUtil.dip2px(mActivity, Integer.parseInt(mAnnouncementModel.getHeight()));
        ViewGroup.LayoutParams layoutParams = mIvContent.getLayoutParams();
        Point point = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(point);
        // Measuring with UNSPECIFIED lets the close button report its natural size before any
        // layout pass.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mIbClose.measure(w, h);
        int x = mIbClose.getMeasuredWidth();
        int y = mIbClose.getMeasuredHeight();
        // When the image is wider than the screen, it shrinks to the screen width minus two button
        // widths minus 80 px; for example 1080 − 2×60 − 80 gives 880. Height is derived the same
        // way from the button height.
        layoutParams.width = intrinsicW > point.x ? point.x - x * 2 - 80 : intrinsicW;
        layoutParams.height = intrinsicH > point.y ? point.y - y * 2 - 80 : intrinsicH;
        // FIT_XY stretches the bitmap to exactly these bounds, so its aspect ratio can change.
        mIvContent.setScaleType(ImageView.ScaleType.FIT_XY);
        // An empty or "1" can_close value allows closing; when closing is not allowed, the button
        // keeps whatever visibility the layout gives it.
        mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close()) || "1".equals(mAnnouncementModel.getCan_close());
        if (mCanClose) {
            mIbClose.setVisibility(View.VISIBLE);
            mIbClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does not dismiss the dialog itself; the host callback receives the
                    // dialog and decides what to do.
                    mXiPuDialogCallback.onConfirm(XiPuImageNotifyDialog.this);
                }
            });
        }
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // The download runs on its own thread, and the resulting bitmap is handed back to
                // the UI thread, because views may only be updated there.
                Bitmap bitmap = NetworkUtil.getInstance().getHttpBitmap(mAnnouncementModel.getImage());
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIvContent.setImageBitmap(bitmap);
                    }
                });
            }
        };
        new Thread(mRunnable).start();
        // The tap handler is attached only when a URL is present; ACTION_VIEW with the parsed URI
        // lets the system choose which app opens it.
        if (!TextUtils.isEmpty(mAnnouncementModel.getUrl())) {
            mIvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mAnnouncementModel.getUrl()));
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception ignored) {
        }
    }

}
