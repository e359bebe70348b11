/*
 * Builds the one-key registration screen: a title, username and password fields, a
 * protocol-agreement row and a register button. On init, and again on every resetView, it asks
 * NetworkUtil for a random account and pre-fills both fields with it, and the user may still edit
 * them. The register button passes the current field texts to OneKeyRegisterCallback only after
 * the agreement row has reported itself selected through RuleCallback; otherwise it shows a toast.
 */
package com.valtavo.msdk.custom.game.mr;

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

/** Mr 游戏 自定义注册 */
public class MrOneKeyRegisterView extends BaseLinearLayout {
    /**
     * These constructors use BaseSize.MR_SH, whereas MrLoginView uses BaseSize.MR.
     */
    public MrOneKeyRegisterView(Context context) {
        super(context, BaseSize.MR_SH);
    }

    public MrOneKeyRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR_SH);
    }

    public MrOneKeyRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR_SH);
    }

    private MrEditView usernameView, passwordView;
    private MrRuleView ruleView;
    /**
     * Mirrors the rule view's selection through onSelected. It starts false, so registration stays
     * blocked until the user agrees, and resetView sets it back to false.
     */
    private boolean mRuleSelected;
    private OneKeyRegisterCallback mOneKeyRegisterCallback;

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg"));

        // 标题
        MrTitleView titleView = (MrTitleView) new MrTitleView(mContext)
                .setShowCancel(true)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.035))
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_one_key_login")))
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mOneKeyRegisterCallback != null)
                            mOneKeyRegisterCallback.onCancel();
                    }
                })
                .build();
        addView(titleView);

        // 用户名
        usernameView = (MrEditView) new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_a"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_register_username_empty")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.046))
                .build();
        addView(usernameView);

        // 密码
        passwordView = (MrEditView) new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_p"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.046))
                .build();
        addView(passwordView);

        // 协议
        ruleView = (MrRuleView) new MrRuleView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.01))
                .setCallback(new RuleCallback() {
                    @Override
                    public void onSelected(boolean is) {
                        mRuleSelected = is;
                    }

                    @Override
                    public void onShowRule(String title, String des) {
                        if (mOneKeyRegisterCallback != null)
                            mOneKeyRegisterCallback.onShowRule(title, des);
                    }
                }).build();
        addView(ruleView);

        // 立即注册
        addView(new MrButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.07))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_now")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View v) {
                        // 协议
                        if (!mRuleSelected) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                            return;
                        }

                        if (mOneKeyRegisterCallback != null)
                            mOneKeyRegisterCallback.onRegister(v, usernameView.getEdiText(), passwordView.getEdiText());
                    }
                })
                .build());

        initAcc();
        return this;
    }

    private void initAcc() {
        // onSuccess fills both fields, moves focus to the password and puts the cursor at its end.
        // onFailed clears both fields, so no earlier suggestion is left behind.
        NetworkUtil.getInstance().createRandomAccount(XiPuUtil.mActivity, true, new XiPuRandomAccountCallback() {
            @Override
            public void onSuccess(String userName, String password) {
                usernameView.getEditView().setText(userName);
                passwordView.getEditView().setText(password);
                passwordView.getEditView().requestFocus();
                passwordView.getEditView().setSelection(password.length());
            }

            @Override
            public void onFailed(String error) {
                usernameView.getEditView().setText("");
                passwordView.getEditView().setText("");
            }
        });
    }

    public MrOneKeyRegisterView setCallback(OneKeyRegisterCallback oneKeyRegisterCallback) {
        this.mOneKeyRegisterCallback = oneKeyRegisterCallback;
        return this;
    }

    /** 重置UI  */
    public void resetView() {
        initAcc();
        mRuleSelected = false;
        if (ruleView != null) ruleView.setRuleSelect(mRuleSelected);
    }
}
