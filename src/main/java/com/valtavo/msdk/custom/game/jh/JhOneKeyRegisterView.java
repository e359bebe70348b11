/*
 * Builds a one-key registration panel in code: a title bar, prefilled account and password fields,
 * an agreement row with a toggle checkbox and two links, and a register button. init lays out
 * every child, each sized as a fraction of mDevicesWHPercent[0], then asks NetworkUtil for a
 * random account to fill the two fields. User actions go out through the OneKeyRegisterCallback
 * given to setCallback, and a registration is forwarded only when the agreement checkbox is
 * selected. resetView requests a fresh account and clears the checkbox so the panel can be shown
 * again.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.OneKeyRegisterCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

public class JhOneKeyRegisterView extends BaseLinearLayout {
    private JhTitleView mJhTitleView;

    /**
     * Account and password inputs, both filled by initAcc when a random account arrives and
     * cleared when that request fails.
     */
    private JhEditView mAccountEdit;
    private JhEditView mPawEdit;
    /**
     * Its selected state is the agreement flag: the image and the lead-in text toggle it,
     * resetView clears it, and the register button checks it.
     */
    private ImageView mChooseRuleImg;
    private TextView mRuleClickContent;
    private TextView mRulePolicyClickContent;
    private TextView mRegister;
    /**
     * Every listener checks this for null, so events raised before setCallback is called are
     * dropped.
     */
    private OneKeyRegisterCallback mOneKeyRegisterCallback;

    public JhOneKeyRegisterView(Context context) {
        super(context, BaseSize.JH);
    }

    public JhOneKeyRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH);
    }

    public JhOneKeyRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_jh_big_bg"));
        setOrientation(LinearLayout.VERTICAL);
        // Width and height come from mDevicesWHPercent[0] and [1], and RelativeLayout params are
        // used, so the panel expects a RelativeLayout parent that centers it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        //头部
        mJhTitleView = new JhTitleView(mContext)
                .setTitleImg("xp_jh_one_key_register_title")
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mOneKeyRegisterCallback!=null){
                            mOneKeyRegisterCallback.onCancel();
                        }
                    }
                });
        addView(mJhTitleView.build());

        // Every child size below is derived from the width entry mDevicesWHPercent[0], including
        // heights; at 1000 px this gives fields of 680 x 80 px, and the int casts truncate, so
        // 0.0133 x 1000 becomes 13.
        int percentEdit=(int) (mDevicesWHPercent[0]*0.68);
        int percentEditHeight=(int) (mDevicesWHPercent[0]*0.08);
        //账号
        LayoutParams layoutParamsAccount = new LayoutParams(percentEdit, percentEditHeight);
        layoutParamsAccount.topMargin = (int) (mDevicesWHPercent[0] * 0.026);
        mAccountEdit = new JhEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext,"mipmap","xp_jh_text_bg"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_tip_register_username_empty")))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_jh_account_bg"));
        addView(mAccountEdit.build(),layoutParamsAccount);

        LayoutParams layoutParamsPsw = new LayoutParams(percentEdit, percentEditHeight);
        layoutParamsPsw.topMargin = (int) (mDevicesWHPercent[0] * 0.0133);
        mPawEdit = new JhEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext,"mipmap","xp_jh_text_bg"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_tip_password_empty")))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_jh_pwd_bg"));
        addView(mPawEdit.build(),layoutParamsPsw);
        //用户协议
        LinearLayout ruleLayout=new LinearLayout(mContext);
        ruleLayout.setGravity(Gravity.CENTER_VERTICAL);
        ruleLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The rule row has the same width as the fields, and the panel centers its children
        // horizontally, so the row's left edge lines up with the inputs.
        LayoutParams layoutParamsRule = new LayoutParams(percentEdit,LayoutParams.WRAP_CONTENT);
        layoutParamsRule.topMargin = (int) (mDevicesWHPercent[0] * 0.02);
        addView(ruleLayout,layoutParamsRule);

        mChooseRuleImg=new ImageView(mContext);
        mChooseRuleImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"drawable","xp_selector_jh_rule"));
        // The checkbox is a square 5% of the width, 50 px at 1000, with small right and bottom
        // margins that separate it from the text.
        LayoutParams layoutParams1 = new LayoutParams((int) (mDevicesWHPercent[0] * 0.05), (int) (mDevicesWHPercent[0] * 0.05));
        layoutParams1.rightMargin=(int) (mDevicesWHPercent[0] * 0.01);
        layoutParams1.bottomMargin=(int) (mDevicesWHPercent[0] * 0.006);
        ruleLayout.addView(mChooseRuleImg,layoutParams1);

        mChooseRuleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is mChooseRuleImg itself, so this flips the image's own selected state.
                mChooseRuleImg.setSelected(!v.isSelected());
            }
        });

        TextView contentTipTv=new TextView(mContext);
        contentTipTv.setIncludeFontPadding(false);
        // The trailing space separates this lead-in text from the agreement link that follows it.
        contentTipTv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_protocol1"))+" ");
        // Text sizes use raw pixels derived from the panel width, 32 px at 1000, so the text
        // scales with the panel rather than with the user's font setting.
        contentTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        contentTipTv.setTextColor(Color.BLACK);
        ruleLayout.addView(contentTipTv);

        // Tapping the lead-in text toggles the same checkbox, which gives a larger touch target.
        contentTipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseRuleImg.setSelected(!mChooseRuleImg.isSelected());
            }
        });
        mRuleClickContent=new TextView(mContext);
        mRuleClickContent.setIncludeFontPadding(false);
        mRuleClickContent.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_protocol2")));
        mRuleClickContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        mRuleClickContent.setTextColor(Color.parseColor("#3b6a80"));
        ruleLayout.addView(mRuleClickContent);
        mRuleClickContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the link's own label as the title and the agreement value from
                // ParamUtil.getConfigModel(), read at click time so the current config is used.
                if (mOneKeyRegisterCallback!=null){
                    mOneKeyRegisterCallback.onShowRule(
                            mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_protocol2")),
                            ParamUtil.getConfigModel().getAgreement());
                }
            }
        });
        // The local variable is reused for the "and" separator; the earlier text view keeps its
        // toggle listener, and this separator gets no listener.
        contentTipTv=new TextView(mContext);
        contentTipTv.setIncludeFontPadding(false);
        contentTipTv.setText(" "+mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_rule_and"))+" ");
        contentTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        contentTipTv.setTextColor(Color.BLACK);
        ruleLayout.addView(contentTipTv);

        mRulePolicyClickContent=new TextView(mContext);
        mRulePolicyClickContent.setIncludeFontPadding(false);
        mRulePolicyClickContent.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_policy")));
        mRulePolicyClickContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        mRulePolicyClickContent.setTextColor(Color.parseColor("#3b6a80"));
        ruleLayout.addView(mRulePolicyClickContent);
        mRulePolicyClickContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOneKeyRegisterCallback!=null){
                    // Same pattern as the agreement link, but passes the policy label and the
                    // config's policy value.
                    mOneKeyRegisterCallback.onShowRule(
                            mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_policy")),
                            ParamUtil.getConfigModel().getPolicy());
                }
            }
        });
        //注册按钮
        mRegister=new TextView(mContext);
        // The button matches the input fields in size, 68% by 8% of the width.
        LayoutParams layoutParamsBtn = new LayoutParams(
                (int) (mDevicesWHPercent[0]*0.68),
                (int) (mDevicesWHPercent[0]*0.08));
        mRegister.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.0346));
        mRegister.setGravity(Gravity.CENTER);
        mRegister.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_jh_text_btn_bg"));
        mRegister.setTextColor(Color.WHITE);
        mRegister.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_register_now")));
        layoutParamsBtn.topMargin = (int) (mDevicesWHPercent[0] * 0.0333);
        addView(mRegister,layoutParamsBtn);
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration is blocked with a toast until the agreement checkbox is selected,
                // and the callback is not called.
                if (!mChooseRuleImg.isSelected()){
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_tip_agree_protocol")));
                    return;
                }

                if (mOneKeyRegisterCallback!=null){
                    // Passes the clicked view and the fields' current text, which may differ from
                    // the prefilled values if the user edited them.
                    mOneKeyRegisterCallback.onRegister(view,mAccountEdit.getEditText(),mPawEdit.getEditText());
                }
            }
        });
        // Must come after the edit fields are built, because the account callback writes into
        // mAccountEdit and mPawEdit.
        initAcc();
        return this;
    }


    /**
     * Requests a random account through NetworkUtil using XiPuUtil.mActivity, then either fills
     * both fields or clears them depending on the result.
     */
    private void initAcc(){
        //创建账号
        NetworkUtil.getInstance()
                .createRandomAccount(
                        XiPuUtil.mActivity,
                        true,
                        new XiPuRandomAccountCallback() {
                            @Override
                            public void onSuccess(String account, String password) {
                                mAccountEdit.setEditText(account);
                                // Moves the cursor to the end of the filled account so further
                                // typing appends to it.
                                mAccountEdit.getEditView().setSelection(account.length());
                                mPawEdit.setEditText(password);
                                mPawEdit.getEditView().setSelection(password.length());
                                // Focus moves to the password field after both values are filled
                                // in.
                                mPawEdit.requestFocus();
                            }

                            @Override
                            public void onFailed(String msg) {
                                // A failed request empties both fields, so a failed refresh from
                                // resetView does not leave the previous account on screen.
                                mPawEdit.setEditText("");
                                mAccountEdit.setEditText("");
                            }
                        }
                );
    }

    /**
     * 设置监听
     */
    public JhOneKeyRegisterView setCallback(OneKeyRegisterCallback callback) {
        // Returns this for chaining; the listeners read the field when an event fires, so this can
        // be called either before or after init.
        mOneKeyRegisterCallback = callback;
        return this;
    }

    /**
     * Fetches a new random account into the fields and unchecks the agreement; because the account
     * callback writes into the edit fields, init must have run first.
     */
    public void resetView() {
        initAcc();
        if (mChooseRuleImg!=null){
            mChooseRuleImg.setSelected(false);
        }
    }
}
