/*
 * Builds a small confirmation dialog asking whether to delete, with a message and a row of cancel
 * and confirm buttons. init lays the view out as a vertical column centred in a RelativeLayout
 * parent and sizes every child from mDevicesWHPercent. Each button click is forwarded, with the
 * clicked view, to the DeleteViewCallback set through setCallback. Without a callback the buttons
 * do nothing, and the class never hides or removes itself.
 */
package com.valtavo.msdk.custom.game.jh;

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

public class JhDeleteView extends BaseLinearLayout {

    /**
     * Null until setCallback is called; each button checks it before calling.
     */
    private DeleteViewCallback mDeleteViewCallback;

    public JhDeleteView(Context context) {
        super(context, BaseSize.JH_SV);
    }

    public JhDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH_SV);
    }

    public JhDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH_SV);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);

        // These params carry RelativeLayout rules, so the centring and the 0.14 top margin (140 px
        // when the first size entry is 1000 px) take effect only when the parent is a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.topMargin = (int) (mDevicesWHPercent[0] * 0.14);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_small_bg"));

        TextView text = new TextView(mContext);
        text.setIncludeFontPadding(false);
        LinearLayout.LayoutParams listItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // At 1000 px the title text sits 146 px from the top, with 46 px text.
        listItemParams.topMargin = (int) (mDevicesWHPercent[0] * 0.146);
        text.setGravity(Gravity.CENTER);
        text.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_is_delete")));
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.046));
        addView(text, listItemParams);

        TextView text1 = new TextView(mContext);
        text1.setIncludeFontPadding(false);
        LinearLayout.LayoutParams listItemParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The message follows 46 px below the title at 1000 px, in 36 px grey text.
        listItemParams1.topMargin = (int) (mDevicesWHPercent[0] * 0.046);
        text1.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_acc_msg")));
        text1.setTextColor(Color.parseColor("#333333"));
        text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.036));
        text1.setGravity(Gravity.CENTER);
        addView(text1, listItemParams1);

        // The button row is 0.6 wide and 0.08 high, which is 600 by 80 px at 1000 px.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.6), (int) (mDevicesWHPercent[0] * 0.08));
        layoutParams1.topMargin = (int) (mDevicesWHPercent[0] * 0.08);
        addView(linearLayout, layoutParams1);

        TextView mCancelButton = new TextView(mContext);
        mCancelButton.setPadding(0, 0, 0, 0);
        mCancelButton.setIncludeFontPadding(false);
        mCancelButton.setGravity(Gravity.CENTER);
        mCancelButton.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_cancel")));
        mCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.0346));
        mCancelButton.setTextColor(Color.WHITE);
        mCancelButton.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_refuse_btn_bg"));
        // Both buttons use zero width with weight 1, so they split what remains after the confirm
        // button's 150 px left margin: (600 - 150) / 2 = 225 px each at 1000 px.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, (int) (mDevicesWHPercent[0] * 0.08));
        layoutParams3.weight = 1;
        linearLayout.addView(mCancelButton, layoutParams3);
        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDeleteViewCallback != null) {
                    // Cancel only reports the click; closing the dialog is left to the callback.
                    mDeleteViewCallback.onCancel(view);
                }
            }
        });

        // The confirm button has the same height and text size as cancel and is placed to its
        // right with a different background.
        TextView mKickOutButton = new TextView(mContext);
        mKickOutButton.setPadding(0, 0, 0, 0);
        mKickOutButton.setIncludeFontPadding(false);
        mKickOutButton.setGravity(Gravity.CENTER);
        mKickOutButton.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_confirm")));
        mKickOutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.0346));
        mKickOutButton.setTextColor(Color.WHITE);
        mKickOutButton.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_btn_bg"));
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, (int) (mDevicesWHPercent[0] * 0.08));
        layoutParams4.weight = 1;
        layoutParams4.leftMargin = (int) (mDevicesWHPercent[0] * 0.15);
        linearLayout.addView(mKickOutButton, layoutParams4);
        mKickOutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDeleteViewCallback != null) {
                    // Like cancel, confirm only reports the click with its view; this class
                    // neither deletes nor hides anything itself.
                    mDeleteViewCallback.onConfirm(view);
                }
            }
        });

        return this;
    }

    /**
     * Returns this for chaining; a later call replaces the callback.
     */
    public JhDeleteView setCallback(DeleteViewCallback callback) {
        this.mDeleteViewCallback = callback;
        return this;
    }
}
