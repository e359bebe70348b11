/*
 * Builds a generic cq prompt: a title row, a scrolling message and a row of up to two buttons,
 * with every text and the message gravity taken from fields that init reads. The shared button
 * helper builds each button and routes taps to onConfirm or onCancel of one ExitViewCallback,
 * whose field is read on each tap. After build, resetHint changes the message through the kept
 * mHint reference.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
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
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * cq 提示窗: title, scrollable message and a cancel/confirm pair (each shown only when its text is
 * non-empty), forwarded to ExitViewCallback. The setters must be called before build(); only
 * resetHint changes the message afterwards.
 */
public class CqTipsView extends BaseLinearLayout {
    private String mTitleContent;
    private String mContent;
    private String mConfirm;
    private String mCancel;
    /**
     * init applies this gravity to the message, so setContentGravity has an effect only before
     * build().
     */
    private int mContentGravity = Gravity.CENTER;
    private ExitViewCallback mExitViewCallback;
    /**
     * This stays null until init runs; resetHint checks it for that reason.
     */
    private TextView mHint;

    public CqTipsView(Context context) {
        super(context, BaseSize.CQ_SV);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));
        addView(new CqTitleView(mContext).setShowMenu(false).setTitle(mTitleContent).build());

        // The message takes the height left between the title and the buttons and scrolls.
        ScrollView hintScroll = new ScrollView(mContext);
        hintScroll.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        // 80% of mDevicesWHPercent[0] wide with height 0 and weight 1; for example, 1000 gives a
        // message area 800 wide.
        LinearLayout.LayoutParams hintScrollParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.8), 0);
        hintScrollParams.weight = 1;
        hintScrollParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        addView(hintScroll, hintScrollParams);
        mHint = new TextView(mContext);
        mHint.setIncludeFontPadding(false);
        mHint.setGravity(mContentGravity);
        // A null message shows as empty text.
        mHint.setText(mContent);
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.045));
        mHint.setTextColor(Color.parseColor("#ffd5a5"));
        mHint.setTypeface(BaseTypeface.getCq_H(mContext));
        // The message fills the scroll view's width so that its gravity positions the text across
        // the whole area.
        hintScroll.addView(mHint, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));

        LinearLayout btnArea = new LinearLayout(mContext);
        btnArea.setOrientation(HORIZONTAL);
        // The row wraps its buttons in width and is 20% of mDevicesWHPercent[1] high; if both
        // button texts are empty, this empty row still takes up that height.
        LinearLayout.LayoutParams btnAreaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (mDevicesWHPercent[1] * 0.2));
        btnAreaParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        btnAreaParams.bottomMargin = (int) (mDevicesWHPercent[1] * 0.1);
        addView(btnArea, btnAreaParams);
        // Cancel is added first, so it sits on the left whenever both buttons are shown.
        if (!TextUtils.isEmpty(mCancel)) {
            btnArea.addView(button(mCancel, "xp_cq_bg_no_agree", false),
                    new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.36), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        if (!TextUtils.isEmpty(mConfirm)) {
            LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.36), LinearLayout.LayoutParams.MATCH_PARENT);
            // The gap of 8% of mDevicesWHPercent[0] (80 for 1000) is added only when a cancel
            // button sits to its left.
            if (!TextUtils.isEmpty(mCancel)) {
                confirmParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.08);
            }
            // A lone confirm button uses the plain button background, and a pair uses the agree
            // background next to the no-agree one.
            btnArea.addView(button(mConfirm, TextUtils.isEmpty(mCancel) ? "xp_cq_bg_but" : "xp_cq_bg_agree", true), confirmParams);
        }
        return this;
    }

    /**
     * The confirm flag decides which callback method a tap reaches; bg is a mipmap name looked up
     * with selectFindRes.
     */
    private View button(String text, String bg, final boolean confirm) {
        RelativeLayout button = new RelativeLayout(mContext);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", bg));
        button.addView(new XiPuTextView(mContext)
                .setIsOpenGradual(true).setIsOpenStroke(true).setStrokeWidth(6)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.045))
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(text)
                .build());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read on each tap, so setting it after build still works.
                if (mExitViewCallback == null) {
                    return;
                }
                if (confirm) {
                    mExitViewCallback.onConfirm(v);
                } else {
                    mExitViewCallback.onCancel(v);
                }
            }
        });
        return button;
    }

    public CqTipsView setTitleContent(String titleContent) {
        this.mTitleContent = titleContent;
        return this;
    }

    public CqTipsView setContent(String content) {
        this.mContent = content;
        return this;
    }

    public CqTipsView setConfirm(String confirm) {
        this.mConfirm = confirm;
        return this;
    }

    public CqTipsView setCancel(String cancel) {
        this.mCancel = cancel;
        return this;
    }

    public CqTipsView setContentGravity(int contentGravity) {
        this.mContentGravity = contentGravity;
        return this;
    }

    public CqTipsView setCallback(ExitViewCallback exitViewCallback) {
        this.mExitViewCallback = exitViewCallback;
        return this;
    }

    /**
     * Replaces the message; does nothing before build().
     */
    public void resetHint(String txt) {
        // mHint is null before build, so the call is ignored then; afterwards it replaces the
        // message text.
        if (mHint != null) {
            mHint.setText(txt);
        }
    }
}
