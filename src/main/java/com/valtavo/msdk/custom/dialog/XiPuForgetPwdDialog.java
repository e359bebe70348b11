/*
 * Shows a forgot-password dialog whose content is one of several skin variants, picked in initView
 * from ParamUtil.getSdkUI(), with each variant reporting user actions through the shared
 * mForgetCallback. initView also wires the TimerUtils singleton to that variant's countdown
 * control and its phone and auth-code fields. A send-code request that succeeds starts that
 * countdown. A confirm request that succeeds dismisses the dialog and passes the phone number back
 * to the host callback. The countdown is cancelled in resetView and onStop, so it never outlives
 * the visible dialog.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuForgetPawDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.callback.ForgetCallback;
import com.valtavo.msdk.custom.game.cq.CqForgetView;
import com.valtavo.msdk.custom.game.def.ForgetView;
import com.valtavo.msdk.custom.game.jh.JhForgetView;
import com.valtavo.msdk.custom.game.mhxcz.MhForgetView;
import com.valtavo.msdk.custom.game.mr.MrForgetView;
import com.valtavo.msdk.custom.game.qg.QgForgetView;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.TimerUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * @ClassName: XiPuForgetPwdDialog
 * @Description: 忘记密码集合
 */
public class XiPuForgetPwdDialog extends Dialog {
    private static final String TAG = XiPuForgetPwdDialog.class.getName();

    /**
     * Only one of these six view fields is ever assigned, chosen by the getSdkUI switch in
     * initView; the rest stay null, which is why resetView and the confirm handler null-check each
     * one.
     */
    private ForgetView mForgetView;
    private CqForgetView mCqForgetView;
    private MrForgetView mMrForgetView;
    private QgForgetView mQgForgetView;
    private JhForgetView mJhForgetView;
    private MhForgetView mMhForgetView;

    private RelativeLayout mRootLayout;

    /**
     * 宿主Activity
     */
    private Activity mActivity;

    /**
     * Host callback for cancel and success; both places that use it guard against null.
     */
    private XiPuForgetPawDialogCallback mXiPuForgetPawDialogCallback;

