/*
 * Builds the cq announcement panel as a vertical stack: the skin background, a title row, a
 * scrolling body that renders mContent as HTML, and one button below it. Title and content are
 * fields that init reads, while the button's listener reads the callback field only when it is
 * tapped.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.AnnouncementCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * cq 公告: title without menu, a scrollable HTML body and one "I know" button forwarded to
 * AnnouncementCallback.onConfirm. Title and content must be set before build().
 */
public class CqAnnouncementView extends BaseLinearLayout {
    /**
     * Both are read only while init runs, so changing them afterwards does not update a view that
     * is already built.
     */
    private String mContent, mTitleContent;
    private AnnouncementCallback mAnnouncementCallback;

    public CqAnnouncementView(Context context) {
        super(context, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));
        // With the menu off, the title row has neither a close area nor a service link, so the
        // bottom button is the panel's only control.
        addView(new CqTitleView(mContext).setShowMenu(false).setTitle(mTitleContent).build());

        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Height 0 with weight 1: the body takes what the title and the button leave, and scrolls.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.7), 0);
        // Width is 70% of mDevicesWHPercent[0]; for example, 1000 gives a body 700 wide.
        scrollParams.weight = 1;
        scrollParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        addView(scrollView, scrollParams);
        TextView contentTextView = new TextView(mContext);
        contentTextView.setIncludeFontPadding(false);
        contentTextView.setGravity(Gravity.CENTER_VERTICAL);
        contentTextView.setTextColor(Color.parseColor("#ffd5a5"));
        contentTextView.setTypeface(BaseTypeface.getCq_H(mContext));
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        // A null or empty content leaves the body blank rather than passing it to Html.fromHtml.
        if (!TextUtils.isEmpty(mContent)) {
            // From API 24 the flagged overload is used with FROM_HTML_MODE_LEGACY, which renders
            // the way the one-argument form does on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentTextView.setText(Html.fromHtml(mContent, Html.FROM_HTML_MODE_LEGACY));
            } else {
                contentTextView.setText(Html.fromHtml(mContent));
            }
        }
        scrollView.addView(contentTextView);

        RelativeLayout confirm = new RelativeLayout(mContext);
        confirm.setGravity(Gravity.CENTER);
        confirm.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_but"));
        confirm.addView(new XiPuTextView(mContext)
                .setIsOpenGradual(true).setIsOpenStroke(true).setStrokeWidth(6)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.036))
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_cq_i_know")))
                .build());
        // The button is 35% of mDevicesWHPercent[0] by 20% of mDevicesWHPercent[1]; for example,
        // 1000 and 600 give 350 by 120.
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.35), (int) (mDevicesWHPercent[1] * 0.2));
        confirmParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        // The bottom margin keeps the button off the panel edge, because the weighted body above
        // it claims all remaining height.
        confirmParams.bottomMargin = (int) (mDevicesWHPercent[1] * 0.08);
        addView(confirm, confirmParams);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a callback set after build still takes effect;
                // with none set, the tap does nothing.
                if (mAnnouncementCallback != null) {
                    mAnnouncementCallback.onConfirm(v);
                }
            }
        });
        return this;
    }

    public CqAnnouncementView setContent(String content) {
        this.mContent = content;
        return this;
    }

    public CqAnnouncementView setTitleContent(String titleContent) {
        this.mTitleContent = titleContent;
        return this;
    }

    /**
     * Returns this so the setters can be chained ahead of build().
     */
    public CqAnnouncementView setCallback(AnnouncementCallback announcementCallback) {
        this.mAnnouncementCallback = announcementCallback;
        return this;
    }
}
