/*
 * Builds a scrollable announcement panel with three parts: a title bar without cancel or service
 * buttons, an HTML-rendered body in a fixed-size ScrollView, and a single confirm button. Title
 * and content are stored by the chained setters and read only when init() runs, so they must be
 * supplied before it. All sizes are fractions of mDevicesWHPercent, whose entry 0 scales widths
 * and entry 1 scales heights. A press on the button is forwarded to the AnnouncementCallback's
 * onConfirm, if one is set.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.AnnouncementCallback;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class MrAnnouncementView extends BaseLinearLayout {

    private String mContent, mTitleContent, mConfirm;
    private AnnouncementCallback mAnnouncementCallback;
    private MrTitleView mMrTitleView;

    public MrAnnouncementView(Context context) {
        super(context, BaseSize.MR_BH);
    }

    public MrAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR_BH);
    }

    public MrAnnouncementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR_BH);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_bh"));
        // The title text is read from mTitleContent at this moment, so setting it after init()
        // does not change the title view.
        mMrTitleView = (MrTitleView) new MrTitleView(mContext).setTopMargin((int) (mDevicesWHPercent[1] * 0.0320)).setTitle(mTitleContent)
                .setShowCancel(false).setShowService(false).setTitleCallback(new TitleCallback() {
            @Override
            public void onCancel() {

            }
        }).build();
        addView(mMrTitleView);

        ScrollView mScrollView = new ScrollView(mContext);
        mScrollView.setPadding(0, 0, 0, 0);
        // The body box is 86% of the base width by about 57% of the base height, for example 860
        // by 567 px when both entries are 1000. Content longer than that scrolls inside it.
        LayoutParams mScrollViewParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.86), (int) (mDevicesWHPercent[1] * 0.5674));
        mScrollViewParams.setMargins(0, (int) (mDevicesWHPercent[1] * 0.0328), 0, 0);
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        TextView contentTextView = new TextView(mContext);
        contentTextView.setIncludeFontPadding(false);
        contentTextView.setGravity(Gravity.CENTER);
        contentTextView.setTextColor(Color.parseColor("#CC333333"));
        // Null or empty content leaves the text view blank and never reaches Html.fromHtml.
        if (!TextUtils.isEmpty(mContent)) {
            // The overload with flags exists only from API 24. Older releases get the
            // single-argument form, which parses in the same legacy mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentTextView.setText(Html.fromHtml(mContent, Html.FROM_HTML_MODE_LEGACY));
            } else {
                contentTextView.setText(Html.fromHtml(mContent));
            }
        }
        contentTextView.setTypeface(BaseTypeface.getMr_W(mContext));
        // The size is set in raw pixels so the text scales with the base width, not with the
        // user's font-scale setting.
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.0370));
        mScrollView.addView(contentTextView);
        addView(mScrollView, mScrollViewParams);

        MrButView mMrButView = new MrButView(mContext);
        mMrButView.setText(TextUtils.isEmpty(mConfirm) ? mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_mr_i_know")) : mConfirm)
                .setTextColor(Color.parseColor("#fff8f0")).setHeight((int) (mDevicesWHPercent[1] * 0.0986))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_but")).setButCallback(mButCallback)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.0328)).build();
        addView(mMrButView);
        return this;
    }

    public MrAnnouncementView setContent(String content) {
        this.mContent = content;
        return this;
    }

    public MrAnnouncementView setTitleContent(String titleContent) {
        this.mTitleContent = titleContent;
        return this;
    }

    public MrAnnouncementView setConfirm(String confirm) {
        this.mConfirm = confirm;
        return this;
    }

    public MrAnnouncementView setCallback(AnnouncementCallback announcementCallback) {
        this.mAnnouncementCallback = announcementCallback;
        return this;
    }

    /**
     * This callback is held in a field so init() can hand it to the button. It reads
     * mAnnouncementCallback at click time, so whichever callback setCallback last stored is the
     * one invoked, and a click does nothing when none is set.
     */
    private ButCallback mButCallback = new ButCallback() {
        @Override
        public void onClick(View view) {
            if (mAnnouncementCallback != null) {
                mAnnouncementCallback.onConfirm(view);
            }
        }
    };
}
