/*
 * Builds a centered white privacy-consent panel in code: a top strip, a title bar, a divider, a
 * scrollable hint text with two tappable links, and a row of decline and accept buttons. init()
 * reads the stored title from SPUtil, assembles every child inside mCenterLayout and adds that
 * panel to this view as its last step. The button taps are forwarded to the PrivacyPolicyCallback
 * given through setCallback. The title bar's cancel action steps back through the history of the
 * BaseWebView given through setWebView. The listeners read both fields only at tap time, so
 * setCallback and setWebView work whether they are called before or after init().
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.PrivacyPolicyCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 隐私协议
 */
public class PrivacyPolicyView extends BaseLinearLayout {
    /**
     * Inner vertical panel that holds every visible child; it is attached to this view only at the
     * end of init(), once all its children exist.
     */
    private LinearLayout mCenterLayout;
    private TextView mNo;
    private TextView mYes;
    private TitleView mTitleView;
    private BaseWebView mWebView;
    /**
     * Null until setCallback is called; both button listeners check for null, so taps before that
     * do nothing.
     */
    private PrivacyPolicyCallback mPrivacyPolicyCallback;
    private String mTitle;
    private String mUrl;

    public PrivacyPolicyView(Context context) {
        super(context, BaseSize.XP);
    }

    public PrivacyPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public PrivacyPolicyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(LinearLayout.VERTICAL);
        // The second argument is the default handed to SPUtil; the cast requires the stored value
        // to be a String, otherwise it throws ClassCastException.
        mTitle = (String) SPUtil.getInstance().get("xp_policy_title", "");
        mUrl = (String) SPUtil.getInstance().get("xp_policy_url", "");
        //中间主体
        mCenterLayout = new LinearLayout(mContext);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mCenterLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        mCenterLayout.setOrientation(LinearLayout.VERTICAL);
        // One params object sizes both this view and the inner panel to mDevicesWHPercent[0] by
        // mDevicesWHPercent[1] and centers them in a RelativeLayout parent; it is reused when
        // mCenterLayout is added at the end.
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        relativeLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mCenterLayout.setLayoutParams(relativeLayout);
        setLayoutParams(relativeLayout);

        //顶部view
        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // The strip is 4% of the panel height; a height of 500 px gives (int) 20.0 = 20 px.
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(mDevicesWHPercent[0], (int) (mDevicesWHPercent[1] * 0.04));
        mCenterLayout.addView(topView, topParams);

