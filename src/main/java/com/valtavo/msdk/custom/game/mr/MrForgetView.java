/*
 * Assembles a form in a vertical stack: a title with a cancel action, then phone,
 * verification-code and password fields built from MrEditView, and a confirm button. Every user
 * action is routed to one ForgetCallback set through setCallback. The code field's right-hand text
 * checks the phone number before asking the callback to send a code. The field references are kept
 * so the handlers, getters and resetView can reach them after init.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.custom.game.callback.ForgetCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

public class MrForgetView extends BaseLinearLayout {
    private ForgetCallback mForgetCallback;
    /**
     * These stay null until init runs, which is why resetView checks each one.
     */
    private MrEditView phoneEdit,paw,authCodeEdit;
    public MrForgetView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrForgetView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrForgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, BaseSize.MR);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg"));
        // Cancel on the title is forwarded only if a callback is set; otherwise the tap does
        // nothing.
        addView(new MrTitleView(mContext).setShowCancel(true).setTopMargin((int) (mDevicesWHPercent[1] * 0.032)).setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login"))).setTitleCallback(new TitleCallback() {
            @Override
            public void onCancel() {
                if(mForgetCallback!=null)
                    mForgetCallback.onCancel();
            }
        }).build());
        // The result of build is cast back to MrEditView so the field keeps access to helpers such
        // as getEdiText.
        phoneEdit = (MrEditView) new MrEditView(mContext).setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_sj")).setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone"))).setTopMargin((int) (mDevicesWHPercent[1] * 0.040)).build();
        addView(phoneEdit);
        // The right-hand text is the send-code button, and its size and color are set to the same
        // values MrEditView uses by default.
        authCodeEdit = (MrEditView) new MrEditView(mContext).setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_yz")).setRightBut(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_sendcode"))).setRightButSize((int) (mDevicesWHPercent[0] * 0.042)).setRightButColor(Color.parseColor("#CC000000")).setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code"))).setTopMargin((int) (mDevicesWHPercent[1] * 0.040)).setEditViewCallback(new EditViewCallback() {
            @Override
            public void onMenuClick(View v) {
                // An empty number stops the request with its own toast before the format check
                // runs, so the user sees the more specific message.
                if(TextUtils.isEmpty(phoneEdit.getEditView().getText())){
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_empty")));
                    return;
                }
                // Only a number accepted by SOCheckUtil.isMobileNO reaches onSendCode, which
                // receives the text as typed.
                if(!SOCheckUtil.isMobileNO(phoneEdit.getEditView().getText().toString())){
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_invalid")));
                    return;
                }
                if(mForgetCallback!=null)
                    mForgetCallback.onSendCode(phoneEdit.getEdiText());
            }
        }).build();
        addView(authCodeEdit);
        // Password mode is not enabled on this field, so its text is shown unmasked and no toggle
        // icon is added.
        paw  = (MrEditView) new MrEditView(mContext).setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_p")).setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone_pwd"))).setTopMargin((int) (mDevicesWHPercent[1] * 0.040)).build();
        addView(paw);
        addView(new MrButView(mContext).setTopMargin((int) (mDevicesWHPercent[1] * 0.08)).setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_phone"))).setButCallback(new ButCallback() {
            @Override
            public void onClick(View v) {
                // Confirm passes all three texts as typed, without the checks the send-code path
                // makes.
                if(mForgetCallback!=null)
                    mForgetCallback.onConfirm(v,phoneEdit.getEdiText(),authCodeEdit.getEdiText(),paw.getEdiText());
            }
        }).build());
        return this;
    }

    public MrEditView getPhoneEdit(){
        return phoneEdit;
    }

    public MrEditView getAuthCodeEdit(){
        return authCodeEdit;
    }

    public MrForgetView setCallback(ForgetCallback mForgetCallback) {
        this.mForgetCallback = mForgetCallback;
        return this;
    }

    /**
     * Clears all three fields, and skips any field that init has not built yet.
     */
    public void resetView() {
        if (phoneEdit != null) phoneEdit.setEditText("");
        if (authCodeEdit != null) authCodeEdit.setEditText("");
        if (paw != null) paw.setEditText("");
    }
}
