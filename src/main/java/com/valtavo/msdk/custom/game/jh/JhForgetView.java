/*
 * Builds a password-recovery form at the full base size. From top to bottom it shows a title bar
 * with a cancel action, a tip line, a phone input, a code input with a send-code label beside it,
 * a new-password input and a confirm button. It runs no checks of its own; each action reads the
 * current text from the JhEditView rows and passes it to the ForgetCallback, and does nothing when
 * no callback is set. The send-code tap passes only the phone text, while confirm passes phone,
 * code and password in that order. Callbacks are read at tap time, so setCallback may come before
 * or after init().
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
import com.valtavo.msdk.custom.game.callback.ForgetCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class JhForgetView extends BaseLinearLayout {

    private TextView mTips;
    private JhEditView mPhoneEdit;
    private JhEditView mAuthCodeEdit;
    private TextView mSendCode;
    private JhEditView mPawEdit;

    private ForgetCallback mForgetCallback;

    public JhForgetView(Context context) {
        super(context, BaseSize.JH);
    }

    public JhForgetView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH);
    }

    public JhForgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap",
                "xp_jh_big_bg"));
        setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams rootLayoutLP = new RelativeLayout.LayoutParams(
                mDevicesWHPercent[0],
                mDevicesWHPercent[1]
        );
        // CENTER_IN_PARENT works only inside a RelativeLayout parent.
        rootLayoutLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(rootLayoutLP);
        int screenDefaultWidth = mDevicesWHPercent[0];
        int screenDefaultHeight = mDevicesWHPercent[1];
        // The title is added first so it sits at the top of the vertical list; its cancel action
        // is passed straight to mForgetCallback.
        addView(new JhTitleView(mContext)
                .setShowCancel(true)
                .setTitleImg("xp_jh_forget_pwd_title_bg")
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mForgetCallback != null) mForgetCallback.onCancel();
                    }
                })
                .build());
        mTips = new TextView(mContext);
        mTips.setIncludeFontPadding(false);
        mTips.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string",
                "xp_forget_pwd_tips")));
        mTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenDefaultWidth * 0.026));
        mTips.setTextColor(Color.parseColor("#666666"));
        // The width 0.68 of base matches the input rows below, so the tip lines up with them.
        LayoutParams tipLayoutParams = new LayoutParams((int) (screenDefaultWidth * 0.68), LayoutParams.WRAP_CONTENT);
        tipLayoutParams.topMargin = (int) (screenDefaultHeight * 0.026);
        addView(mTips, tipLayoutParams);
        // A left icon width of 0.106 of base overrides the JhEditView default of 0.0746; with the
        // clear button turned off, the row has no clear button.
        mPhoneEdit = (JhEditView) new JhEditView(mContext)
                .setLeftIconWidth((int) (mDevicesWHPercent[0] * 0.106))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap",
                        "xp_jh_text_bg"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap",
                        "xp_jh_phone_bg"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string",
                        "xp_hint_phone"))).setIsShowClear(false)
                .setTopMargin((int) (mDevicesWHPercent[0] * 0.026)).build();
        addView(mPhoneEdit);
        // The code row is its own horizontal box carrying the text background, so the code input
        // and the send-code label share one frame. mAuthCodeEdit gets no setBg and draws no
        // background of its own.
        LinearLayout authCodeLayout = new LinearLayout(mContext);
        authCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
        authCodeLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap",
                "xp_jh_text_bg"));
        LayoutParams ll = new LayoutParams((int) (mDevicesWHPercent[0] * 0.68),
                (int) (mDevicesWHPercent[0] * 0.086));
        ll.topMargin = (int) (mDevicesWHPercent[0] * 0.02);
        addView(authCodeLayout, ll);
        mAuthCodeEdit = (JhEditView) new JhEditView(mContext)
                .setLeftIconWidth((int) (mDevicesWHPercent[0] * 0.106))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string",
                        "xp_hint_code"))).setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap",
                        "xp_jh_phone_code_bg"))
                .setIsShowClear(false).build();
        // Adding with these params gives the code input zero width and weight 1, so it takes what
        // mSendCode leaves. For example, at 1000 px the box is 680, the label with margins uses
        // 228 + 23 + 15 = 266, and the input gets 414.
        LayoutParams lp = new LayoutParams(0, (int) (mDevicesWHPercent[0]
                * 0.086));
        lp.weight = 1;
        authCodeLayout.addView(mAuthCodeEdit, lp);
        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string",
                "xp_send_verify_code")));
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenDefaultWidth * 0.032));
        mSendCode.setTextColor(Color.BLACK);
        LayoutParams tvLP = new LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.228),
                (int) (mDevicesWHPercent[0] * 0.086));
        tvLP.leftMargin = (int) (mDevicesWHPercent[0] * 0.023);
        tvLP.rightMargin = (int) (screenDefaultWidth * 0.015);
        authCodeLayout.addView(mSendCode, tvLP);
        // Passes only the current phone text, possibly empty, to onSendCode.
        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mForgetCallback != null)
                    mForgetCallback.onSendCode(mPhoneEdit.getEditText());
            }
        });
        mPawEdit = (JhEditView) new JhEditView(mContext)
                .setLeftIconWidth((int) (mDevicesWHPercent[0] * 0.106))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap",
                        "xp_jh_text_bg"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap",
                        "xp_jh_forget_pwd_bg"))
                .setHint(mContext
                        .getString(XiPuUtil.selectFindRes(mContext, "string",
                                "xp_hint_phone_pwd")))
                .setIsShowClear(false).setTopMargin((int) (mDevicesWHPercent[0] * 0.02)).build();
        addView(mPawEdit);
        TextView submitBtn = new TextView(mContext);
        submitBtn.setTextColor(Color.WHITE);
        submitBtn.setGravity(Gravity.CENTER);
        submitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.0346));
        submitBtn.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap",
                "xp_jh_text_btn_bg"));
        submitBtn.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_space_confirm")));
        // Reuses the tip width, 0.68 of base, so the button lines up with the rows above.
        LayoutParams subLayoutParams = new LayoutParams(tipLayoutParams.width, (int) (screenDefaultWidth * 0.073));
        subLayoutParams.topMargin = (int) (screenDefaultWidth * 0.04);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mForgetCallback != null) {
                    // All three texts are read at tap time, so they reflect the current input,
                    // empty strings included.
                    mForgetCallback.onConfirm(view,
                            mPhoneEdit.getEditText(),
                            mAuthCodeEdit.getEditText(),
                            mPawEdit.getEditText());
                }
            }
        });
        addView(submitBtn, subLayoutParams);
        return this;
    }

    /**
     * These getters return null before init() has built the rows.
     */
    public JhEditView getPhoneEdit() {
        return mPhoneEdit;
    }

    public JhEditView getAuthCodeEdit() {
        return mAuthCodeEdit;
    }

    public TextView getSendCode() {
        return mSendCode;
    }

    public JhForgetView setCallback(ForgetCallback forgetCallback) {
        this.mForgetCallback = forgetCallback;
        return this;
    }

    /**
     * Each null check makes this do nothing for rows not yet built; the send-code label text is
     * left unchanged.
     */
    public void resetView() {
        if (mPhoneEdit != null) mPhoneEdit.setEditText("");
        if (mAuthCodeEdit != null) mAuthCodeEdit.setEditText("");
        if (mPawEdit != null) mPawEdit.setEditText("");
    }
}
