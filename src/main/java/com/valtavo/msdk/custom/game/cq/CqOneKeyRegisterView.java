/*
 * Builds a quick-registration form: a title bar with cancel, account and password fields, an
 * agreement row, and a register button, then requests a random account through NetworkUtil to
 * prefill the fields. The agreement state flows from the CqRuleView's onSelected callback into
 * mRuleSelected, and the register button refuses to proceed until it is true. Registration,
 * showing the rules and cancelling are all handed to the OneKeyRegisterCallback; this view only
 * collects and forwards values. resetView requests a new account and unticks the agreement,
 * keeping the flag and the rule view in step.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.OneKeyRegisterCallback;
import com.valtavo.msdk.custom.game.callback.RuleCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * Tips：一键注册界面
 */

public class CqOneKeyRegisterView extends BaseLinearLayout {

    private CqEditView accountEdit;
    private CqEditView passwordEdit;
    private CqRuleView ruleView;
    /**
     * Mirrors the rule view's tick box, changed only by onSelected and resetView; it starts false,
     * so registering is blocked until the user ticks the box.
     */
    private boolean mRuleSelected;
    /**
     * Null until setCallback is called; each handler checks it, so actions are dropped while it is
     * unset.
     */
    private OneKeyRegisterCallback mOneKeyRegisterCallback;

    public CqOneKeyRegisterView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqOneKeyRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqOneKeyRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));
        View title = new CqTitleView(mContext).setShowMenu(true)
                .setShowCancel(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_one_key_login")))
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mOneKeyRegisterCallback != null) {
                            mOneKeyRegisterCallback.onCancel();
                        }
                    }
                })
                .build();
        addView(title);

        accountEdit = (CqEditView) new CqEditView(mContext).setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_register_username_empty")))
                .setIsShowClear(false)
                .build();
        addView(accountEdit);

        passwordEdit = (CqEditView) new CqEditView(mContext).setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_paw"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setIsShowClear(false)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.044))
                .build();
        addView(passwordEdit);

        ruleView = (CqRuleView) new CqRuleView(mContext).setTopMargin((int) (mDevicesWHPercent[1] * 0.036))
                .setCallback(new RuleCallback() {
                    @Override
                    public void onSelected(boolean selected) {
                        // The only path by which a user's tick reaches mRuleSelected.
                        mRuleSelected = selected;
                    }

                    @Override
                    public void onShowRule(String title, String url) {
                        if (mOneKeyRegisterCallback != null) {
                            mOneKeyRegisterCallback.onShowRule(title, url);
                        }
                    }
                })
                .build();
        addView(ruleView);

        RelativeLayout confirm = new RelativeLayout(mContext);
        confirm.setGravity(Gravity.CENTER);
        LayoutParams confirmParam = new LayoutParams((int) ( mDevicesWHPercent[0] * 0.35),(int) (mDevicesWHPercent[1] * 0.2));
        confirmParam.topMargin = (int) (mDevicesWHPercent[1] * 0.06);
        confirm.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_but"));
        View confirmTv = new XiPuTextView(mContext).setIsNoSpacing(false)
                .setIsOpenGradual(true)//开启渐变
                .setIsOpenStroke(true)//开启描边
                .setXiPuTextSize((int) ( mDevicesWHPercent[0] * 0.036))//设置文字大小
                .setStrokeWidth(6)//设置描边宽度
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))//设置字体
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_now")))//设置文字
                .build();
        confirm.addView(confirmTv);
        addView(confirm, confirmParam);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement check comes first; after it the field text is forwarded unchecked,
                // possibly empty if the random-account request failed.
                if (!mRuleSelected) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                    return;
                }
                if (mOneKeyRegisterCallback != null) {
                    mOneKeyRegisterCallback.onRegister(v, accountEdit.getEditText(), passwordEdit.getEditText());
                }
            }
        });
        // Called last, after both fields exist, because the request's callbacks write into
        // accountEdit and passwordEdit and would find them null if it ran earlier.
        initAcc();
        return this;
    }

    private void initAcc() {
        // Uses XiPuUtil.mActivity rather than this view's mContext as the context for the request.
        NetworkUtil.getInstance().createRandomAccount(XiPuUtil.mActivity, true, new XiPuRandomAccountCallback() {
            @Override
            public void onSuccess(String username, String password) {
                // Fills both fields, then focuses the password and puts the cursor at its end: for
                // an 8-character password the selection index is 8.
                accountEdit.getEditView().setText(username);
                passwordEdit.getEditView().setText(password);
                passwordEdit.getEditView().requestFocus();
                passwordEdit.getEditView().setSelection(password.length());
            }

            @Override
            public void onFailed(String errorMsg) {
                // Clears both fields so values from an earlier success are not left behind;
                // errorMsg is not shown to the user.
                accountEdit.getEditView().setText("");
                passwordEdit.getEditView().setText("");
            }
        });
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public CqOneKeyRegisterView setCallback(OneKeyRegisterCallback callback) {
        this.mOneKeyRegisterCallback = callback;
        return this;
    }

    /**
     * Each call starts a fresh random-account request, and the flag is pushed to the rule view
     * explicitly so that the tick box shows the reset state.
     */
    public void resetView() {
        initAcc();
        mRuleSelected = false;
        if (ruleView != null) {
            ruleView.setRuleSelect(mRuleSelected);
        }
    }
}
