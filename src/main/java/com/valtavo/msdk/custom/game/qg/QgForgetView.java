/*
 * Assembles the forgot-password screen: a title bar, a phone field, a code field with a send-code
 * button, a new-password field and a confirm button, stacked on a background. User actions go to a
 * ForgetCallback: cancel from the title bar, send-code once the phone number passes local checks,
 * and confirm with the three entered strings. The listeners read the callback field at click time,
 * so setCallback may be called before or after init(). resetView clears all three fields so the
 * screen can be shown again.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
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

public class QgForgetView extends BaseLinearLayout {

    /**
     * The three fields are created in init() and stay null until then.
     */
    private QgEditView phoneEdit,paw,authCodeEdit;


    public QgForgetView(Context context) {
        super(context,BaseSize.QG);
    }

    public QgForgetView(Context context, AttributeSet attrs) {
        super(context, attrs,BaseSize.QG);
    }

    public QgForgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap", "xp_qg_bg"));

        addView(new QgTitleView(mContext)
                .setShowCancel(true)
                .setShowService(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_forget_password")))
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if(mForgetCallback!=null)
                            mForgetCallback.onCancel();
                    }
                })
                .build());

        // build() is called on the base type, so its result is cast back to QgEditView to keep the
        // field typed.
        phoneEdit=(QgEditView)new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext,"mipmap", "xp_qg_icon_sj"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_hint_phone")))
                .setTopMargin((int) (mDevicesWHPercent[1]*0.06))
                .build();
        addView(phoneEdit);

        authCodeEdit=(QgEditView)new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext,"mipmap", "xp_qg_icon_yz"))
                .setRightBut(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_sendcode")))
                .setRightButSize((int) (mDevicesWHPercent[0]*0.036))
                .setRightButColor(Color.parseColor("#C98555"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_hint_code")))
                .setTopMargin((int) (mDevicesWHPercent[1]*0.04954))
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View v) {
                        // The empty check runs first, so an empty field shows its own message
                        // rather than the invalid-number one.
                        if(TextUtils.isEmpty(phoneEdit.getEditView().getText())){
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_tip_phone_empty")));
                            return;
                        }
                        if(!SOCheckUtil.isMobileNO(phoneEdit.getEditView().getText().toString())){
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_tip_phone_invalid")));
                            return;
                        }
                        // Only a number that passes both checks reaches onSendCode, and nothing
                        // happens when no callback is set.
                        if(mForgetCallback!=null)
                            mForgetCallback.onSendCode(phoneEdit.getEdiText());
                    }
                }).build();
        // Centres the code row's children vertically and horizontally within it.
        authCodeEdit.setGravity(Gravity.CENTER);
        addView(authCodeEdit);

        paw=(QgEditView)new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext,"mipmap", "xp_qg_icon_p"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_hint_phone_pwd")))
                .setTopMargin((int) (mDevicesWHPercent[1]*0.04954))
                .build();
        addView(paw);

        addView(new QgButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1]*0.05255))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_bind_phone")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View v) {
                        // Confirm passes the raw texts without validating them, so any checks on
                        // the code or password fall to the callback.
                        if(mForgetCallback!=null){
                            mForgetCallback.onConfirm(v,phoneEdit.getEdiText(),authCodeEdit.getEdiText(),paw.getEdiText());
                        }
                    }
                })
                .build());
        return this;
    }

    public QgEditView getPhoneEdit() {
        return phoneEdit;
    }

    public QgEditView getAuthCodeEdit() {
        return authCodeEdit;
    }


    private ForgetCallback mForgetCallback;
    public QgForgetView setCallback(ForgetCallback forgetCallback){
        this.mForgetCallback=forgetCallback;
        return this;
    }

    /**
     * The null checks let this run safely before init() has created the fields.
     */
    public void resetView(){
        if(phoneEdit!=null){
            phoneEdit.setEditText("");
        }
        if(authCodeEdit!=null){
            authCodeEdit.setEditText("");
        }
        if(paw!=null){
            paw.setEditText("");
        }
    }
}
