/*
 * Builds an exit-confirmation panel: a message text above a row of two buttons, cancel on the left
 * and confirm on the right, over a background image. The message comes from setContent, or from
 * the xp_cq_is_exit string resource when that is null or empty. The buttons do nothing themselves;
 * they only call onCancel or onConfirm on the ExitViewCallback with the tapped view. setContent
 * must come before init(), which reads it, while the callback is read at tap time.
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
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class JhExitView extends BaseLinearLayout {

    /**
     * The empty default makes init() fall back to the string resource.
     */
    private String mContent = "";

    private ExitViewCallback mExitViewCallback;

    /**
     * Panel size set by init() and used as the base for the text and button sizes.
     */
    private int layoutWidth;
    private int layoutHeight;

    public JhExitView(Context context) {
        super(context, BaseSize.JH_SV);
    }

    public JhExitView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH_SV);
    }

    public JhExitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH_SV);
    }

    public JhExitView setContent(String content) {
        this.mContent = content;
        return this;
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        // The panel is full base width and 70% of base height; for example, a 1000 by 600 base
        // gives a 1000 by 420 px panel.
        layoutWidth = mDevicesWHPercent[0];
        layoutHeight = (int) (mDevicesWHPercent[1] * 0.7);
        RelativeLayout.LayoutParams rootLayoutLP = new RelativeLayout.LayoutParams(
                layoutWidth,
                layoutHeight
        );
        // CENTER_IN_PARENT takes effect only when the parent is a RelativeLayout.
        rootLayoutLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(rootLayoutLP);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap",
                "xp_jh_small_bg"));
        TextView contentText = new TextView(mContext);
        contentText.setIncludeFontPadding(false);
        LayoutParams contentLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin is 30% of panel height, 126 px for a 420 px panel.
        contentLayoutParams.topMargin = (int) (layoutHeight * 0.3);
        contentText.setTypeface(BaseTypeface.getCq_H(mContext));
        contentText.setText(!TextUtils.isEmpty(mContent) ? mContent : mContext.getString(
                XiPuUtil.selectFindRes(mContext, "string", "xp_cq_is_exit")));
        contentText.setTextColor(Color.BLACK);
        // The text size follows panel width: 1000 * 0.046 gives 46 px.
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.046));
        addView(contentText, contentLayoutParams);
        LinearLayout btnLayout = new LinearLayout(mContext);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The button row is 80% of panel width, but its height and top margin come from
        // mDevicesWHPercent[1]; for example, 600 * 0.17 gives 102 px.
        LayoutParams bl = new LayoutParams(
                (int) (layoutWidth * 0.8),
                (int) (mDevicesWHPercent[1] * 0.17));
        bl.topMargin = (int) (mDevicesWHPercent[1] * 0.1);
        addView(btnLayout, bl);
        RelativeLayout cancelBtn = new RelativeLayout(mContext);
        // Only forwards the tap; the panel does not hide or remove itself.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mExitViewCallback != null) {
                    mExitViewCallback.onCancel(view);
                }
            }
        });
        cancelBtn.setGravity(Gravity.CENTER);
        // Each button is 0.357 of panel width, 357 px for a 1000 px panel, and fills the row
        // height.
        LayoutParams cancelBtnLP = new LayoutParams((int) (layoutWidth * 0.357),
                ViewGroup.LayoutParams.MATCH_PARENT);
        cancelBtn.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap",
                "xp_jh_refuse_btn_bg"));
        TextView cancelTV = new TextView(mContext);
        cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.0346));
        cancelTV.setTextColor(Color.WHITE);
        cancelTV.setGravity(Gravity.CENTER);
        cancelTV.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string",
                "xp_delete_cancel")));
        cancelBtn.addView(cancelTV);
        btnLayout.addView(cancelBtn, cancelBtnLP);
        RelativeLayout exitBtn = new RelativeLayout(mContext);
        // Forwards to onConfirm only when a callback is set.
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mExitViewCallback != null) {
                    mExitViewCallback.onConfirm(view);
                }
            }
        });
        exitBtn.setGravity(Gravity.CENTER);
        LayoutParams exitBtnLP = new LayoutParams((int) (layoutWidth * 0.357),
                ViewGroup.LayoutParams.MATCH_PARENT);
        // This left margin is the gap between the two buttons.
        exitBtnLP.leftMargin = (int) (layoutWidth * 0.099);
        exitBtn.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap",
                "xp_jh_text_btn_bg"));
        TextView exitTV = new TextView(mContext);
        exitTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.0346));
        exitTV.setTextColor(Color.WHITE);
        exitTV.setGravity(Gravity.CENTER);
        exitTV.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string",
                "xp_confirm")));
        exitBtn.addView(exitTV);
        btnLayout.addView(exitBtn, exitBtnLP);
        return this;
    }

    public JhExitView setCallback(ExitViewCallback exitViewCallback) {
        this.mExitViewCallback = exitViewCallback;
        return this;
    }
}
