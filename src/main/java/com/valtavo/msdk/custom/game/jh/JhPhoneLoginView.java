/*
 * Builds a phone-number and verification-code login panel in code, and passes user actions to a
 * PhoneLoginCallback set through setCallback. From top to bottom, init lays out a title bar, the
 * phone field, a row with the code field and a send-code label, an agreement row with a checkbox
 * image and two links, and the login button. Unless the config turns on phone-only mode, it also
 * adds a label that switches to account login. Every size is a fraction of mDevicesWHPercent[0],
 * the panel width. The callback is read at click time, so it can be set before or after init.
 * resetView clears the inputs and recomputes cancel visibility, and it relies on the views that
 * init built.
 */
package com.valtavo.msdk.custom.game.jh;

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
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.PhoneLoginCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.List;

public class JhPhoneLoginView extends BaseLinearLayout {
    private PhoneLoginCallback mPhoneLoginCallback;
    private JhEditView mAuthCodeEdit;
    private JhEditView mPhoneEdit;
    private ImageView mChooseRuleImg;
    private TextView mSendCode;
    private JhTitleView mJhTitleView;
    /**
     * Copied from the app config in init and left false when there is no config model. It decides
     * whether the title shows cancel and whether the account-login label is added.
     */
    private boolean mOnlyShowPhoneLogin;
    /**
     * Whether the title's cancel control is shown. It is true unless phone-only mode is on and
     * there are no saved user models. It is computed in init and again in resetView.
     */
    private boolean isShowCancel;

    public JhPhoneLoginView(Context context) {
        super(context, BaseSize.JH);
    }

