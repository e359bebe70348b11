/*
 * Builds a phone-number and verification-code login panel in code, sizing every child as a
 * fraction of the device width and height held in mDevicesWHPercent. Each user action is handed to
 * a PhoneLoginCallback. From top to bottom, init lays out a decorative strip, a title bar, the
 * phone field, a divider, a row with the code field and a send-code link, a second divider, an
 * agreement row, a confirm button and, unless only phone login is configured, a link to the other
 * login screen. Listeners read the callback field only when clicked, so setCallback may come after
 * init. resetView clears the inputs and recomputes the cancel control's visibility with the same
 * rules init uses.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.PhoneLoginCallback;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.List;

/**
 * 手机登录
 */
public class PhoneLoginView extends BaseLinearLayout {

    /**
     * Phone number input; the send-code and confirm listeners read it, and it is prefilled from
     * saved accounts.
     */
    private EditAndImgLayout mPhoneEdit;

    private EditAndImgLayout mAuthCodeEdit;

    /**
     * Send-code link, exposed through getSendCode so callers can change its text or state after a
     * code is requested.
     */
    private TextView mSendCode;

    /**
     * Receiver of every user action; it is null until setCallback, and each listener checks it, so
     * clicks before then do nothing.
     */
    private PhoneLoginCallback mPhoneLoginCallback;
    /**
     * Agreement checkbox; its selected state is the agreement flag passed to onConfirm.
     */
    private ImageView mChooseRuleImg;
    private TitleView mTitleView;
    /**
     * Whether the title bar shows a cancel control; set in init and again in resetView.
     */
    private boolean isShowCancel;
    /**
     * Copied from the app config in init and stays false when that config model is null. When true
     * it hides the other-login link and turns off cancel if no saved accounts exist.
     */
    private boolean mOnlyShowPhoneLogin;

    public PhoneLoginView(Context context) {
        super(context, BaseSize.XP_BH);
    }

