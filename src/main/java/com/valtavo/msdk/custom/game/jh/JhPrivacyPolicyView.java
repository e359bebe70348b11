/*
 * Builds a privacy-consent panel: a title bar, a scrolling text whose two tappable ranges open web
 * pages in the system browser, and a row with refuse and agree buttons. Button taps go to a
 * PrivacyPolicyCallback set through setCallback. That callback is read at click time, so it may be
 * set before or after init. Sizes are fractions of mDevicesWHPercent[0], the panel width.
 */
package com.valtavo.msdk.custom.game.jh;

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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.PrivacyPolicyCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class JhPrivacyPolicyView extends BaseLinearLayout {
    private PrivacyPolicyCallback mPrivacyPolicyCallback;
    /**
     * Filled from stored preferences in init, with empty strings as defaults when nothing is
     * stored.
     */
    private String mTitle, mUrl;
    private TextView mNo, mYes;
    private JhTitleView mTitleView;

    public JhPrivacyPolicyView(Context context) {
        super(context, BaseSize.JH);
    }

    public JhPrivacyPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH);
    }

    public JhPrivacyPolicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH);
    }

    @Override
    public LinearLayout init() {
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_big_bg"));
        this.setOrientation(LinearLayout.VERTICAL);

        mTitle = (String) SPUtil.getInstance().get("xp_policy_title", "");
        mUrl = (String) SPUtil.getInstance().get("xp_policy_url", "");
        initRootLayout(this);

        //标题
        mTitleView = new JhTitleView(mContext)
                .setWidth((int) (0.34 * mDevicesWHPercent[0]))
                .setTitleImg("xp_jh_privacy_title")
                .setIsShowService(false)
                .setShowCancel(true)
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {

                    }
                });
        View titleParent = mTitleView.build();
        addView(titleParent);

        // The title is built with cancel enabled, and then its cancel view is made INVISIBLE.
        // INVISIBLE keeps the space the view occupies, so the title is laid out as if cancel were
        // shown.
        if (mTitleView.getCancel() != null) {
            mTitleView.getCancel().setVisibility(INVISIBLE);
        }

        //内容
        ScrollView scrollView = new ScrollView(mContext);
        // The text area is fixed at 0.7 by 0.35333 of the width, which is 700 by 353 px on a 1000
        // px panel. Longer text scrolls inside it.
        LinearLayout.LayoutParams linLayoutParams = new LinearLayout.LayoutParams((int) (0.7 * mDevicesWHPercent[0]),
                (int) (0.35333 * mDevicesWHPercent[0]));
        addView(scrollView, linLayoutParams);

        final String policyStr = mContext.getString(XiPuUtil.selectFindRes(mContext,
                "string", "xp_privacy_policy_hint"));

        SpannableString spannableString = new SpannableString(policyStr);

        // The links use fixed character offsets. Characters 14 to 19 open the agreement page, and
        // characters 20 to 26 open the policy page; each URL gets the app ID appended as a query
        // parameter. The localized string must keep those words at those positions and be at least
        // 27 characters long, because setSpan throws when an end offset passes the text length.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                XiPuUtil.jumpSystemBrowser(XiPuUtil.mActivity, XiPuConfigInfo.PRIVACYPOLICY_AGREEMENT_URL +
                        "?app_id=" + ParamUtil.getAppID());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super runs first to apply the default link style. Then the colour is set to blue
                // and the underline it added is turned off.
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, 14, 20, 0);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                XiPuUtil.jumpSystemBrowser(XiPuUtil.mActivity, XiPuConfigInfo.PRIVACYPOLICY_URL + "?app_id=" + ParamUtil.getAppID());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, 20, 27, 0);

        TextView tips = new TextView(mContext);
        tips.setPadding(0, (int) (0.02 * mDevicesWHPercent[0]), 0, (int) (0.02 * mDevicesWHPercent[0]));
        tips.setLineSpacing((float) SODensityUtil.dip2px(mContext, 4), 1);
        tips.setText(spannableString);
        tips.setTextColor(Color.BLACK);
        tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.03 * mDevicesWHPercent[0]));
        // Without LinkMovementMethod, the ClickableSpans would not respond to taps.
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        scrollView.addView(tips);

        //底部拒绝与确定同意
        LinearLayout mTipLayout = new LinearLayout(mContext);
        mTipLayout.setOrientation(LinearLayout.HORIZONTAL);
        linLayoutParams = new LinearLayout.LayoutParams((int) (0.6933 * mDevicesWHPercent[0]), (int) (0.08 * mDevicesWHPercent[0]));
        linLayoutParams.topMargin = (int) (0.0533 * mDevicesWHPercent[0]);
        addView(mTipLayout, linLayoutParams);

        //拒绝
        mNo = new TextView(mContext);
        mNo.setPadding(0, 0, 0, 0);
        mNo.setIncludeFontPadding(false);
        mNo.setGravity(Gravity.CENTER);
        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view is passed to onCancel. When no callback is set, the tap does
                // nothing.
                if (mPrivacyPolicyCallback != null) {
                    mPrivacyPolicyCallback.onCancel(view);
                }
            }
        });
        mNo.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                "string", "xp_rule_no_agree")));
        mNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.0346 * mDevicesWHPercent[0]));
        mNo.setTextColor(Color.parseColor("#FFFFFF"));
        mNo.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_refuse_btn_bg"));
        // Refuse and agree share the row with weight 1 each, after agree's left margin of 0.0778
        // of the width is taken out. On a 1000 px panel each button gets (693 - 77) / 2 = 308 px.
        linLayoutParams = new LinearLayout.LayoutParams(0, (int) (0.08 * mDevicesWHPercent[0]));
        linLayoutParams.weight = 1;
        mTipLayout.addView(mNo, linLayoutParams);

        //同意
        mYes = new TextView(mContext);
        mYes.setPadding(0, 0, 0, 0);
        mYes.setIncludeFontPadding(false);
        mYes.setGravity(Gravity.CENTER);
        mYes.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                "string", "xp_rule_agree")));
        mYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.0346 * mDevicesWHPercent[0]));
        mYes.setTextColor(Color.parseColor("#FFFFFF"));
        mYes.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_btn_bg"));
        linLayoutParams = new LinearLayout.LayoutParams(0, (int) (0.08 * mDevicesWHPercent[0]));
        linLayoutParams.weight = 1;
        linLayoutParams.leftMargin = (int) (0.0778 * mDevicesWHPercent[0]);
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPrivacyPolicyCallback != null) {
                    mPrivacyPolicyCallback.onConfirm(view);
                }
            }
        });
        mTipLayout.addView(mYes, linLayoutParams);
        return this;
    }

    /**
     * Stores the listener that both buttons read when tapped, and returns this for chaining.
     */
    public JhPrivacyPolicyView setCallback(PrivacyPolicyCallback mPrivacyPolicyCallback) {
        this.mPrivacyPolicyCallback = mPrivacyPolicyCallback;
        return this;
    }
}
