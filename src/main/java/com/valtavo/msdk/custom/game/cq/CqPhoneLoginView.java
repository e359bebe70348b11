/*
 * Builds the phone-number and verification-code login panel and hands every user action to a
 * PhoneLoginCallback. init() adds, in on-screen order, a title bar, the phone field, a row holding
 * the code field and a send-code button, the agreement row, the confirm button and, unless the app
 * config asks for phone login only, a button that switches to account login. Each click listener
 * reads mPhoneLoginCallback when the click happens, so setCallback may be called before or after
 * init(). The agreement checkbox state is mirrored into mRuleSelected and passed to onConfirm.
 * resetView() returns the panel to the state init() leaves it in.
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
import com.valtavo.msdk.custom.game.callback.PhoneLoginCallback;
import com.valtavo.msdk.custom.game.callback.RuleCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.List;

public class CqPhoneLoginView extends BaseLinearLayout {

    private CqEditView phoneEdit, authCodeEdit;                                     // 手机号，验证码
    private TextView mSendCode;                                                     // 发送验证码
    private PhoneLoginCallback mPhoneLoginCallback;                                 // 回调接口
    /**
     * Changed only by the rule view's onSelected callback and by resetView(). It is not checked
     * here; it is passed to onConfirm so the callback can decide what to do when it is false.
     */
    private boolean mRuleSelected;                                                  // 是否选中勾选
    /**
     * Read once in init(). It stays false when no app config model exists, which shows both the
     * title's cancel button and the account-login button.
     */
    private boolean mOnlyShowPhoneLogin;                                            // 是否仅显示手机登录
    private CqRuleView ruleView;                                                    // 规则

    public CqPhoneLoginView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqPhoneLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqPhoneLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {

        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(
                mContext, "mipmap", "xp_cq_bg"
        ));

        // When the config model is null this block is skipped and the default false is kept.
        if (ParamUtil.getXpAppConfigModel() != null) {
            mOnlyShowPhoneLogin = ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin();
        }

        // title
        addView(new CqTitleView(mContext)
                .setShowMenu(true)
                .setShowCancel(!mOnlyShowPhoneLogin)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(
                        mContext, "string", "xp_phone_login")))
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        // The null check makes a cancel tap do nothing if no callback has been set
                        // yet.
                        if (mPhoneLoginCallback != null) mPhoneLoginCallback.onCancel();
                    }
                }).build());

        // 手机号
        phoneEdit = (CqEditView) new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_p"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setIsShowClear(false).build();
        addView(phoneEdit);

        // 获取账号列表
        List<UserModel> list = ParamUtil.getUserModelList();
        //展示最后注册或登录的手机号码
        for (int i = list.size() - 1; i >= 0; i--) {
            // Walks the saved accounts from the last entry back to the first and takes the first
            // one with an empty password, treating it as a phone-code account. Example: for [A
            // with password, B without, C with], i=2 skips C, i=1 puts B's username into the field
            // and the loop stops. If every entry has a password, the field stays empty.
            UserModel model = list.get(i);
            if (TextUtils.isEmpty(model.getPassword())) {
                phoneEdit.getEditView().setText(model.getUsername());
                break;
            }
        }

        // 验证码
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The code row is 65% of the first entry of mDevicesWHPercent wide and 12% of the second
        // entry tall. For values 1000 and 600 it is 650 by 72 px, with a 26 px top margin (0.044 ×
        // 600 = 26.4, truncated).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.65), (int) (mDevicesWHPercent[1] * 0.12));
        params.topMargin = (int) (mDevicesWHPercent[1] * 0.044);
        addView(linearLayout, params);

        // 验证码输入框
        authCodeEdit = (CqEditView) new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_m"))
                .setIsShowClear(false).build();
        // A width of 0 with weight 1 gives the code field whatever row width remains after the
        // send button (22.8%) and its 2.3% left margin.
        LinearLayout.LayoutParams paramsEdit = new LinearLayout.LayoutParams(
                0, (int) (mDevicesWHPercent[1] * 0.12));
        paramsEdit.weight = 1;
        linearLayout.addView(authCodeEdit, paramsEdit);
        // 已有手机号时直接聚焦验证码输入框
        if (!TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
            authCodeEdit.getEditView().requestFocus();
        }

        // 发送验证码
        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setBackgroundResource(XiPuUtil.selectFindRes(
                mContext, "mipmap", "xp_cq_bg_auth"));
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(
                mContext, "string", "xp_send_verify_code")));
        // The size is in raw pixels taken from the first entry of mDevicesWHPercent, so the text
        // scales with that value rather than with the user's font setting.
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) (mDevicesWHPercent[0] * 0.032));
        mSendCode.setTextColor(Color.parseColor("#201f1e"));
        LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.228),
                (int) (mDevicesWHPercent[1] * 0.12));
        p4.leftMargin = (int) (mDevicesWHPercent[0] * 0.023);
        linearLayout.addView(mSendCode, p4);
        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: an empty field shows the empty-phone toast, and a
                // number that SOCheckUtil.isMobileNO rejects shows the invalid-phone toast. Only a
                // number that passes both reaches onSendCode. This listener does not change the
                // button itself; callers reach it through getSendCode().
                if (TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(
                            mContext, "string", "xp_tip_phone_empty")));
                    return;
                }
                if (!SOCheckUtil.isMobileNO(phoneEdit.getEditView().getText().toString())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(
                            mContext, "string", "xp_tip_phone_invalid")));
                    return;
                }
                if (mPhoneLoginCallback != null) {
                    mPhoneLoginCallback.onSendCode(phoneEdit.getEditView().getText().toString());
                }
            }
        });


        //用户协议
        ruleView = (CqRuleView) new CqRuleView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.036))
                .setCallback(new RuleCallback() {
                    @Override
                    public void onSelected(boolean isSelect) {
                        // This keeps the latest checkbox state for the confirm button to report.
                        mRuleSelected = isSelect;
                    }

                    @Override
                    public void onShowRule(String title, String url) {
                        if (mPhoneLoginCallback != null) {
                            mPhoneLoginCallback.onShowRule(title, url);
                        }
                    }
                }).build();
        addView(ruleView);

        // 登录
        RelativeLayout button = new RelativeLayout(mContext);
        button.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams albl = new LinearLayout.LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.35),
                (int) (mDevicesWHPercent[1] * 0.2));
        albl.topMargin = (int) (mDevicesWHPercent[1] * 0.014);

        button.setBackgroundResource(XiPuUtil.selectFindRes(
                mContext, "mipmap", "xp_cq_bg_but"));
        View xiPuTextView = new XiPuTextView(mContext)
                .setIsNoSpacing(false).setIsOpenGradual(true).setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.036))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_phone_register_or_login")))
                .build();
        button.addView(xiPuTextView);

        addView(button, albl);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both field texts are passed as they are, without checks here, along with the
                // clicked view and the agreement flag.
                if (mPhoneLoginCallback != null) {
                    mPhoneLoginCallback.onConfirm(
                            v, phoneEdit.getEditView().getText().toString(),
                            authCodeEdit.getEditView().getText().toString(), mRuleSelected);
                }
            }
        });

        // 切换账号登录
        if (!mOnlyShowPhoneLogin) {
            // This is the account-login switch, built only when phone-only login is off. It is
            // half the confirm button's height.
            RelativeLayout button2 = new RelativeLayout(mContext);
            button2.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams albl2 = new LinearLayout.LayoutParams(
                    (int) (mDevicesWHPercent[0] * 0.35),
                    (int) (mDevicesWHPercent[1] * 0.07));

            View tv = new XiPuTextView(mContext)
                    .setIsNoSpacing(false).setIsOpenGradual(true).setIsOpenStroke(true)
                    .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.032))
                    .setStrokeWidth(6)
                    .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                    .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(
                            mContext, "string", "xp_login")))
                    .build();

            button2.addView(tv);

            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPhoneLoginCallback != null) mPhoneLoginCallback.onALogin();
                }
            });
            addView(button2, albl2);
        }

        return this;
    }

    public CqEditView getPhoneEdit() {
        return phoneEdit;
    }

    public CqEditView getAuthCodeEdit() {
        return authCodeEdit;
    }

    /**
     * These getters expose the built views so the caller can, for example, change the send
     * button's text or clear a field. They return null before init() runs.
     */
    public TextView getSendCode() {
        return mSendCode;
    }

    public CqPhoneLoginView setCallback(PhoneLoginCallback callback) {
        this.mPhoneLoginCallback = callback;
        return this;
    }

    /**
     * Clears the code and phone fields, unchecks the agreement and then repeats init()'s prefill.
     * The phone field is cleared before the prefill, so it ends up empty when no passwordless
     * account exists.
     */
    public void resetView() {
        if (authCodeEdit != null) authCodeEdit.setEditText("");
        if (phoneEdit != null) phoneEdit.setEditText("");
        mRuleSelected = false;
        // Pushing false into the rule view keeps the visible checkbox in step with mRuleSelected.
        if (ruleView != null) ruleView.setRuleSelect(mRuleSelected);

        // 获取账号列表
        List<UserModel> list = ParamUtil.getUserModelList();
        //展示最后注册或登录的手机号码
        for (int i = list.size() - 1; i >= 0; i--) {
            UserModel model = list.get(i);
            if (TextUtils.isEmpty(model.getPassword())) {
                phoneEdit.getEditView().setText(model.getUsername());
                break;
            }
        }
    }

}
