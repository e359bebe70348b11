/*
 * A horizontal consent row: a tappable check image, then white lead-in text, two styled link
 * labels for the agreement and the policy, and white connecting text between them. init builds the
 * children in display order, and every tap is handed to the RuleCallback set through setCallback.
 * The checked state lives only in the check image's selected flag. setTopMargin affects layout
 * only if it is called before init runs, because only init reads it. setRuleSelect has no effect
 * until init has created the check image.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.RuleCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class CqRuleView extends BaseLinearLayout {

    /**
     * -1 means no top margin was requested; any other value, including 0, is copied into the row's
     * layout params by init.
     */
    private int mTopMargin = -1;
    private ImageView mCheckImg;
    private RuleCallback mRuleCallback;

    public CqRuleView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqRuleView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // Width is 65% of the first mDevicesWHPercent entry, so an entry of 1000 gives a 650 px
        // row.
        LayoutParams layoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.65), LayoutParams.WRAP_CONTENT);
        if (mTopMargin != -1) layoutParams.topMargin = mTopMargin;
        setLayoutParams(layoutParams);
        mCheckImg = new ImageView(mContext);
        mCheckImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_cq_selector_check"));
        // Sizes scale with mDevicesWHPercent; with entries 1000 and 600 the check image is 43 x 39
        // px, since the int cast truncates 43.7 and 39.24.
        LayoutParams mCheckImgParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.0437), (int) (mDevicesWHPercent[1] * 0.0654));
        mCheckImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here v is the check image itself, so this flips its own selected flag, and the
                // callback then receives the new state.
                mCheckImg.setSelected(!v.isSelected());
                if (mRuleCallback != null) mRuleCallback.onSelected(mCheckImg.isSelected());
            }
        });
        addView(mCheckImg, mCheckImgParams);
        TextView mProtocolView1 = new TextView(mContext);
        mProtocolView1.setIncludeFontPadding(false);
        mProtocolView1.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1")) + " ");
        // The size is in raw pixels, so it tracks mDevicesWHPercent rather than the user's font
        // scale; 1000 gives 32 px.
        mProtocolView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        mProtocolView1.setTextColor(Color.parseColor("#FFFFFF"));
        mProtocolView1.setTypeface(BaseTypeface.getCq_H(mContext));
        addView(mProtocolView1);
        mProtocolView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the lead-in text toggles the same flag as tapping the check image, which
                // enlarges the touch target.
                mCheckImg.setSelected(!mCheckImg.isSelected());
                if (mRuleCallback != null) mRuleCallback.onSelected(mCheckImg.isSelected());
            }
        });
        XiPuTextView mProtocolView2 = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.032))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(
                        mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")))
                .build();
        mProtocolView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and the agreement value are looked up at tap time, so a config model
                // updated after init is still picked up.
                if (mRuleCallback != null)
                    mRuleCallback.onShowRule(
                            mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2"))
                            , ParamUtil.getConfigModel().getAgreement());
            }
        });
        addView(mProtocolView2);
        TextView mProtocolView3 = new TextView(mContext);
        mProtocolView3.setIncludeFontPadding(false);
        mProtocolView3.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        mProtocolView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        mProtocolView3.setTextColor(Color.parseColor("#FFFFFF"));
        mProtocolView3.setTypeface(BaseTypeface.getCq_H(mContext));
        addView(mProtocolView3);
        XiPuTextView mProtocolView4 = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.032))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(
                        mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")))
                .build();
        mProtocolView4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the agreement link, but it passes the policy title and
                // getPolicy.
                if (mRuleCallback != null)
                    mRuleCallback.onShowRule(
                            mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy"))
                            , ParamUtil.getConfigModel().getPolicy());
            }
        });
        addView(mProtocolView4);
        return this;
    }

    /**
     * Returns this for chaining; call it before init, since a later call is never applied to the
     * layout params.
     */
    public CqRuleView setTopMargin(int topMargin) {
        this.mTopMargin = topMargin;
        return this;
    }

    /**
     * Sets the flag without notifying the callback, so callers that sync state from outside do not
     * receive an echo of onSelected.
     */
    public void setRuleSelect(boolean is){
        if (mCheckImg!=null){
            mCheckImg.setSelected(is);
        }
    }

    /**
     * The callback is read on each tap, so it can be set before or after init; with null, taps
     * still toggle but report nothing.
     */
    public CqRuleView setCallback(RuleCallback callback) {
        mRuleCallback = callback;
        return this;
    }
}
