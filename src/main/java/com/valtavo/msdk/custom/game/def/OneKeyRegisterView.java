/*
 * Builds the one-key registration panel as a vertical card and pre-fills it with a
 * server-generated random account. init() creates the children top to bottom: a header strip, a
 * title bar with cancel, account and password fields with dividers, an agreement row with a toggle
 * and two policy links, then the register button. Finally it requests the random account. User
 * actions go to the OneKeyRegisterCallback installed by setCallback. Registering is blocked until
 * the agreement toggle is selected. resetView() fetches a new account and clears that toggle so
 * the panel can be shown again.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.OneKeyRegisterCallback;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * Every size is a fraction of mDevicesWHPercent, where index 0 is used as the width and index 1 as
 * the height. The layout scales with those two base values instead of using fixed dp sizes.
 */
public class OneKeyRegisterView extends BaseLinearLayout {
    private EditAndImgLayout mAccountEdit;
    private EditAndImgLayout mPawEdit;
    private ImageView mChooseRuleImg;
    private TextView mRuleClickContent;
    private TextView mRulePolicyClickContent;
    private ElevationButton mRegister;
    /**
     * May stay null. Every listener checks it before calling, so taps before setCallback are
     * dropped. The one exception is the agreement warning toast, which does not depend on it.
     */
    private OneKeyRegisterCallback mOneKeyRegisterCallback;

    public OneKeyRegisterView(Context context) {
        super(context, BaseSize.XP);
    }

