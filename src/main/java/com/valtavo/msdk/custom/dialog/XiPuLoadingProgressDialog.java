package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 加载弹窗
 * <p>
 * A spinner centred on a see-through window, shown by DialogUtil while a request or a web page is
 * loading. Whether Back cancels it is set by the caller through setCancelable; outside taps never
 * do.
 */
public class XiPuLoadingProgressDialog extends Dialog {
    private Context mContext;
    private RelativeLayout mRootLayout;

    public XiPuLoadingProgressDialog(Context context) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        setCanceledOnTouchOutside(false);
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mContext);
        ProgressBar progressBar = new ProgressBar(mContext);
        progressBar.setIndeterminate(true);
        // The spinner is 80 design px, scaled to this screen's width.
        int size = SODensityUtil.fromPxWidth(mContext, 80);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootLayout.addView(progressBar, layoutParams);
        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            // A context whose window is gone makes super.show() throw; the failure is dropped so
            // the caller's UI-thread runnable does not crash.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }
}
