/*
 * Shows the privacy-policy consent screen with a title, scrolling notice text and disagree and
 * agree buttons. init() reads the title from SPUtil and builds the notice from a string resource.
 * The notice has two character ranges that open the user agreement and privacy policy URLs, with
 * the app ID appended, in the system browser. The two buttons forward to PrivacyPolicyCallback
 * onCancel and onConfirm, which are looked up at click time, so setCallback can come after init().
 */
package com.valtavo.msdk.custom.game.cq;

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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.PrivacyPolicyCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class CqPrivacyPolicyView extends BaseLinearLayout {

    private PrivacyPolicyCallback mCqPrivacyPolicyCallback;     // 回调接口
    /**
     * Both are filled in init() from SPUtil, with an empty string when the key is absent.
     */
    private String mTitle, mUrl;
    private CqTitleView mTitleView;                             // 标题

    public CqPrivacyPolicyView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqPrivacyPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqPrivacyPolicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {

        // These are read each time init() runs, so a changed stored title appears only on the next
        // build.
        mTitle = (String) SPUtil.getInstance().get("xp_policy_title", "");
        mUrl = (String) SPUtil.getInstance().get("xp_policy_url", "");

        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_privacy"));

        // The title bar's cancel callback is empty, and its left part is hidden just below. The
        // screen can therefore be left only through the two bottom buttons.
        mTitleView = (CqTitleView) new CqTitleView(mContext)
                .setShowMenu(true)
                .setIsShowService(false)
                .setWidth((int) (mDevicesWHPercent[0] * 0.48))
                .setMenuWidth((int) (mDevicesWHPercent[0] * 0.70))
                .setTitle(mTitle)
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                    }
                }).build();
        mTitleView.getLeftLayout().setVisibility(GONE);
        addView(mTitleView);

        // 展示内容
        ScrollView scrollView = new ScrollView(mContext);
        // A height of 0 with weight 1 lets the scroll view take the space left over by the title
        // and button row. Long notice text then scrolls instead of pushing the buttons off screen.
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.65),
                0);
        p2.weight = 1;
        addView(scrollView, p2);

        String hint = mContext.getString(XiPuUtil.selectFindRes(
                mContext, "string", "xp_privacy_policy_hint"));
        SpannableString s = new SpannableString(hint);
        // Spans use fixed character offsets into the localized hint with exclusive ends: 14 to 20
        // covers 6 characters and 20 to 27 covers 7. A translation whose link words sit elsewhere
        // highlights the wrong text, and a hint shorter than 27 characters makes setSpan throw
        // IndexOutOfBoundsException.
        s.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Opens through XiPuUtil.mActivity rather than mContext. The query is built by
                // plain concatenation, so the base URL must not already contain a "?".
                XiPuUtil.jumpSystemBrowser(XiPuUtil.mActivity,
                        XiPuConfigInfo.PRIVACYPOLICY_AGREEMENT_URL + "?app_id=" + ParamUtil.getAppID());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super sets the default link style first, and then the color and the removal of
                // the underline override it.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#e9b344"));
                ds.setUnderlineText(false);
            }
        }, 14, 20, 0);

        s.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                XiPuUtil.jumpSystemBrowser(XiPuUtil.mActivity,
                        XiPuConfigInfo.PRIVACYPOLICY_URL + "?app_id=" + ParamUtil.getAppID());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#e9b344"));
                ds.setUnderlineText(false);
            }
        }, 20, 27, 0);
        TextView textView = new TextView(mContext);
        textView.setLineSpacing(SODensityUtil.dip2px(mContext, 4), 1.0f);
        textView.setText(s);
        textView.setTextColor(Color.parseColor("#ffd5a5"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.030));
        // Without LinkMovementMethod the ClickableSpans draw but never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        scrollView.addView(textView);

        // 底部按钮
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The button row is 61.3% of the first entry of mDevicesWHPercent wide and 14% of the
        // second entry tall. The 12% bottom margin keeps it clear of the background's lower edge.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.613),
                (int) (mDevicesWHPercent[1] * 0.140));
        p.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        p.bottomMargin = (int) (mDevicesWHPercent[1] * 0.12);
        addView(linearLayout, p);

        RelativeLayout button1 = new RelativeLayout(mContext);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCqPrivacyPolicyCallback != null) mCqPrivacyPolicyCallback.onCancel(v);
            }
        });
        button1.setGravity(Gravity.CENTER);
        // Both buttons have width 0 and weight 1, so they split the row equally after button2's
        // left margin. For a first entry of 1000, the row is 613 px, the margin is 92 px (92.5
        // truncated) and each button gets about 260 px.
        LinearLayout.LayoutParams alb1 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        alb1.weight = 1;
        button1.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_no_agree"));
        View xiPuTextView1 = new XiPuTextView(mContext)
                .setIsNoSpacing(false).setIsOpenGradual(true).setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.032))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(
                        mContext, "string", "xp_rule_no_agree")))
                .build();

        button1.addView(xiPuTextView1);

        RelativeLayout button2 = new RelativeLayout(mContext);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCqPrivacyPolicyCallback != null) mCqPrivacyPolicyCallback.onConfirm(v);
            }
        });
        button2.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams alb2 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        alb2.weight = 1;
        alb2.leftMargin = (int) (mDevicesWHPercent[0] * 0.0925);
        button2.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_agree"));
        View xiPuTextView2 = new XiPuTextView(mContext)
                .setIsNoSpacing(false).setIsOpenGradual(true).setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.032))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(
                        mContext, "string", "xp_rule_agree")))
                .build();

        button2.addView(xiPuTextView2);

        // Adding button1 first puts the disagree button on the left and the agree button on the
        // right.
        linearLayout.addView(button1, alb1);
        linearLayout.addView(button2, alb2);

        return this;
    }

    public CqPrivacyPolicyView setCallback(PrivacyPolicyCallback callback) {
        this.mCqPrivacyPolicyCallback = callback;
        return this;
    }

}
