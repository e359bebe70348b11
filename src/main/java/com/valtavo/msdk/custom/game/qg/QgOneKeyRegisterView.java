/*
 * Builds the one-key registration screen: a title bar, account and password fields, an agreement
 * row and a register button, stacked vertically. When built, and again on each resetView, it asks
 * NetworkUtil for a random account and writes the returned pair into the fields. QgRuleView
 * reports the agreement state into mRuleSelected, and the register button checks that flag before
 * handing the current field texts to the OneKeyRegisterCallback set with setCallback.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.OneKeyRegisterCallback;
import com.valtavo.msdk.custom.game.callback.RuleCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

public class QgOneKeyRegisterView extends BaseLinearLayout {
    private OneKeyRegisterCallback mOneKeyRegisterCallback;
    /**
     * Mirrors the agreement checkbox. It starts false and resetView sets it false again, so
     * registering needs a fresh tick each time.
     */
    private boolean mRuleSelected;
    private QgEditView accountEdit, passwordEdit;
    private QgRuleView ruleView;

    public QgOneKeyRegisterView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgOneKeyRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgOneKeyRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg"));
        addView(new QgTitleView(mContext)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_one_key_login")))
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mOneKeyRegisterCallback != null) mOneKeyRegisterCallback.onCancel();
                    }
                }).build());

        accountEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_a"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_register_username_empty")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.057))
                .build();
        addView(accountEdit);
        passwordEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_p"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.045))
                .build();
        addView(passwordEdit);
        ruleView = (QgRuleView) new QgRuleView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04))
                .setCallback(new RuleCallback() {
                    @Override
                    public void onSelected(boolean isSelected) {
                        mRuleSelected = isSelected;
                    }

                    @Override
                    public void onShowRule(String name, String url) {
                        if (mOneKeyRegisterCallback != null)
                            mOneKeyRegisterCallback.onShowRule(name, url);
                    }
                })
                .build();
        addView(ruleView);

        addView(new QgButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.06))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_now")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View v) {
                        // Without agreement, a toast is shown and nothing is sent. Otherwise the
                        // current texts are sent, which may have been edited after the random
                        // account was filled in.
                        if (!mRuleSelected) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                            return;
                        }
                        if (mOneKeyRegisterCallback != null)
                            mOneKeyRegisterCallback.onRegister(v, accountEdit.getEdiText(), passwordEdit.getEdiText());
                    }
                }).build());

        initAcc();
        return this;
    }

    /**
     * On success, the generated pair fills the fields and focus moves to the password with the
     * cursor at its end. On failure, both fields are cleared, so no earlier account remains.
     */
    private void initAcc() {
        NetworkUtil.getInstance().createRandomAccount(XiPuUtil.mActivity, true, new XiPuRandomAccountCallback() {
            @Override
            public void onSuccess(String account, String password) {
                accountEdit.getEditView().setText(account);
                passwordEdit.getEditView().setText(password);
                passwordEdit.getEditView().requestFocus();
                passwordEdit.getEditView().setSelection(password.length());
            }

            @Override
            public void onFailed(String msg) {
                accountEdit.getEditView().setText("");
                passwordEdit.getEditView().setText("");
            }
        });
    }

    public QgOneKeyRegisterView setCallback(OneKeyRegisterCallback oneKeyRegisterCallback) {
        this.mOneKeyRegisterCallback = oneKeyRegisterCallback;
        return this;
    }

    /**
     * Requests a new random account and clears the agreement in both the flag and the rule view,
     * so they stay in sync.
     */
    public void resetView() {
        initAcc();
        mRuleSelected = false;
        if (ruleView != null) ruleView.setRuleSelect(mRuleSelected);
    }
}
