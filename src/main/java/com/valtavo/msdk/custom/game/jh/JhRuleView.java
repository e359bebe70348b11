/*
 * Builds a centered rule dialog with a title bar on top and a web view below it that loads the
 * rule page. The title bar shows a back icon but no service link. setUrl and setTitle only store
 * their values, and init reads them when it runs, so both setters have to be called before init.
 * Setting them later does not change the built view. A back tap goes from the title bar's
 * TitleCallback to the RuleViewCallback given to setCallback.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.RuleViewCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 基 本 说 明：通用规则弹窗
 */
public class JhRuleView extends BaseLinearLayout {
    /**
     * 规则链接
     */
    private String mRuleUrl;
    /**
     * 规则标题
     */
    private String mTitleContent;
    /**
     * 弹窗回调
     */
    private RuleViewCallback mRuleViewCallback;

    public JhRuleView(Context context) {
        super(context, BaseSize.JH);
    }

    public JhRuleView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH);
    }

    public JhRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH);
    }

    /**
     * 规则链接
     *
     * @param ruleUrl 规则链接
     * @return this
     */
    public JhRuleView setUrl(String ruleUrl) {
        this.mRuleUrl = ruleUrl;
        return this;
    }

    /**
     * 规则标题
     *
     * @param ruleTitle 规则标题
     * @return this
     */
    public JhRuleView setTitle(String ruleTitle) {
        this.mTitleContent = ruleTitle;
        return this;
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_big_bg"));
        setOrientation(VERTICAL);
        // The root gets RelativeLayout params, so the centering rule only works when the dialog is
        // placed in a RelativeLayout. Index 0 of the base-class size pair is used as the width and
        // index 1 as the height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        addView(new JhTitleView(mContext)
                .setShowCancel(true)
                .setIsShowService(false)
                .setTitle(mTitleContent).setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        // This call has no null check, so setCallback has to be called before the
                        // back icon can be tapped.
                        mRuleViewCallback.onCancel();
                    }
                }).build());
        BaseWebView ruleWebView = new BaseWebView(mContext);
        ruleWebView.buildSetting();
        // With a 750 px dialog width the page is 540 px wide, with a 15 px top margin and a 150 px
        // bottom margin. intValue drops the fractions.
        LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(new Double(mDevicesWHPercent[0] * 0.72).intValue(), LinearLayout.LayoutParams.MATCH_PARENT);
        webLayoutParams.topMargin = new Double(mDevicesWHPercent[0] * 0.02).intValue();
        webLayoutParams.bottomMargin = new Double(mDevicesWHPercent[0] * 0.2).intValue();
        ruleWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        ruleWebView.getSettings().setBuiltInZoomControls(true);
        ruleWebView.getSettings().setDisplayZoomControls(false);
        ruleWebView.getSettings().setSupportZoom(true);
        // Color 0 is fully transparent, so the dialog's background image shows through the page.
        ruleWebView.setBackgroundColor(0);
        // The default font size scales with the dialog width: 0.012 × 750 = 9.
        ruleWebView.getSettings().setDefaultFontSize(new Double(mDevicesWHPercent[0] * 0.012).intValue());
        ruleWebView.initDefaultUrl(mRuleUrl);
        ruleWebView.loadUrl(mRuleUrl);
        addView(ruleWebView, webLayoutParams);
        return this;
    }

    /**
     * This callback only receives the title bar's back tap.
     */
    public JhRuleView setCallback(RuleViewCallback ruleViewCallback) {
        this.mRuleViewCallback = ruleViewCallback;
        return this;
    }
}
