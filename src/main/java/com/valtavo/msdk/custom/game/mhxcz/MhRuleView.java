/*
 * Shows a rule or policy page: a title image chosen from the title text, with a web view below it
 * that loads the given url. setUrl and setTitle must be called before init, since init reads both.
 * setCallback must come before the title's cancel is tapped, because that listener calls the
 * callback without a null check.
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.RuleViewCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.XiPuUtil;

// mh 规则 view
public class MhRuleView extends BaseLinearLayout {

    private String mRuleUrl;
    private String mTitleContent;
    private RuleViewCallback mRuleViewCallback;

    public MhRuleView(Context context) {
        super(context, BaseSize.MH);
    }

    public MhRuleView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MH);
    }

    public MhRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MH);
    }

    public MhRuleView setUrl(String url) {
        this.mRuleUrl = url;
        return this;
    }

    public MhRuleView setTitle(String title) {
        this.mTitleContent = title;
        return this;
    }

    @Override
    public LinearLayout init() {
        // 外层大布局
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_big_bg"));
        setOrientation(VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        // title布局
        String bg = "";
        if (mTitleContent.equals(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")))) {
            bg = "xp_mh_bg_privacy";
        } else if (mTitleContent.equals(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")))) {
            bg = "xp_mh_bg_user_rule";
        } else {
            bg = "xp_mh_dialog_tip";

        }

        MhTitleImageView titleImageView = new MhTitleImageView(mContext)
                .setShowService(false)
                .setShowCancel(true)
                .setTitle(XiPuUtil.selectFindRes(mContext, "mipmap", bg))
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        mRuleViewCallback.onCancel();
                    }
                });

        addView(titleImageView.build());

        // buildSetting runs before the settings calls below, which then adjust zoom and font on
        // top of it.
        BaseWebView webView = new BaseWebView(mContext);
        webView.buildSetting();
        // Width is 82 percent of the panel; a 1000-wide panel gives 820 px with a 10 px top and
        // 110 px bottom margin.
        LayoutParams mParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.82), ViewGroup.LayoutParams.MATCH_PARENT);
        mParams.topMargin = (int) (mDevicesWHPercent[0] * 0.01);
        mParams.bottomMargin = (int) (mDevicesWHPercent[0] * 0.11);

        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        // Default font size scales with panel width; a 1000-wide panel gives 15.
        webView.getSettings().setDefaultFontSize((int) (mDevicesWHPercent[0] * 0.015));
        // Colour 0 is fully transparent, letting the panel background show through the page.
        webView.setBackgroundColor(0);
        webView.setTextColor("#602D14");
        // The same url is passed to initDefaultUrl first and only then loaded.
        webView.initDefaultUrl(mRuleUrl);
        webView.loadUrl(mRuleUrl);
        addView(webView, mParams);
        return this;
    }


    public MhRuleView setCallback(RuleViewCallback ruleViewCallback) {
        this.mRuleViewCallback = ruleViewCallback;
        return this;
    }
}
