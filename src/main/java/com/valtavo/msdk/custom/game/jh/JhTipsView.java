/*
 * Builds a general prompt dialog with a title bar without icons, a scrollable message area and a
 * row of up to two buttons. The setters only store the title, message, button labels and message
 * gravity, and init reads them, so they must be set first. After init only the message can change,
 * through resetHint. Which buttons appear, and how wide they are, depends on which of the cancel
 * and confirm labels are non-empty. Button taps go to the ExitViewCallback from setCallBack, and
 * the confirm getters give access to the created confirm view for further styling or listeners.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.MaxHeightScrollView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 基 本 说 明：提示窗
 */
public class JhTipsView extends BaseLinearLayout {
    private String mTitleContent;
    private String mContent;
    private String mConfirm;
    private String mCancel;
    private ExitViewCallback mExitViewCallback;
    /**
     * Applied to the message text. It is centered unless setContentGravity supplies another
     * Gravity value.
     */
    private int mContentGravity = Gravity.CENTER;

    private boolean mLargeWidth;

    /**
     * The confirm label view. init creates it only when the confirm text is non-empty; otherwise
     * it stays null and the getters fall back to mYesButton.
     */
    private TextView mYes;
    private ElevationButton mYesButton;

    /**
     * Kept so that resetHint can replace the text after init. It is null before init.
     */
    private TextView mHint;

    public JhTipsView(Context context) {
        super(context, BaseSize.JH_SV);
    }

