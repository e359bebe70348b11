/*
 * Builds a password-recovery form in code: a title bar with a cancel button, a phone field, a row
 * with a verification-code field beside a send-code button, a new-password field, and a confirm
 * button. Nothing is submitted here; every user action goes to the ForgetCallback set through
 * setCallback, which receives the raw field text. The send-code button checks the phone number
 * locally before reporting it, while confirm forwards all three values unchecked. Every size is a
 * fraction of the two values in mDevicesWHPercent, so the form scales with them. The field and
 * button references stay null until init has run.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.ForgetCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * Tips：找回密码界面
 */

public class CqForgetView extends BaseLinearLayout {
    /**
     * Assigned only in init; resetView checks each for null so that it does nothing to fields that
     * were never built.
     */
    private CqEditView phoneEdit, authCodeEdit, passwordEdit;
    /**
     * Public, so it can be set directly as well as through setCallback; every handler reads it at
     * click time and checks for null, so clicks are silently dropped while it is unset.
     */
    public ForgetCallback mForgetCallback;

    /**
     * Returned by getSendCode, which lets outside code change the button after onSendCode has been
     * called.
     */
    private TextView mSendCode;

    /**
     * Every constructor passes BaseSize.CQ to the base class instead of taking a size from the
     * caller.
     */
    public CqForgetView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqForgetView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqForgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));
        View title = new CqTitleView(mContext).setShowMenu(true)
                .setShowCancel(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password")))
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        // Cancel is only forwarded; the view neither hides itself nor clears its
                        // fields.
                        if (mForgetCallback != null) {
                            mForgetCallback.onCancel();
                        }
                    }
                })
                .build();
        addView(title);

        phoneEdit = (CqEditView) new CqEditView(mContext).setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_p"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setIsShowClear(false)
                .build();
        addView(phoneEdit);

        LinearLayout codeLayout = new LinearLayout(mContext);
        codeLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row is exactly as tall as its two children (12% of the height value); with
        // mDevicesWHPercent {1000, 500} it is 650 by 60 px with a 22 px top margin.
        LayoutParams codeLayoutParam = new LayoutParams((int) (mDevicesWHPercent[0] * 0.65), (int) (mDevicesWHPercent[1] * 0.12));
        codeLayoutParam.topMargin = (int) (mDevicesWHPercent[1] * 0.044);
        addView(codeLayout, codeLayoutParam);

        authCodeEdit = (CqEditView) new CqEditView(mContext).setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_m"))
                .setIsShowClear(false)
                .build();
        // Width 0 together with the weight set below makes the code field take whatever row width
        // the button and its margin leave: 650 - 228 - 23 = 399 px in the example above.
        codeLayout.addView(authCodeEdit, new LinearLayout.LayoutParams(0, (int) (mDevicesWHPercent[1] * 0.12)));
        LinearLayout.LayoutParams authCodeEditParam = (LinearLayout.LayoutParams) authCodeEdit.getLayoutParams();
        // Changing the params object already attached works because layout has not run yet;
        // without the weight the field stays zero pixels wide.
        authCodeEditParam.weight = 1;
        // This runs while the form is being built, so focus moves only if the phone field already
        // holds text at that moment.
        if (!TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
            authCodeEdit.getEditView().requestFocus();
        }
        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_auth"));
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        // Text size is in raw pixels at 3.2% of the width value, e.g. 32 px when that value is
        // 1000.
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        mSendCode.setTextColor(Color.parseColor("#201f1e"));
        LinearLayout.LayoutParams sendCodeParam = new LayoutParams((int) (mDevicesWHPercent[0] * 0.228), (int) (mDevicesWHPercent[1] * 0.12));
        sendCodeParam.leftMargin = (int) (mDevicesWHPercent[0] * 0.023);
        codeLayout.addView(mSendCode, sendCodeParam);
        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs first so it gets its own message; only a number that also
                // passes SOCheckUtil.isMobileNO reaches onSendCode, and actually sending the code
                // is left to the callback.
                if (TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_empty")));
                    return;
                }
                if (!SOCheckUtil.isMobileNO(phoneEdit.getEditView().getText().toString())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_invalid")));
                    return;
                }
                if (mForgetCallback != null) {
                    mForgetCallback.onSendCode(phoneEdit.getEditView().getText().toString());
                }
            }
        });

        passwordEdit = (CqEditView) new CqEditView(mContext).setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_paw"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone_pwd")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.044))
                .setIsShowClear(false)
                .build();
        addView(passwordEdit);
        RelativeLayout confirm = new RelativeLayout(mContext);
        confirm.setGravity(Gravity.CENTER);
        LayoutParams confirmParam = new LayoutParams((int) ( mDevicesWHPercent[0] * 0.35),(int) (mDevicesWHPercent[1] * 0.2));
        confirmParam.topMargin = (int) (mDevicesWHPercent[1] * 0.034);
        confirm.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_but"));
        // The stroke width of 6 is fixed, unlike the other sizes, which scale with
        // mDevicesWHPercent.
        View confirmTv = new XiPuTextView(mContext).setIsNoSpacing(false)
                .setIsOpenGradual(true)//开启渐变
                .setIsOpenStroke(true)//开启描边
                .setXiPuTextSize((int) ( mDevicesWHPercent[0] * 0.036))//设置文字大小
                .setStrokeWidth(6)//设置描边宽度
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))//设置字体
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")))//设置文字
                .build();
        confirm.addView(confirmTv);
        addView(confirm, confirmParam);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike send-code, nothing is validated here: empty fields arrive as empty
                // strings, so all checks belong to onConfirm, which also receives the pressed
                // view.
                if (mForgetCallback != null) {
                    mForgetCallback.onConfirm(v, phoneEdit.getEditView().getText().toString(),
                            authCodeEdit.getEditView().getText().toString(), passwordEdit.getEditView().getText().toString());
                }
            }
        });
        return this;
    }

    public CqEditView getPhoneEdit() {
        return phoneEdit;
    }

    public CqEditView getAuthCodeEdit() {
        return authCodeEdit;
    }

    public TextView getSendCode() {
        return mSendCode;
    }

    /**
     * Returns this for chaining; because the handlers read the field at click time, a new callback
     * applies to all later clicks.
     */
    public CqForgetView setCallback(ForgetCallback callback) {
        this.mForgetCallback = callback;
        return this;
    }

    /**
     * Only the three fields are emptied; the send-code button keeps whatever text or state outside
     * code gave it.
     */
    public void resetView() {
        if (phoneEdit != null) {
            phoneEdit.setEditText("");
        }
        if (authCodeEdit != null) {
            authCodeEdit.setEditText("");
        }
        if (passwordEdit != null) {
            passwordEdit.setEditText("");
        }
    }
}
