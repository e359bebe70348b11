/*
 * Shows the account and password login screen, picking one login view layout from the configured
 * SDK UI mode and sending every user action from that view through one shared ALoginCallback.
 * initView assigns only the field for the layout it builds, so resetView, the forget-password
 * handler and the login-success handler null-check each view field. Most actions dismiss this
 * dialog and hand off to another DialogUtil screen. QQ, WeChat and TapTap logins instead post
 * their result as a THIRD_LOGIN message to the SDK handler. Child dialogs bring this one back by
 * calling the overridden show() when the user cancels.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.valtavo.common.qq.QQLoginCallBack;
import com.valtavo.common.taptap.callback.TAPTAPLoginCallback;
import com.valtavo.common.wechat.WechatLoginCallBack;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuForgetPawDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.callback.ALoginCallback;
import com.valtavo.msdk.custom.game.cq.CqALoginView;
import com.valtavo.msdk.custom.game.def.ALoginView;
import com.valtavo.msdk.custom.game.jh.JHALoginView;
import com.valtavo.msdk.custom.game.mhxcz.MhFullALoginView;
import com.valtavo.msdk.custom.game.mr.MrLoginView;
import com.valtavo.msdk.custom.game.qg.QgLoginView;
import com.valtavo.msdk.custom.game.third.ThirdALoginView;
import com.valtavo.msdk.custom.game.third.ThirdFullALoginView;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.manager.invoke.numberauth.AliNumberAuthPkgConfig;
import com.valtavo.msdk.manager.invoke.qq.QQPkgConfig;
import com.valtavo.msdk.manager.invoke.taptap.TapTapPkgConfig;
import com.valtavo.msdk.manager.invoke.wechat.WechatPkgConfig;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.HashMap;

/**
 * 登录弹窗
 */
public class XiPuLoginDialog extends Dialog {
    private static final String TAG = XiPuLoginDialog.class.getName();
    private Activity mActivity;
    /**
     * Only the field for the layout chosen in initView is ever assigned. The rest stay null, which
     * is why each use is guarded.
     */
    private ALoginView mALoginView;
    private CqALoginView mCqALoginView;
    private MrLoginView mMrLoginView;
    private QgLoginView mQgLoginView;
    private JHALoginView mJhALoginView;
    private ThirdALoginView mThirdALoginView;
    private ThirdFullALoginView mThirdFullALoginView;
    private MhFullALoginView mMhFullALoginView;
    private RelativeLayout mRootLayout;
    /**
     * Created on the first forget-password request and reused after that. Its resetView is called
     * before each reuse.
     */
    private XiPuForgetPwdDialog mXiPuForgetPwdDialog;