    public JhPhoneLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH);
    }

    public JhPhoneLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH);
    }


    @Override
    public LinearLayout init() {
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_big_bg"));
        this.setOrientation(LinearLayout.VERTICAL);

        // With a null config model the screen falls back to full mode, with phone and account
        // login both offered.
        if (ParamUtil.getXpAppConfigModel() != null) {
            mOnlyShowPhoneLogin = ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin();
        }

        // Index 0 of mDevicesWHPercent is the panel width and index 1 its height, centred in a
        // RelativeLayout parent. The width scales every child below: with a 1000 px width the
        // phone field is 680 px wide and each row is 86 px high.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(layoutParams);

        int centerVerticalWidth = mDevicesWHPercent[0];
        int centerVerticalHeight = mDevicesWHPercent[1];
        //添加标题

        isShowCancel = false;
        // In phone-only mode cancel appears only when saved accounts exist, for example when one
        // saved model is present. With none, the title has no cancel control.
        if (mOnlyShowPhoneLogin) {
            if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
                isShowCancel = true;
            }
        } else {
            isShowCancel = true;
        }


        mJhTitleView = new JhTitleView(mContext)
                .setShowCancel(isShowCancel)
                .setTitleImg("xp_jh_phone_login_title_bg")
                .setCallback(new TitleCallback() {

                    @Override
                    public void onCancel() {
                        if (mPhoneLoginCallback != null) {
                            mPhoneLoginCallback.onCancel();
                        }
                    }
                })
                .setXiPuTitleClickCallBack(new XiPuTitleClickCallBack() {
                    @Override
                    public void onClick(View v) {
                        // onDev is called only when XiPuUtil.setDEVELOPER_COUNT() returns true for
                        // this click. The callback is copied to a local before the null check and
                        // the call.
                        if (XiPuUtil.setDEVELOPER_COUNT()) {
                            PhoneLoginCallback callback = mPhoneLoginCallback;
                            if (callback != null) {
                                callback.onDev();
                            }
                        }
                    }
                });
        View titleParent = mJhTitleView.build();
        addView(titleParent);

        // 0.68 of the width is the shared column width for the fields, the agreement row and the
        // buttons.
        int centerLayoutWidth = (int) (0.68 * mDevicesWHPercent[0]);
        mPhoneEdit = (JhEditView) new JhEditView(mContext)
                .setLeftIconWidth((int) (0.106 * mDevicesWHPercent[0]))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_bg"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_phone_bg"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_hint_phone")))
                .setIsShowClear(true)
                .build();

        //添加输入框
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) (0.68 * mDevicesWHPercent[0]),
                (int) (0.086 * mDevicesWHPercent[0]));
        layoutParams2.topMargin = (int) (0.026 * mDevicesWHPercent[0]);
        this.addView(mPhoneEdit, layoutParams2);

        // Prefill scans the saved user list from its last entry backwards and takes the first
        // entry with an empty password. With [a(pw), b(no pw), c(pw)], c is skipped and b's
        // username is used. The cursor is then moved to the end of the text. A null or empty list
        // leaves the field blank.
        List<UserModel> list = ParamUtil.getUserModelList();
        for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
            UserModel model = list.get(i);
            if (TextUtils.isEmpty(model.getPassword())) {
                mPhoneEdit.setEditText(model.getUsername());
                mPhoneEdit.getEditView().setSelection(mPhoneEdit.getEditText().length());
                break;
            }
        }
        //线性布局
        LinearLayout mCodeLin = new LinearLayout(mContext);
        mCodeLin.setOrientation(LinearLayout.HORIZONTAL);
        mCodeLin.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_bg"));

        //验证码线性布局
        LinearLayout.LayoutParams linLayoutParams =
                new LinearLayout.LayoutParams((int) (0.68 * mDevicesWHPercent[0]), (int) (0.086 * mDevicesWHPercent[0]));

        linLayoutParams.topMargin = (int) (0.02 * mDevicesWHPercent[0]);
        this.addView(mCodeLin, linLayoutParams);

        //验证码编辑框
        mAuthCodeEdit = (JhEditView) new JhEditView(mContext)
                .setLeftIconWidth((int) (0.106 * mDevicesWHPercent[0]))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_hint_code")))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_phone_code_bg"))
                .setIsShowClear(false)
                .build();

        // Width 0 with weight 1 gives the code field whatever the fixed send label (0.228 of the
        // width) and its 0.023 margin leave. On a 1000 px panel that is about 680 - 228 - 23 = 429
        // px.
        linLayoutParams =
                new LinearLayout.LayoutParams(0, (int) (0.086 * mDevicesWHPercent[0]));
        linLayoutParams.weight = 1;
        mCodeLin.addView(mAuthCodeEdit, linLayoutParams);

        //发送验证码
        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                "string", "xp_send_verify_code")));
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.032 * mDevicesWHPercent[0]));
        mSendCode.setTextColor(Color.BLACK);
        linLayoutParams = new LinearLayout.LayoutParams((int) (0.228 * mDevicesWHPercent[0]), (int) (0.086 * mDevicesWHPercent[0]));
        linLayoutParams.leftMargin = (int) (0.023 * mDevicesWHPercent[0]);
        mCodeLin.addView(mSendCode, linLayoutParams);

        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order. An empty phone shows one toast, and a number rejected by
                // SOCheckUtil.isMobileNO shows another. Only a number that passes reaches
                // onSendCode. The label itself is not changed here; getSendCode exposes it to the
                // caller.
                if (TextUtils.isEmpty(mPhoneEdit.getEditText())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext,
                            "string", "xp_tip_phone_empty")));
                    return;
                } else if (!SOCheckUtil.isMobileNO(mPhoneEdit.getEditText())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext,
                            "string", "xp_tip_phone_invalid")));
                    return;
                }
                if (mPhoneLoginCallback != null) {
                    mPhoneLoginCallback.onSendCode(mPhoneEdit.getEditText());
                }
            }
        });

        //标记
        LinearLayout markLin = new LinearLayout(mContext);
        markLin.setGravity(Gravity.CENTER_VERTICAL);
        markLin.setOrientation(LinearLayout.HORIZONTAL);
        linLayoutParams = new LinearLayout.LayoutParams(centerLayoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        linLayoutParams.topMargin = (int) (0.02 * mDevicesWHPercent[0]);
        this.addView(markLin, linLayoutParams);

        //默认选中按钮
        mChooseRuleImg = new ImageView(mContext);
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext,
                "drawable", "xp_selector_jh_rule"));
        LayoutParams layoutParams1 =
                new LayoutParams((int) (0.05 * mDevicesWHPercent[0]), (int) (0.05 * mDevicesWHPercent[0]));
        layoutParams1.rightMargin = (int) (0.01 * mDevicesWHPercent[0]);
        layoutParams1.bottomMargin = (int) (0.006 * mDevicesWHPercent[0]);
        markLin.addView(mChooseRuleImg, layoutParams1);

        // The checkbox starts unselected. Each tap flips its selected state, which is later passed
        // as the last argument of onConfirm.
        mChooseRuleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChooseRuleImg.setSelected(!view.isSelected());
            }
        });

        //协议前缀文本，点击切换选中状态
        TextView textView = new TextView(mContext);
        textView.setIncludeFontPadding(false);
        textView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                "string", "xp_protocol1")) + " ");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.032 * mDevicesWHPercent[0]));
        textView.setTextColor(Color.BLACK);
        markLin.addView(textView);

        // Tapping the leading text toggles the same checkbox, so the whole prefix acts as a tap
        // target.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });

        //用户协议
        TextView textView1 = new TextView(mContext);
        textView1.setIncludeFontPadding(false);
        textView1.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                "string", "xp_protocol2")));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.032 * mDevicesWHPercent[0]));
        textView1.setTextColor(Color.parseColor("#3b6a80"));
        markLin.addView(textView1);

        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links need a config model and a callback; without either, the tap does
                // nothing. The link text is sent as the title, and the config's agreement value as
                // the second argument.
                if (ParamUtil.getConfigModel() != null) {
                    if (mPhoneLoginCallback != null) {
                        mPhoneLoginCallback.onShowRule(
                                mContext.getString(XiPuUtil.selectFindRes(mContext,
                                        "string", "xp_protocol2"))
                                , ParamUtil.getConfigModel().getAgreement());
                    }
                }
            }
        });

        //且
        TextView textView2 = new TextView(mContext);
        textView2.setIncludeFontPadding(false);
        textView2.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext,
                "string", "xp_rule_and")) + " ");
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.032 * mDevicesWHPercent[0]));
        textView2.setTextColor(Color.BLACK);
        markLin.addView(textView2);

        //隐私政策
        TextView textView3 = new TextView(mContext);
        textView3.setIncludeFontPadding(false);
        textView3.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                "string", "xp_policy")));
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.032 * mDevicesWHPercent[0]));
        textView3.setTextColor(Color.parseColor("#3b6a80"));
        markLin.addView(textView3);

        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the agreement link, but it sends the policy string and the config's
                // policy value.
                if (ParamUtil.getConfigModel() != null) {
                    if (mPhoneLoginCallback != null) {
                        mPhoneLoginCallback.onShowRule(
                                mContext.getString(XiPuUtil.selectFindRes(mContext,
                                        "string", "xp_policy"))
                                , ParamUtil.getConfigModel().getPolicy());
                    }
                }
            }
        });

        //登录按钮
        TextView loginTv = new TextView(mContext);
        loginTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.0346 * mDevicesWHPercent[0]));
        loginTv.setGravity(Gravity.CENTER);
        loginTv.setTextColor(Color.WHITE);
        loginTv.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_btn_bg"));
        // The button text depends on ParamUtil.isUseMDMDSDK(): one string resource when it is
        // true, the phone register-or-login string otherwise.
        loginTv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                "string", ParamUtil.isUseMDMDSDK() ? "xp_acc_login_bottom_but" : "xp_phone_register_or_login")));
        linLayoutParams = new LinearLayout.LayoutParams((int) (0.680 * mDevicesWHPercent[0]), (int) (0.080 * mDevicesWHPercent[0]));
        linLayoutParams.topMargin = (int) (0.02 * mDevicesWHPercent[0]);
        this.addView(loginTv, linLayoutParams);

        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No check happens here. The raw phone, the code and the checkbox state all go to
                // onConfirm, so any validation, or any demand that the agreement be accepted, must
                // happen in the callback.
                if (mPhoneLoginCallback != null) {
                    mPhoneLoginCallback.onConfirm(view, mPhoneEdit.getEditText(),
                            mAuthCodeEdit.getEditText(), mChooseRuleImg.isSelected());
                }
            }
        });

        // Added only when phone-only mode is off. Its MATCH_PARENT height takes the remaining
        // height of the vertical panel, with padding of 0.0333 of the width above and below the
        // text.
        if (!mOnlyShowPhoneLogin) {
            TextView accountLogin = new TextView(mContext);
            accountLogin.setPadding(0, (int) (0.0333 * centerVerticalWidth), 0, (int) (0.0333 * centerVerticalWidth));
            accountLogin.setIncludeFontPadding(false);
            accountLogin.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                    "string", ParamUtil.isUseMDMDSDK() ? "xp_acc_login_bottom_but" : "xp_login")));
            accountLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.0346 * centerVerticalWidth));
            accountLogin.setTextColor(Color.BLACK);
            accountLogin.setGravity(Gravity.CENTER_HORIZONTAL);
            linLayoutParams = new LinearLayout.LayoutParams(centerLayoutWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            addView(accountLogin, linLayoutParams);
            accountLogin.setOnClickListener(new View.OnClickListener() {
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
     * The accessors return the views built in init, so they return null until init has run.
     */
    public JhEditView getPhoneEdit() {
        return mPhoneEdit;
    }

    public JhEditView getAuthCodeEdit() {
        return mAuthCodeEdit;
    }

    public TextView getSendCode() {
        return mSendCode;
    }

    /**
     * Stores the listener that each click reads, and returns this for chaining. With a null
     * callback, every forwarded action is skipped.
     */
    public JhPhoneLoginView setCallback(PhoneLoginCallback callback) {
        this.mPhoneLoginCallback = callback;
        return this;
    }

    /**
     * Returns the screen to its first-shown state. It clears both fields and the checkbox,
     * prefills the phone field again from saved users, and recomputes cancel visibility.
     */
    public void resetView() {
        isShowCancel = false;
        if (mAuthCodeEdit != null) {
            mAuthCodeEdit.setEditText("");
        }
        if (mPhoneEdit != null) {
            mPhoneEdit.setEditText("");
        }
        if (mChooseRuleImg != null) {
            mChooseRuleImg.setSelected(false);
        }

        // Same prefill as in init. It uses mPhoneEdit without a null check, so init must have run
        // before resetView.
        List<UserModel> list = ParamUtil.getUserModelList();
        for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
            UserModel model = list.get(i);
            if (TextUtils.isEmpty(model.getPassword())) {
                mPhoneEdit.setEditText(model.getUsername());
                mPhoneEdit.getEditView().setSelection(mPhoneEdit.getEditText().length());
                break;
            }
        }

        // The saved user list is read again here, so cancel can appear if an account was saved
        // after init. mOnlyShowPhoneLogin is not read again from the config.
        if (mOnlyShowPhoneLogin) {
            if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
                isShowCancel = true;
            }
        } else {
            isShowCancel = true;
        }

        // The visibility is applied straight to the title's cancel view. GONE is used rather than
        // INVISIBLE, so a hidden cancel takes no space.
        if (mJhTitleView != null && mJhTitleView.getCancel() != null) {
            mJhTitleView.getCancel().setVisibility(isShowCancel ? VISIBLE : GONE);
        }
    }
}
