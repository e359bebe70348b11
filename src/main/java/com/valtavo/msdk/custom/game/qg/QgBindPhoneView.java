/*
 * Builds the bind-phone form: a title with no cancel, a hint, phone and verification-code input
 * rows, a confirm button and a skip button, stacked in this linear layout over the xp_qg_bg
 * background. Every user action is forwarded to the BindPhoneCallback given through setCallback.
 * The send-code button first checks the phone number locally, while confirm and skip pass straight
 * through. getPhoneEdit, getAuthCodeEdit and resetView work on fields that init creates, so before
 * init they return null or do nothing.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.BindPhoneCallback;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * 绑定手机页面
 */
public class QgBindPhoneView extends BaseLinearLayout {

    /**
     * Both are created in init and then read by the send-code and confirm handlers, the getters
     * and resetView.
     */
    private QgEditView phoneEdit;//手机号码
    private QgEditView authCodeEdit;//验证码

    private BindPhoneCallback mBindPhoneCallback;//绑定手机号码回调

    public QgBindPhoneView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgBindPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgBindPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        //初始化最外层
        initRootLayout(this);
        //设置背景
        this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg"));
        //头部
        QgTitleView QgTitleView = new QgTitleView(mContext);
        // With cancel hidden in the title, the only leave action this form shows is the skip
        // button.
        QgTitleView.setShowCancel(false);
        QgTitleView.setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_phone_title")));
        this.addView(QgTitleView.build());
        //提示
        TextView tip = new TextView(mContext);
        tip.setIncludeFontPadding(false);
        tip.setLineSpacing(SODensityUtil.dip2px(mContext, 2.0F), 1.0F);
        tip.setGravity(Gravity.CENTER_VERTICAL);
        tip.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_nobind")));
        // Text is 3% of mDevicesWHPercent[0], width 61.78% of it, and top margin 3.2% of [1]. With
        // 1000 and 500 that gives 30px text, 617px width and a 16px margin.
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        tip.setTextColor(Color.parseColor("#C98555"));
        tip.setTypeface(BaseTypeface.getMr_W(mContext));
        LayoutParams tipParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.6178), LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = (int) (mDevicesWHPercent[1] * 0.0320);
        this.addView(tip, tipParams);
        //手机号码
        phoneEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_sj"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04))
                .build();
        this.addView(phoneEdit);
        //验证码
        authCodeEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_yz"))
                .setRightBut(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_sendcode")))
                .setRightButSize((int) (mDevicesWHPercent[0] * 0.036))
                .setRightButColor(Color.parseColor("#C98555"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04))
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View view) {
                        // The checks run in order: empty first, then the isMobileNO format check.
                        // Each failure shows a toast and returns, so onSendCode only ever receives
                        // non-empty text that passed the check.
                        if (TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_empty")));
                            return;
                        }
                        if (!SOCheckUtil.isMobileNO(phoneEdit.getEditView().getText().toString())) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_invalid")));
                            return;
                        }
                        // The callback is read at click time, so setCallback may come after init;
                        // if it is unset, valid input triggers nothing.
                        if (mBindPhoneCallback != null) {
                            mBindPhoneCallback.onSendCode(phoneEdit.getEdiText());
                        }
                    }
                })
                .build();
        this.addView(authCodeEdit);

        //确定按钮
        View confirmBtn = new QgButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.06))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        if (mBindPhoneCallback != null) {
                            // No validation happens here. Both raw texts go to onConfirm together
                            // with the clicked view, and any checking of the phone or code is left
                            // to the callback.
                            mBindPhoneCallback.onConfirm(view, phoneEdit.getEdiText(), authCodeEdit.getEdiText());
                        }
                    }
                })
                .build();
        this.addView(confirmBtn);

        //跳过按钮
        View jumpBut = new QgButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.012))
                .setHeight((int) (mDevicesWHPercent[1] * 0.09))
                .setWidth((int) (mDevicesWHPercent[0] * 0.3))
                .setTextColor(Color.parseColor("#C98555"))
                .setBg(0)
                .setIsOpenStroke(false)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_jump")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        if (mBindPhoneCallback != null) {
                            // Skip only notifies the callback; it leaves the entered text as it
                            // is.
                            mBindPhoneCallback.onJump();
                        }
                    }
                })
                .build();
        // The skip button passes setBg(0), which is not QgButView's -1 default marker, so
        // setBackgroundResource(0) runs and the button has no background image. Its smaller 1.2%
        // top margin places it just under confirm.
        this.addView(jumpBut);
        return this;
    }

    /**
     * 返回手机号码修改框对象
     *
     * @return 手机号码对象
     */
    public QgEditView getPhoneEdit() {
        return phoneEdit;
    }

    /**
     * @return 验证码对象
     */
    public QgEditView getAuthCodeEdit() {
        return authCodeEdit;
    }

    /**
     * 设置绑定手机回调
     *
     * @param bindPhoneCallback 绑定手机回调
     * @return 自己
     */
    public QgBindPhoneView setCallback(BindPhoneCallback bindPhoneCallback) {
        mBindPhoneCallback = bindPhoneCallback;
        return this;
    }

    /**
     * 重置View 清空手机号码和验证码
     */
    public void resetView() {
        // Null checks cover calls made before init. Both fields are emptied so the form can be
        // reused.
        if (phoneEdit != null) {
            phoneEdit.setEditText("");
        }

        if (authCodeEdit != null) {
            authCodeEdit.setEditText("");
        }
    }
}
