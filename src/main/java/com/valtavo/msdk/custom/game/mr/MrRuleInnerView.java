/*
 * Shows a titled, closable page that loads a URL in a transparent web view, using the title and
 * URL supplied through setTitle and setUrl. init reads both fields, so they take effect only if
 * set before init runs. A tap on the title bar's cancel is forwarded to the RuleViewCallback.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.RuleViewCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.XiPuUtil;

public class MrRuleInnerView extends BaseLinearLayout {
    private RuleViewCallback mRuleViewCallback;
    private MrTitleView mMrTitleView;
    private BaseWebView mWebView;
    private String mTitle, mUrl;

    public MrRuleInnerView setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public MrRuleInnerView setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    public MrRuleInnerView(Context context) {
        super(context, BaseSize.MR_BH);
    }

    public MrRuleInnerView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR_BH);
    }

    public MrRuleInnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR_BH);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_bh"));
        mMrTitleView = (MrTitleView) new MrTitleView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.02467))
                .setTitle(mTitle)
                .setShowCancel(true)
                .setShowService(false)
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mRuleViewCallback != null)
                            mRuleViewCallback.onCancel();
                    }
                }).build();
        addView(mMrTitleView);
        mWebView = new BaseWebView(mContext);//集成的基类WebView
        mWebView.buildSetting();//构建配置
        // Height is 72.36% of the second entry, with equal side margins of 6.73% of the first
        // entry. Width wraps the content.
        LayoutParams contentParamsY = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mDevicesWHPercent[1] * 0.7236));
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去除WebView滑动到边界的阴影
        mWebView.setBackgroundColor(0);//将webview的背景色作为透明
        mWebView.setTextColor("#333333");
        contentParamsY.setMargins((int) (mDevicesWHPercent[0] * 0.06730), 0, (int) (mDevicesWHPercent[0] * 0.06730), 0);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.initDefaultUrl(mUrl);
        mWebView.loadUrl(mUrl);//加载URL
        addView(mWebView, contentParamsY);
        return this;
    }

    /**
     * Without a callback, tapping cancel does nothing.
     */
    public MrRuleInnerView setCallback(RuleViewCallback ruleViewCallback) {
        this.mRuleViewCallback = ruleViewCallback;
        return this;
    }
}
