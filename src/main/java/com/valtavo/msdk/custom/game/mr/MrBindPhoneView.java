/*
 * Builds the bind-phone form: a title, an explanatory hint, a phone field, a code field with a
 * send-code button, a confirm button and a skip button. User actions reach a BindPhoneCallback as
 * onSendCode, onConfirm and onJump. Each handler reads the callback at click time and does nothing
 * when it is null. Only the send-code path validates input here: it needs a non-empty, well-formed
 * mobile number before calling back, while confirm passes the raw field texts through.
 * getPhoneEdit(), getAuthCodeEdit() and resetView() let the caller reach or clear the fields after
 * init().
 */
package com.valtavo.msdk.custom.game.mr;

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
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.BindPhoneCallback;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

public class MrBindPhoneView extends BaseLinearLayout {

    /**
     * Both fields are created in init() and stay null before it, which resetView() guards against.
     */
    private MrEditView phoneEdit, authCodeEdit;
    private BindPhoneCallback mBindPhoneCallback;

    public MrBindPhoneView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrBindPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrBindPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg"));
        addView(new MrTitleView(mContext).setShowCancel(false).setTopMargin((int) (mDevicesWHPercent[1] * 0.0320))
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_phone_title"))).build());

        TextView hintView = new TextView(mContext);
        hintView.setIncludeFontPadding(false);
        // Adds 2 dp of extra space between hint lines, converted to pixels for the current
        // density, and keeps the line-height multiplier at 1.
        hintView.setLineSpacing(SODensityUtil.dip2px(mContext, 2), 1.0f);
        hintView.setGravity(Gravity.CENTER_VERTICAL);
        hintView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_nobind")));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.0370));
        hintView.setTextColor(Color.parseColor("#CC040404"));
        hintView.setTypeface(BaseTypeface.getMr_W(mContext));
        // The hint is 82% of the base width with wrapping height, so long hint text flows onto
        // more lines instead of running off sideways.
        LinearLayout.LayoutParams hintLayoutParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.82), LayoutParams.WRAP_CONTENT);
        hintLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.0320);
        addView(hintView, hintLayoutParams);

        //手机号码
        phoneEdit = (MrEditView) new MrEditView(mContext).setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_sj"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.0320)).build();
        addView(phoneEdit);

        //验证码
        authCodeEdit = (MrEditView) new MrEditView(mContext).setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_yz"))
                .setRightBut(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_sendcode")))
                .setRightButSize((int) (mDevicesWHPercent[0] * 0.0420)).setRightButColor(Color.parseColor("#CC000000"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.0400))
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View view) {
                        // An empty phone field only shows a toast and returns, so no code is
                        // requested.
                        if (TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_empty")));
                            return;
                        }
                        // A number that fails SOCheckUtil.isMobileNO is rejected the same way, so
                        // onSendCode fires only after the field text has passed both checks.
                        if (!SOCheckUtil.isMobileNO(phoneEdit.getEditView().getText().toString())) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_invalid")));
                            return;
                        }
                        if (mBindPhoneCallback != null) {
                            mBindPhoneCallback.onSendCode(phoneEdit.getEdiText());
                        }
                    }
                }).build();
        addView(authCodeEdit);

        addView(new MrButView(mContext).setTopMargin((int) (mDevicesWHPercent[1] * 0.0840)).setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        if (mBindPhoneCallback != null) {
                            // The field contents are passed on unchecked, so empty phone or code
                            // values reach onConfirm and must be validated by the callback.
                            mBindPhoneCallback.onConfirm(view, phoneEdit.getEdiText(), authCodeEdit.getEdiText());
                        }
                    }
                }).build());

        // This skip button is narrower (45% of the width) and slightly shorter than the confirm
        // button, has brown text and no stroke, and uses setBg(0), which clears the background
        // instead of taking the default button image.
        addView(new MrButView(mContext).setTopMargin((int) (mDevicesWHPercent[1] * 0.03219)).setHeight((int) (mDevicesWHPercent[1] * 0.1046))
                .setWidth((int) (mDevicesWHPercent[0] * 0.4500)).setTextColor(Color.parseColor("#9d572a"))
                .setBg(0).setIsOpenStroke(false)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_jump")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        if (mBindPhoneCallback != null) {
                            mBindPhoneCallback.onJump();
                        }
                    }
                }).build());
        return this;
    }

    /**
     * Returns the phone field built in init(), or null if init() has not run, so the caller can
     * read or change it directly.
     */
    public MrEditView getPhoneEdit() {
        return phoneEdit;
    }

    public MrEditView getAuthCodeEdit() {
        return authCodeEdit;
    }

    public MrBindPhoneView setCallback(BindPhoneCallback bindPhoneCallback) {
        this.mBindPhoneCallback = bindPhoneCallback;
        return this;
    }

    /**
     * Clears both input fields. Before init() has created them, the null checks make this do
     * nothing.
     */
    public void resetView() {
        if (phoneEdit != null) {
            phoneEdit.setEditText("");
        }
        if (authCodeEdit != null) {
            authCodeEdit.setEditText("");
        }
    }
}
