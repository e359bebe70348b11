/*
 * Asks the player to bind a phone number in a non-cancelable dialog whose form view is picked by
 * the SDK UI setting. Once initView has built the form, it registers the form's send-code control
 * and phone and code inputs with the shared TimerUtils instance; a successful verify-code request
 * starts that timer, and onStop cancels it. Binding or skipping dismisses the dialog and reports
 * onConfirm to the listener, while cancelling dismisses it and logs the player out without
 * notifying the listener.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.callback.BindPhoneCallback;
import com.valtavo.msdk.custom.game.cq.CqBindPhoneView;
import com.valtavo.msdk.custom.game.def.BindPhoneView;
import com.valtavo.msdk.custom.game.jh.JhBindPhoneView;
import com.valtavo.msdk.custom.game.mhxcz.MhBindPhoneView;
import com.valtavo.msdk.custom.game.mr.MrBindPhoneView;
import com.valtavo.msdk.custom.game.qg.QgBindPhoneView;
import com.valtavo.msdk.custom.game.third.ThirdBindPhoneView;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.TimerUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class XiPuBindPhoneDialog extends Dialog {

    private static final String TAG = com.valtavo.msdk.custom.dialog.XiPuBindPhoneDialog.class.getName();
    private Activity mActivity;
    private RelativeLayout mRootLayout;
    /**
     * May be null; every use is guarded, so with no listener binding and skipping just dismiss the
     * dialog.
     */
    private XiPuDialogCallback mDialogListener;

    /**
     * Only the field matching the branch taken in initView is set; the others stay null.
     */
    private BindPhoneView mBindPhoneView;
    private QgBindPhoneView mQgBindPhoneView;
    private MrBindPhoneView mMrBindPhoneView;
    private MhBindPhoneView mMhBindPhoneView;
    private JhBindPhoneView mJhBindPhoneView;
    private CqBindPhoneView mCqBindPhoneView;
    private ThirdBindPhoneView mThirdBindPhoneView;

    public XiPuBindPhoneDialog(Activity activity, XiPuDialogCallback dialogListener) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        mActivity = activity;
        mDialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Not cancelable, so the back key cannot close it; the player leaves only through bind,
        // skip or cancel, and cancel logs out.
        setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    /**
     * 绑定手机
     */
    private BindPhoneCallback mBindPhoneCallback = new BindPhoneCallback() {

        @Override
        public void onSendCode(String phoneNum) {
            NetworkUtil.getInstance().sendVerifyCode(mActivity, phoneNum, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    // The countdown starts only once the code request succeeds; on failure nothing
                    // happens here and the send-code control stays as it was.
                    TimerUtils.getInstance().start();
                }

                @Override
                public void onFailure() {

                }
            });
        }

        @Override
        public void onConfirm(View v, String phoneNum, String code) {
            // The clicked view is passed along with the number and code; the dialog closes only
            // when the bind request succeeds, so after a failure the player can correct the input
            // and retry.
            NetworkUtil.getInstance().bindPhone(mActivity, v, phoneNum, code, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    // Dismissed before the listener runs, so anything the listener opens appears
                    // without this dialog on top.
                    dismiss();
                    if (mDialogListener != null) {
                        mDialogListener.onConfirm(XiPuBindPhoneDialog.this);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }

        // Skipping reports the same onConfirm as a successful bind, so the listener cannot tell
        // the two apart.
        @Override
        public void onJump() {
            dismiss();
            if (mDialogListener != null) {
                mDialogListener.onConfirm(XiPuBindPhoneDialog.this);
            }
        }

        @Override
        public void onCancel() {
            dismiss();
            // Cancelling is treated as leaving the session: the SDK logs out, and mDialogListener
            // gets no call.
            XiPuSDK.getInstance().logout();
        }
    };

    //根据不同的游戏平台生成实例对象,添加到mRootLayout中
    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        // Every branch builds a form, registers its send-code control and its phone and code
        // inputs with the shared timer, and adds the form to the root; only the getters differ, as
        // MR and QG take the send-code control from the code input's right-hand text.
        switch (ParamUtil.getSdkUI()){
            case XiPuConfigInfo.UI.SDK_UI_CQ:
                mCqBindPhoneView = (CqBindPhoneView) new CqBindPhoneView(mActivity)
                        .setCallback(mBindPhoneCallback).build();
                // Because initView runs in onCreate, the timer is tied to this dialog's views
                // before any send-code click can start it.
                TimerUtils.getInstance().initTimer(mActivity, mCqBindPhoneView.getSendCode(), mCqBindPhoneView.getPhoneEditView().getEditView(),
                        mCqBindPhoneView.getCodeEditView().getEditView());
                mRootLayout.addView(mCqBindPhoneView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_MR:
                mMrBindPhoneView = (MrBindPhoneView) new MrBindPhoneView(mActivity)
                        .setCallback(mBindPhoneCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mMrBindPhoneView.getAuthCodeEdit().getRightText(),
                        mMrBindPhoneView.getPhoneEdit().getEditView(), mMrBindPhoneView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mMrBindPhoneView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_QG:
                mQgBindPhoneView = (QgBindPhoneView) new QgBindPhoneView(mActivity)
                        .setCallback(mBindPhoneCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mQgBindPhoneView.getAuthCodeEdit().getRightText(),
                        mQgBindPhoneView.getPhoneEdit().getEditView(), mQgBindPhoneView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mQgBindPhoneView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_JH:
                mJhBindPhoneView = (JhBindPhoneView) new JhBindPhoneView(mActivity)
                        .setCallback(mBindPhoneCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mJhBindPhoneView.getSendCode(), mJhBindPhoneView.getP().getEditView(),
                        mJhBindPhoneView.getA().getEditView());
                mRootLayout.addView(mJhBindPhoneView);
                break;
            // Both full-screen UI values share the third-party form.
            case XiPuConfigInfo.UI.SDK_UI_THIRD_ALL:
            case XiPuConfigInfo.UI.SDK_UI_COMMON_ALL:
                mThirdBindPhoneView = (ThirdBindPhoneView) new ThirdBindPhoneView(mActivity)
                        .setCallback(mBindPhoneCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mThirdBindPhoneView.getSendCode(), mThirdBindPhoneView.getPhoneEdit().getEditView(),
                        mThirdBindPhoneView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mThirdBindPhoneView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_COMMON_MH_ALL:
                mMhBindPhoneView = (MhBindPhoneView) new MhBindPhoneView(mActivity)
                        .setCallback(mBindPhoneCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mMhBindPhoneView.getSendCode(), mMhBindPhoneView.getPhoneEdit().getEditView(),
                        mMhBindPhoneView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mMhBindPhoneView);
                break;
            // Any UI value not listed above, including unknown ones, uses the default form.
            default:
                mBindPhoneView = (BindPhoneView) new BindPhoneView(mActivity)
                        .setCallback(mBindPhoneCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mBindPhoneView.getSendCode(), mBindPhoneView.getPhoneEdit().getEditView(),
                        mBindPhoneView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mBindPhoneView);
                break;
        }

        return mRootLayout;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // TimerUtils is a single shared instance, so its countdown is cancelled when this dialog
        // stops.
        TimerUtils.getInstance().timeCancel();
    }

    @Override
    public void show() {
        // System UI is hidden for this dialog before it appears, and any exception from either
        // step is caught so show() never throws to the caller.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {

        }
    }

}
