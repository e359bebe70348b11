/*
 * Builds a centred notice dialog from a title, an HTML body, a confirm label and an optional close
 * button. The setters only store values; init reads them once while it builds the views, so they
 * must be called before it. Clicks on either button go to the AnnouncementCallback, which is read
 * at click time, so setCallback can come before or after init.
 */
package com.valtavo.msdk.custom.game.def;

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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.AnnouncementCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class AnnouncementView extends BaseLinearLayout {

    /**
     * These values are null until their setters are called. An empty or null title or body simply
     * leaves that text view blank.
     */
    private String mTitleContent, mContent, mConfirm;
    private boolean mCancel;

    public AnnouncementView(Context context) {
        super(context, BaseSize.XP);
    }

    public AnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public AnnouncementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    public AnnouncementView setTitleContent(String title) {
        mTitleContent = title;
        return this;
    }

    public AnnouncementView setContent(String content) {
        mContent = content;
        return this;
    }

    public AnnouncementView setConfirm(String confirm) {
        mConfirm = confirm;
        return this;
    }

    public AnnouncementView setIsShowCancel(boolean cancel) {
        mCancel = cancel;
        return this;
    }

    @Override
    public LinearLayout init() {
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        this.setOrientation(LinearLayout.VERTICAL);
        // The dialog is sized from whichever screen side is shorter, so it looks the same in
        // portrait and landscape. On a 1080×1920 screen, w is the shorter side, which gives 961 px
        // by 786 px.
        int h = SODensityUtil.getScreenHeight(mContext);
        int w = SODensityUtil.getScreenWidth(mContext);
        int layoutWidth;
        int layoutHeight;
        if (h > w) {
            layoutWidth = (int) (w * 0.89);
            layoutHeight = (int) (w * 0.728);
        } else {
            layoutHeight = (int) (h * 0.728);
            layoutWidth = (int) (h * 0.89);
        }
        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        baseParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(baseParams);
        View top = new View(mContext);
        top.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // The top strip, title row, scroll area, margins and button row are fractions of
        // layoutHeight that together stay within it. The parts are 4%, 18.6%, 46.8%, 2×4.4%, 17%
        // and 4.2%.
        addView(top, new LinearLayout.LayoutParams(layoutWidth, (int) (layoutHeight * 0.04)));
        TextView titleTextView = new TextView(mContext);
        titleTextView.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(mTitleContent))
            titleTextView.setText(mTitleContent);
        titleTextView.setIncludeFontPadding(false);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.045));
        titleTextView.setTextColor(Color.parseColor("#666666"));
        addView(titleTextView, new LinearLayout.LayoutParams(-2, (int) (layoutHeight * 0.186)));
        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#EAEAEA"));
        addView(line, new LinearLayout.LayoutParams(layoutWidth, 1));
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams((int) (layoutWidth * 0.826), (int) (layoutHeight * 0.468));
        int margin = (int) (layoutHeight * 0.044);
        scrollViewParams.topMargin = margin;
        scrollViewParams.bottomMargin = margin;
        // The body scrolls inside a fixed 46.8% band, so long notices scroll instead of stretching
        // the dialog.
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(scrollView, scrollViewParams);
        TextView contentTextView = new TextView(mContext);
        contentTextView.setIncludeFontPadding(false);
        contentTextView.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(mContent)) {
            // On API 24 and above the body is parsed with the legacy HTML flag. Older releases
            // have only the one-argument fromHtml, which behaves the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentTextView.setText(Html.fromHtml(mContent, Html.FROM_HTML_MODE_LEGACY));
            } else {
                contentTextView.setText(Html.fromHtml(mContent));
            }
        }
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.042));
        contentTextView.setTextColor(Color.parseColor("#333333"));
        scrollView.addView(contentTextView);
        LinearLayout btnLayout = new LinearLayout(mContext);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(-1, (int) (layoutHeight * 0.17));
        btnLayoutParams.bottomMargin = (int) (layoutHeight * 0.042);
        addView(btnLayout, btnLayoutParams);
        // Both buttons share these weight-1 params. With the close button they split the row
        // evenly; without it, the confirm button fills the row alone, less its side margins.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, -1);
        btnParams.weight = 1;
        int nMargin = (int) (layoutWidth * 0.03);
        btnParams.leftMargin = nMargin;
        btnParams.rightMargin = nMargin;
        // The close button is created only when setIsShowCancel(true) was called before init.
        // Changing the flag afterwards has no effect on the built view.
        if (mCancel) {
            ElevationButton closeBtn = new ElevationButton(mContext);
            closeBtn.setLayoutWidth(layoutWidth)
                    .setLayoutHeight(layoutHeight)
                    .setText("关闭").setBg(XiPuUtil.selectFindRes(mContext,
                    "drawable", "xp_policy_bg_no")).build();
            closeBtn.getTextView().setTextColor(Color.parseColor("#df3435"));
            btnLayout.addView(closeBtn, btnParams);
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAnnouncementCallback != null) {
                        mAnnouncementCallback.onClose(v);
                    }
                }
            });
        }
        ElevationButton registerBtn = new ElevationButton(mContext);
        registerBtn.setLayoutWidth(layoutWidth).setLayoutHeight(layoutHeight).setText(mConfirm).build();
        btnLayout.addView(registerBtn, btnParams);
        registerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAnnouncementCallback != null) {
                    mAnnouncementCallback.onConfirm(v);
                }
            }
        });
        return this;
    }

    private AnnouncementCallback mAnnouncementCallback;

    public AnnouncementView setCallback(AnnouncementCallback announcementCallback) {
        this.mAnnouncementCallback = announcementCallback;
        return this;
    }
}