    public OneKeyRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public OneKeyRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(LinearLayout.VERTICAL);
        // RelativeLayout parameters assume this view is placed inside a RelativeLayout, which
        // centres it. The card's size is exactly the base width by height.
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        rootLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(rootLayoutParams);
        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // The header strip is 4% of the base height. For example, a base of {1000, 600} gives a
        // 1000×24 strip.
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(mDevicesWHPercent[0], (int) (mDevicesWHPercent[1] * 0.04));
        addView(topView, topLayoutParams);
        // Cancel only forwards to the callback. The panel does not hide or reset itself here.
        addView(new TitleView(mContext)
                .setShowCancel(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_onekey")))
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        if (mOneKeyRegisterCallback != null) {
                            mOneKeyRegisterCallback.onCancel();
                        }
                    }
                })
                .build());
        // Input rows are 83% of the base width and 14% of the base height. For example, {1000,
        // 600} gives 830×84. The same values are reused for the dividers and the agreement row, so
        // everything lines up.
        int layoutWidth = (int) (mDevicesWHPercent[0] * 0.83);
        int layoutHeight = (int) (mDevicesWHPercent[1] * 0.14);
        mAccountEdit = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        accountLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.05);
        mAccountEdit
                .setHeight(layoutHeight)
                .setLayoutWidth(mDevicesWHPercent[0])
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_register_username_empty")))
                .build();
        addView(mAccountEdit, accountLayoutParams);
        View line1 = new View(mContext);
        line1.setBackgroundColor(Color.parseColor("#e3e3e3"));
        // A one-pixel-high divider in a fixed grey, exactly as wide as the input rows.
        RelativeLayout.LayoutParams line1LayoutParams = new RelativeLayout.LayoutParams(layoutWidth, 1);
        addView(line1, line1LayoutParams);
        mPawEdit = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams pawLayoutParams = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        mPawEdit
                .setHeight(layoutHeight)
                .setLayoutWidth(mDevicesWHPercent[0])
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_paw"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .build();
        addView(mPawEdit, pawLayoutParams);
        View line2 = new View(mContext);
        line2.setBackgroundColor(Color.parseColor("#e3e3e3"));
        RelativeLayout.LayoutParams line2LayoutParams = new RelativeLayout.LayoutParams(layoutWidth, 1);
        addView(line2, line2LayoutParams);
        // The agreement row lays out its pieces horizontally in this order: toggle, lead-in text,
        // agreement link, joining word, policy link. Its 5% top and bottom margins separate it
        // from the fields and the button.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpContent.topMargin = (int) (mDevicesWHPercent[1] * 0.05);
        lpContent.bottomMargin = (int) (mDevicesWHPercent[1] * 0.05);
        addView(layout, lpContent);
        mChooseRuleImg = new ImageView(mContext);
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_rule"));
        LinearLayout.LayoutParams lpStart = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both side margins are taken from the base height (index 1), not the width, unlike the
        // text sizes below.
        lpStart.leftMargin = (int) (mDevicesWHPercent[1] * 0.018);
        lpStart.rightMargin = (int) (mDevicesWHPercent[1] * 0.018);
        layout.addView(mChooseRuleImg, lpStart);
        // The selected state of this image is the only record of agreement. The register handler
        // reads it, and resetView clears it.
        mChooseRuleImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mChooseRuleImg.setSelected(!view.isSelected());
            }
        });
        // Tapping the plain lead-in text toggles the same state as the image, which gives the user
        // a larger touch target.
        TextView mRuleContent = new TextView(mContext);
        mRuleContent.setIncludeFontPadding(false);
        mRuleContent.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1")) + " ");
        // Text size is in raw pixels at 3.6% of the base width. For example, a width of 1000 gives
        // 36px. The same formula is used for every label in the row, so they stay uniform.
        mRuleContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.036));
        mRuleContent.setTextColor(Color.parseColor("#666666"));
        layout.addView(mRuleContent);
        mRuleContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });
        mRuleClickContent = new TextView(mContext);
        mRuleClickContent.setIncludeFontPadding(false);
        mRuleClickContent.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")));
        mRuleClickContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.036));
        mRuleClickContent.setTextColor(Color.parseColor("#df3435"));
        layout.addView(mRuleClickContent);
        // Passes the link's own label as the title and the agreement value from ParamUtil's config
        // model as the content. The callback decides how to display them.
        mRuleClickContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOneKeyRegisterCallback != null) {
                    mOneKeyRegisterCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")),
                            ParamUtil.getConfigModel().getAgreement());
                }
            }
        });
        TextView andContent = new TextView(mContext);
        andContent.setIncludeFontPadding(false);
        andContent.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        andContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.036));
        andContent.setTextColor(Color.parseColor("#666666"));
        layout.addView(andContent);
        mRulePolicyClickContent = new TextView(mContext);
        mRulePolicyClickContent.setIncludeFontPadding(false);
        mRulePolicyClickContent.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")));
        mRulePolicyClickContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.036));
        mRulePolicyClickContent.setTextColor(Color.parseColor("#df3435"));
        layout.addView(mRulePolicyClickContent);
        // Same pattern as the agreement link, but passes the policy label and the config model's
        // policy value.
        mRulePolicyClickContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOneKeyRegisterCallback != null) {
                    mOneKeyRegisterCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")),
                            ParamUtil.getConfigModel().getPolicy());
                }
            }
        });
        mRegister = new ElevationButton(mContext);
        mRegister
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_now")))
                .build();
        // The button fills the card width and is 18% of the base height. For example, a height of
        // 600 gives a 108px button with a 24px top margin.
        LinearLayout.LayoutParams registerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mDevicesWHPercent[1] * 0.18));
        registerLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        addView(mRegister, registerLayoutParams);
        // The agreement check runs first. If the toggle is not selected, a short toast is shown
        // and the callback is never reached, whatever the field contents are. If it is selected,
        // the callback receives the button and the current text of both fields, unvalidated.
        mRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mChooseRuleImg.isSelected()) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                    return;
                }
                if (mOneKeyRegisterCallback != null) {
                    mOneKeyRegisterCallback.onRegister(v, mAccountEdit.getEditText(), mPawEdit.getEditText());
                }
            }
        });
        // Runs after both edit fields have been created, because the account request's callbacks
        // write into them.
        initAcc();
        return this;
    }

    /**
     * Asks NetworkUtil for a random account using XiPuUtil's shared activity. On success both
     * fields are overwritten and focus moves to the password field. On failure both are emptied,
     * so no account from a previous attempt remains.
     */
    private void initAcc() {
        NetworkUtil.getInstance().createRandomAccount(XiPuUtil.mActivity, true, new XiPuRandomAccountCallback() {
            @Override
            public void onSuccess(String userName, String passWord) {
                mAccountEdit.setEditText(userName);
                mPawEdit.setEditText(passWord);
                mPawEdit.requestFocus();
            }

            @Override
            public void onFailed(String msg) {
                mPawEdit.setEditText("");
                mAccountEdit.setEditText("");
            }
        });
    }

    /**
     * Returns this so the call can be chained after construction. A later call replaces the
     * previous callback.
     */
    public OneKeyRegisterView setCallback(OneKeyRegisterCallback callback) {
        this.mOneKeyRegisterCallback = callback;
        return this;
    }

    /**
     * Each call starts a new random-account request, so the fields may change after this returns,
     * once the response arrives. The null check lets this run even if the toggle was never
     * created.
     */
    public void resetView() {
        initAcc();
        if (mChooseRuleImg != null) {
            mChooseRuleImg.setSelected(false);
        }
    }

}