        //标题
        mTitleView = new TitleView(mContext)
                .setShowCancel(true)
                .setTitle(mTitle)
                .setLayoutWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        // Does nothing while no WebView has been supplied or the WebView has no
                        // history; after stepping back, the cancel area is hidden once no earlier
                        // page remains, so the button is only on screen while there is a page to
                        // return to.
                        if (mWebView != null) {
                            if (mWebView.canGoBack()) {
                                mWebView.goBack(); // goBack()表示返回WebView的上一页面
                                if (!mWebView.canGoBack()) {
                                    if (mTitleView.getCancelLayout() != null) {
                                        mTitleView.getCancelLayout().setVisibility(GONE);
                                    }
                                }
                            }
                        }
                    }
                }).build();
        // The cancel area starts hidden; the listener above hides it again once the WebView's
        // history is used up.
        if (mTitleView.getCancelLayout() != null) {
            mTitleView.getCancelLayout().setVisibility(GONE);
        }
        mCenterLayout.addView(mTitleView);

        //分割线
        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#EAEAEA"));
        // One-pixel-high divider, with a bottom margin of 4.4% of the panel height that spaces it
        // from the scroll area.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(mDevicesWHPercent[0], 1);//分割线宽高
        lineParams.bottomMargin = (int) (mDevicesWHPercent[1] * 0.044);
        mCenterLayout.addView(line, lineParams);

        // Width shared by the scroll area and the button row so their edges line up: 82.6% of the
        // panel width, e.g. 600 px gives (int) 495.6 = 495 px.
        int linearWidth = (int) (mDevicesWHPercent[0] * 0.826);

        //隐私提示滚动条
        ScrollView scrollView = new ScrollView(mContext);
        // A height of 0 with weight 1 gives the scroll view all vertical space left after the
        // fixed-height children, so a long hint scrolls instead of pushing the buttons off the
        // panel.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(linearWidth, 0);//滚动条宽高
        layout.weight = 1;
        mCenterLayout.addView(scrollView, layout);

        String str = mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_privacy_policy_hint"));
        SpannableString spannableString = new SpannableString(str);

        // The two links cover the fixed character ranges 14 to 20 and 20 to 27 of the localized
        // hint, so that string must be at least 27 characters long or setSpan throws
        // IndexOutOfBoundsException; rewording the string means moving these offsets.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page in the external browser through XiPuUtil.mActivity,
                // with the app id appended as the app_id query parameter.
                XiPuUtil.jumpSystemBrowser(XiPuUtil.mActivity, XiPuConfigInfo.PRIVACYPOLICY_AGREEMENT_URL + "?app_id=" + ParamUtil.getAppID());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super runs first so the default link styling is applied, then the color is
                // forced to blue and the underline removed.
                super.updateDrawState(ds);
                //链接颜色，不加下划线
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, 14, 20, 0);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Same pattern as the first link but opens PRIVACYPOLICY_URL.
                XiPuUtil.jumpSystemBrowser(XiPuUtil.mActivity, XiPuConfigInfo.PRIVACYPOLICY_URL + "?app_id=" + ParamUtil.getAppID());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //链接颜色，不加下划线
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, 20, 27, 0);

        //提示文本
        TextView hintTV = new TextView(mContext);
        hintTV.setLineSpacing(SODensityUtil.dip2px(mContext, 4), 1f);
        hintTV.setText(spannableString);
        hintTV.setTextColor(Color.BLACK);
        // Text size in pixels is 3% of the panel width, so the hint scales with the panel; e.g.
        // 600 px gives 18 px.
        hintTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links are
        // drawn but never respond.
        hintTV.setMovementMethod(LinkMovementMethod.getInstance());

        scrollView.addView(hintTV);

        LinearLayout layoutView = new LinearLayout(mContext);
        layoutView.setOrientation(LinearLayout.HORIZONTAL);
        // The button row has a fixed height of 14.6% of the panel height, with 4.4% above and 8.4%
        // below it.
        LinearLayout.LayoutParams line1 = new LinearLayout.LayoutParams(linearWidth, (int) (mDevicesWHPercent[1] * 0.146));//按钮栏宽高
        line1.topMargin = (int) (mDevicesWHPercent[1] * 0.044);
        line1.bottomMargin = (int) (mDevicesWHPercent[1] * 0.084);
        mCenterLayout.addView(layoutView, line1);

        //不同意
        mNo = new TextView(mContext);
        mNo.setPadding(0, 0, 0, 0);
        mNo.setIncludeFontPadding(false);
        mNo.setGravity(Gravity.CENTER);
        // Decline forwards the tapped view to onCancel; the panel itself is not hidden here.
        mNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPrivacyPolicyCallback != null) {
                    mPrivacyPolicyCallback.onCancel(view);
                }
            }
        });
        mNo.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_no_agree")));
        mNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.042));
        mNo.setTextColor(Color.parseColor("#df3435"));
        mNo.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_no"));
        // Width 0 with weight 1 on both buttons splits the row evenly once the accept button's
        // left margin is taken off.
        LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(0, (int) (mDevicesWHPercent[1] * 0.146));
        noParams.weight = 1;
        layoutView.addView(mNo, noParams);


        //同意
        mYes = new TextView(mContext);
        mYes.setPadding(0, 0, 0, 0);
        mYes.setIncludeFontPadding(false);
        mYes.setGravity(Gravity.CENTER);
        mYes.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_agree")));
        mYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.042));
        mYes.setTextColor(Color.parseColor("#FFFFFF"));
        mYes.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_yes"));
        LinearLayout.LayoutParams yesParams = new LinearLayout.LayoutParams(0, (int) (mDevicesWHPercent[1] * 0.146));
        yesParams.weight = 1;
        // Gap between the buttons: 7.78% of the panel width, e.g. 600 px gives (int) 46.68 = 46
        // px.
        yesParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.0778);

        mYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPrivacyPolicyCallback != null) {
                    // Accept forwards the tapped view to onConfirm.
                    mPrivacyPolicyCallback.onConfirm(view);
                }
            }
        });
        layoutView.addView(mYes, yesParams);

        addView(mCenterLayout, relativeLayout);
        return this;
    }

    /**
     * Returns this so it can be chained after construction or after init().
     */
    public PrivacyPolicyView setCallback(PrivacyPolicyCallback privacyPolicyCallback) {
        mPrivacyPolicyCallback = privacyPolicyCallback;
        return this;
    }

    /**
     * Supplies the WebView whose history the title bar's cancel action walks back; returns this
     * for chaining.
     */
    public PrivacyPolicyView setWebView(BaseWebView webView) {
        mWebView = webView;
        return this;
    }

}
