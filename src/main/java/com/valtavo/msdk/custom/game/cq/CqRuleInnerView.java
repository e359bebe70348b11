/*
 * Shows one rule or agreement document: a title bar whose cancel button calls
 * RuleViewCallback.onCancel, above a transparent, zoomable BaseWebView that loads the given URL.
 * setTitle and setUrl must be called before init(), because init() reads mTitle and mUrl once
 * while building. The callback is looked up at click time, so it can be set at any point.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.RuleViewCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.XiPuUtil;

public class CqRuleInnerView  extends BaseLinearLayout {

    private String mTitle, mUrl;                                // 标题 和 URL
    private BaseWebView mWebView;                               // WebView
    private RuleViewCallback mRuleViewCallback;                 // 回调接口

    public CqRuleInnerView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqRuleInnerView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqRuleInnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    /**
     * Has effect only before init(). Later calls do not update the built title bar.
     */
    public CqRuleInnerView setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CqRuleInnerView setUrl(String url) {
        mUrl = url;
        return this;
    }

    @Override
    public LinearLayout init() {

        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));

        addView(new CqTitleView(mContext).setTitle(mTitle)
                .setShowMenu(true)
                .setShowCancel(true)
                .setIsShowService(false)
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mRuleViewCallback != null) {
                            mRuleViewCallback.onCancel();
                        }
                    }
                }).build());

        // The WebView is sized from the first entry of mDevicesWHPercent for both its height
        // (42.7%) and its side margins (16% each). Its width wraps its content.
        mWebView = new BaseWebView(mContext);
        mWebView.buildSetting();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mDevicesWHPercent[0] * 0.427));
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setTextColor("#ffd5a5");
        layoutParams.setMargins((int) (mDevicesWHPercent[0] * 0.16), 0, (int) (mDevicesWHPercent[0] * 0.16), 0);
        // Zoom is enabled but the on-screen zoom buttons are hidden, which leaves pinch zoom as
        // the only control.
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        // The same URL is given to initDefaultUrl and then loaded, so a null mUrl from a missing
        // setUrl call reaches both calls.
        mWebView.initDefaultUrl(mUrl);

        mWebView.loadUrl(mUrl);
        addView(mWebView, layoutParams);

        return this;
    }

    public CqRuleInnerView setCallback(RuleViewCallback callback) {
        this.mRuleViewCallback = callback;
        return this;
    }

}
