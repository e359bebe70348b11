/*
 * Builds the forgot-password form inside the init() override, stacked vertically. It has a title
 * with a cancel action, a tip, a phone input, a row with a code input, a divider and a send-code
 * label, a password input, and a confirm image. All sizes are fractions of the inherited
 * mDevicesWHPercent width and height. Every input is a MhEditAndImgLayout set up by chained
 * setters followed by build(). Clicks pass the fields' current text to the ForgetCallback, which
 * is read when the click happens. resetView() clears the three inputs and does nothing before
 * init().
 */
package com.valtavo.msdk.custom.game.mhxcz;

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

import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ForgetCallback;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 类名: MhForgetView.java
 */
public class MhForgetView extends BaseLinearLayout {
    private MhTitleImageView mTitleView;
    private TextView mTips;
    private MhEditAndImgLayout mPhoneEdit;
    private MhEditAndImgLayout mAuthCodeEdit;
    private TextView mSendCode;
    private MhEditAndImgLayout mPawEdit;
    private ForgetCallback mForgetCallback;

    public MhForgetView(Context context) {
        super(context, BaseSize.MH);
    }

    public MhForgetView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MH);
    }

    public MhForgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MH);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_big_bg"));
        setOrientation(VERTICAL);

        // RelativeLayout params centered in the parent, so this form expects a RelativeLayout
        // container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                mDevicesWHPercent[0],
                mDevicesWHPercent[1]
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        int width = mDevicesWHPercent[0];
        int height = mDevicesWHPercent[1];

        mTitleView = new MhTitleImageView(mContext)
                .setShowCancel(true)
                .setTitle(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_forget_pwd_title_bg"))
                .setLayoutWidth(width)
                .setLayoutHeight(height)
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        // Title cancel is forwarded only when a callback is set; otherwise the
                        // click is ignored.
                        if (null != mForgetCallback) {
                            mForgetCallback.onCancel();
                        }
                    }
                })
                .build();
        addView(mTitleView);
        // For a 1000x600 view, contentWidth is 830 and defaultHeight is (int) 58.2 = 58. Every
        // input row is 830 by 58.
        int contentWidth = (int) (width * 0.83);
        int defaultHeight = (int) (height * 0.097);

        //提示
        mTips = new TextView(mContext);
        mTips.setIncludeFontPadding(false);
        mTips.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_pwd_tips")));
        mTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.034));
        mTips.setTextColor(Color.parseColor("#5F3D2F"));
        LayoutParams layoutParams3 = new LayoutParams(
                contentWidth,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams3.topMargin = (int) (height * 0.026);
        addView(mTips, layoutParams3);
        //手机号输入框
        mPhoneEdit = new MhEditAndImgLayout(mContext);
        LayoutParams layoutParams2 = new LayoutParams(
                contentWidth,
                defaultHeight
        );
        layoutParams2.topMargin = (int) (height * 0.023);
        layoutParams2.bottomMargin = (int) (height * 0.045);
        mPhoneEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_phone"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setBgResource("xp_mh_text_view_bg")
                .setIsShowClear(true)
                .setHeight(defaultHeight)
                .setLayoutWidth(width)
                .build();
        addView(mPhoneEdit, layoutParams2);
        //验证码一行
        LinearLayout authCodeLayout = new LinearLayout(mContext);
        authCodeLayout.setOrientation(HORIZONTAL);
        authCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The row draws the input background itself, because mAuthCodeEdit is built without a
        // background or a clear button.
        authCodeLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_text_view_bg"));
        LayoutParams layoutParams4 = new LayoutParams(
                contentWidth,
                defaultHeight
        );
        layoutParams4.bottomMargin = (int) (height * 0.045);
        addView(authCodeLayout, layoutParams4);
        mAuthCodeEdit = new MhEditAndImgLayout(mContext);
        LayoutParams layoutParams5 = new LayoutParams(
                0,
                defaultHeight
        );
        // Weight 1 with width 0 lets the code input fill the row after the divider and the
        // send-code label take their space.
        layoutParams5.weight = 1;
        mAuthCodeEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_auth_code"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setLeftIconWidth((int) (contentWidth * 0.080))
                .setLeftIconMargin((int) (contentWidth * 0.063))
                .setLeftIconHeight((int) (defaultHeight * 0.580))
                .setLeftIconMarginRight((int) (contentWidth * 0.047))
                .setHeight(defaultHeight)
                .setLayoutWidth(width)
                .build();
        authCodeLayout.addView(mAuthCodeEdit, layoutParams5);
        //分隔线
        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#D7C6A9"));
        // A 1-pixel-wide divider, half the row height: 29 pixels from the example.
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(
                1,
                defaultHeight / 2
        );
        layoutParams6.addRule(RelativeLayout.CENTER_IN_PARENT);
        authCodeLayout.addView(line, layoutParams6);
        //发送验证码
        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.042));
        mSendCode.setTextColor(Color.parseColor("#5F3D2F"));
        LayoutParams layoutParams7 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                defaultHeight
        );
        // Sets equal left and right margins: 1000 * 0.060 = 60 pixels on each side.
        layoutParams7.leftMargin = layoutParams7.rightMargin = (int) (width * 0.060);
        authCodeLayout.addView(mSendCode, layoutParams7);
        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mForgetCallback != null) {
                    // Passes the phone text exactly as typed, including an empty string; checking
                    // it is left to the callback.
                    mForgetCallback.onSendCode(mPhoneEdit.getEditText());
                }
            }
        });
        mPawEdit = new MhEditAndImgLayout(mContext);
        LayoutParams layoutParams8 = new LayoutParams(
                contentWidth,
                defaultHeight
        );
        mPawEdit.setHeight(defaultHeight)
                .setLayoutWidth(width)
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_paw"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setLeftIconWidth((int) (contentWidth * 0.071))
                .setBgResource("xp_mh_text_view_bg")
                .setLeftIconHeight((int) (defaultHeight * 0.546))
                .setLeftIconMarginRight((int) (contentWidth * 0.047))
                .setIsShowClear(true)
                .build();
        addView(mPawEdit, layoutParams8);

        ImageView register = new ImageView(mContext);
        register.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_confirm"));
        // The confirm image measures 44.3% by 11% of the form: 443 by 66 in the 1000x600 example.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                new LinearLayout.LayoutParams(
                        (int) (width * 0.443),
                        (int) (height * 0.110)
                )
        );
        layoutParams1.topMargin = (int) (height * 0.04);
        addView(register, layoutParams1);
        register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends all three texts together, read at click time. The fields are built earlier
                // in init(), so each read returns a string.
                if (null != mForgetCallback)
                    mForgetCallback.onConfirm(view, mPhoneEdit.getEditText(), mAuthCodeEdit.getEditText(),
                            mPawEdit.getEditText());
            }
        });
        return this;
    }


    public MhEditAndImgLayout getPhoneEdit() {
        return mPhoneEdit;
    }

    public MhEditAndImgLayout getAuthCodeEdit() {
        return mAuthCodeEdit;
    }

    public TextView getSendCode() {
        return mSendCode;
    }

    public MhForgetView setCallback(ForgetCallback forgetCallback) {
        mForgetCallback = forgetCallback;
        return this;
    }

    /**
     * Each field is checked for null, so calling this before init() does nothing; setEditText("")
     * also hides any clear button through its watcher.
     */
    public void resetView() {
        if (mPhoneEdit != null) {
            mPhoneEdit.setEditText("");
        }

        if (mAuthCodeEdit != null) {
            mAuthCodeEdit.setEditText("");
        }
        if (mPawEdit != null) {
            mPawEdit.setEditText("");
        }
    }
}
