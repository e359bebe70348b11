/*
 * Builds the horizontal agreement row: a check image, a plain text that also toggles it, and two
 * highlighted link texts joined by a connector word. Each toggle reports the new selected state
 * through RuleCallback.onSelected. Each link calls onShowRule with its label and a URL taken from
 * the config model. setTopMargin must run before init, which writes the margin into the row's own
 * layout params.
 */
package com.valtavo.msdk.custom.game.qg;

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

public class QgRuleView extends BaseLinearLayout {

    private RuleCallback mRuleCallback;

    private ImageView mCheckImg;

    /**
     * -1 means no margin was set, and the layout params keep their default top margin of 0.
     */
    private int mTopMargin = -1;

    public QgRuleView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgRuleView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        // 设置垂直居中显示
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams mLayoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.6178), LayoutParams.WRAP_CONTENT);

        if (mTopMargin != -1) {
            mLayoutParams.topMargin = mTopMargin;
        }

        // The row sets its own layout params, so a parent that adds it with plain addView(view)
        // uses this width and margin.
        setLayoutParams(mLayoutParams);

        mCheckImg = new ImageView(mContext);
        mCheckImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_qg_selector_check"));

        LayoutParams checkLayoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.047), (int) (mDevicesWHPercent[0] * 0.047));
        checkLayoutParams.rightMargin = (int) (mDevicesWHPercent[0] * 0.005);
        mCheckImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is mCheckImg itself, so this flips the image's selected state and then reports
                // the new value.
                mCheckImg.setSelected(!v.isSelected());
                if (mRuleCallback != null) {
                    mRuleCallback.onSelected(mCheckImg.isSelected());
                }
            }
        });
        addView(mCheckImg, checkLayoutParams);

        TextView mProtocolTxtView1 = new TextView(mContext);
        mProtocolTxtView1.setIncludeFontPadding(false);
        mProtocolTxtView1.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1")) + " ");
        mProtocolTxtView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        mProtocolTxtView1.setTextColor(Color.parseColor("#B1A4A3"));
        mProtocolTxtView1.setTypeface(BaseTypeface.getMr_W(mContext));
        addView(mProtocolTxtView1);

        // Tapping the leading text toggles the checkbox the same way as tapping the image.
        mProtocolTxtView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckImg.setSelected(!mCheckImg.isSelected());
                if (mRuleCallback != null) {
                    mRuleCallback.onSelected(mCheckImg.isSelected());
                }
            }
        });

        XiPuTextView mProtocolTxtView2 = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(false)
                .setIsOpenStroke(false)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.03))
                .setXiPuTextColor(Color.parseColor("#C98555"))
                .setStrokeWidth(6)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")))
                .build();
        mProtocolTxtView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRuleCallback != null) {
                    // The title passed on is the link's own label; the URL comes from
                    // ParamUtil.getConfigModel() at click time, not when the row is built.
                    mRuleCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")), ParamUtil.getConfigModel().getAgreement());
                }
            }
        });
        addView(mProtocolTxtView2);

        TextView mProtocolTxtView3 = new TextView(mContext);
        mProtocolTxtView3.setIncludeFontPadding(false);
        // Spaces on both sides keep the connector word apart from the two link texts.
        mProtocolTxtView3.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        mProtocolTxtView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        mProtocolTxtView3.setTextColor(Color.parseColor("#B1A4A3"));
        mProtocolTxtView3.setTypeface(BaseTypeface.getMr_W(mContext));
        addView(mProtocolTxtView3);

        XiPuTextView mProtocolTxtView4 = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(false)
                .setIsOpenStroke(false)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.03))
                .setXiPuTextColor(Color.parseColor("#C98555"))
                .setStrokeWidth(6)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")))
                .build();
        mProtocolTxtView4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRuleCallback != null) {
                    // Same as the first link, but with the policy label and the policy URL from
                    // the config model.
                    mRuleCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")), ParamUtil.getConfigModel().getPolicy());
                }
            }
        });
        addView(mProtocolTxtView4);

        return this;
    }

    public QgRuleView setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        return this;
    }

    /**
     * Sets the check image without calling RuleCallback, so owners must update their own copy of
     * the state. Before init the image does not exist and the call does nothing.
     */
    public void setRuleSelect(boolean selected) {
        if (mCheckImg != null) {
            mCheckImg.setSelected(selected);
        }
    }

    public QgRuleView setCallback(RuleCallback ruleCallback) {
        mRuleCallback = ruleCallback;
        return this;
    }
}