    public PhoneLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP_BH);
    }

    public PhoneLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP_BH);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));

        setOrientation(LinearLayout.VERTICAL);
        if (ParamUtil.getXpAppConfigModel() != null) {
            mOnlyShowPhoneLogin = ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin();
        }

        // These are RelativeLayout params with CENTER_IN_PARENT, which only take effect when the
        // parent is a RelativeLayout.
        RelativeLayout.LayoutParams alayout = new RelativeLayout.LayoutParams(
                mDevicesWHPercent[0], mDevicesWHPercent[1]);
        alayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(alayout);
        // Index 0 is the panel width and index 1 its height. For example, with 600 by 500 the
        // strip height is (int) (500 * 0.0376) = 18, because 18.8 is truncated.
        int mDevicesWidth = mDevicesWHPercent[0];
        int mDevicesHeight = mDevicesWHPercent[1];

        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        int topHeight = (int) (mDevicesHeight * 0.0376);
        LinearLayout.LayoutParams topLp
                = new LinearLayout.LayoutParams(mDevicesWidth, topHeight);
        addView(topView, topLp);

        // Cancel rule: any saved account shows cancel; otherwise only-phone mode hides it;
        // otherwise it is shown unless ParamUtil.isUseMDMDSDK() is true.
        isShowCancel = false;

        if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
            isShowCancel = true;
        } else if (mOnlyShowPhoneLogin) {
            isShowCancel = false;
        } else {
            if (!ParamUtil.isUseMDMDSDK()) {
                isShowCancel = true;
            }

        }

        mTitleView = new TitleView(mContext)
                .setShowCancel(isShowCancel)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")))
                .setLayoutWidth(mDevicesWidth)
                .setLayoutHeight(mDevicesHeight)
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        if (mPhoneLoginCallback != null) {
                            mPhoneLoginCallback.onCancel();
                        }
                    }
                }).setTitleClickListener(new XiPuTitleClickCallBack() {
                    @Override
                    public void onClick(View v) {
                        // onDev fires only on those title clicks where
                        // XiPuUtil.setDEVELOPER_COUNT() returns true.
                        if(XiPuUtil.setDEVELOPER_COUNT()){
                            if (mPhoneLoginCallback != null) {
                                mPhoneLoginCallback.onDev();
                            }
                        }
                    }
                }).build();
        addView(mTitleView);

        // Input rows take 83% of the width and 12.9% of the height; with 600 by 500 that is 498 by
        // 64 pixels.
        int width = (int) (mDevicesWidth * 0.83);

        int height = (int) (mDevicesHeight * 0.129);

        mPhoneEdit = new EditAndImgLayout(mContext);

        LinearLayout.LayoutParams phoneLp = new LinearLayout.LayoutParams(width, height);
        // The phone field is pushed down by the same height as the top strip.
        phoneLp.topMargin=topHeight;
        mPhoneEdit.setIcon(
                        XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_red_phone"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setIsShowClear(true)
                .setHeight(height)
                .setLayoutWidth(mDevicesWidth)
                .build();

        addView(mPhoneEdit, phoneLp);

        // Scans saved accounts from last to first and fills in the username of the first one whose
        // password is empty. For example, with [A with password, B without, C with], i=2 skips C
        // and i=1 picks B. A null list starts i at -1, so the loop body never runs.
        List<UserModel> accountModels = ParamUtil.getUserModelList();
        for (int i = accountModels == null ? -1 : accountModels.size()-1 ; i >= 0; i--) {
            UserModel userModel=accountModels.get(i);
            if(TextUtils.isEmpty(userModel.getPassword())){
                mPhoneEdit.setEditText(userModel.getUsername());
                break;
            }
        }

        View interval = new View(mContext);
        interval.setBackgroundColor(Color.parseColor("#e3e3e3"));
        // One-pixel divider, as wide as the inputs.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, 1);
        addView(interval, layoutParams);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
        addView(linearLayout, layout);

        mAuthCodeEdit = new EditAndImgLayout(mContext);
        // Zero width with weight 1 lets the code field take whatever row width the wrap-content
        // send-code link leaves.
        LinearLayout.LayoutParams authLp = new LinearLayout.LayoutParams(0, height);
        authLp.weight = 1;
        mAuthCodeEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_auth_code"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setHeight(height)
                .setLayoutWidth(mDevicesWidth)
                .build();
        linearLayout.addView(mAuthCodeEdit, authLp);

        TextUtils.isEmpty(mPhoneEdit.getEditText());

        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        // Text size is in raw pixels proportional to the panel width, so it scales with the panel
        // rather than the user's font setting. A width of 600 gives 25 px.
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWidth * 0.042));
        mSendCode.setTextColor(Color.parseColor("#666666"));
        // A width of -2 is WRAP_CONTENT, so the link is as wide as its text.
        LinearLayout.LayoutParams sendCodeLp = new LinearLayout.LayoutParams(-2, height);
        sendCodeLp.leftMargin = sendCodeLp.rightMargin = (int) (mDevicesWidth * 0.015);
        linearLayout.addView(mSendCode, sendCodeLp);

        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order is empty check, then format check through
                // SOCheckUtil.isMobileNO. Only a number passing both reaches onSendCode; each
                // failure shows a short toast and stops.
                if ((TextUtils.isEmpty(mPhoneEdit.getEditText()))) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_empty")));
                    return;
                }
                if (!SOCheckUtil.isMobileNO(mPhoneEdit.getEditText())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_invalid")));
                    return;
                }
                if (mPhoneLoginCallback != null) {
                    mPhoneLoginCallback.onSendCode(mPhoneEdit.getEditText());
                }
            }
        });

        View interval2 = new View(mContext);
        interval2.setBackgroundColor(Color.parseColor("#e3e3e3"));
        RelativeLayout.LayoutParams inLp
                = new RelativeLayout.LayoutParams(width, 1);

        addView(interval2, inLp);

        LinearLayout rules = new LinearLayout(mContext);
        rules.setGravity(Gravity.CENTER_VERTICAL);
        rules.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rulesLp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Equal top and bottom margins of 6.44% of the height; 500 gives 32 px.
        rulesLp.bottomMargin = rulesLp.topMargin = (int) (mDevicesHeight * 0.0644);

        addView(rules, rulesLp);

        // 选择用户协议复选框
        mChooseRuleImg = new ImageView(mContext);
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_rule"));
        LinearLayout.LayoutParams imgLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imgLp.leftMargin = imgLp.rightMargin = (int) (mDevicesHeight * 0.0164);
        rules.addView(mChooseRuleImg, imgLp);

        mChooseRuleImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is mChooseRuleImg itself, so this flips the checkbox's own selected state.
                mChooseRuleImg.setSelected(!v.isSelected());
            }
        });

        TextView protocol1 = new TextView(mContext);
        protocol1.setIncludeFontPadding(false);
        protocol1.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1")) + " ");
        protocol1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWidth * 0.036));
        protocol1.setTextColor(Color.parseColor("#666666"));
        rules.addView(protocol1);
        // Tapping the plain lead-in text toggles the checkbox as well, widening the touch target.
        protocol1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });

        TextView protocol2 = new TextView(mContext);
        protocol2.setIncludeFontPadding(false);
        protocol2.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")));
        protocol2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWidth * 0.036));
        protocol2.setTextColor(Color.parseColor("#df3435"));
        rules.addView(protocol2);

        // Passes the link's own label and the config's agreement value to onShowRule. Nothing
        // happens if the config model or the callback is null.
        protocol2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ParamUtil.getConfigModel() != null) {
                    if (mPhoneLoginCallback != null) {
                        mPhoneLoginCallback.onShowRule(
                                mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")),
                                ParamUtil.getConfigModel().getAgreement());
                    }
                }
            }
        });

        TextView textView1 = new TextView(mContext);
        textView1.setIncludeFontPadding(false);
        textView1.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWidth * 0.036));
        textView1.setTextColor(Color.parseColor("#666666"));
        rules.addView(textView1);

        TextView policy = new TextView(mContext);
        policy.setIncludeFontPadding(false);
        policy.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")));
        policy.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWidth * 0.036));
        policy.setTextColor(Color.parseColor("#df3435"));
        rules.addView(policy);

        // Same as the agreement link, but sends the policy label and the config's policy value.
        policy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ParamUtil.getConfigModel() != null) {
                    if (mPhoneLoginCallback != null) {
                        mPhoneLoginCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")),
                                ParamUtil.getConfigModel().getPolicy());
                    }
                }
            }
        });

        ElevationButton elevationButton = new ElevationButton(mContext);
        // Button text depends on ParamUtil.isUseMDMDSDK(): one label when true, a
        // register-or-login label when false.
        elevationButton.setLayoutWidth(mDevicesWidth)
                .setLayoutHeight(mDevicesHeight)
                .setText(mContext.getString(
                        XiPuUtil.selectFindRes(mContext, "string",
                                ParamUtil.isUseMDMDSDK()
                                        ?"xp_phone_login_but"
                                        :"xp_phone_register_or_login")))
                .build();
        // Full-width button, 17.2% of the height tall. margin is 0.5% of the height and is reused
        // as the bottom link's vertical padding; 500 gives 86 px and 2 px.
        LinearLayout.LayoutParams eleLp
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mDevicesHeight * 0.172));
        int margin = (int) (0.005 * mDevicesHeight);
        eleLp.topMargin = margin;
        addView(elevationButton, eleLp);
        elevationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneLoginCallback != null) {
                    // Raw field texts and the checkbox state go to onConfirm without any check
                    // here. Checking the code and the agreement is up to the callback.
                    mPhoneLoginCallback.onConfirm(
                            v,
                            mPhoneEdit.getEditText(),
                            mAuthCodeEdit.getEditText(),
                            mChooseRuleImg.isSelected()
                    );
                }
            }
        });

        // The other-login link exists only when only-phone mode is off. Its label also depends on
        // ParamUtil.isUseMDMDSDK().
        if (!mOnlyShowPhoneLogin) {
            TextView onALogin = new TextView(mContext);
            onALogin.setPadding(0, margin, 0, margin);
            onALogin.setIncludeFontPadding(false);
            onALogin.setText(mContext.getString(
                    XiPuUtil.selectFindRes(
                            mContext,
                            "string",
                            ParamUtil.isUseMDMDSDK()?"xp_acc_login_bottom_but":"xp_login")));
            onALogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWidth * 0.042));
            onALogin.setTextColor(Color.parseColor("#999999"));
            onALogin.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(onALogin, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
            onALogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPhoneLoginCallback != null) {
                        mPhoneLoginCallback.onALogin();
                    }
                }
            });
        }

        return this;
    }

    /**
     * 得到手机号码控件
     */
    public EditAndImgLayout getPhoneEdit() {
        return mPhoneEdit;
    }

    /**
     * 得到验证码控件
     */
    public EditAndImgLayout getAuthCodeEdit() {
        return mAuthCodeEdit;
    }

    /**
     * 得到发送手机验证码按钮
     */
    public TextView getSendCode() {
        return mSendCode;
    }

    /**
     * 设置callback
     * @param callback PhoneLoginCallback
     * @return PhoneLoginView
     */
    public PhoneLoginView setCallback(PhoneLoginCallback callback) {
        // Replaces any earlier callback, and null silences all actions. Returns this for chaining,
        // as in new PhoneLoginView(ctx).setCallback(cb).
        mPhoneLoginCallback = callback;
        return this;
    }

    /**
     * 重置界面
     */
    public void resetView() {
        // Meant to run after init, since the prefill step below writes to mPhoneEdit whenever a
        // saved account without a password exists.
        isShowCancel = false;

        // Both inputs are emptied and the checkbox cleared before prefilling, so stale input never
        // survives a reset.
        if (mAuthCodeEdit != null) {
            mAuthCodeEdit.setEditText("");
        }

        if (mPhoneEdit != null) {
            mPhoneEdit.setEditText("");
        }

        if (mChooseRuleImg != null) {
            mChooseRuleImg.setSelected(false);
        }

        // Same newest-first scan as init: the last saved account with an empty password supplies
        // the phone number.
        List<UserModel> accountModels = ParamUtil.getUserModelList();
        for (int i = accountModels == null ? -1 : accountModels.size()-1 ; i >= 0; i--) {
            UserModel userModel=accountModels.get(i);
            if(TextUtils.isEmpty(userModel.getPassword())){
                mPhoneEdit.setEditText(userModel.getUsername());
                break;
            }
        }

        isShowCancel = false;

        // Same cancel rule as init, with the final branch written as a single assignment.
        if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
            isShowCancel = true;
        } else if (mOnlyShowPhoneLogin) {
            isShowCancel = false;
        } else {
            isShowCancel = !ParamUtil.isUseMDMDSDK();
        }

        // Only the existing cancel layout's visibility changes; the title is not rebuilt. GONE
        // also removes the layout's space.
        if (mTitleView != null && mTitleView.getCancelLayout() != null) {
            mTitleView.getCancelLayout().setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        }
    }
}
