/*
 * Shows an agreement or policy page in a web view under a title bar whose cancel control reports
 * to a RuleViewCallback. setTitle and setUrl must be called before init, because init reads both
 * fields once to build the title and load the page.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.RuleViewCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.XiPuUtil;

public class QgRuleInnerView extends BaseLinearLayout {

    private String mTitle;
    private String mUrl;

    private QgTitleView mQgTitleView;
    private BaseWebView mWebView;

    private RuleViewCallback mRuleViewCallback;

    /**
     * Only takes effect if called before init.
     */
    public QgRuleInnerView setTitle(String title) {
        mTitle = title;
        return this;
    }

    public QgRuleInnerView setUrl(String url) {
        mUrl = url;
        return this;
    }

    public QgRuleInnerView(Context context) {
        super(context, BaseSize.QG_BH);
    }

    public QgRuleInnerView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.QG_BH);
    }

    public QgRuleInnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG_BH);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);

        //设置背景图
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_bh"));

        //创建标题View
        mQgTitleView = (QgTitleView) new QgTitleView(mContext)
                .setTitle(mTitle)
                .setHeight((int) (mDevicesWHPercent[1] * 0.0688))
                .setShowCancel(true)
                .setShowService(false)
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        // With no callback set, cancel does nothing.
                        if (mRuleViewCallback != null) {
                            mRuleViewCallback.onCancel();
                        }
                    }
                }).build();
        addView(mQgTitleView);

        mWebView = new BaseWebView(mContext);
        mWebView.buildSetting();
        LayoutParams mLayoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.7), (int) (mDevicesWHPercent[1] * 0.509));
        // Transparent background and no overscroll glow let the page sit on the panel's background
        // image.
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setTextColor("#AD7145");
        // The top margin is derived from the first mDevicesWHPercent entry, the one the other
        // views use for widths.
        mLayoutParams.setMargins(0, (int) (mDevicesWHPercent[0] * 0.0468), 0, 0);
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.initDefaultUrl(mUrl);
        // A null or empty mUrl means setUrl was not called before init.
        mWebView.loadUrl(mUrl);
        addView(mWebView, mLayoutParams);

        return this;
    }

    public QgRuleInnerView setCallback(RuleViewCallback ruleViewCallback) {
        mRuleViewCallback = ruleViewCallback;
        return this;
    }
}
