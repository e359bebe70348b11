/*
 * Builds the qg tips dialog from fields that the setters fill. init adds a title bar, a scroll
 * view holding the message and a row with up to two buttons, all sized from the base's
 * mDevicesWHPercent values. Texts and gravity are read once in init, while the callback field is
 * read on each click, so setCallback still works after build. mHint is kept so that resetHint can
 * change the message text later.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * qg 提示窗: title, scrollable message and a cancel/confirm pair (each shown only when its text is
 * non-empty), forwarded to ExitViewCallback. The setters must be called before build(); only
 * resetHint changes the message afterwards.
 */
public class QgTipsView extends BaseLinearLayout {
    /**
     * Null or empty values are passed on as they are; only mCancel and mConfirm decide which
     * buttons exist.
     */
    private String mTitleContent;
    private String mContent;
    private String mConfirm;
    private String mCancel;
    /**
     * The default centres the message; it is read only in init, so setContentGravity after build
     * has no effect.
     */
    private int mContentGravity = Gravity.CENTER;
    /**
     * Both buttons read this at click time; with null, clicks are ignored.
     */
    private ExitViewCallback mExitViewCallback;
    /**
     * Null until init runs; resetHint checks this.
     */
    private TextView mHint;

    public QgTipsView(Context context) {
        super(context, BaseSize.QG_TIPS);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg"));
        // Per 1000 of mDevicesWHPercent[1], the title is 120 high with an 80 top margin; no width
        // is set here.
        addView(new QgTitleView(mContext).setTitle(mTitleContent).setShowCancel(false).setShowService(false)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.08)).setHeight((int) (mDevicesWHPercent[1] * 0.12)).build());

        // The message takes the height left between the title and the buttons and scrolls.
        ScrollView hintScroll = new ScrollView(mContext);
        hintScroll.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        // A height of 0 with weight 1 lets the weight alone set the height, so a long message
        // scrolls instead of pushing the button row down.
        LinearLayout.LayoutParams hintScrollParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.8), 0);
        hintScrollParams.weight = 1;
        hintScrollParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        addView(hintScroll, hintScrollParams);
        mHint = new TextView(mContext);
        mHint.setIncludeFontPadding(false);
        mHint.setGravity(mContentGravity);
        mHint.setText(mContent);
        // The pixel size is 4% of mDevicesWHPercent[0], e.g. 1000 gives 40 px, in the same opaque
        // colour as the identity tip.
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.04));
        mHint.setTextColor(Color.parseColor("#C98555"));
        mHint.setTypeface(BaseTypeface.getMr_W(mContext));
        hintScroll.addView(mHint, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));

        LinearLayout btnArea = new LinearLayout(mContext);
        btnArea.setOrientation(HORIZONTAL);
        // The row height is 15% of mDevicesWHPercent[1], e.g. 150 of 1000, with 40 above and 100
        // below; its width wraps the buttons.
        LinearLayout.LayoutParams btnAreaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (mDevicesWHPercent[1] * 0.15));
        btnAreaParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        btnAreaParams.bottomMargin = (int) (mDevicesWHPercent[1] * 0.1);
        addView(btnArea, btnAreaParams);
        // Cancel is added first so it sits on the left, with white text on the no-agree image.
        if (!TextUtils.isEmpty(mCancel)) {
            btnArea.addView(new QgButView(mContext).setText(mCancel).setTextColor(Color.parseColor("#FFFFFF"))
                            .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_no_agree"))
                            .setButCallback(new ButCallback() {
                                @Override
                                public void onClick(View view) {
                                    if (mExitViewCallback != null) {
                                        mExitViewCallback.onCancel(view);
                                    }
                                }
                            }).build(),
                    new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.34), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // If both texts are empty, the row stays at its fixed height with no buttons in it.
        if (!TextUtils.isEmpty(mConfirm)) {
            QgButView confirm = new QgButView(mContext).setText(mConfirm)
                    .setButCallback(new ButCallback() {
                        @Override
                        public void onClick(View view) {
                            if (mExitViewCallback != null) {
                                mExitViewCallback.onConfirm(view);
                            }
                        }
                    });
            // Each button is 34% of mDevicesWHPercent[0]; as a pair with the 4% gap, the row is
            // 340 + 40 + 340 = 720 of 1000.
            LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.34), LinearLayout.LayoutParams.MATCH_PARENT);
            // Next to a cancel button the confirm uses the agree image; alone, the default one.
            if (!TextUtils.isEmpty(mCancel)) {
                // White text here matches the cancel button; a lone confirm keeps QgButView's own
                // text colour.
                confirm.setTextColor(Color.parseColor("#FFFFFF")).setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_agree"));
                confirmParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.04);
            }
            btnArea.addView(confirm.build(), confirmParams);
        }
        return this;
    }

    public QgTipsView setTitleContent(String titleContent) {
        this.mTitleContent = titleContent;
        return this;
    }

    public QgTipsView setContent(String content) {
        this.mContent = content;
        return this;
    }

    public QgTipsView setConfirm(String confirm) {
        this.mConfirm = confirm;
        return this;
    }

    public QgTipsView setCancel(String cancel) {
        this.mCancel = cancel;
        return this;
    }

    public QgTipsView setContentGravity(int contentGravity) {
        this.mContentGravity = contentGravity;
        return this;
    }

    public QgTipsView setCallback(ExitViewCallback exitViewCallback) {
        this.mExitViewCallback = exitViewCallback;
        return this;
    }

    /**
     * Replaces the message; does nothing before build().
     */
    public void resetHint(String txt) {
        if (mHint != null) {
            mHint.setText(txt);
        }
    }
}
