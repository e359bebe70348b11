/*
 * Offers alternative login paths in a non-cancelable full-screen dialog, choosing one of two login
 * views by the SDK UI setting and wiring both to one PhoneLoginCallback. A QQ, WeChat or TapTap
 * click starts that provider's login, and on success the provider data is put into a map tagged
 * with a login_type and sent as a THIRD_LOGIN message to the SDK handler, which goes on with the
 * login. Cancelling dismisses the dialog and falls back to one-key carrier login or the SDK login
 * selector, depending on the server config. The rule dialog is shown by hiding this dialog and
 * showing it again when the rule dialog is cancelled, so the login view keeps its state.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.common.qq.QQLoginCallBack;
import com.valtavo.common.taptap.callback.TAPTAPLoginCallback;
import com.valtavo.common.wechat.WechatLoginCallBack;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.callback.PhoneLoginCallback;
import com.valtavo.msdk.custom.game.mhxcz.MhFullAnotherLoginView;
import com.valtavo.msdk.custom.game.third.ThirdFullAnotherLoginView;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.manager.invoke.numberauth.AliNumberAuthPkgConfig;
import com.valtavo.msdk.manager.invoke.qq.QQPkgConfig;
import com.valtavo.msdk.manager.invoke.taptap.TapTapPkgConfig;
import com.valtavo.msdk.manager.invoke.wechat.WechatPkgConfig;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.HashMap;

public class XiPuAnotherLoginDialog extends Dialog {
    private static final String TAG = XiPuAnotherLoginDialog.class.getName();
    /**
     * Used both as the dialog context and as the host for the follow-up dialogs and provider
     * logins that the callback starts.
     */
    private Activity mActivity;
    private RelativeLayout mRootLayout;
    /**
     * At most one of this field and the next is set, depending on which branch initView takes;
     * both stay null until onCreate runs.
     */
    private ThirdFullAnotherLoginView mThirdFullAnotherLoginView;
    private MhFullAnotherLoginView mMhFullAnotherLoginView;


    /**
     * Single callback handed to whichever login view initView builds, so both layouts share the
     * same behavior.
     */
    private PhoneLoginCallback mAnotherLoginCallback = new PhoneLoginCallback() {

        @Override
        public void onSendCode(String phoneNum) {

        }

        @Override
        public void onConfirm(View v, String phoneNum, String code, boolean isChecked) {

        }

        @Override
        public void onCancel() {
            // Dismissed before the fallback runs, so the next login screen does not open on top of
            // this one.
            dismiss();
            // The carrier-login flag from the loaded config picks between one-key login and the
            // SDK login selector.
            if (ParamUtil.getConfigModel().isOpen_carrier_login()) {
                AliNumberAuthPkgConfig.getInstance().oneKeyLogin(mActivity);
            } else {
                DialogUtil.getInstance().showSelectSDKLoginView(mActivity);
            }
        }

        @Override
        public void onDev() {
            // This dialog is not hidden here, so the develop dialog opens on top of it.
            DialogUtil.getInstance().showDevelopDialog(mActivity);
        }

        @Override
        public void onALogin() {

        }

        @Override
        public void onShowRule(String content, String title) {
            // hide() rather than dismiss() keeps the dialog and its entered state, so the show()
            // in the rule dialog's cancel path brings back the same view.
            hide();
            DialogUtil.getInstance().showRuleDialog(mActivity, content, title, new XiPuDialogCallback() {
                @Override
                public void onConfirm(DialogInterface dialog) {

                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    show();
                }
            });
        }

        @Override
        public void onThirdLoginClick(String thirdLoginName) {
            // A null name throws NullPointerException from the string switch, and names that match
            // no case are ignored without any feedback.
            switch (thirdLoginName) {
                case "QQ":
                    // QQ login runs only if the config's login_way allows it; otherwise just a
                    // toast is shown.
                    if (ParamUtil.getConfigModel().getLogin_way().isQq()) {
                        DialogUtil.getInstance().showProgressDialog(mActivity, false, 0L);
                        QQPkgConfig.getInstance().login(new QQLoginCallBack() {
                            @Override
                            public void loginSuccess(String openid, String accessToken, String expires) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("third_openid", openid);
                                hashMap.put("third_type", "qqmini");
                                // third_ext is built by string concatenation as a JSON object with
                                // token, qq_appid and expires; for a token abc and expires 7200 it
                                // gives {"token":"abc","qq_appid":<the value of
                                // ParamUtil.getQQAppId()>,"expires":"7200"} with the id in quotes.
                                String data = "{\"token\":\"" + accessToken + "\",\"qq_appid\":\"" + ParamUtil.getQQAppId() + "\",\"expires\":\"" + expires + "\"}";
                                hashMap.put("third_ext", data);
                                // only the keys are logged, the token stays out of the log
                                SOLogUtil.d("onQQLogin", hashMap.keySet().toString());
                                // Added after the log call, so the logged key set contains only
                                // the three third_* keys.
                                hashMap.put("login_type", "qq");
                                Message msg = new Message();
                                msg.obj = hashMap;
                                msg.what = XiPuHandler.THIRD_LOGIN;
                                // All three providers end in the same THIRD_LOGIN message, told
                                // apart only by login_type: qq, wx or taptap.
                                XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                            }

                            @Override
                            public void loginFailure(int code, String msg, String s) {
                                // On failure the progress dialog is closed and a toast and an
                                // error log show the provider's message; this dialog stays open
                                // for another try.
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
                            // Set on the first success, so if the provider reports success twice
                            // the second call only closes the progress dialog and returns without
                            // sending a second THIRD_LOGIN message.
                            boolean handled;

                            @Override
                            public void onSuccess(HashMap obj) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                if (handled) {
                                    return;
                                }
                                handled = true;
                                // The provider's own map is reused as the message payload, with
                                // login_type added to it.
                                obj.put("login_type", "wx");
                                Message msg = new Message();
                                msg.obj = obj;
                                msg.what = XiPuHandler.THIRD_LOGIN;
                                XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                            }

                            @Override
                            public void onFailed(String msg) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                SOToastUtil.showShort("登录失败：" + msg);
                                SOLogUtil.e(TAG, "登录失败：" + msg);

                            }
                        });
                    } else {
                        SOToastUtil.showShort("暂不支持微信登录");
                    }
                    break;
                case "TAPTAP":

                    // Unlike QQ and WeChat, TapTap login is neither gated by the login_way config
                    // nor covered by a progress dialog.
                    TapTapPkgConfig.getInstance().login(mActivity, new TAPTAPLoginCallback() {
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

                        @Override
                        public void onSwitchAccount() {
                            // A switch-account event from TapTap is passed straight to the game
                            // callback's changeAccount.
                            XiPuSDK.getInstance().getCallback().changeAccount();
                        }
                    });
                    break;
                case "ALIPAY":
                    // Alipay and Douyin only show a toast and start no login.
                    SOToastUtil.showShort("支付宝登录,尚未接入");
                    break;
                case "DOUYIN":
                    SOToastUtil.showShort("抖音登录,尚未接入");
                    break;
            }
        }
    };

    /**
     * Resets whichever login view initView created; before onCreate both fields are null and this
     * does nothing.
     */
    public void resetView() {
        if (mThirdFullAnotherLoginView != null) {
            mThirdFullAnotherLoginView.resetView();
        }

        if (mMhFullAnotherLoginView != null) {
            mMhFullAnotherLoginView.resetView();
        }
    }

    public XiPuAnotherLoginDialog(Activity activity) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Not cancelable, so the back key cannot close it and the only exits are the callback
        // paths.
        setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        // Only SDK_UI_COMMON_MH_ALL gets the Mh view; every other UI value, including unknown
        // ones, gets the third-party view.
        if (ParamUtil.getSdkUI() != XiPuConfigInfo.UI.SDK_UI_COMMON_MH_ALL) {
            // build() is cast back to the concrete type so resetView can be called on it later.
            mThirdFullAnotherLoginView = (ThirdFullAnotherLoginView) new ThirdFullAnotherLoginView(mActivity).setAnotherLoginCallback(mAnotherLoginCallback).build();
            mRootLayout.addView(mThirdFullAnotherLoginView);
        } else {
            mMhFullAnotherLoginView = (MhFullAnotherLoginView) new MhFullAnotherLoginView(mActivity).setAnotherLoginCallback(mAnotherLoginCallback).build();
            mRootLayout.addView(mMhFullAnotherLoginView);
        }
        return mRootLayout;
    }

    @Override
    public void show() {
        // System UI is hidden for this dialog before it is shown, and any exception from either
        // step is caught so callers of show(), including the rule dialog's cancel path, never see
        // one.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {

        }
    }
}
