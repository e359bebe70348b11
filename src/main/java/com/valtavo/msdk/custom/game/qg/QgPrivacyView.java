/*
 * Builds the privacy-consent panel: a title from stored preferences, a scrolling hint text with
 * two fixed character ranges that open the agreement and privacy-policy pages in the system
 * browser, and a row of disagree and agree buttons. The title bar's cancel control is hidden and
 * its callback does nothing. Both buttons forward to the PrivacyPolicyCallback given to
 * setCallback. That field is read at click time, so the callback may be set after init.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.PrivacyPolicyCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class QgPrivacyView extends BaseLinearLayout {

    private String mTitle;
    private String mUrl;

    private QgTitleView mQgTitleView;
    private PrivacyPolicyCallback mQgPrivacyPolicyCallback;

    /**
     * Kept as fields so each button forwards to whichever callback is set when it is pressed; with
     * none set a press does nothing.
     */
    private ButCallback cancelButCallback = new ButCallback() {
        @Override
        public void onClick(View view) {
            if (mQgPrivacyPolicyCallback != null) {
                mQgPrivacyPolicyCallback.onCancel(view);
            }
        }
    };

    private ButCallback confirmButCallback = new ButCallback() {
        @Override
        public void onClick(View view) {
            if (mQgPrivacyPolicyCallback != null) {
                mQgPrivacyPolicyCallback.onConfirm(view);
            }
        }
    };

    public QgPrivacyView(Context context) {
        super(context, BaseSize.QG_BH);
    }

    public QgPrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.QG_BH);
    }

    public QgPrivacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG_BH);
    }

    @Override
    public LinearLayout init() {
        // Both values come from shared preferences and default to an empty string when the key is
        // missing.
        mTitle = (String) SPUtil.getInstance().get("xp_policy_title", "");
        mUrl = (String) SPUtil.getInstance().get("xp_policy_url", "");

        initRootLayout(this);
        //设置背景图
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_bh"));

        //创建标题View
        mQgTitleView = (QgTitleView) new QgTitleView(mContext)
                .setTitle(mTitle)
                .setHeight((int) (mDevicesWHPercent[1] * 0.0688))
                .setShowService(false)
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {

                    }
                }).build();
        // Hidden after build so the panel shows no cancel control at all.
        mQgTitleView.getCancelLayout().setVisibility(View.GONE);
        addView(mQgTitleView);

        ScrollView mScrollView = new ScrollView(mContext);
        // A zero size with weight 1 makes the root layout give the scroll area the space left over
        // after the title and the button row.
        LayoutParams mLayoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.65), 0);
        mLayoutParams.weight = 1;
        addView(mScrollView, mLayoutParams);

        String privacyPolicyHintTxt = mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_privacy_policy_hint"));
        SpannableString spannableString = new SpannableString(privacyPolicyHintTxt);
        // Opens the user agreement page in the system browser, with the app id added as a query
        // parameter.
        ClickableSpan protocolClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                XiPuUtil.jumpSystemBrowser(XiPuUtil.mActivity, XiPuConfigInfo.PRIVACYPOLICY_AGREEMENT_URL + "?app_id=" + ParamUtil.getAppID());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link styling, then sets the link color and removes the
                // underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#e9b344"));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                XiPuUtil.jumpSystemBrowser(XiPuUtil.mActivity, XiPuConfigInfo.PRIVACYPOLICY_URL + "?app_id=" + ParamUtil.getAppID());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#e9b344"));
                ds.setUnderlineText(false);
            }
        };

        // The ranges are fixed character offsets into the string resource, covering characters 14
        // to 19 and 20 to 26. The string must have at least 27 characters or setSpan throws, and
        // changing its wording moves which words are clickable.
        spannableString.setSpan(protocolClick, 14, 20, 0);
        spannableString.setSpan(privacyPolicy, 20, 27, 0);

        TextView mTextView = new TextView(mContext);
        mTextView.setPadding(0, (int) (mDevicesWHPercent[0] * 0.02), 0, (int) (mDevicesWHPercent[0] * 0.02));
        //设置行间距为4dp 注意倍数设置为1
        mTextView.setLineSpacing(SODensityUtil.dip2px(mContext, 4.0f), 1f);
        mTextView.setText(spannableString);
        mTextView.setTextColor(Color.parseColor("#AD7145"));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // the links would not respond.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mScrollView.addView(mTextView);

        LinearLayout mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setOrientation(HORIZONTAL);
        // Width and height are fractions of mDevicesWHPercent: the first entry is used for widths,
        // the second for heights and the bottom margin.
        LayoutParams mLinearLayoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.68), (int) (mDevicesWHPercent[1] * 0.107));
        mLinearLayoutParams.bottomMargin = (int) (mDevicesWHPercent[1] * 0.179);
        addView(mLinearLayout, mLinearLayoutParams);

        // Zero width with weight 1 on both buttons splits the row width evenly, minus the agree
        // button's left margin.
        LayoutParams noAgreeButParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        noAgreeButParams.weight = 1;

        QgButView noAgreeBut = new QgButView(mContext);
        noAgreeBut.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_no_agree")))
                .setTextColor(Color.parseColor("#FFFFFF"))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_no_agree"))
                .setWidth((int) (mDevicesWHPercent[0] * 0.334))
                .setHeight((int) (mDevicesWHPercent[1] * 0.107))
                .setIsOpenStroke(false)
                .setButCallback(cancelButCallback).build();

        LayoutParams agreeButParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        agreeButParams.weight = 1;
        // Gap between the two buttons.
        agreeButParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.0277);

        QgButView agreeBut = new QgButView(mContext);
        agreeBut.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_agree")))
                .setTextColor(Color.parseColor("#FFFFFF"))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_agree"))
                .setWidth((int) (mDevicesWHPercent[0] * 0.334))
                .setHeight((int) (mDevicesWHPercent[1] * 0.107))
                .setIsOpenStroke(false)
                .setButCallback(confirmButCallback).build();

        mLinearLayout.addView(noAgreeBut, noAgreeButParams);
        mLinearLayout.addView(agreeBut, agreeButParams);

        return this;
    }

    public QgPrivacyView setCallback(PrivacyPolicyCallback qgPrivacyPolicyCallback) {
        mQgPrivacyPolicyCallback = qgPrivacyPolicyCallback;
        return this;
    }
}
