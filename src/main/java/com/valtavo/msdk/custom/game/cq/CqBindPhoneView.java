/*
 * Builds the phone-binding screen as a vertical stack: a title bar with no menu or cancel button,
 * a hint line, a phone input, a row holding a code input and a send-code button, a confirm button
 * and a skip button. Every size is a fraction of mDevicesWHPercent. Index 0 scales widths,
 * horizontal margins and text sizes; index 1 scales heights and top margins. The view keeps no
 * binding logic of its own. Each button forwards the typed values to a BindPhoneCallback. Only the
 * send-code button checks the phone number before it calls out.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.BindPhoneCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * 绑定手机号
 */
public class CqBindPhoneView extends BaseLinearLayout {
    /**
     * These fields are assigned only inside init, so the getters return null and resetView does
     * nothing until init has run.
     */
    private TextView mSendCode;
    private CqEditView phoneEditView;
    private CqEditView codeEditView;

    /**
     * Each click listener reads this field at the moment of the click, so setCallback may be
     * called before or after init. While it is null, all three buttons do nothing.
     */
    private BindPhoneCallback mBindPhoneCallback;

    public CqBindPhoneView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqBindPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqBindPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    /**
     * Creates all child views and attaches their listeners, then returns this view. The order of
     * the addView calls sets the on-screen order from top to bottom.
     */
    @Override
    public LinearLayout init() {
        initRootLayout(this);

        this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));

        //标题
        addView(new CqTitleView(mContext).
                setShowMenu(false).
                setShowCancel(false).
                setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_phone_title"))).build());

        //提示手机号未绑定
        TextView mPlayerNoBindPhone = new TextView(mContext);
        mPlayerNoBindPhone.setIncludeFontPadding(false);
        mPlayerNoBindPhone.setLineSpacing(SODensityUtil.dip2px(mContext, 2), 1);
        mPlayerNoBindPhone.setGravity(Gravity.CENTER_VERTICAL);
        mPlayerNoBindPhone.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_nobind")));
        // Text size is 3% of the index-0 dimension, truncated to whole pixels. For example, 1000
        // gives a size of 30 px.
        mPlayerNoBindPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        mPlayerNoBindPhone.setTextColor(Color.parseColor("#ffd5a5"));
        mPlayerNoBindPhone.setTypeface(BaseTypeface.getCq_H(mContext));

        // The hint line uses the same 0.65 width as the input rows, so its left edge lines up with
        // theirs.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.65), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.072);
        addView(mPlayerNoBindPhone, layoutParams);

        //手机号输入框
        phoneEditView = (CqEditView) new CqEditView(mContext).
                setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit")).
                setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_p")).
                setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone"))).
                setIsShowClear(false).
                setTopMargin((int) (mDevicesWHPercent[1] * 0.06)).build();
        // No LayoutParams are passed here, so the phone field keeps the params it set on itself,
        // including the top margin given through setTopMargin.
        addView(phoneEditView);

        LinearLayout mCodeGroupLayout = new LinearLayout(mContext);
        mCodeGroupLayout.setOrientation(LinearLayout.HORIZONTAL);
        // This row has the same 0.65 width and 0.12 height as a single input field, so the code
        // field and the button together line up with the phone field above.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.65), (int) (mDevicesWHPercent[1] * 0.12));
        layoutParams2.topMargin = (int) (mDevicesWHPercent[1] * 0.044);
        addView(mCodeGroupLayout, layoutParams2);

        //验证码输入框
        codeEditView = (CqEditView) new CqEditView(mContext).
                setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit")).
                setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code"))).
                setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_m")).
                setIsShowClear(false).build();
        // Passing layoutParams3 replaces the params the code field set on itself. With width 0 and
        // weight 1, it takes whatever width the button and its margin leave. At a width base of
        // 1000 the row is 650 px, the button 228 px and the margin 23 px, which leaves 399 px for
        // the field.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, (int) (mDevicesWHPercent[1] * 0.12));
        layoutParams3.weight = 1;
        mCodeGroupLayout.addView(codeEditView, layoutParams3);
        //如果手机输入框有值，直接切换到验证码输入框
        if (!TextUtils.isEmpty(phoneEditView.getEditView().getText())){
            // Focus moves to the code field only if the phone field already holds text at this
            // point. Otherwise focus is left alone.
            codeEditView.getEditView().requestFocus();
        }
        //获取验证码
        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_auth"));
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        mSendCode.setTextColor(Color.parseColor("#201f1e"));

        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.228), (int) (mDevicesWHPercent[1] * 0.12));
        layoutParams4.leftMargin = (int) (mDevicesWHPercent[0] * 0.023);
        mCodeGroupLayout.addView(mSendCode, layoutParams4);

        // The checks run in order. An empty number shows the empty-phone toast. A number that
        // fails SOCheckUtil.isMobileNO shows the invalid-phone toast. Only a number that passes
        // both reaches onSendCode, so the callback never receives an empty or malformed number.
        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(phoneEditView.getEditView().getText())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_empty")));
                } else if (!SOCheckUtil.isMobileNO(phoneEditView.getEditView().getText().toString())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_invalid")));
                } else {
                    if (mBindPhoneCallback != null) mBindPhoneCallback.onSendCode(phoneEditView.getEditText());
                }
            }
        });

        //确定绑定
        RelativeLayout mConfirmBind = new RelativeLayout(mContext);
        mConfirmBind.setGravity(Gravity.CENTER);
        // The confirm button is 35% of the width base wide and 20% of the height base tall. Its
        // centered XiPuTextView label gets stroke and gradient styling, with text slightly larger
        // than the skip label.
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.35), (int) (mDevicesWHPercent[1] * 0.2));
        layoutParams5.topMargin = (int) (mDevicesWHPercent[1] * 0.05);
        mConfirmBind.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_but"));
        View mConfirmView = new XiPuTextView(mContext).
                setIsNoSpacing(false).
                setIsOpenGradual(true).
                setIsOpenStroke(true).
                setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.036)).
                setStrokeWidth(6).
                setXiPuTypeface(BaseTypeface.getCq_H(mContext)).
                setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm"))).build();
        mConfirmBind.addView(mConfirmView);
        addView(mConfirmBind, layoutParams5);

        // Unlike send-code, confirm does no checks. Both strings go to onConfirm exactly as typed
        // and may be empty, and the clicked view is passed along as well.
        mConfirmBind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindPhoneCallback != null) mBindPhoneCallback.onConfirm(v, phoneEditView.getEditView().getText().toString(),
                        codeEditView.getEditView().getText().toString());
            }
        });

        //跳过
        RelativeLayout mJumpBind = new RelativeLayout(mContext);
        mJumpBind.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.35), (int) (mDevicesWHPercent[1] * 0.075));
        View mJumpView = new XiPuTextView(mContext).
                setIsNoSpacing(false).
                setIsOpenGradual(true).
                setIsOpenStroke(true).
                setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.032)).
                setStrokeWidth(6).
                setXiPuTypeface(BaseTypeface.getCq_H(mContext)).
                setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_jump"))).build();
        mJumpBind.addView(mJumpView);
        // Skip has no background and is shorter than confirm (0.075 versus 0.2 of the height
        // base). It just signals onJump and does not clear or read the fields.
        mJumpBind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindPhoneCallback != null) mBindPhoneCallback.onJump();
            }
        });
        addView(mJumpBind, layoutParams6);
        return this;
    }

    /**
     * These accessors return the child views created in init, so callers can read or change them
     * directly. They return null before init has run.
     */
    public CqEditView getPhoneEditView() {
        return phoneEditView;
    }

    public CqEditView getCodeEditView() {
        return codeEditView;
    }

    public TextView getSendCode() {
        return mSendCode;
    }

    /**
     * Returns this so the call can be chained.
     */
    public CqBindPhoneView setCallback(BindPhoneCallback callback) {
        this.mBindPhoneCallback = callback;
        return this;
    }

    /**
     * Empties both input fields and leaves the send-code button as it is. The null checks make a
     * call before init harmless.
     */
    public void resetView() {
        if (phoneEditView != null) {
            phoneEditView.setEditText("");
        }
        if (codeEditView != null) {
            codeEditView.setEditText("");
        }
    }
}