    /**
     * The theme is resolved by resource name at runtime. mActivity is kept for later resource
     * lookups and for the child dialogs and network calls, which all take an Activity.
     */
    public XiPuLoginDialog(Activity activity) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // The back key and outside taps cannot close the dialog. The user leaves through the
        // view's cancel action, which opens another login entry instead.
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    /**
     * Forwards to whichever login view was built. Before onCreate has run, every field is null and
     * this does nothing.
     */
    public void resetView() {
        if (mALoginView != null) {
            mALoginView.resetView();
        }
        if (mCqALoginView != null) {
            mCqALoginView.resetView();
        }
        if (mMrLoginView != null) {
            mMrLoginView.resetView();
        }
        if (mQgLoginView != null) {
            mQgLoginView.resetView();
        }
        if (mJhALoginView != null) {
            mJhALoginView.resetView();
        }
        if (mThirdALoginView != null) {
            mThirdALoginView.resetView();
        }
        if (mThirdFullALoginView != null) {
            mThirdFullALoginView.resetView();
        }
        if (mMhFullALoginView != null) {
            mMhFullALoginView.resetView();
        }
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        // Both COMMON_ALL and COMMON_ANOTHER_ALL use ThirdFullALoginView, and any mode not listed
        // falls back to the default ALoginView. Every layout receives the same mALoginCallback.
        switch (ParamUtil.getSdkUI()) {
            case XiPuConfigInfo.UI.SDK_UI_CQ:
                mCqALoginView = (CqALoginView) new CqALoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mCqALoginView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_MR:
                mMrLoginView = (MrLoginView) new MrLoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mMrLoginView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_QG:
                mQgLoginView = (QgLoginView) new QgLoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mQgLoginView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_JH:
                mJhALoginView = (JHALoginView) new JHALoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mJhALoginView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_THIRD_ALL:
                mThirdALoginView = (ThirdALoginView) new ThirdALoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mThirdALoginView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_COMMON_ALL:
            case XiPuConfigInfo.UI.SDK_UI_COMMON_ANOTHER_ALL:
                mThirdFullALoginView = (ThirdFullALoginView) new ThirdFullALoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mThirdFullALoginView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_COMMON_MH_ALL:
                mMhFullALoginView = (MhFullALoginView) new MhFullALoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mMhFullALoginView);
                break;
            default:
                mALoginView = (ALoginView) new ALoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mALoginView);
                break;
        }
        return mRootLayout;
    }

    /**
     * This is an instance field initializer, so it runs during construction, before onCreate calls
     * initView and hands it to the chosen view.
     */
    private ALoginCallback mALoginCallback = new ALoginCallback() {

        @Override
        public void onCancel() {
            dismiss();
            // Leaving account login goes to carrier one-key login when the config enables it.
            // Otherwise it returns to the SDK's login-method chooser.
            if (ParamUtil.getConfigModel().isOpen_carrier_login()) {
                AliNumberAuthPkgConfig.getInstance().oneKeyLogin(mActivity);
            } else {
                DialogUtil.getInstance().showSelectSDKLoginView(mActivity);
            }
        }

        @Override
        public void onOneKeyRegister() {
            showOneKeyRegisterDialog();
        }

        @Override
        public void onForgetPaw() {
            showForgetPwdDialog();
        }

        @Override
        public void onLogin(View view, String username, String password) {
            doLogin(view, username, password);
        }

        @Override
        public void onPhoneLogin() {
            dismiss();
            DialogUtil.setLastPage("");
            DialogUtil.getInstance().showPhoneLoginDialog(mActivity);
        }

        @Override
        public void onDev() {
            DialogUtil.getInstance().showDevelopDialog(mActivity);
        }

        @Override
        public void onThirdLoginClick(String type) {
            // Dispatches on the provider string from the view. ALIPAY and DOUYIN only show a
            // toast, and an unrecognised type does nothing.
            switch (type) {
                case "QQ":
                    // QQ login runs only when the remote login-way config allows it. Otherwise the
                    // user gets a toast.
                    if (ParamUtil.getConfigModel().getLogin_way().isQq()) {
                        DialogUtil.getInstance().showProgressDialog(mActivity, false, 0L);
                        QQPkgConfig.getInstance().login(new QQLoginCallBack() {
                            @Override
                            public void loginSuccess(String openId, String token, String expires) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                // third_ext is a JSON string built by concatenation, holding the
                                // QQ token, the configured QQ app id and the expiry. login_type is
                                // added after the log call, so the logged map does not include it.
                                HashMap<String, String> serverParam = new HashMap<>();
                                serverParam.put("third_openid", openId);
                                serverParam.put("third_type", "qqmini");
                                serverParam.put("third_ext", "{\"token\":\"" + token + "\",\"qq_appid\":\"" + ParamUtil.getQQAppId() + "\",\"expires\":\"" + expires + "\"}");
                                SOLogUtil.d("onQQLogin", serverParam.toString());
                                serverParam.put("login_type", "qq");
                                // This dialog is not dismissed here. Finishing the login is left
                                // to the SDK handler's THIRD_LOGIN case.
                                Message msg = new Message();
                                msg.obj = serverParam;
                                msg.what = XiPuHandler.THIRD_LOGIN;
                                XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                            }

                            @Override
                            public void loginFailure(int code, String msg, String message) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                SOToastUtil.showShort("登录失败：" + msg);
                                SOLogUtil.e(TAG, "登录失败：" + msg);
                            }
                        });
                    } else {
                        SOToastUtil.showShort("暂不支持QQ登录");
                    }
                    break;
                case "WECHAT":
                    if (ParamUtil.getConfigModel().getLogin_way().isWechat()) {
                        DialogUtil.getInstance().showProgressDialog(mActivity, false, 0L);
                        WechatPkgConfig.getInstance().login(new WechatLoginCallBack() {
                            // Each WeChat attempt gets a fresh callback, so this flag only stops a
                            // second onSuccess on the same attempt from posting THIRD_LOGIN twice.
                            // The progress dialog is still dismissed on every call.
                            boolean handled;

                            @Override
                            public void onSuccess(HashMap user) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                if (handled) return;
                                handled = true;
                                // The provider's user map is tagged in place and then sent as the
                                // message payload.
                                user.put("login_type", "wx");
                                Message msg = new Message();
                                msg.obj = user;
                                msg.what = XiPuHandler.THIRD_LOGIN;
                                XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                            }

                            @Override
                            public void onFailed(String error) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                SOToastUtil.showShort("登录失败：" + error);
                                SOLogUtil.e(TAG, "登录失败：" + error);
                            }

                        });
                    } else {
                        SOToastUtil.showShort("暂不支持微信登录");
                    }
                    break;
                case "ALIPAY":
                    SOToastUtil.showShort("支付宝登录,尚未接入");
                    break;
                case "PHONE":
                    dismiss();
                    DialogUtil.setLastPage("");
                    DialogUtil.getInstance().showPhoneLoginDialog(mActivity);
                    break;
                case "DOUYIN":
                    SOToastUtil.showShort("抖音登录,尚未接入");
                    break;
                case "TAPTAP":
                    // Unlike QQ and WeChat, TapTap is not gated by the login-way config and shows
                    // no progress dialog. A switch-account event goes straight to the game's
                    // changeAccount callback.
                    TapTapPkgConfig.getInstance().login(mActivity, new TAPTAPLoginCallback() {
                        @Override
                        public void onSwitchAccount() {
                            XiPuSDK.getInstance().getCallback().changeAccount();
                        }

                        @Override
                        public void onSuccess(HashMap<String, String> obj) {
                            obj.put("login_type", "taptap");
                            Message msg = new Message();
                            msg.obj = obj;
                            msg.what = XiPuHandler.THIRD_LOGIN;
                            XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                        }

                        @Override
                        public void onLoginError(String error) {
                            SOToastUtil.showShort(error);
                        }
                    });
                    break;
                case "ANOTHER":
                    dismiss();
                    DialogUtil.getInstance().showSDKAnotherLoginView(mActivity);
                    break;
            }

        }

        @Override
        public void onShowRule(String title, String content) {
            // hide() keeps this dialog and the text the user typed, so cancelling the rule dialog
            // can show it again. onConfirm is empty, so confirming does not re-show it from here.
            hide();
            DialogUtil.getInstance().showRuleDialog(mActivity, title, content, new XiPuDialogCallback() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    show();
                }

                @Override
                public void onConfirm(DialogInterface dialog) {

                }
            });
        }
    };

    /**
     * Cancelling registration re-shows this dialog. Confirming posts SDK_LOGIN_SUCCESS and leaves
     * this dialog dismissed.
     */
    private void showOneKeyRegisterDialog() {
        dismiss();
        DialogUtil.getInstance().showOneKeyRegisterView(mActivity, new XiPuDialogCallback() {
            @Override
            public void onCancel(DialogInterface dialog) {
                show();
            }

            @Override
            public void onConfirm(DialogInterface dialog) {
                XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
            }
        });
    }

    /**
     * This dialog is dismissed while password recovery is open and re-shown when that dialog calls
     * back.
     */
    private void showForgetPwdDialog() {
        dismiss();
        if (mXiPuForgetPwdDialog == null) {
            mXiPuForgetPwdDialog = new XiPuForgetPwdDialog(mActivity, new XiPuForgetPawDialogCallback() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    show();
                }

                @Override
                public void onConfirm(DialogInterface dialog, String username) {
                    // Only the ALoginView and CqALoginView layouts get the recovered username. For
                    // example, recovering "abc" puts "abc" in the account field, clears the
                    // password and focuses the password field. Other layouts are just shown again
                    // unchanged.
                    if (mALoginView != null) {
                        mALoginView.getAccountEdit().setEditText(username);
                        mALoginView.getPawEdit().setEditText("");
                        mALoginView.getPawEdit().requestFocus();
                    }
                    if (mCqALoginView != null) {
                        mCqALoginView.getA().getEditView().setText(username);
                        mCqALoginView.getP().getEditView().setText("");
                        mCqALoginView.getP().requestFocus();
                    }

                    show();
                }
            });
        } else {
            mXiPuForgetPwdDialog.resetView();
        }
        mXiPuForgetPwdDialog.show();
    }

    /**
     * Every show() call, including those from the child-dialog callbacks, hides the system bars
     * first. Any exception from either step is swallowed, such as the BadTokenException Android
     * throws when the Activity window is gone, so show() can silently do nothing.
     */
    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Checks the username first, then the password, and stops at the first empty one with a
     * localized toast. Only non-empty credentials reach NetworkUtil.loginNetWork, together with
     * the view that triggered the login.
     */
    private void doLogin(View view, String username, String password) {
        if (TextUtils.isEmpty(username)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_username_empty")));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_password_empty")));
            return;
        }
        NetworkUtil.getInstance().loginNetWork(mActivity, username, password, view, new XiPuNetWorkCallback() {
            @Override
            public void onSuccess() {
                // On success the dialog closes before the saved-account dropdowns are rebuilt from
                // ParamUtil's current user list. SDK_LOGIN_SUCCESS is then posted to the handler.
                dismiss();
                if (mALoginView != null) {
                    mALoginView.getAccountView().setUserModelList(ParamUtil.getUserModelList()).build();
                }
                if (mCqALoginView != null) {
                    mCqALoginView.getAccountView().setUserModelList(ParamUtil.getUserModelList()).build();
                }
                XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
            }

            // Failures get no handling here, and the dialog stays open for another try.
            @Override
            public void onFailure() {

            }
        });

    }
}
