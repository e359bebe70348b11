/*
 * Shows a non-cancelable one-key registration dialog whose content is one of five registration
 * views, picked by the SDK UI value from ParamUtil. Whichever view is built reports through one
 * shared OneKeyRegisterCallback. A register request goes through NetworkUtil, and on success the
 * caller's XiPuDialogCallback is confirmed before the dialog closes. Cancel closes the dialog
 * first and then notifies the caller. Viewing the rules hides this dialog and shows it again when
 * the rule dialog is cancelled.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.callback.OneKeyRegisterCallback;
import com.valtavo.msdk.custom.game.cq.CqOneKeyRegisterView;
import com.valtavo.msdk.custom.game.def.OneKeyRegisterView;
import com.valtavo.msdk.custom.game.jh.JhOneKeyRegisterView;
import com.valtavo.msdk.custom.game.mr.MrOneKeyRegisterView;
import com.valtavo.msdk.custom.game.qg.QgOneKeyRegisterView;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class XiPuOneKeyRegisterDialog extends Dialog {
    private static final String TAG = XiPuOneKeyRegisterDialog.class.getName();

    /**
     * Serves as both the Context for the views and the Activity passed to NetworkUtil and
     * DialogUtil.
     */
    private Activity mActivity;
    private XiPuDialogCallback mXiPuDialogCallback;

    private RelativeLayout mRootLayout;

    /**
     * After initView, at most one of these five view fields is set, the one matching the SDK UI
     * value; the rest stay null.
     */
    private OneKeyRegisterView mOneKeyRegisterView;

    private CqOneKeyRegisterView mCqOneKeyRegisterView;

    private MrOneKeyRegisterView mMrOneKeyRegisterView;

    private QgOneKeyRegisterView mQgOneKeyRegisterView;

    private JhOneKeyRegisterView mJhOneKeyRegisterView;

    public XiPuOneKeyRegisterDialog(Activity activity, XiPuDialogCallback callback) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        mActivity = activity;
        mXiPuDialogCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is picked and built once here, so a change to the SDK UI value later does not
        // swap the view of an existing dialog.
        setContentView(initView());
        setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    /**
     * Shared by every view variant, so all of them get the same cancel, register and rule
     * behaviour.
     */
    private OneKeyRegisterCallback mOneKeyRegisterCallback = new OneKeyRegisterCallback() {
        @Override
        public void onCancel() {
            // Dismiss runs before the caller is told, so the dialog is already closing when
            // onCancel sees it.
            dismiss();
            mXiPuDialogCallback.onCancel(XiPuOneKeyRegisterDialog.this);
        }

        @Override
        public void onRegister(View view, String userName, String passWord) {
            // The tapped view and the flag are passed through to NetworkUtil along with the
            // entered credentials.
            NetworkUtil.getInstance().doRegisterAccount(mActivity, userName, passWord, view, true, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    if (mXiPuDialogCallback != null) {
                        // The caller is confirmed before dismiss, so it still gets the dialog
                        // while it is showing; with a null callback the dialog only dismisses.
                        mXiPuDialogCallback.onConfirm(XiPuOneKeyRegisterDialog.this);
                    }
                    dismiss();
                }

                @Override
                public void onFailure() {

                }
            });

        }

        @Override
        public void onShowRule(String url, String title) {
            // hide() rather than dismiss() keeps this dialog and its entered state, so the show()
            // in the rule dialog's cancel path brings back the same form.
            hide();
            DialogUtil.getInstance().showRuleDialog(mActivity, url, title, new XiPuDialogCallback() {
                @Override
                public void onConfirm(DialogInterface dialog) {

                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Goes through this class's show(), so the system UI is hidden again when the
                    // form returns.
                    show();
                }
            });
        }
    };

    /**
     * Calls resetView on whichever variant was built; before onCreate every field is null and this
     * does nothing.
     */
    public void resetView() {
        if (mOneKeyRegisterView != null) {
            mOneKeyRegisterView.resetView();
        }
        if (mCqOneKeyRegisterView != null) {
            mCqOneKeyRegisterView.resetView();
        }
        if (mMrOneKeyRegisterView != null) {
            mMrOneKeyRegisterView.resetView();
        }

        if (mQgOneKeyRegisterView != null) {
            mQgOneKeyRegisterView.resetView();
        }

        if (mJhOneKeyRegisterView != null) {
            mJhOneKeyRegisterView.resetView();
        }
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        // Although default is written first, Java only takes it for values other than 2 to 5, so
        // any unlisted value, including 0 or 1, gets the default view.
        switch (ParamUtil.getSdkUI()) {
            default:
                // build() returns a general type, hence the cast back to the concrete class so it
                // can be kept for resetView.
                mOneKeyRegisterView = (OneKeyRegisterView) new OneKeyRegisterView(mActivity).setCallback(mOneKeyRegisterCallback).build();
                mRootLayout.addView(mOneKeyRegisterView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_CQ:
                mCqOneKeyRegisterView = (CqOneKeyRegisterView) new CqOneKeyRegisterView(mActivity).setCallback(mOneKeyRegisterCallback).build();
                mRootLayout.addView(mCqOneKeyRegisterView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_MR:
                mMrOneKeyRegisterView = (MrOneKeyRegisterView) new MrOneKeyRegisterView(mActivity).setCallback(mOneKeyRegisterCallback).build();
                mRootLayout.addView(mMrOneKeyRegisterView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_QG:
                mQgOneKeyRegisterView = (QgOneKeyRegisterView) new QgOneKeyRegisterView(mActivity).setCallback(mOneKeyRegisterCallback).build();
                mRootLayout.addView(mQgOneKeyRegisterView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_JH:
                mJhOneKeyRegisterView = (JhOneKeyRegisterView) new JhOneKeyRegisterView(mActivity).setCallback(mOneKeyRegisterCallback).build();
                mRootLayout.addView(mJhOneKeyRegisterView);
                break;
        }
        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            // Any exception from hiding the system UI or from showing the window is dropped, so
            // callers never see show() throw.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }
}
