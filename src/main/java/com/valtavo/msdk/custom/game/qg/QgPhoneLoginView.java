/*
 * Builds the phone-number login panel: a title bar, a phone field, a code field with a send-code
 * button, the agreement row and a register-or-login button, plus a second login button unless the
 * config asks for phone login only. The panel checks nothing itself. Each user action goes to the
 * PhoneLoginCallback given to setCallback, and field texts are read at click time. The agreement
 * state reaches mRuleSelected through QgRuleView's RuleCallback, and the confirm button passes it
 * on. resetView clears the fields and the agreement, then fills the phone field again from the
 * stored user list.
 */
package com.valtavo.msdk.custom.game.qg;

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
import com.valtavo.msdk.custom.game.callback.PhoneLoginCallback;
import com.valtavo.msdk.custom.game.callback.RuleCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.List;

public class QgPhoneLoginView extends BaseLinearLayout {

    private PhoneLoginCallback mPhoneLoginCallback;

    private QgTitleView mQgTitleView;

    private QgEditView phoneEdit;
    private QgEditView authCodeEdit;

    private QgRuleView ruleView;
    /**
     * Copy of the agreement checkbox state, kept only through RuleCallback.onSelected;
     * QgRuleView.setRuleSelect does not call back, so resetView must clear this flag itself.
     */
    private boolean mRuleSelected;
    /**
     * When true, the title hides its cancel control and the second login button is not added.
     */
    private boolean mOnlyShowPhoneLogin;

    public QgPhoneLoginView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgPhoneLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgPhoneLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        //设置背景图
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg"));

        // With no app config the flag stays false, so cancel is shown and the second login button
        // is added.
        if (ParamUtil.getXpAppConfigModel() != null) {
            //是否只有手机号登录
            mOnlyShowPhoneLogin = ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin();
        }

        //创建标题View
        mQgTitleView = (QgTitleView) new QgTitleView(mContext)
                .setShowCancel(!mOnlyShowPhoneLogin)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")))
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        // Every listener reads mPhoneLoginCallback when clicked, not when built,
                        // so setCallback may run after init; clicks before that are ignored.
                        if (mPhoneLoginCallback != null) {
                            mPhoneLoginCallback.onCancel();
                        }
                    }
                }).build();
        addView(mQgTitleView);

        //手机号控件
        phoneEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_sj"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.045))
                .build();
        addView(phoneEdit);

        // Walks the stored users from the last entry back and puts the username of the first one
        // with an empty password into the phone field. For example, with users [A with password, B
        // without, C with password], C is skipped and B is shown. If third-party login is on, the
        // condition fails for every user and the field stays empty.
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        for (int i = userModelList.size() - 1; i >= 0; i--) {
            UserModel mUserModel = userModelList.get(i);
            if (TextUtils.isEmpty(mUserModel.getPassword()) && (ParamUtil.getXpAppConfigModel() == null || !ParamUtil.getXpAppConfigModel().isUseThirdLogin())) {
                phoneEdit.getEditView().setText(mUserModel.getUsername());
                break;
            }
        }

        authCodeEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_yz"))
                .setRightBut(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_sendcode")))
                .setRightButSize((int) (mDevicesWHPercent[0] * 0.036))
                .setRightButColor(Color.parseColor("#C98555"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.042))
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View view) {
                        if (mPhoneLoginCallback != null) {
                            // Sends whatever is in the phone field when the send-code button is
                            // pressed.
                            mPhoneLoginCallback.onSendCode(phoneEdit.getEdiText());
                        }
                    }
                })
                .build();
        addView(authCodeEdit);

        ruleView = (QgRuleView) new QgRuleView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04))
                .setCallback(new RuleCallback() {
                    @Override
                    public void onSelected(boolean isSelect) {
                        mRuleSelected = isSelect;
                    }

                    @Override
                    public void onShowRule(String title, String url) {
                        if (mPhoneLoginCallback != null) {
                            mPhoneLoginCallback.onShowRule(title, url);
                        }
                    }
                })
                .build();
        addView(ruleView);

        addView(new QgButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.045))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_register_or_login")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        if (mPhoneLoginCallback != null) {
                            // The raw field texts and the agreement flag are passed on unchecked;
                            // empty input and an unticked agreement must be handled by the
                            // callback.
                            mPhoneLoginCallback.onConfirm(view, phoneEdit.getEdiText(), authCodeEdit.getEdiText(), mRuleSelected);
                        }
                    }
                }).build());

        // The second button is borderless, with no background resource (setBg(0)) and an explicit
        // smaller size, so it sits under the main button like a text link.
        if (!mOnlyShowPhoneLogin) {
            addView(new QgButView(mContext)
                    .setTopMargin((int) (mDevicesWHPercent[1] * 0.012))
                    .setHeight((int) (mDevicesWHPercent[1] * 0.09))
                    .setWidth((int) (mDevicesWHPercent[0] * 0.3))
                    .setTextColor(Color.parseColor("#C98555"))
                    .setBg(0).setIsOpenStroke(false)
                    .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")))
                    .setButCallback(new ButCallback() {
                        @Override
                        public void onClick(View view) {
                            if (mPhoneLoginCallback != null) {
                                mPhoneLoginCallback.onALogin();
                            }
                        }
                    }).build());
        }

        return this;
    }

    /**
     * Null until init has built the fields.
     */
    public QgEditView getPhoneEdit() {
        return phoneEdit;
    }

    public QgEditView getAuthCodeEdit() {
        return authCodeEdit;
    }

    public QgPhoneLoginView setCallback(PhoneLoginCallback phoneLoginCallback) {
        mPhoneLoginCallback = phoneLoginCallback;
        return this;
    }

    /**
     * Puts the panel back to its first state: both fields empty and the agreement unticked, both
     * in the flag and in the checkbox.
     */
    public void resetView() {
        if (authCodeEdit != null) {
            authCodeEdit.setEditText("");
        }

        if (phoneEdit != null) {
            phoneEdit.setEditText("");
        }

        mRuleSelected = false;

        if (ruleView != null) {
            ruleView.setRuleSelect(mRuleSelected);
        }

        // Repeats the prefill from init so the phone field does not stay blank after a reset.
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        for (int i = userModelList.size() - 1; i >= 0; i--) {
            UserModel mUserModel = userModelList.get(i);
            if (TextUtils.isEmpty(mUserModel.getPassword()) && (ParamUtil.getXpAppConfigModel() == null || !ParamUtil.getXpAppConfigModel().isUseThirdLogin())) {
                phoneEdit.getEditView().setText(mUserModel.getUsername());
                break;
            }
        }
    }
}
