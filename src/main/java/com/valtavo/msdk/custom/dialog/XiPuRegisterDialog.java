/*
 * Presents the phone-number login screen as a dialog that the back key cannot close. One of
 * several phone login views is chosen by the configured SDK UI type and placed in a plain root
 * layout. Every view reports through one PhoneLoginCallback, which sends verification codes,
 * performs the phone login and switches to other login dialogs through DialogUtil. It also starts
 * third-party logins, whose results reach the SDK handler as THIRD_LOGIN messages. The TimerUtils
 * singleton is bound to the chosen view in initView, started once a code is sent, and cancelled in
 * resetView and onStop.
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
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.callback.PhoneLoginCallback;
import com.valtavo.msdk.custom.game.cq.CqPhoneLoginView;
import com.valtavo.msdk.custom.game.def.PhoneLoginView;
import com.valtavo.msdk.custom.game.jh.JhPhoneLoginView;
import com.valtavo.msdk.custom.game.mhxcz.MhFullPhoneLoginView;
import com.valtavo.msdk.custom.game.mr.MrPhoneLoginView;
import com.valtavo.msdk.custom.game.qg.QgPhoneLoginView;
import com.valtavo.msdk.custom.game.third.ThirdFullPhoneLoginView;
import com.valtavo.msdk.custom.game.third.ThirdPhoneLoginView;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.manager.invoke.numberauth.AliNumberAuthPkgConfig;
import com.valtavo.msdk.manager.invoke.qq.QQPkgConfig;
import com.valtavo.msdk.manager.invoke.taptap.TapTapPkgConfig;
import com.valtavo.msdk.manager.invoke.wechat.WechatPkgConfig;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.TimerUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.HashMap;

public class XiPuRegisterDialog extends Dialog {

    private static final String TAG = XiPuRegisterDialog.class.getName();

    /**
     * Host activity, used as the context for the views, the network calls and every dialog opened
     * from here.
     */
    private Activity mActivity;
    private XiPuDialogCallback mXiPuDialogCallback;

    private RelativeLayout mRootLayout;

    /**
     * Of the phone login view fields, only the one matching the UI type picked in initView is
     * assigned; the rest stay null, which the checks in resetView rely on.
     */
    private PhoneLoginView mPhoneLoginView;

    private CqPhoneLoginView mCqPhoneLoginView;

    private MrPhoneLoginView mMrPhoneLoginView;

    private QgPhoneLoginView mQgPhoneLoginView;

    private JhPhoneLoginView mJhPhoneLoginView;

    private ThirdPhoneLoginView mThirdPhoneLoginView;

    private MhFullPhoneLoginView mMhFullPhoneLoginView;

    private ThirdFullPhoneLoginView mThirdFullPhoneLoginView;

    /**
     * Shared by whichever phone login view initView builds; it dismisses or hides this dialog
     * before moving to another screen.
     */
    private PhoneLoginCallback mPhoneLoginCallback = new PhoneLoginCallback() {

        @Override
        public void onCancel() {
            // Dismisses first, then picks the fallback screen: carrier one-key login if enabled,
            // else SDK login selection if third login is on, else quick account login when saved
            // users exist, else SDK login selection. Example: carrier off, third login off and two
            // saved users leads to quick account login; a null or empty user list leads to the
            // selection view.
            dismiss();
            if ( ParamUtil.getConfigModel().isOpen_carrier_login() ) {
                AliNumberAuthPkgConfig.getInstance().oneKeyLogin(mActivity);
            } else {
                if (ParamUtil.getXpAppConfigModel().isUseThirdLogin()) {
                    DialogUtil.getInstance().showSelectSDKLoginView(mActivity);
                } else {
                    if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
                        DialogUtil.getInstance().showQuickAccountLoginView(mActivity);
                    } else {
                        DialogUtil.getInstance().showSelectSDKLoginView(mActivity);
                    }
                }
            }
        }

        @Override
        public void onShowRule(String url, String content) {
            showRuleDialog(url, content);
        }

        @Override
        public void onSendCode(String phone) {
            // The countdown starts only after the server reports success; on failure the timer is
            // not started, so the send control is left as it was.
            NetworkUtil.getInstance().sendVerifyCode(mActivity, phone, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    TimerUtils.getInstance().start();
                }

                @Override
                public void onFailure() {
                    //发送验证码失败
                }
            });
        }

        @Override
        public void onConfirm(View v, String phone, String code, boolean isServiceAgreement) {
            // Passes the tapped view v and the agreement flag to doPhoneLogin; success posts
            // SDK_LOGIN_SUCCESS to the SDK handler, and this callback does not dismiss the dialog
            // itself.
            NetworkUtil.getInstance().doPhoneLogin(mActivity, phone, code, isServiceAgreement, v, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
                }

                @Override
                public void onFailure() {

                }
            });
        }

        @Override
        public void onALogin() {
            // Closes this dialog, then opens the SDK account login view.
            dismiss();
            DialogUtil.getInstance().showSDKLoginView(mActivity);
        }

        @Override
        public void onDev() {
            // Opens the develop dialog without closing this one.
            DialogUtil.getInstance().showDevelopDialog(mActivity);
        }

        @Override
        public void onThirdLoginClick(String type) {
            // type is matched as an exact string, and any value not listed does nothing; ALIPAY
            // and DOUYIN only show a toast.
            switch (type) {
                case "ACCOUNT":
                    dismiss();
                    DialogUtil.getInstance().showSDKLoginView(mActivity);
                    break;
                case "ALIPAY":
                    SOToastUtil.showShort("支付宝登录,尚未接入");
                    break;
                case "WECHAT":
                    // Runs only when login_way enables WeChat; the progress dialog shown here is
                    // dismissed in both the success and failure callbacks.
                    if (ParamUtil.getConfigModel().getLogin_way().isWechat()) {
                        DialogUtil.getInstance().showProgressDialog(mActivity, false, 0);
                        WechatPkgConfig.getInstance().login(new WechatLoginCallBack() {
                            // Guards against a repeated success call: only the first result is
                            // forwarded, though the progress dialog is dismissed on every call.
                            boolean handled;

                            @Override
                            public void onSuccess(HashMap wechatData) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                if (handled) {
                                    return;
                                }
                                handled = true;
                                // Each provider adds its own login_type value (wx, qq or taptap)
                                // to the map that becomes the THIRD_LOGIN message object.
                                wechatData.put("login_type", "wx");
                                Message msg = new Message();
                                msg.obj = wechatData;
                                msg.what = XiPuHandler.THIRD_LOGIN;
                                XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                            }

                            @Override
                            public void onFailed(String errMsg) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                SOToastUtil.showShort("登录失败：" + errMsg);
                                SOLogUtil.e(TAG, "登录失败：" + errMsg);
                            }
                        });

                    } else {
                        SOToastUtil.showShort("暂不支持微信登录");
                    }
                    break;
                case "DOUYIN":
                    SOToastUtil.showShort("抖音登录,尚未接入");
                    break;
                case "QQ":
                    if (ParamUtil.getConfigModel().getLogin_way().isQq()) {
                        DialogUtil.getInstance().showProgressDialog(mActivity, false, 0);
                        QQPkgConfig.getInstance().login(new QQLoginCallBack() {
                            @Override
                            public void loginSuccess(String openID, String accessToken, String expiresIn) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                // QQ登录信息
                                HashMap<String, String> loginInfo = new HashMap<>();
                                loginInfo.put("third_openid", openID);
                                loginInfo.put("third_type", "qqmini");
                                // third_ext holds JSON object text with token, qq_appid and
                                // expires keys, built by placing the three values between quotes
                                // through concatenation.
                                loginInfo.put("third_ext", "{\"token\":\"" + accessToken + "\",\"qq_appid\":\"" + ParamUtil.getQQAppId() + "\",\"expires\":\"" + expiresIn + "\"}");
                                // 只记录字段名,不输出令牌
                                SOLogUtil.d("onQQLogin", loginInfo.keySet().toString());
                                // login_type is added after the log line, so the logged key set
                                // has only the three third_ keys.
                                loginInfo.put("login_type", "qq");
                                Message msg = new Message();
                                msg.obj = loginInfo;
                                msg.what = XiPuHandler.THIRD_LOGIN;
                                XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                            }

                            @Override
                            public void loginFailure(int code, String message, String secondaryCode) {
                                DialogUtil.getInstance().dismissProgressDialog();
                                SOToastUtil.showShort("登录失败：" + message);
                                SOLogUtil.e(TAG, "登录失败：" + message);
                            }
                        });
                    } else {
                        SOToastUtil.showShort("暂不支持QQ登录");
                    }
                    break;
                case "TAPTAP":
                    // Unlike WeChat and QQ, TapTap login has no login_way check and shows no
                    // progress dialog; a switch-account event goes to the SDK callback's
                    // changeAccount.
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
                        public void onLoginError(String message) {
                            SOToastUtil.showShort(message);
                        }

                        @Override
                        public void onSwitchAccount() {
                            XiPuSDK.getInstance().getCallback().changeAccount();
                        }
                    });
                    break;
                case "ANOTHER":
                    // Like ACCOUNT, closes this dialog before opening the other login view.
                    dismiss();
                    DialogUtil.getInstance().showSDKAnotherLoginView(mActivity);
                    break;
            }
        }
    };

    /**
     * Both constructors use the xp_NavigateDialog style, looked up by name; this one leaves the
     * dialog callback null.
     */
    public XiPuRegisterDialog(Activity context) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        this.mActivity = context;
    }

    public XiPuRegisterDialog(Activity context, XiPuDialogCallback callback) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        this.mActivity = context;
        this.mXiPuDialogCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is built in code by initView rather than inflated from a layout.
        View contentView = initView();
        setContentView(contentView);
        // Neither the back key nor a tap outside closes the dialog; the user leaves through the
        // callback paths above, such as onCancel.
        setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation")); // 添加动画
    }

    /**
     * Cancels the shared countdown, then resets whichever phone login view was built; the null
     * checks skip the view types initView did not choose.
     */
    public void resetView() {
        TimerUtils.getInstance().timeCancel();
        if (mPhoneLoginView != null) {
            mPhoneLoginView.resetView();
        }
        if (mCqPhoneLoginView != null) {
            mCqPhoneLoginView.resetView();
        }
        if (mMrPhoneLoginView != null) {
            mMrPhoneLoginView.resetView();
        }

        if (mQgPhoneLoginView != null) {
            mQgPhoneLoginView.resetView();
        }

        if (mJhPhoneLoginView != null) {
            mJhPhoneLoginView.resetView();
        }

        if (mThirdPhoneLoginView != null) {
            mThirdPhoneLoginView.resetView();
        }

        if (mThirdFullPhoneLoginView != null) {
            mThirdFullPhoneLoginView.resetView();
        }

        if (mMhFullPhoneLoginView != null) {
            mMhFullPhoneLoginView.resetView();
        }
    }

    private View initView() {
        // A clickable root consumes taps that land on it.
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);

        // Any value not listed falls back to the default PhoneLoginView. Each case binds the
        // TimerUtils singleton to that view's send-code control and its phone and code fields.
        // Cases 3 and 4 use the code field's right text instead of a send-code button.
        //根据SDK界面类型选择手机登录视图
        switch (ParamUtil.getSdkUI()) {
            case XiPuConfigInfo.UI.SDK_UI_CQ:
                // The result of the builder chain is cast back to the concrete view type so its
                // send-code control and edit fields can be read for initTimer.
                mCqPhoneLoginView = (CqPhoneLoginView) new CqPhoneLoginView(mActivity).setCallback(mPhoneLoginCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mCqPhoneLoginView.getSendCode(), mCqPhoneLoginView.getPhoneEdit().getEditView(), mCqPhoneLoginView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mCqPhoneLoginView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_MR:
                mMrPhoneLoginView = (MrPhoneLoginView) new MrPhoneLoginView(mActivity).setCallback(mPhoneLoginCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mMrPhoneLoginView.getAuthCodeEdit().getRightText(), mMrPhoneLoginView.getPhoneEdit().getEditView(), mMrPhoneLoginView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mMrPhoneLoginView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_QG:
                mQgPhoneLoginView = (QgPhoneLoginView) new QgPhoneLoginView(mActivity).setCallback(mPhoneLoginCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mQgPhoneLoginView.getAuthCodeEdit().getRightText(), mQgPhoneLoginView.getPhoneEdit().getEditView(), mQgPhoneLoginView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mQgPhoneLoginView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_JH:
                mJhPhoneLoginView = (JhPhoneLoginView) new JhPhoneLoginView(mActivity).setCallback(mPhoneLoginCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mJhPhoneLoginView.getSendCode(), mJhPhoneLoginView.getPhoneEdit().getEditView(), mJhPhoneLoginView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mJhPhoneLoginView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_THIRD_ALL:
                mThirdPhoneLoginView = (ThirdPhoneLoginView) new ThirdPhoneLoginView(mActivity).setCallback(mPhoneLoginCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mThirdPhoneLoginView.getSendCode(), mThirdPhoneLoginView.getPhoneEdit().getEditView(), mThirdPhoneLoginView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mThirdPhoneLoginView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_COMMON_ALL:
                mThirdFullPhoneLoginView = (ThirdFullPhoneLoginView) new ThirdFullPhoneLoginView(mActivity).setCallback(mPhoneLoginCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mThirdFullPhoneLoginView.getSendCode(), mThirdFullPhoneLoginView.getPhoneEdit().getEditView(), mThirdFullPhoneLoginView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mThirdFullPhoneLoginView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_COMMON_MH_ALL:
                mMhFullPhoneLoginView = (MhFullPhoneLoginView) new MhFullPhoneLoginView(mActivity).setCallback(mPhoneLoginCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mMhFullPhoneLoginView.getSendCode(), mMhFullPhoneLoginView.getPhoneEdit().getEditView(), mMhFullPhoneLoginView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mMhFullPhoneLoginView);
                break;
            default:
                mPhoneLoginView = (PhoneLoginView) new PhoneLoginView(mActivity).setCallback(mPhoneLoginCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mPhoneLoginView.getSendCode(), mPhoneLoginView.getPhoneEdit().getEditView(), mPhoneLoginView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mPhoneLoginView);
                break;

        }

        return mRootLayout;
    }

    private void showRuleDialog(String url, String content) {
        // hide() rather than dismiss() keeps this dialog and its views, with whatever was typed,
        // ready to show again; only the rule dialog's cancel path shows it again, and confirm
        // leaves it hidden.
        hide();
        DialogUtil.getInstance().showRuleDialog(mActivity, url, content, new XiPuDialogCallback() {
            @Override
            public void onConfirm(DialogInterface dialogInterface) {

            }

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                XiPuRegisterDialog.this.show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the shared countdown whenever the dialog stops, which includes after a dismiss.
        TimerUtils.getInstance().timeCancel();
    }

    @Override
    public void show() {
        // Hides system UI before showing; an exception from either call is caught and not
        // rethrown.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        }catch (Exception e){

        }
    }
}
