/*
 * Builds a white rounded card for binding a phone number after third-party login. The card stacks,
 * top to bottom, a decorative strip, a title with a cancel button, a hint text, a phone input, and
 * a code input paired with a "send code" text. A confirm button follows, plus an optional skip
 * link. Every size is a fraction of mDevicesWHPercent[0] (width) and [1] (height). The view does
 * no validation itself: each button hands the current input text to a BindPhoneCallback. The skip
 * link is added only when ParamUtil.getForceJmup() does not return "1". The input getters and
 * resetView are meaningful only after init() has created the fields.
 */
package com.valtavo.msdk.custom.game.third;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.BindPhoneCallback;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 说明:第三方手机绑定页面
 */

public class ThirdBindPhoneView extends BaseLinearLayout {

    /**
     * Assigned in init(); null until then, which is why resetView checks it.
     */
    private EditAndImgLayout mPhoneEdit;
    private EditAndImgLayout mAuthCodeEdit;
    private TextView mSendCode;
    private ElevationButton mConfirm;
    private TitleView mTitleView;
    /**
     * Read at click time by every listener, so it may be set before or after init().
     */
    private BindPhoneCallback mBindPhoneCallback;

    /**
     * Stays null when ParamUtil.getForceJmup() returns "1", because the skip link is then never
     * created.
     */
    private TextView mJump;


    /**
     * 构造
     *
     * @param context 上下文
     */
    public ThirdBindPhoneView(Context context) {
        super(context, BaseSize.XP);
    }

    /**
     * 构造
     *
     * @param context 上下文
     * @param attrs   布局属性
     */
    public ThirdBindPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    /**
     * 构造
     *
     * @param context      上下文
     * @param attrs        布局属性
     * @param defStyleAttr 控制属性
     */
    public ThirdBindPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(VERTICAL);
        // RelativeLayout params with CENTER_IN_PARENT centre the card when its parent is a
        // RelativeLayout; the card takes the full mDevicesWHPercent size.
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(mainParams);
        int allWidth = mDevicesWHPercent[0];
        int allHeight = mDevicesWHPercent[1];

        // 父布局最上面的布局
        View imgView = new View(mContext);
        imgView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // Top strip is 4% of the card height, e.g. 20 px for a 500 px card.
        LinearLayout.LayoutParams topViewParam = new LinearLayout.LayoutParams(allWidth, (int) (allHeight * 0.04));
        addView(imgView, topViewParam);

