/*
 * Builds the exit-confirmation panel: a question line and a row of cancel and confirm buttons that
 * forward taps to the callback from setCallBack. The panel width and button row come from the
 * shorter screen side, and the height wraps the content. Text sizes, vertical margins and the
 * button gap come instead from the base class's mDevicesWHPercent pair, so width and typography
 * scale from two different references.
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
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 退出界面
 */
public class ExitView extends BaseLinearLayout {
    /**
     * Optional listener; taps are ignored while it is null.
     */
    private ExitViewCallback mExitViewCallBack;

    public ExitView(Context context) {
        super(context, BaseSize.XP);
    }

    public ExitView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public ExitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(VERTICAL);

        int screenHeight = SODensityUtil.getScreenHeight(mContext);
        int screenWidth = SODensityUtil.getScreenWidth(mContext);
        int singleLLWidth;
        int singleLLHeight;
        // Both branches apply the same factors to the shorter screen side; a 1080 px short side
        // gives an 852x388 reference box.
        if (screenHeight > screenWidth) { // 竖向
            singleLLWidth = (int) ((double) screenWidth * 0.789);
            singleLLHeight = (int) ((double) screenWidth * 0.360);
        } else {
            singleLLWidth = (int) ((double) screenHeight * 0.789);    // 横屏设备下以高为基数计算宽高
            singleLLHeight = (int) ((double) screenHeight * 0.360);
        }

        // Only the width is fixed, and WRAP_CONTENT lets the height grow to fit the text, margins
        // and button row; the centring rule assumes a RelativeLayout parent.
        RelativeLayout.LayoutParams horLp = new RelativeLayout.LayoutParams(singleLLWidth, LayoutParams.WRAP_CONTENT);
        horLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(horLp);

        // The text and button row take 66% of the panel width and the buttons take 20% of the
        // reference height: 562 and 77 px for a base of 1080.
        int tvWidth = (int) ((double) singleLLWidth * 0.66);
        int tvHeight = (int) ((double) singleLLHeight * 0.20);

        TextView textView = new TextView(mContext);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_is_exit")));
        // Size comes from the base class width rather than singleLLWidth, e.g. 600 * 0.045 = 27
        // px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) mDevicesWHPercent[0] * 0.045));
        textView.setTextColor(Color.parseColor("#333333"));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(tvWidth, LayoutParams.WRAP_CONTENT);
        // Vertical margins come from the base class height; a 500 px value gives 73 px above and
        // 49 px below.
        textParams.topMargin = (int) ((double) mDevicesWHPercent[1] * 0.1465);
        textParams.bottomMargin = (int) ((double) mDevicesWHPercent[1] * 0.0989);
        addView(textView, textParams);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(HORIZONTAL);

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(tvWidth, tvHeight);
        ll.bottomMargin = (int) ((double) mDevicesWHPercent[1] * 0.0989);
        addView(linearLayout, ll);

        TextView cancelButton = new TextView(mContext);
        cancelButton.setPadding(0, 0, 0, 0);
        cancelButton.setIncludeFontPadding(false);
        cancelButton.setGravity(Gravity.CENTER);
        // The button labels reuse the deletion panel's cancel and confirm string resources.
        cancelButton.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_cancel")));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) mDevicesWHPercent[0] * 0.042));
        cancelButton.setTextColor(Color.parseColor("#df3435"));
        cancelButton.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_no"));
        // Equal weights split the row between the two buttons once the confirm button's left
        // margin has been subtracted.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, tvHeight);
        cancelParams.weight = 1.0f;
        linearLayout.addView(cancelButton, cancelParams);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExitViewCallBack != null) {
                    mExitViewCallBack.onCancel(v);
                }
            }
        });

        TextView agree = new TextView(mContext);
        agree.setPadding(0, 0, 0, 0);
        agree.setIncludeFontPadding(false);
        agree.setGravity(Gravity.CENTER);
        agree.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_confirm")));
        agree.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) mDevicesWHPercent[0] * 0.042));
        agree.setTextColor(Color.parseColor("#FFFFFF"));
        agree.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_yes"));
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0, tvHeight);
        confirmParams.weight = 1.0f;
        // The gap comes from the base class width: 60 px for a 600 px value, leaving each button
        // (562 - 60) / 2 = 251 px.
        confirmParams.leftMargin = (int) ((double) mDevicesWHPercent[0] * 0.1);
        linearLayout.addView(agree, confirmParams);
        agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExitViewCallBack != null) {
                    mExitViewCallBack.onConfirm(v);
                }
            }
        });

        return this;
    }

    /**
     * Named setCallBack with a capital B, unlike the other panels' setCallback; returns this for
     * chaining.
     */
    public ExitView setCallBack(ExitViewCallback callBack) {
        mExitViewCallBack = callBack;
        return this;
    }

}