    public XiPuForgetPwdDialog(Activity activity, XiPuForgetPawDialogCallback mXiPuForgetPawDialogCallback) {
        // The theme style is looked up by resource name at runtime through XiPuUtil.selectFindRes
        // rather than through a compiled R constant.
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        mActivity = activity;
        this.mXiPuForgetPawDialogCallback = mXiPuForgetPawDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is built once, when the dialog is first created, so the skin choice is fixed
        // for the life of this dialog instance.
        setContentView(initView());
        // The back key cannot close the dialog; the only exits are the variant's cancel action,
        // which reaches onCancel, or a successful confirm.
        setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));

    }

    /**
     * Builds a clickable root so taps on empty space are consumed, then adds exactly one variant
     * view and stores it in its matching field.
     */
    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        // The values 2, 3, 4, 5 and 14 select dedicated skins; any other value, for example 7,
        // falls through to the default ForgetView.
        switch (ParamUtil.getSdkUI()) {
            case XiPuConfigInfo.UI.SDK_UI_CQ:
                mCqForgetView = (CqForgetView) new CqForgetView(mActivity)
                        .setCallback(mForgetCallback)
                        .build();
                // The singleton timer gets the control that displays the countdown, followed by
                // the phone and auth-code edit views; this wiring must happen before onSendCode
                // can call start().
                TimerUtils.getInstance().initTimer(mActivity, mCqForgetView.getSendCode(),
                        mCqForgetView.getPhoneEdit().getEditView(), mCqForgetView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mCqForgetView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_MR:
                mMrForgetView = (MrForgetView) new MrForgetView(mActivity)
                        .setCallback(mForgetCallback)
                        .build();
                // In this skin the countdown is shown in the right-hand text of the auth-code
                // field instead of in a separate send button.
                TimerUtils.getInstance().initTimer(mActivity, mMrForgetView.getAuthCodeEdit().getRightText(),
                        mMrForgetView.getPhoneEdit().getEditView(), mMrForgetView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mMrForgetView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_QG:
                mQgForgetView = (QgForgetView) new QgForgetView(mActivity)
                        .setCallback(mForgetCallback)
                        .build();
                TimerUtils.getInstance().initTimer(mActivity, mQgForgetView.getAuthCodeEdit().getRightText(),
                        mQgForgetView.getPhoneEdit().getEditView(), mQgForgetView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mQgForgetView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_JH:
                mJhForgetView = (JhForgetView) new JhForgetView(mActivity)
                        .setCallback(mForgetCallback)
                        .build();
                TimerUtils.getInstance().initTimer(mActivity, mJhForgetView.getSendCode(),
                        mJhForgetView.getPhoneEdit().getEditView(), mJhForgetView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mJhForgetView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_COMMON_MH_ALL:
                mMhForgetView = (MhForgetView) new MhForgetView(mActivity)
                        .setCallback(mForgetCallback)
                        .build();
                TimerUtils.getInstance().initTimer(mActivity, mMhForgetView.getSendCode(),
                        mMhForgetView.getPhoneEdit().getEditView(), mMhForgetView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mMhForgetView);
                break;
            default:
                mForgetView = (ForgetView) new ForgetView(mActivity)
                        .setCallback(mForgetCallback)
                        .build();
                TimerUtils.getInstance().initTimer(mActivity, mForgetView.getSendCode(),
                        mForgetView.getPhoneEdit().getEditView(), mForgetView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mForgetView);
                break;
        }
        return mRootLayout;
    }

    /**
     * Cancels the shared countdown first so it stops updating the control, then resets whichever
     * variant view was built.
     */
    public void resetView() {
        TimerUtils.getInstance().timeCancel();
        if (mForgetView != null) mForgetView.resetView();
        if (mCqForgetView != null) mCqForgetView.resetView();
        if (mMrForgetView != null) mMrForgetView.resetView();
        if (mQgForgetView != null) mQgForgetView.resetView();
        if (mJhForgetView != null) mJhForgetView.resetView();
        if (mMhForgetView != null) mMhForgetView.resetView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the singleton timer when the dialog leaves the screen so it does not keep ticking
        // against hidden views.
        TimerUtils.getInstance().timeCancel();
    }

    @Override
    public void show() {
        try {
            // Hides the system UI before the window appears; any exception from either call is
            // swallowed, so the dialog simply stays unshown.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * 忘记密码回调
     */
    private ForgetCallback mForgetCallback = new ForgetCallback() {

        @Override
        public void onCancel() {
            // Dismisses before notifying, so the host receives a dialog that is already closed.
            dismiss();
            if (mXiPuForgetPawDialogCallback != null) mXiPuForgetPawDialogCallback.onCancel(XiPuForgetPwdDialog.this);
        }

        @Override
        public void onSendCode(String phone) {
            NetworkUtil.getInstance().sendVerifyCode(mActivity, phone, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    // The countdown starts only after the server accepts the request; on failure
                    // nothing changes, so the user can press send again.
                    TimerUtils.getInstance().start();
                }

                @Override
                public void onFailure() {
                }
            });
        }

        @Override
        public void onConfirm(View view, String phone, String authCode, String password) {
            // The tapped view is passed through to NetworkUtil together with the three field
            // values.
            NetworkUtil.getInstance().forgetForSetNewPwd(mActivity, view, phone, authCode, password, new XiPuNetWorkCallback() {

                @Override
                public void onSuccess() {
                    dismiss();
                    if (mXiPuForgetPawDialogCallback != null) {
                        // This local hides the outer phone parameter; the number is read again
                        // from whichever variant view exists, using getEdiText for the Mr and Qg
                        // skins, and stays empty if none is set.
                        String phone = "";
                        if (mForgetView != null) phone = mForgetView.getPhoneEdit().getEditText();
                        if (mCqForgetView != null) phone = mCqForgetView.getPhoneEdit().getEditText();
                        if (mMrForgetView != null) phone = mMrForgetView.getPhoneEdit().getEdiText();
                        if (mQgForgetView != null) phone = mQgForgetView.getPhoneEdit().getEdiText();
                        if (mJhForgetView != null) phone = mJhForgetView.getPhoneEdit().getEditText();
                        if (mMhForgetView != null) phone = mMhForgetView.getPhoneEdit().getEditText();
                        mXiPuForgetPawDialogCallback.onConfirm(XiPuForgetPwdDialog.this, phone);
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
    };

}