    public JhTipsView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH_SV);
    }

    public JhTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH_SV);
    }

    public JhTipsView setTitleContent(String titleContent) {
        this.mTitleContent = titleContent;
        return this;
    }

    public JhTipsView setContent(String content) {
        this.mContent = content;
        return this;
    }

    public JhTipsView setConfirm(String confirm) {
        this.mConfirm = confirm;
        return this;
    }

    public JhTipsView setCancel(String cancel) {
        this.mCancel = cancel;
        return this;
    }

    public JhTipsView setContentGravity(int contentGravity) {
        this.mContentGravity = contentGravity;
        return this;
    }

    public JhTipsView setLargeWidth(boolean largeWidth) {
        this.mLargeWidth = largeWidth;
        return this;
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_small_bg"));
        setOrientation(VERTICAL);
        int realWidth;
        int realHeight;
        realWidth = mDevicesWHPercent[0];
        realWidth = mDevicesWHPercent[0];
        realHeight = mDevicesWHPercent[1];
        if (ParamUtil.isUseMDMDSDK()) {
            realWidth = mDevicesWHPercent[0];
        }
        // Every child size below is a fraction of realWidth and realHeight. At 600 × 400 px the
        // content width is 495 px (495.6 truncated).
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(realWidth, realHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        // The title text sits 5% of the width from the top (30 px at 600 px). The outer top margin
        // is forced to 0 instead of the title bar's 15.33%-of-height default. setShowMenu(false)
        // hides both the back icon and the service link.
        addView(new JhTitleView(mContext)
                .setTextViewTopMargin(new Double(0.05 * realWidth).intValue())
                .setTopMargin(0)
                .setBottomLineLeftMargin(new Double(0.03 * realWidth).intValue())
                .setShowMenu(false).setTitle(mTitleContent).
                        build());

        //内容
        int widthContent = new Double(realWidth * 0.826d).intValue();

        RelativeLayout hintLayout = new RelativeLayout(mContext);
        // A fixed box of half the dialog height (200 px at 400 px) holds the message, so long text
        // scrolls instead of pushing the buttons down.
        LinearLayout.LayoutParams hintLayoutParams = new LinearLayout.LayoutParams(widthContent, new Double(realHeight * 0.5d).intValue());
        addView(hintLayout, hintLayoutParams);
        // The scroll view's height is capped at 45% of the dialog height, 180 px at 400 px.
        MaxHeightScrollView hintScroll = new MaxHeightScrollView(mContext, new Double(realHeight * 0.45d).intValue());
        hintScroll.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams hintScrollLayoutParams = new LinearLayout.LayoutParams(widthContent, new Double(realHeight * 0.45d).intValue());
        hintScrollLayoutParams.topMargin = new Double(0.05d * realHeight).intValue();
        hintLayoutParams.bottomMargin = new Double(0.05d * realHeight).intValue();
        hintScroll.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        hintLayout.addView(hintScroll, hintScrollLayoutParams);

        mHint = new TextView(mContext);
        mHint.setIncludeFontPadding(false);
        mHint.setGravity(mContentGravity);
        mHint.setText(mContent);
        // The text size is 4% of the width in pixels, 24 px at 600 px.
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, new Double(realWidth * 0.04d).intValue());
        mHint.setTextColor(Color.parseColor("#333333"));
        hintScroll.addView(mHint);

        if (ParamUtil.isUseMDMDSDK()) {
            // The two arguments add 2 px between lines and keep the line-height multiplier at 1.
            mHint.setLineSpacing(2, 1);//增加行间距
        }

        //按钮
        LinearLayout btnArea = new LinearLayout(mContext);
        btnArea.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams btnAreaLayoutParams;
        // With confirm alone, the row spans the full dialog width so the confirm button can be
        // indented by its own left margin. Every other case, including both labels empty, uses the
        // content width.
        if (TextUtils.isEmpty(mCancel) && !TextUtils.isEmpty(mConfirm)) {
            btnAreaLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            btnAreaLayoutParams = new LinearLayout.LayoutParams(widthContent, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 0.0915 × 400 = 36.6, so the row keeps 36 px below it.
        btnAreaLayoutParams.bottomMargin = new Double(0.0915d * realHeight).intValue();
        addView(btnArea, btnAreaLayoutParams);

        if (!TextUtils.isEmpty(mCancel)) {
            TextView cancel = new TextView(mContext);
            cancel.setPadding(0, 0, 0, 0);
            cancel.setIncludeFontPadding(false);
            cancel.setGravity(Gravity.CENTER);
            cancel.setText(mCancel);
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, new Double(realWidth * 0.042d).intValue());
            cancel.setTextColor(Color.WHITE);
            cancel.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_refuse_btn_bg"));
            LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams
                    (0, new Double(realHeight * 0.12d).intValue());
            // Width 0 with weight 1 makes cancel share the row. Alone it fills all 495 px; with
            // confirm it splits the row.
            cancelLayoutParams.weight = 1;
            btnArea.addView(cancel, cancelLayoutParams);
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mExitViewCallback) {
                        mExitViewCallback.onCancel(v);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(mConfirm)) {
            mYes = new TextView(mContext);
            mYes.setPadding(0, 0, 0, 0);
            mYes.setIncludeFontPadding(false);
            mYes.setGravity(Gravity.CENTER);
            mYes.setText(mConfirm);
            mYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, new Double(realWidth * 0.042d).intValue());
            mYes.setTextColor(Color.WHITE);
            mYes.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_btn_bg"));
            LinearLayout.LayoutParams yesLayoutParams;
            // With both buttons, each gets weight 1 and confirm sits 46 px right of cancel (0.0778
            // × 600 truncated). Each button is then about (495 − 46) / 2 ≈ 224 px wide.
            if (!TextUtils.isEmpty(mCancel)) {
                yesLayoutParams = new LinearLayout.LayoutParams(0, new Double(realHeight * 0.12d).intValue());
                yesLayoutParams.weight = 1;
                yesLayoutParams.leftMargin = new Double(realWidth * 0.0778d).intValue();
            } else {
                // Alone, confirm keeps the fixed content width and is indented 54 px (9% of 600)
                // from the left of the full-width row.
                yesLayoutParams = new LinearLayout.LayoutParams(widthContent, new Double(realHeight * 0.12d).intValue());
                yesLayoutParams.leftMargin = new Double(realWidth * 0.09d).intValue();
            }
            btnArea.addView(mYes, yesLayoutParams);
            mYes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mExitViewCallback) {
                        mExitViewCallback.onConfirm(v);
                    }
                }
            });
        }
        return this;

    }

    /**
     * This receives onCancel and onConfirm, each with the tapped view. Taps before this is set are
     * ignored.
     */
    public JhTipsView setCallBack(ExitViewCallback exitViewCallback) {
        this.mExitViewCallback = exitViewCallback;
        return this;
    }

    /**
     * Before init mHint is null, so the call does nothing.
     */
    public void resetHint(String txt) {
        if (mHint != null) {
            mHint.setText(txt);
        }
    }

    /**
     * Returns mYes if init created it, otherwise mYesButton's text view if mYesButton is set,
     * otherwise null. The next two getters check in the same order.
     */
    public TextView getConfirmTextView() {
        if (mYes != null) {
            return mYes;
        } else if (mYesButton != null) {
            return mYesButton.getTextView();
        }
        return null;
    }

    /**
     * For mYes the background sits on the label view itself, so that same view is returned.
     */
    public View getConfirmBg() {
        if (mYes != null) {
            return mYes;
        } else if (mYesButton != null) {
            return mYesButton.getTextViewBg();
        }
        return null;
    }

    /**
     * Returns the view that takes the confirm tap: mYes, or the whole mYesButton rather than its
     * inner text view.
     */
    public View getConfirmTextViewClick() {
        if (mYes != null) {
            return mYes;
        } else if (mYesButton != null) {
            return mYesButton;
        }
        return null;
    }
}
