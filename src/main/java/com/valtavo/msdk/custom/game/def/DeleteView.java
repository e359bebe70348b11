/*
 * Builds the account-deletion confirmation panel: a title, a message, and a row of two equally
 * weighted buttons (cancel and confirm) that forward taps to the callback set through setCallback.
 * Unlike the binding panel, its final size comes from the device screen, with the shorter side as
 * the base, so the proportions match in portrait and landscape. Text sizes and vertical margins
 * use a larger reference box (singleLL*), while the panel and the button row use a smaller one
 * (whenSystemHor*).
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.DeleteViewCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 注销界面
 */
public class DeleteView extends BaseLinearLayout {

    /**
     * Optional listener; taps do nothing while it is null.
     */
    private DeleteViewCallback mDeleteViewCallback;

    public DeleteView(Context context) {
        super(context, BaseSize.XP);
    }

    public DeleteView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public DeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(VERTICAL);

        // These params are replaced a few lines below by horLp, so only the screen-based size ends
        // up applied.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        int screenHeight = SODensityUtil.getScreenHeight(mContext);
        int screenWidth = SODensityUtil.getScreenWidth(mContext);
        int singleLLWidth;
        int singleLLHeight;
        int whenSystemHorWidth;
        int whenSystemHorHeight;
        // Both branches use the same factors on the shorter side: 1080x2340 portrait and 2340x1080
        // landscape both give a base of 1080, which yields a 961x786 reference box and an 852x388
        // panel.
        if (screenHeight > screenWidth) {
            singleLLWidth = (int) ((double) screenWidth * 0.890);
            singleLLHeight = (int) ((double) screenWidth * 0.728);

            whenSystemHorWidth = (int) ((double) screenWidth * 0.789);
            whenSystemHorHeight = (int) ((double) screenWidth * 0.360);
        } else {
            singleLLWidth = (int) ((double) screenHeight * 0.890);
            singleLLHeight = (int) ((double) screenHeight * 0.728);

            whenSystemHorWidth = (int) ((double) screenHeight * 0.789);    // 横屏设备下以高为基数计算宽高
            whenSystemHorHeight = (int) ((double) screenHeight * 0.360);
        }

        // This is the size actually applied, centred with a RelativeLayout rule; for a base of
        // 1080 it is 852x388 px.
        RelativeLayout.LayoutParams horLp = new RelativeLayout.LayoutParams(whenSystemHorWidth, whenSystemHorHeight);
        horLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(horLp);

        // 标题
        TextView title = new TextView(mContext);
        title.setPadding(0, 0, 0, 0);
        title.setIncludeFontPadding(false);
        title.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_is_delete")));
        // Pixel size from the reference width: 961 * 0.042 gives a 40 px title, and the message
        // below gets 961 * 0.036 = 34 px.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) singleLLWidth * 0.042));
        title.setTextColor(Color.parseColor("#333333"));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) ((double) singleLLHeight * 0.087);
        addView(title, titleParams);


        TextView msg = new TextView(mContext);
        msg.setPadding(0, 0, 0, 0);
        msg.setIncludeFontPadding(false);
        msg.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_acc_msg")));
        msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) singleLLWidth * 0.036));
        msg.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = (int) ((double) singleLLHeight * 0.036);
        addView(msg, messageParams);

        // Button height is 20% of the panel height, e.g. 388 * 0.2 = 77 px.
        int itemHeight = (int) ((double) whenSystemHorHeight * 0.20);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(HORIZONTAL);

        // The button row is 66% of the panel width (562 px for a base of 1080) and is centred by
        // the panel's horizontal gravity.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((int) ((double) whenSystemHorWidth * 0.66), itemHeight);
        ll.topMargin = (int) ((double) singleLLHeight * 0.076);
        addView(linearLayout, ll);

        TextView cancelButton = new TextView(mContext);
        cancelButton.setPadding(0, 0, 0, 0);
        cancelButton.setIncludeFontPadding(false);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_cancel")));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) singleLLWidth * 0.042));
        cancelButton.setTextColor(Color.parseColor("#df3435"));
        cancelButton.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_no"));
        // Both buttons have width 0 and weight 1, so they split whatever the row has left after
        // the confirm button's left margin.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, itemHeight);
        cancelParams.weight = 1.0f;
        linearLayout.addView(cancelButton, cancelParams);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteViewCallback != null) {
                    // Forwards the tapped view; closing the panel is left to the callback.
                    mDeleteViewCallback.onCancel(v);
                }
            }
        });

        TextView agree = new TextView(mContext);
        agree.setPadding(0, 0, 0, 0);
        agree.setIncludeFontPadding(false);
        agree.setGravity(Gravity.CENTER);
        agree.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_confirm")));
        agree.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) singleLLWidth * 0.042));
        agree.setTextColor(Color.parseColor("#FFFFFF"));
        agree.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_yes"));
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0, itemHeight);
        confirmParams.weight = 1.0f;
        // The gap is 10% of the reference width (96 px for a base of 1080), taken out of the 562
        // px row, which leaves each button (562 - 96) / 2 = 233 px.
        confirmParams.leftMargin = (int) ((double) singleLLWidth * 0.1);
        linearLayout.addView(agree, confirmParams);
        agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteViewCallback != null) {
                    mDeleteViewCallback.onConfirm(v);
                }
            }
        });

        return this;
    }

    /**
     * Stores the listener and returns this for chaining; the click handlers read the field when
     * tapped, so this may be called before or after init().
     */
    public DeleteView setCallback(DeleteViewCallback deleteViewCallback) {
        mDeleteViewCallback = deleteViewCallback;
        return this;
    }

}
