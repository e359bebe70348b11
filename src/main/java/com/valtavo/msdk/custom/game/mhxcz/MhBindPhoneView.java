/*
 * Builds a bind-phone form: a title image, a hint text, a phone field, a row with a code field and
 * a send-code label, a confirm image, and an optional skip image. All sizes are fractions of the
 * width and height that the base class supplies for BaseSize.MH. User actions go to a single
 * BindPhoneCallback, which each click handler reads at click time, so setCallback can be called
 * before or after init, and a null callback makes the clicks do nothing. Only the send-code action
 * checks its input; confirm passes the raw field text through. resetView clears both fields.
 */
package com.valtavo.msdk.custom.game.mhxcz;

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

import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.BindPhoneCallback;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * init fills this layout with the form and returns it.
 */
public class MhBindPhoneView extends BaseLinearLayout {


    private ImageView mConfirm;
    private TextView mSendCode;
    private ImageView mJump;
    private MhEditAndImgLayout mPhoneEdit, mAuthCodeEdit;

    private MhTitleImageView mTitleView;

    /**
     * 绑定手机回调
     */
    private BindPhoneCallback mBindPhoneCallback;

    public MhBindPhoneView(Context context) {
        super(context, BaseSize.MH);
    }

    public MhBindPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MH);
    }

    public MhBindPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MH);
    }

    /**
     * With finalWidth 900 and finalHeight 1000, the fields are 747 px wide and 97 px tall, the
     * hint text is 32 px, the send-code text is 37 px, and the confirm image is 398 by 110.
     */
    @Override
    public LinearLayout init() {
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_big_bg"));
        this.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(params);
        int finalWidth = mDevicesWHPercent[0];
        int finalHeight = mDevicesWHPercent[1];
        //  头部title
        mTitleView = new MhTitleImageView(mContext)
                .setShowCancel(false)
                .setTitle(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_bind_phone_title_bg"))
                .setLayoutWidth(finalWidth)
                .setLayoutHeight(finalHeight)
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        if (mBindPhoneCallback != null) {
                            mBindPhoneCallback.onCancel();
                        }
                    }
                })
                .build();
        this.addView(mTitleView);

        int mWidth = (int) (0.83 * finalWidth);
        int itemHeight = (int) (0.097 * finalHeight);

        TextView tv = new TextView(mContext);
        tv.setIncludeFontPadding(false);
        tv.setLineSpacing(SODensityUtil.dip2px(mContext, 2), 1);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_nobind")));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.036 * finalWidth));
        tv.setTextColor(Color.parseColor("#602D14"));
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(mWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams.topMargin = (int) (0.02 * finalHeight);
        this.addView(tv, tvParams);

        mPhoneEdit = new MhEditAndImgLayout(mContext);
        // The phone field is as wide and as tall as the code row below it, so the two line up.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(mWidth, itemHeight);
        params1.bottomMargin = (int) (finalHeight * 0.045);
        params1.topMargin = (int) (finalHeight * 0.023);

        mPhoneEdit.setHeight(itemHeight)
                .setLayoutWidth(finalWidth)
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_phone"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setBgResource("xp_mh_text_view_bg")
                .setIsShowClear(true)
                .build();
        params1.topMargin = (int) (finalHeight * 0.02);
        this.addView(mPhoneEdit, params1);

        // The code row carries the text-field background itself, so the code field, the divider
        // and the send-code label look like a single field.
        LinearLayout line = new LinearLayout(mContext);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_text_view_bg"));
        LinearLayout.LayoutParams param_line = new LinearLayout.LayoutParams(mWidth, itemHeight);

        this.addView(line, param_line);

        mAuthCodeEdit = new MhEditAndImgLayout(mContext);
        // A width of zero with weight 1 lets the code field take whatever width the divider and
        // the send-code label leave.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, itemHeight);
        params2.weight = 1;
        mAuthCodeEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_auth_code"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setLeftIconWidth((int) (0.08 * mWidth))
                .setLeftIconMargin((int) (0.063 * mWidth))
                .setLeftIconHeight((int) (0.58 * itemHeight))
                .setHeight(itemHeight)
                .setLayoutWidth(finalWidth)
                .build();
        line.addView(mAuthCodeEdit, params2);

        // The divider is 1 px wide and half the item height.
        View view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#D7C6A9"));
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(1, itemHeight / 2);
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
        line.addView(view, params3);

        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.042 * finalWidth));
        mSendCode.setTextColor(Color.parseColor("#5F3D2F"));
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        // Margins of 6% of the width on each side of the send-code label; at a width of 900 that
        // is 54 px.
        params4.leftMargin = (int) (0.06 * finalWidth);
        params4.rightMargin = (int) (0.06 * finalWidth);
        line.addView(mSendCode, params4);
        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty, then phone-number format from SOCheckUtil. Only a
                // number that passes both reaches onSendCode; otherwise a toast explains the
                // problem.
                if (TextUtils.isEmpty(mPhoneEdit.getEditText())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_empty")));
                } else if (!SOCheckUtil.isMobileNO(mPhoneEdit.getEditText())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_invalid")));
                } else {
                    if (mBindPhoneCallback != null) {
                        mBindPhoneCallback.onSendCode(mPhoneEdit.getEditText());
                    }
                }
            }
        });

        mConfirm = new ImageView(mContext);
        mConfirm.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_confirm"));
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams((int) (0.443 * finalWidth), (int) (0.11 * finalHeight)));
        params5.topMargin = (int) (finalHeight * 0.06);
        params5.bottomMargin = (int) (finalHeight * 0.03);
        this.addView(mConfirm, params5);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindPhoneCallback != null) {
                    // The clicked view and both field texts are passed on without any check here.
                    mBindPhoneCallback.onConfirm(v, mPhoneEdit.getEditText(), mAuthCodeEdit.getEditText());
                }
            }
        });
        // The skip image is added only when getForceJmup does not return "1". When it is "1",
        // mJump stays null and the form has no skip option.
        if (!("1".equals(ParamUtil.getForceJmup()))) {
            mJump = new ImageView(mContext);
            mJump.setPadding(0, 0, 0, 0);
            mJump.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_bind_jump"));
            // The skip image width comes from the field width rather than the form width: 0.146 of
            // 747 is 109 px.
            LinearLayout.LayoutParams paramsa = new LinearLayout.LayoutParams((int) (0.146 * mWidth), (int) (0.047 * finalHeight));
            this.addView(mJump, paramsa);
            mJump.setOnClickListener(new View.OnClickListener() {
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
     * Returns the send-code label built in init; it is null until init has run.
     */
    public TextView getSendCode() {
        return mSendCode;
    }

    public MhEditAndImgLayout getPhoneEdit() {
        return mPhoneEdit;
    }

    public MhEditAndImgLayout getAuthCodeEdit() {
        return mAuthCodeEdit;
    }

    /**
     * Returns this, so the call can be chained.
     */
    public MhBindPhoneView setCallback(BindPhoneCallback callback) {
        this.mBindPhoneCallback = callback;
        return this;
    }


    /**
     * The null checks matter because both fields are created only in init. Each field is set to
     * the empty string rather than removed.
     */
    public void resetView() {
        if (mPhoneEdit != null) {
            mPhoneEdit.setEditText("");
        }
        if (mAuthCodeEdit != null) {
            mAuthCodeEdit.setEditText("");
        }
    }

}
