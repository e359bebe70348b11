/*
 * Builds one horizontal row for accepting the rules: a check image, a plain label, the agreement
 * link, a connecting word and the policy link. Tapping the image or the first label toggles the
 * image's selected state and reports the new state through RuleCallback.onSelected. Each link
 * reports its own label text, together with a URL from ParamUtil's config model, through
 * onShowRule, and leaves the actual display to the callback. setRuleSelect changes the check image
 * from outside without notifying the callback.
 */
package com.valtavo.msdk.custom.game.mr;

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

public class MrRuleView extends BaseLinearLayout {
    private RuleCallback mRuleCallback;
    private ImageView mCheckImg;
    /**
     * -1 means no top margin was requested, and init then leaves the params' default margin. Only
     * a value set before init runs is applied.
     */
    private int mTopMargin = -1;

    public MrRuleView(Context context) {
        super(context, BaseSize.MR);

    }

    public MrRuleView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        // Row width is 78% of the first mDevicesWHPercent entry. For example, 720 gives 561
        // pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.78),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mTopMargin != -1)
            layoutParams.topMargin = mTopMargin;
        setLayoutParams(layoutParams);

        // The image's selected flag is the checkbox state itself, and no separate field in this
        // class holds it.
        mCheckImg = new ImageView(mContext);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.084), (int) (mDevicesWHPercent[1] * 0.1));
        mCheckImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_mr_selector_check"));
        mCheckImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the image itself, so this flips its current state, and the callback then
                // receives the new value.
                mCheckImg.setSelected(!v.isSelected());
                if (mRuleCallback != null)
                    mRuleCallback.onSelected(mCheckImg.isSelected());
            }
        });
        addView(mCheckImg, imgParams);
        TextView mTvProtocol01 = new TextView(mContext);
        mTvProtocol01.setIncludeFontPadding(false);
        // A trailing space keeps the label from touching the link that follows.
        mTvProtocol01.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1")) + " ");
        mTvProtocol01.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.04));
        mTvProtocol01.setTextColor(Color.parseColor("#CC040404"));
        mTvProtocol01.setTypeface(BaseTypeface.getMr_W(mContext));
        addView(mTvProtocol01);

        // Tapping the label toggles the same image, so the label acts as part of the checkbox.
        mTvProtocol01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckImg.setSelected(!mCheckImg.isSelected());
                if (mRuleCallback != null)
                    mRuleCallback.onSelected(mCheckImg.isSelected());
            }
        });
        XiPuTextView agreementLink = new XiPuTextView(mContext).setIsNoSpacing(false)
                .setIsOpenGradual(false).setIsOpenStroke(false)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.04))
                .setXiPuTextColor(Color.parseColor("#9d572a")).setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getMr_W(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2"))).build();
        // Passes the link's own label as the title and the agreement URL from the config model.
        // Nothing happens without a callback.
        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRuleCallback != null)
                    mRuleCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")), ParamUtil.getConfigModel().getAgreement());
            }
        });
        addView(agreementLink);

        TextView mTvProtocol02 = new TextView(mContext);
        mTvProtocol02.setIncludeFontPadding(false);
        mTvProtocol02.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        mTvProtocol02.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.04));
        mTvProtocol02.setTextColor(Color.parseColor("#CC040404"));
        mTvProtocol02.setTypeface(BaseTypeface.getMr_W(mContext));
        addView(mTvProtocol02);
        XiPuTextView policyLink = new XiPuTextView(mContext).setIsNoSpacing(false)
                .setIsOpenGradual(false).setIsOpenStroke(false)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.04))
                .setXiPuTextColor(Color.parseColor("#9d572a")).setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getMr_W(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy"))).build();
        // Works like the agreement link, but with the policy label and the policy URL.
        policyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRuleCallback != null)
                    mRuleCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")), ParamUtil.getConfigModel().getPolicy());
            }
        });
        addView(policyLink);
        return this;
    }

    public MrRuleView setTopMargin(int topMargin) {
        this.mTopMargin = topMargin;
        return this;
    }

    /**
     * Only updates the image; onSelected is not called, so owners must update any copy of the
     * state themselves. Does nothing before init creates the image.
     */
    public void setRuleSelect(boolean ruleSelect) {
        if (mCheckImg != null)
            mCheckImg.setSelected(ruleSelect);
    }

    public MrRuleView setCallback(RuleCallback ruleCallback) {
        this.mRuleCallback = ruleCallback;
        return this;
    }
}