        // 标题文字
        mTitleView = new TitleView(mContext);
        // The title's cancel action is forwarded as onCancel; with no callback set it does
        // nothing.
        mTitleView.setShowCancel(true).setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_phone_title"))).setLayoutWidth(allWidth).setLayoutHeight(allHeight).setTitleViewListener(new XiPuTitleViewCallBack() {
            @Override
            public void onCancel() {
                if (mBindPhoneCallback != null) {
                    mBindPhoneCallback.onCancel();
                }
            }
        }).build();
        addView(mTitleView);

        //进行分割线部分
        View scribingLine = new View(mContext);
        scribingLine.setBackgroundColor(Color.parseColor("#e3e3e3"));
        // One-pixel divider whose 4.4% bottom margin (22 px on a 500 px card) separates the title
        // from the form.
        LinearLayout.LayoutParams scribingLineParam = new LinearLayout.LayoutParams(allWidth, 1);
        scribingLineParam.bottomMargin = (int) (allHeight * 0.044);
        addView(scribingLine, scribingLineParam);

        //统一布局的宽度和高度信息
        int itemLayoutWidth = (int) (allWidth * 0.83);
        int itemLayoutHeight = (int) (allHeight * 0.14);
        // 进行提示文字部分
        TextView tipNotBindMsgTv = new TextView(mContext);
        tipNotBindMsgTv.setIncludeFontPadding(false);
        // Adds 2 dp of extra spacing between lines while keeping the multiplier at 1.
        tipNotBindMsgTv.setLineSpacing(SODensityUtil.dip2px(mContext, 2.0F), 1);
        tipNotBindMsgTv.setGravity(Gravity.CENTER_VERTICAL);
        tipNotBindMsgTv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_nobind")));
        // Text size is in pixels from the card width: 1000 gives 36 px.
        tipNotBindMsgTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (allWidth * 0.036));
        tipNotBindMsgTv.setTextColor(Color.parseColor("#666666"));
        RelativeLayout.LayoutParams tipNotBindMsgParam = new RelativeLayout.LayoutParams(itemLayoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(tipNotBindMsgTv, tipNotBindMsgParam);

        // 输入手机号码的那部分内容
        mPhoneEdit = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams phoneLayoutParam = new LinearLayout.LayoutParams(itemLayoutWidth, itemLayoutHeight);
        // The input is told the full card width, while its own layout params limit it to the 83%
        // row width.
        mPhoneEdit.setHeight(itemLayoutHeight).setLayoutWidth(allWidth).setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_red_phone")).setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone"))).setIsShowClear(true).build();
        addView(mPhoneEdit, phoneLayoutParam);

        // 绘制一条线段
        View phoneNumberLineView = new View(mContext);
        phoneNumberLineView.setBackgroundColor(Color.parseColor("#e3e3e3"));
        RelativeLayout.LayoutParams phoneNumberLineViewParam = new RelativeLayout.LayoutParams(itemLayoutWidth, 1);
        addView(phoneNumberLineView, phoneNumberLineViewParam);

        // 输入验证码和发送验证码的父布局
        LinearLayout codeParentLayout = new LinearLayout(mContext);
        codeParentLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams codeParentParam = new LinearLayout.LayoutParams(itemLayoutWidth, itemLayoutHeight);
        addView(codeParentLayout, codeParentParam);

        mAuthCodeEdit = new EditAndImgLayout(mContext);
        // Zero width with weight 1 lets the code input fill whatever the send-code text leaves in
        // the row.
        LinearLayout.LayoutParams authCodeEditParam = new LinearLayout.LayoutParams(0, itemLayoutHeight);
        authCodeEditParam.weight = 1;
        mAuthCodeEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_auth_code")).setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code"))).setIsShowClear(true).setHeight(itemLayoutHeight).setLayoutWidth(allWidth).build();
        codeParentLayout.addView(mAuthCodeEdit, authCodeEditParam);

        // 发送验证码的按钮
        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (allWidth * 0.042));
        mSendCode.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams sendCodeParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemLayoutHeight);
        // Margins of 1.5% of the width on each side (15 px for 1000) keep the send-code text off
        // the input and the row edge.
        sendCodeParam.leftMargin = (int) (allWidth * 0.015);
        sendCodeParam.rightMargin = (int) (allWidth * 0.015);
        codeParentLayout.addView(mSendCode, sendCodeParam);
        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindPhoneCallback != null) {
                    // Sends the phone text as it is at tap time; checking the number, and any
                    // countdown on the button, is left to the callback, which can reach the button
                    // through getSendCode().
                    mBindPhoneCallback.onSendCode(mPhoneEdit.getEditText());
                }
            }
        });

        // 分割线
        View endScribingLine = new View(mContext);
        endScribingLine.setBackgroundColor(Color.parseColor("#e3e3e3"));
        LinearLayout.LayoutParams endScribingLineParam = new LinearLayout.LayoutParams(itemLayoutWidth, 1);
        addView(endScribingLine, endScribingLineParam);

        // 线段下面的确认按钮
        mConfirm = new ElevationButton(mContext);
        mConfirm.setLayoutWidth(allWidth).setLayoutHeight(allHeight).setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_space_confirm"))).build();
        // The confirm button spans the card width at 18% of its height, with a 12% gap above (90
        // px and 60 px on a 500 px card).
        LinearLayout.LayoutParams confirmParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (allHeight * 0.18));
        confirmParam.topMargin = (int) (allHeight * 0.12);
        addView(mConfirm, confirmParam);
        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindPhoneCallback != null) {
                    // Passes the clicked view along with both current input texts, so the callback
                    // can disable the button while binding.
                    mBindPhoneCallback.onConfirm(v, mPhoneEdit.getEditText(), mAuthCodeEdit.getEditText());
                }
            }
        });

        // Calling equals on the literal keeps this safe if getForceJmup() returns null; any value
        // other than "1" shows the skip link.
        if (!"1".equals(ParamUtil.getForceJmup())){
            mJump = new TextView(mContext);
            mJump.setPadding(0, 0, 0, 0);
            mJump.setIncludeFontPadding(false);
            mJump.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_jump")));
            mJump.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (allWidth * 0.042));
            mJump.setTextColor(Color.parseColor("#df3435"));
            mJump.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams jumpLayoutParams = new LinearLayout.LayoutParams(itemLayoutWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
            addView(mJump, jumpLayoutParams);
            mJump.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBindPhoneCallback != null) {
                        mBindPhoneCallback.onJump();
                    }
                }
            });
        }

        return this;
    }

    /**
     * These getters return null if init() has not run yet.
     */
    public TextView getSendCode() {
        return mSendCode;
    }

    public EditAndImgLayout getPhoneEdit() {
        return mPhoneEdit;
    }

    public EditAndImgLayout getAuthCodeEdit() {
        return mAuthCodeEdit;
    }

    /**
     * 设置绑定手机的回调
     *
     * @param bindPhoneCallback 回调
     * @return 当前实例
     */
    public ThirdBindPhoneView setCallback(BindPhoneCallback bindPhoneCallback) {
        mBindPhoneCallback = bindPhoneCallback;
        return this;
    }

    /**
     * Clears both inputs for reuse; the null checks let it be called before init() without
     * failing.
     */
    public void resetView(){
        if(mPhoneEdit!=null){
            mPhoneEdit.setEditText("");
        }
        if(mAuthCodeEdit!=null){
            mAuthCodeEdit.setEditText("");
        }
    }
}
