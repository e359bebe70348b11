/*
 * Builds, entirely in code, a centred white card for resetting a forgotten password. The card
 * holds a top strip, a cancellable title and a hint line. Below them sit phone, verification-code
 * and new-password rows, each underlined by a 1 px rule, then a confirm button. Every size is a
 * fraction of the width and height held in mDevicesWHPercent, so those must be set before init()
 * runs. The view keeps no logic of its own: each tap is forwarded to the ForgetCallback given
 * through setCallback, and the getters and resetView let that side drive the form afterwards.
 */
package com.valtavo.msdk.custom.game.def;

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
import com.valtavo.msdk.custom.game.callback.ForgetCallback;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * @FileDescription 用户忘记了密码， 输入手机号码，获取验证码确认，重置密码
 */
public class ForgetView extends BaseLinearLayout {

    /**
     * Created in init(). mSendCode is handed out by getSendCode, while mTips is only kept as a
     * field.
     */
    private TextView mSendCode, mTips;
    /**
     * The three entry rows, null until init() runs. Their contents are read at click time and
     * never cached here.
     */
    private EditAndImgLayout mPhoneEdit, mAuthCodeEdit, mPawEdit;
    /**
     * Receiver of cancel, send-code and confirm events. It stays null until setCallback, and every
     * handler checks it, so taps before then are ignored.
     */
    private ForgetCallback mForgetCallback;

    public ForgetView(Context context) {
        super(context, BaseSize.XP);
    }

    public ForgetView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public ForgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    /**
     * Adds children top to bottom in the order written and returns this view. For example, with a
     * 600 x 500 size the rows are (int)(0.83*600)=498 wide and (int)(0.14*500)=70 tall, and the
     * top strip is 20 px.
     */
    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);//设置线性布局居中显示
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));//设置背景色
        setOrientation(LinearLayout.VERTICAL);
        // The params are RelativeLayout ones, so the centring rule only takes effect when the
        // card's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        int layoutWidth = mDevicesWHPercent[0];
        int layoutHeight = mDevicesWHPercent[1];
        View view = new View(mContext);
        view.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        addView(view, new LayoutParams(layoutWidth, (int) (0.04 * layoutHeight)));
        // A cancel tap is only passed on to the callback; nothing here hides or clears the form.
        TitleView titleView = new TitleView(mContext).setShowCancel(true).setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password"))).setLayoutWidth(layoutWidth).setLayoutHeight(layoutHeight).setTitleViewListener(new XiPuTitleViewCallBack() {
            @Override
            public void onCancel() {
                if (mForgetCallback != null) {
                    mForgetCallback.onCancel();
                }
            }
        }).build();
        addView(titleView);
        int editWidth = (int) (0.83 * layoutWidth);
        int editHeight = (int) (0.14 * layoutHeight);

        mTips = new TextView(mContext);
        mTips.setIncludeFontPadding(false);
        mTips.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_pwd_tips")));
        // Text size is in raw pixels scaled by card width, so a 600 px wide card gives a 15 px
        // hint.
        mTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.026 * layoutWidth));
        mTips.setTextColor(Color.parseColor("#666666"));
        LayoutParams tipsParams = new LayoutParams(editWidth, LayoutParams.WRAP_CONTENT);
        tipsParams.topMargin = (int) (0.026 * layoutHeight);
        addView(mTips, tipsParams);

        mPhoneEdit = new EditAndImgLayout(mContext);
        LayoutParams phoneEditParams = new LayoutParams(editWidth, editHeight);
        mPhoneEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_red_phone")).setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone"))).setIsShowClear(true).setHeight(editHeight).setLayoutWidth(layoutWidth).build();
        addView(mPhoneEdit, phoneEditParams);
        View phoneViewLine = new View(mContext);
        phoneViewLine.setBackgroundColor(Color.parseColor("#e3e3e3"));
        // 1 px grey rule under the phone row; the same rule follows the code row and the password
        // row.
        addView(phoneViewLine, new RelativeLayout.LayoutParams(editWidth, 1));

        // Horizontal row placing the code field and the send label side by side at full row width.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(linearLayout, new LayoutParams(editWidth, editHeight));
        mAuthCodeEdit = new EditAndImgLayout(mContext);
        // Zero width with weight 1 lets the code field take whatever width is left after the send
        // label, which is sized to its text plus margins.
        LayoutParams authEditParams = new LayoutParams(0, editHeight);
        authEditParams.weight = 1.0f;
        mAuthCodeEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_auth_code")).setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code"))).setHeight(editHeight).setLayoutWidth(layoutWidth).build();
        linearLayout.addView(mAuthCodeEdit, authEditParams);
        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.042 * layoutWidth));
        mSendCode.setTextColor(Color.parseColor("#666666"));
        LayoutParams sendCodeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, editHeight);
        // Equal side margins of 1.5% of the width, which is 9 px on each side at 600 px.
        sendCodeParams.rightMargin = sendCodeParams.leftMargin = (int) (0.015 * layoutWidth);
        linearLayout.addView(mSendCode, sendCodeParams);
        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone entry is handed over; checking it and sending the code are left
                // to the callback.
                if (mForgetCallback != null) {
                    mForgetCallback.onSendCode(mPhoneEdit.getEditText());
                }
            }
        });

        View authViewLine = new View(mContext);
        authViewLine.setBackgroundColor(Color.parseColor("#e3e3e3"));
        addView(authViewLine, new RelativeLayout.LayoutParams(editWidth, 1));

        mPawEdit = new EditAndImgLayout(mContext);
        LayoutParams pawEditParams = new LayoutParams(editWidth, editHeight);
        mPawEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_paw")).setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone_pwd"))).setIsShowClear(true).setHeight(editHeight).setLayoutWidth(layoutWidth).build();
        addView(mPawEdit, pawEditParams);
        View passwordViewLine = new View(mContext);
        passwordViewLine.setBackgroundColor(Color.parseColor("#e3e3e3"));
        addView(passwordViewLine, new RelativeLayout.LayoutParams(editWidth, 1));

        ElevationButton elevationButton = new ElevationButton(mContext);
        elevationButton.setLayoutWidth(layoutWidth).setLayoutHeight(layoutHeight).setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_space_confirm"))).build();
        // The button fills the card width at 18% of its height (90 px at 500), with a 7% gap above
        // it (35 px).
        LayoutParams conParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (0.18 * layoutHeight));
        conParams.topMargin = (int) (0.07 * layoutHeight);
        addView(elevationButton, conParams);
        elevationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are read as they stand at tap time and passed along with the
                // tapped view; no checking happens here.
                if (mForgetCallback != null) {
                    mForgetCallback.onConfirm(v, mPhoneEdit.getEditText(), mAuthCodeEdit.getEditText(), mPawEdit.getEditText());
                }
            }
        });

        return this;
    }

    /**
     * Gives the callback side access to the phone row after init(); returns null before it.
     */
    public EditAndImgLayout getPhoneEdit() {
        return mPhoneEdit;
    }

    public EditAndImgLayout getAuthCodeEdit() { return mAuthCodeEdit;
    }

    /**
     * Lets the caller reach the send-code label after init(); returns null before it.
     */
    public TextView getSendCode() {
        return mSendCode;
    }

    /**
     * Returns this for chaining. It may be called before or after init(), because the handlers
     * read the field at tap time.
     */
    public ForgetView setCallback(ForgetCallback forgetCallback) {
        mForgetCallback = forgetCallback;
        return  this;
    }

    /**
     * Clears phone, code and password. The null checks make a call before init() do nothing, and
     * the send label and hint are left unchanged.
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
