/*
 * Builds the phone-number login screen as a vertical stack: a title bar, a phone field, a code
 * field with a send-code button, the agreement checkbox row, and one or two buttons. Every user
 * action goes to the PhoneLoginCallback set through setCallback, and the view itself sends no code
 * and performs no login. The checkbox state is copied into mRuleSelected through the RuleCallback
 * and passed to onConfirm along with both field texts. The phone field is prefilled from the
 * stored user list, both in init and in resetView.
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
import com.valtavo.msdk.custom.game.callback.PhoneLoginCallback;
import com.valtavo.msdk.custom.game.callback.RuleCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.List;

public class MrPhoneLoginView extends BaseLinearLayout {
    private PhoneLoginCallback mPhoneLoginCallback;
    private MrTitleView mMrTitleView;
    private MrEditView phoneEdit, authCodeEdit;
    private MrRuleView ruleView;
    /**
     * Copy of the agreement checkbox state. It changes only through MrRuleView's onSelected
     * callback and in resetView, and it reaches the callback at confirm time rather than blocking
     * login here.
     */
    private boolean mRuleSelected;
    /**
     * Read from the app config in init. When it is true, the title hides its cancel button and the
     * secondary login button is not added. It stays false if the config model is null, so both are
     * then shown.
     */
    private boolean mOnlyShowPhoneLogin;

    public MrPhoneLoginView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrPhoneLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrPhoneLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg"));
        if (ParamUtil.getXpAppConfigModel() != null) {
            mOnlyShowPhoneLogin = ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin();
        }
        //头部
        mMrTitleView = (MrTitleView) new MrTitleView(mContext).setShowCancel(!mOnlyShowPhoneLogin)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.032))
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")))
                .setTitleCallback(new TitleCallback() {
            @Override
            public void onCancel() {
                // Each forwarding handler in this class checks for a null callback, so clicks made
                // before setCallback are dropped.
                if (mPhoneLoginCallback != null)
                    mPhoneLoginCallback.onCancel();
            }
        }).build();
        addView(mMrTitleView);
        //电话号码
        phoneEdit = (MrEditView) new MrEditView(mContext).setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_sj"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04)).build();
        addView(phoneEdit);

        // Prefill step. The loop scans saved users from the end backwards and takes the first one
        // with an empty password, so the latest such entry wins. Example: for [A with a password,
        // B without, C with], i=2 skips C, then i=1 picks B's username and breaks. An empty list
        // leaves the field blank.
        List<UserModel> modelList = ParamUtil.getUserModelList();
        for (int i = modelList.size() - 1; i >= 0; i--) {
            UserModel userModel = modelList.get(i);
            if (TextUtils.isEmpty(userModel.getPassword())) {
                phoneEdit.getEditView().setText(userModel.getUsername());
                break;
            }
        }
        //验证码
        authCodeEdit = (MrEditView) new MrEditView(mContext).setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_yz"))
                .setRightBut(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_sendcode")))
                .setRightButSize((int) (mDevicesWHPercent[0] * 0.042)).setRightButColor(Color.parseColor("#CC000000"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04)).setEditViewCallback(new EditViewCallback() {
            @Override
            public void onMenuClick(View view) {
                if (mPhoneLoginCallback != null) {
                    // Passes the phone text as typed, and any check on it is left to the callback.
                    mPhoneLoginCallback.onSendCode(phoneEdit.getEdiText());
                }
            }
        }).build();
        addView(authCodeEdit);
        //阅读条例
        ruleView = (MrRuleView) new MrRuleView(mContext).setTopMargin((int) (mDevicesWHPercent[1] * 0.008)).
                setCallback(new RuleCallback() {
            @Override
            public void onSelected(boolean selected) {
                mRuleSelected = selected;
            }

            @Override
            public void onShowRule(String title, String url) {
                if (mPhoneLoginCallback != null) {
                    mPhoneLoginCallback.onShowRule(title, url);
                }
            }
        }).build();
        addView(ruleView);
        //登录按钮
        addView(new MrButView(mContext).setTopMargin((int) (mDevicesWHPercent[1] * 0.06))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_register_or_login")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        if (mPhoneLoginCallback != null) {
                            // Hands over both texts as typed plus the checkbox flag. Nothing here
                            // checks that the rules were accepted.
                            mPhoneLoginCallback.onConfirm(view, phoneEdit.getEdiText(), authCodeEdit.getEdiText(), mRuleSelected);
                        }
                    }
                }).build());
        // The alternate login entry is added only when the screen is not restricted to phone
        // login.
        if (!mOnlyShowPhoneLogin) {
            // Sizes are fractions of mDevicesWHPercent: index 1 for vertical values and index 0
            // for widths. For example, with index 1 at 1000 the top margin is 32 and the height is
            // 104, both truncated by the int cast.
            addView(new MrButView(mContext).setTopMargin((int) (mDevicesWHPercent[1] * 0.03219))
                    .setHeight((int) (mDevicesWHPercent[1] * 0.1046)).setWidth((int) (mDevicesWHPercent[0] * 0.45))
                    .setTextColor(Color.parseColor("#9d572a")).setBg(0).setIsOpenStroke(false)
                    .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")))
                    .setButCallback(new ButCallback() {
                        @Override
                        public void onClick(View view) {
                            if (mPhoneLoginCallback != null)
                                mPhoneLoginCallback.onALogin();
                        }
                    }).build());
        }
        return this;
    }

    /**
     * Exposes the fields so callers can read or change them. Both are null until init has run.
     */
    public MrEditView getPhoneEdit() {
        return phoneEdit;
    }

    public MrEditView getAuthCodeEdit() {
        return authCodeEdit;
    }

    public MrPhoneLoginView setCallback(PhoneLoginCallback phoneLoginCallback) {
        this.mPhoneLoginCallback = phoneLoginCallback;
        return this;
    }

    /**
     * Returns the screen to its opening state: it clears both fields, unticks the checkbox, then
     * reapplies the same stored-user prefill as init.
     */
    public void resetView() {
        if (authCodeEdit != null)
            authCodeEdit.setEditText("");
        if (phoneEdit != null)
            phoneEdit.setEditText("");

        // setRuleSelect only changes the image and does not call onSelected, so the flag must be
        // reset here directly to stay in step with the checkbox.
        mRuleSelected = false;
        if (ruleView != null) {
            ruleView.setRuleSelect(mRuleSelected);
        }
        // Runs after the fields are cleared, so a matching stored user refills the phone field.
        // Unlike the lines above, this step uses phoneEdit without a null check, so init must have
        // run first.
        List<UserModel> modelList = ParamUtil.getUserModelList();
        for (int i = modelList.size() - 1; i >= 0; i--) {
            UserModel userModel = modelList.get(i);
            if (TextUtils.isEmpty(userModel.getPassword())) {
                phoneEdit.getEditView().setText(userModel.getUsername());
                break;
            }
        }
    }
}
