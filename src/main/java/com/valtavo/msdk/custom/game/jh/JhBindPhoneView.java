/*
 * Builds the phone-binding form: a title, a hint, a phone field, a code row with a send-code
 * button, a confirm button and a skip link, all sized from mDevicesWHPercent. Clicks are reported
 * through the BindPhoneCallback set by setCallback. Send-code checks the phone number first, while
 * confirm passes both raw texts on unchecked. getP, getA and getSendCode expose the built widgets
 * so callers can read or change them after init, and resetView clears both fields. These fields
 * stay null until init runs, so the getters return null before then.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.BindPhoneCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

public class JhBindPhoneView extends BaseLinearLayout {

    /**
     * Phone number input; built in init and read by both send-code and confirm.
     */
    private JhEditView phoneEdit;
    /**
     * Code input, placed inside the code row beside mSendCode.
     */
    private JhEditView codeEdit;
    /**
     * Kept as a field so getSendCode can hand the button to callers after init.
     */
    private TextView mSendCode;
    /**
     * May be null; every click handler checks it and does nothing without one.
     */
    private BindPhoneCallback mBindPhoneCallback;

    public JhBindPhoneView(Context context) {
        super(context, BaseSize.JH);
    }

    public JhBindPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH);
    }

    public JhBindPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_big_bg"));

        // Title built with its menu and cancel controls hidden.
        addView(new JhTitleView(mContext).setShowMenu(false).setShowCancel(false).setTitleImg("xp_jh_bind_phone_title_bg").build());

        TextView tip = new TextView(mContext);
        tip.setGravity(Gravity.CENTER_VERTICAL);
        tip.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_nobind")));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        tip.setTextColor(Color.parseColor("#666666"));
        // The hint spans 0.65 of the first size entry; at 1000 px it is 650 px wide, 26 px below
        // the title, with 30 px text.
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.65), LinearLayout.LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = (int) (mDevicesWHPercent[0] * 0.026);
        addView(tip, tipParams);

        phoneEdit = (JhEditView) new JhEditView(mContext)
                .setLeftIconWidth((int) (mDevicesWHPercent[0] * 0.106))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_bg"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_phone_bg"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setIsShowClear(false)
                .setTopMargin((int) (mDevicesWHPercent[0] * 0.026))
                .build();
        addView(phoneEdit);

        // The code row carries the text-field background itself, so the code field and send button
        // share one box 0.68 wide and 0.086 high, which is 680 by 86 px at 1000 px.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_bg"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.68), (int) (mDevicesWHPercent[0] * 0.086));
        layoutParams.topMargin = (int) (mDevicesWHPercent[0] * 0.02);
        addView(linearLayout, layoutParams);

        codeEdit = (JhEditView) new JhEditView(mContext)
                .setLeftIconWidth((int) (mDevicesWHPercent[0] * 0.106))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_phone_code_bg"))
                .setIsShowClear(false)
                .build();
        // Zero width with weight 1 lets the code field take what the row has left after the send
        // button: at 1000 px, 680 - 228 - 23 = 429 px.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, (int) (mDevicesWHPercent[0] * 0.086));
        layoutParams2.weight = 1;
        linearLayout.addView(codeEdit, layoutParams2);

        // Focus moves to the code field only if the phone field already holds text when the form
        // is built.
        if (!TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
            codeEdit.getEditView().requestFocus();
        }

        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        mSendCode.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.228), (int) (mDevicesWHPercent[0] * 0.086));
        layoutParams3.leftMargin = (int) (mDevicesWHPercent[0] * 0.023);
        linearLayout.addView(mSendCode, layoutParams3);

        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: an empty phone shows one toast, a number failing
                // SOCheckUtil.isMobileNO shows another, and only a number passing both reaches
                // onSendCode.
                if (TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_empty")));
                } else {
                    if (!SOCheckUtil.isMobileNO(phoneEdit.getEditView().getText().toString())) {
                        SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_invalid")));
                    } else {
                        if (mBindPhoneCallback != null) {
                            mBindPhoneCallback.onSendCode(phoneEdit.getEditText());
                        }
                    }
                }
            }
        });

        TextView confirm = new TextView(mContext);
        LinearLayout.LayoutParams listItemParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.68), (int) (mDevicesWHPercent[0] * 0.08));
        // Unlike the other sizes, this top margin scales with the second size entry rather than
        // the first.
        listItemParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        confirm.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")));
        confirm.setTextColor(Color.WHITE);
        confirm.setGravity(Gravity.CENTER);
        confirm.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_btn_bg"));
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.036));
        addView(confirm, listItemParams);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBindPhoneCallback != null) {
                    // Both texts are passed exactly as typed, with no emptiness or format check,
                    // together with the clicked view.
                    mBindPhoneCallback.onConfirm(view, phoneEdit.getEditView().getText().toString(), codeEdit.getEditView().getText().toString());
                }
            }
        });

        TextView jump = new TextView(mContext);
        jump.setPadding(0, 0, 0, 0);
        jump.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_jump")));
        jump.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.036));
        jump.setTextColor(Color.BLACK);
        jump.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams listItemParams3 = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.68), (int) (mDevicesWHPercent[0] * 0.08));
        listItemParams3.topMargin = (int) (mDevicesWHPercent[0] * 0.013);
        addView(jump, listItemParams3);
        jump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBindPhoneCallback != null) {
                    // The skip link reports onJump with no input values.
                    mBindPhoneCallback.onJump();
                }
            }
        });

        return this;
    }

    /**
     * Returns the phone field, or null before init.
     */
    public JhEditView getP() {
        return phoneEdit;
    }

    /**
     * Returns the code field, or null before init.
     */
    public JhEditView getA() {
        return codeEdit;
    }

    public TextView getSendCode() {
        return mSendCode;
    }

    /**
     * Returns this for chaining; a later call replaces the callback.
     */
    public JhBindPhoneView setCallback(BindPhoneCallback callback) {
        this.mBindPhoneCallback = callback;
        return this;
    }

    /**
     * Clears both inputs; the null checks make it harmless to call before init.
     */
    public void resetView() {
        if (phoneEdit != null) {
            phoneEdit.setEditText("");
        }
        if (codeEdit != null) {
            codeEdit.setEditText("");
        }
    }
}
