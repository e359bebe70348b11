/*
 * Builds a rounded dialog panel that shows a rules page in an embedded web view, under a coloured
 * strip and a title bar with a cancel button. Callers configure it with setUrl, setTitle and
 * setCallback, each returning this for chaining, and then call init. init reads those fields once
 * to build the children, so changing them afterwards does not affect the built view. All sizes
 * derive from the inherited mDevicesWHPercent pair, with width at index 0 and height at index 1.
 * Cancelling is forwarded to the registered RuleViewCallback.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.RuleViewCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.XiPuUtil;

public class RuleView extends BaseLinearLayout {
    /** 规则Url */
    private String mRuleUrl;
    /** 标题 */
    private String mTitleContent;
    /** 规则回调 */
    private RuleViewCallback mRuleViewCallback;
    public RuleView(Context context) {
        super(context, BaseSize.XP);
    }
    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }
    public RuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }
    /**
     * 设置url
     * @param ruleUrl    url
     * @return           RuleView
     */
    public RuleView setUrl(String ruleUrl) {
        this.mRuleUrl = ruleUrl;
        return this;
    }
    public RuleView setTitle(String titleContent) {
        this.mTitleContent = titleContent;
        return this;
    }
    /**
     *  创建View
     * @return LinearLayout
     */
    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext,"drawable","xp_round_bg_white"));
        setOrientation(LinearLayout.VERTICAL);
        // The layout params are RelativeLayout ones, so this panel expects a RelativeLayout parent
        // that centres it. Its size is the full inherited width and height pair.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0],mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        //顶部色块
        View backView = new View(mContext);
        backView.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"drawable","xp_bg_login_top_view"));
        // The strip is 4% of the panel height, for example 25 px for a 640 px tall panel.
        LayoutParams backViewParams = new LayoutParams(mDevicesWHPercent[0],(int) (mDevicesWHPercent[1]*0.04));
        addView(backView,backViewParams);

        //标题栏
        addView(new TitleView(mContext).setShowCancel(true)
                .setTitle(mTitleContent)
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .setShowService(false)
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        // The cancel tap is passed to whatever callback setCallback stored.
                        mRuleViewCallback.onCancel();
                    }
                }).build());

        //内容
        BaseWebView webView = new BaseWebView(mContext);
        webView.buildSetting();
        // The web view is 82% of the panel width and fills the remaining height. For a 1000 px
        // wide panel that gives 820 px, and the default font size set below becomes 12 px.
        LayoutParams ruleParams = new LayoutParams((int) (mDevicesWHPercent[0]*0.82),LayoutParams.MATCH_PARENT);
        ruleParams.topMargin = (int) (mDevicesWHPercent[1]*0.044);
        ruleParams.bottomMargin = (int) (mDevicesWHPercent[0]*0.09);
        //关闭越界滚动效果
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //使用内置缩放
        webView.getSettings().setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        webView.getSettings().setDisplayZoomControls(false);
        //支持缩放
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultFontSize((int) (mDevicesWHPercent[0]*0.012));
        // Both calls get mRuleUrl exactly as setUrl stored it, which is null if setUrl was never
        // called before init.
        webView.initDefaultUrl(mRuleUrl);
        webView.loadUrl(mRuleUrl);
        addView(webView,ruleParams);
        return this;
    }
    public RuleView setCallback(RuleViewCallback ruleViewCallback) {
        this.mRuleViewCallback = ruleViewCallback;
        return this;
    }
}
