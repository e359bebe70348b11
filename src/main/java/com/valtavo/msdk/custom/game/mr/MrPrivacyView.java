/*
 * Builds the privacy consent screen: a title read from shared preferences, a scrollable notice
 * whose two character ranges open web pages in the system browser, and a row with decline and
 * accept buttons. The buttons only forward clicks, with the clicked view, to the
 * PrivacyPolicyCallback set through setCallback, which handles the decision. The title's cancel
 * area is hidden and its callback does nothing, so the two buttons are the only exits this view
 * offers.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.BaseColor;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.PrivacyPolicyCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class MrPrivacyView extends BaseLinearLayout {
    private PrivacyPolicyCallback mMrPrivacyPolicyCallback;
    private MrTitleView mMrTitleView;
    private String mTitle, mUrl;

    public MrPrivacyView(Context context) {
        super(context, BaseSize.MR_BH);
    }

    public MrPrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR_BH);
    }

    public MrPrivacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR_BH);
    }

    @Override
    public LinearLayout init() {
        // Read before the layout is built because the title bar below uses mTitle. A missing key
        // yields the empty default.
        mTitle = (String) SPUtil.getInstance().get("xp_policy_title", "");
        mUrl = (String) SPUtil.getInstance().get("xp_policy_url", "");
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_bh"));
        mMrTitleView = (MrTitleView) new MrTitleView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.02467))
                .setTitle(mTitle)
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {

                    }
                }).build();
        // Hides the cancel area outright, matching the empty onCancel above.
        mMrTitleView.getCancelLayout().setVisibility(GONE);
        addView(mMrTitleView);

        ScrollView scrollView = new ScrollView(mContext);
        // Width is 80% of the first mDevicesWHPercent entry. Height 0 with weight 1 sizes the
        // scroll area from the space the other children leave rather than from the text, and long
        // text scrolls inside it.
        LayoutParams contentParamsX = new LayoutParams((int) (mDevicesWHPercent[0] * 0.8), 0);
        contentParamsX.weight = 1;
        addView(scrollView, contentParamsX);
        String str = mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_privacy_policy_hint"));
        SpannableString spannableString = new SpannableString(str);
        // Span ends are exclusive, so this span covers characters 14 to 19. It opens the agreement
        // page with the app id appended as the app_id query parameter. The string resource must
        // hold at least 27 characters, since setSpan rejects ranges past the end.
        spannableString.setSpan(new ClickableSpan() {//将条款设置为超链接
            @Override
            public void onClick(View widget) {
                XiPuUtil.jumpSystemBrowser(XiPuUtil.mActivity, XiPuConfigInfo.PRIVACYPOLICY_AGREEMENT_URL + "?app_id=" + ParamUtil.getAppID());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Sets the link color and removes the underline that the super call applies.
                ds.setColor(Color.parseColor("#C18045"));
                ds.setUnderlineText(false);
            }
        }, 14, 20, 0);
        // Covers characters 20 to 26, directly after the first range, and opens the privacy policy
        // page with the same app_id parameter.
        spannableString.setSpan(new ClickableSpan() {//将条款设置为超链接
            @Override
            public void onClick(View widget) {
                XiPuUtil.jumpSystemBrowser(XiPuUtil.mActivity, XiPuConfigInfo.PRIVACYPOLICY_URL + "?app_id=" + ParamUtil.getAppID());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#C18045"));
                ds.setUnderlineText(false);
            }
        }, 20, 27, 0);
        TextView policyTv = new TextView(mContext);
        // Vertical padding uses the width-based entry: 2% of it above and 2% below.
        policyTv.setPadding(0, (int) (mDevicesWHPercent[0] * 0.02),
                0, (int) (mDevicesWHPercent[0] * 0.02));
        policyTv.setLineSpacing(SODensityUtil.dip2px(mContext, 4), 1);
        policyTv.setText(spannableString);//将文字内容放入TextView控件中
        policyTv.setTextColor(Color.parseColor("#333333"));
        // Size is in raw pixels, 3% of the first entry. For example, 720 gives 21.6, truncated to
        // 21.
        policyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        policyTv.setMovementMethod(LinkMovementMethod.getInstance());//开启超链接功能
        scrollView.addView(policyTv);

        LinearLayout optionsLayout = new LinearLayout(mContext);
        optionsLayout.setOrientation(HORIZONTAL);
        // Fixed-height button row at 0.0986 of the second entry. Its margins space it from the
        // scroll area above and from the bottom edge.
        LayoutParams contentParamsY = new LayoutParams((int) (mDevicesWHPercent[0] * 0.81414), (int) (mDevicesWHPercent[1] * 0.0986));
        contentParamsY.topMargin = (int) (mDevicesWHPercent[1] * 0.06036);
        contentParamsY.bottomMargin = (int) (mDevicesWHPercent[1] * 0.10100);
        addView(optionsLayout, contentParamsY);

        // Width 0 with weight 1 on both buttons splits the row's width equally between them, after
        // the confirm button's left margin is taken out.
        LayoutParams cancelParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        cancelParams.weight = 1;
        MrButView cancelBut = new MrButView(mContext);
        cancelBut.setTypeface(BaseTypeface.getMr_W(mContext))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_no_agree")))
                .setTextColor(Color.parseColor("#fff8f0"))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_btn_cancel"))
                .setWidth((int) (mDevicesWHPercent[0] * 0.35690))
                .setHeight((int) (mDevicesWHPercent[1] * 0.0986))
                .setButCallback(cancelButCallback).build();
        //确认
        LayoutParams confirmCodeparams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        confirmCodeparams.weight = 1;
        confirmCodeparams.leftMargin = (int) (mDevicesWHPercent[0] * 0.09375);
        MrButView mButConfirm = new MrButView(mContext);
        mButConfirm.setTypeface(BaseTypeface.getMr_W(mContext))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_agree")))
                .setTextColor(Color.parseColor("#fff8f0"))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_btn_confirm"))
                .setWidth((int) (mDevicesWHPercent[0] * 0.35690))
                .setHeight((int) (mDevicesWHPercent[1] * 0.0986))
                .setButCallback(confirmButCallback).setStorkColor(BaseColor.MR_S_W2).build();
        optionsLayout.addView(cancelBut, cancelParams);
        optionsLayout.addView(mButConfirm, confirmCodeparams);
        return this;
    }

    /**
     * Each of these handlers forwards the clicked view, and does nothing while no callback is set.
     */
    private ButCallback cancelButCallback = new ButCallback() {
        @Override
        public void onClick(View view) {
            if (mMrPrivacyPolicyCallback != null)
                mMrPrivacyPolicyCallback.onCancel(view);
        }
    };

    private ButCallback confirmButCallback = new ButCallback() {
        @Override
        public void onClick(View view) {
            if (mMrPrivacyPolicyCallback != null)
                mMrPrivacyPolicyCallback.onConfirm(view);
        }
    };

    public MrPrivacyView setCallback(PrivacyPolicyCallback privacyPolicyCallback) {
        this.mMrPrivacyPolicyCallback = privacyPolicyCallback;
        return this;
    }
}
