/*
 * Shows a non-cancelable quick account login dialog that uses the Jh view when the SDK UI value is
 * 5 and the default view otherwise. Choosing an account dismisses the dialog and tries a token
 * login; choosing the other option dismisses it and opens the phone login dialog. When there is no
 * user or no token, or the token login fails, showLoginView chooses which login dialog comes next,
 * and a successful token login posts message 4066 to the SDK handler. resetView throws away the
 * current content and builds it again.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.callback.QuickPhoneLoginCallback;
import com.valtavo.msdk.custom.game.def.QuickAccountLoginView;
import com.valtavo.msdk.custom.game.jh.JhQuickAccountLoginView;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class XiPuQuickAccountLoginDialog extends Dialog {
    private static final String TAG = XiPuQuickAccountLoginDialog.class.getName();

    private Activity mActivity;

    private RelativeLayout mRootLayout;

    public XiPuQuickAccountLoginDialog(Activity activity) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        setCancelable(false);
        // Set after setContentView, inside onCreate, so the animation applies from the first show.
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        if (ParamUtil.getSdkUI() != XiPuConfigInfo.UI.SDK_UI_JH) {
            mRootLayout.addView(new QuickAccountLoginView(mActivity).setCallback(mQuickPhoneLoginCallback).build());
        } else {
            mRootLayout.addView(new JhQuickAccountLoginView(mActivity).setCallback(mQuickPhoneLoginCallback).build());
        }
        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private QuickPhoneLoginCallback mQuickPhoneLoginCallback = new QuickPhoneLoginCallback() {
        @Override
        public void onLogin(UserModel userModel) {
            // Dismissed first, so a fallback login dialog opened by doTokenLogin does not sit on
            // top of this one.
            dismiss();
            doTokenLogin(userModel);
        }

        @Override
        public void onOther(View view) {
            dismiss();
            DialogUtil.getInstance().showPhoneLoginDialog(mActivity);
        }
    };

    private void doTokenLogin(UserModel userModel) {
        // A null user and a user with an empty token are treated alike: no network call is made
        // and the fallback login dialog is shown right away.
        if (userModel == null || TextUtils.isEmpty(userModel.getAccessToken())) {
            showLoginView(mActivity);
        } else {
            NetworkUtil.getInstance().tokenLogin(mActivity, userModel, true, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    // On success nothing is shown here; the next step is left to whatever handles
                    // this message on the SDK handler.
                    XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
                }

                @Override
                public void onFailure() {
                    showLoginView(mActivity);
                }
            });
        }
    }

    private void showLoginView(Activity activity) {
        // Order of checks: the phone-only setting wins over everything; next, if accounts are
        // saved, the newest one's password decides; then the MDMD flag; else the login-type
        // selection view.
        if (ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin()) {
            DialogUtil.getInstance().showPhoneLoginDialog(activity);
            return;
        }
        if (ParamUtil.getUserModelList().size() > 0) {
            // The list's last entry is taken as the newest account, e.g. with three saved users
            // index 2 is checked; an empty password leads to phone login and a stored one to the
            // SDK account login view.
            if (TextUtils.isEmpty(ParamUtil.getUserModelList().get(ParamUtil.getUserModelList().size() - 1).getPassword())) {
                DialogUtil.getInstance().showPhoneLoginDialog(activity);
            } else {
                DialogUtil.getInstance().showSDKLoginView(activity);
            }
        } else if (ParamUtil.isUseMDMDSDK()) {
            DialogUtil.getInstance().showPhoneLoginDialog(activity);
        } else {
            DialogUtil.getInstance().showSelectSDKLoginView(activity);
        }
    }

    public void resetView() {
        if (mRootLayout != null) {
            // The old views are removed before setContentView, so the rebuilt view starts from a
            // fresh root layout and keeps no state from the old one.
            mRootLayout.removeAllViews();
        }
        setContentView(initView());
    }
}
