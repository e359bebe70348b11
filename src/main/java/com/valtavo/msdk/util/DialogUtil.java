/*
 * Creates, caches, shows and tears down the SDK's dialogs from one lazily created instance. Most
 * show methods build their dialog on the first call and keep it in a field. Later calls reset its
 * view if it supports that and show it again, so the constructor arguments from the first call
 * stay in effect until a release method clears the field. Dialogs whose callbacks need an
 * Activity, Handler or flag read them from fields that each show call overwrites, so a cached
 * dialog acts on the values passed most recently. The loading dialog is shown and dismissed by
 * posting to the UI thread of XiPuUtil.mActivity, with an optional Timer that dismisses it later,
 * and releaseDialog() dismisses and nulls many cached dialogs so the next show call rebuilds them.
 */
package com.valtavo.msdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.webkit.SslErrorHandler;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.dialog.XiPuAnotherLoginDialog;
import com.valtavo.msdk.custom.dialog.XiPuClearAccDialog;
import com.valtavo.msdk.custom.dialog.XiPuDevelopDialog;
import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.msdk.custom.dialog.XiPuExitDialog;
import com.valtavo.msdk.custom.dialog.XiPuGameRecommendBigDialog;
import com.valtavo.msdk.custom.dialog.XiPuGameRecommendSmallDialog;
import com.valtavo.msdk.custom.dialog.XiPuLoadingProgressDialog;
import com.valtavo.msdk.custom.dialog.XiPuLoginDialog;
import com.valtavo.msdk.custom.dialog.XiPuMhSMTipDialog;
import com.valtavo.msdk.custom.dialog.XiPuOneKeyRegisterDialog;
import com.valtavo.msdk.custom.dialog.XiPuQuickAccountLoginDialog;
import com.valtavo.msdk.custom.dialog.XiPuRegisterDialog;
import com.valtavo.msdk.custom.dialog.XiPuRuleDialog;
import com.valtavo.msdk.custom.dialog.XiPuSelectLoginDialog;
import com.valtavo.msdk.custom.dialog.XiPuVipDialog;
import com.valtavo.msdk.custom.dialog.XiPuWithImageDialog;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.model.QuitModel;
import com.valtavo.msdk.model.UpgradeModel;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class DialogUtil {
    private static final String TAG = DialogUtil.class.getName();

    //页面来源记录
    public final static String PAGE_SELECT_LOGIN = "page_select_login";

    /**
     * Static, so it is shared by every caller and is not cleared by releaseDialog(); the only page
     * key defined here is PAGE_SELECT_LOGIN.
     */
    private static String mLastPage;

    private XiPuLoadingProgressDialog mXiPuLoadingProgressDialog;//加载弹窗
    private XiPuAnotherLoginDialog mXiPuAnotherLoginDialog;//其他登录弹窗
    private XiPuLoginDialog mXiPuLoginDialog;//登录弹窗
    private XiPuRegisterDialog mXiPuPhoneLoginDialog;//注册弹窗
    private XiPuGameRecommendBigDialog mGameRecommendBigDialog;//游戏推荐第一版
    private XiPuGameRecommendSmallDialog mGameRecommendSmallDialog;//游戏推荐第二版
    private XiPuDialog mChangePawSuccessDialog;//更改密码成功弹窗

    private XiPuOneKeyRegisterDialog mKeyRegisterDialog;//初次一键注册弹窗

    private XiPuExitDialog mExitDialog;

    private XiPuSelectLoginDialog mSelectLoginDialog;//选择登录弹窗

    private XiPuWithImageDialog mExitWithImageDialog;//带有图片可点击的dialog

    private XiPuVipDialog mVipDialog;//会员实名认证弹窗

    private XiPuVipDialog mMultVipDialog;//多用户实名认证弹窗

    private XiPuQuickAccountLoginDialog mQuickPhoneLoginDialog;//快速账号登录弹窗

    private XiPuClearAccDialog mClearAccDialog;//注销账号弹窗

    private XiPuDevelopDialog mDevelopDialog;//开发中弹窗

    private static DialogUtil mInstance;
    private XiPuDialog mSSLHintDialog;
    private XiPuDialog mCheckPolicyDialog;
    private XiPuDialog mCheckUpgradeDialog;
    private XiPuMhSMTipDialog mMhCheckUpgradeDialog;
    private XiPuDialog mHeartbeatDialog;
    private XiPuMhSMTipDialog mMhHeartbeatDialog;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static DialogUtil getInstance() {
        if (mInstance == null) {
            synchronized (DialogUtil.class) {
                if (mInstance == null) {
                    mInstance = new DialogUtil();
                }
            }
        }
        return mInstance;
    }

    public static void setLastPage(String pLastPage) {
        mLastPage = pLastPage;
    }

    public static String getLastPage() {
        return mLastPage;
    }


    /*
     * 显示选择登录弹窗
     * */
    public void showSelectSDKLoginView(Activity activity) {
        // Built once and shown again without a reset; the activity from the first call stays in
        // use until releaseSelectLoginDialog() nulls the field.
        if (mSelectLoginDialog == null) {
            mSelectLoginDialog = new XiPuSelectLoginDialog(activity);
        }
        mSelectLoginDialog.show();
    }

    /*
     * 显示快速账号登录弹窗
     * */
    public void showQuickAccountLoginView(Activity activity) {
        if (mQuickPhoneLoginDialog == null) {
            mQuickPhoneLoginDialog = new XiPuQuickAccountLoginDialog(activity);
        } else {
            // Reuse path: the dialog built for an earlier activity is reset and shown again rather
            // than rebuilt.
            mQuickPhoneLoginDialog.resetView();
        }
        mQuickPhoneLoginDialog.show();
    }

    /*
     * 显示实名认证弹窗
     * */
    public void showVipCertificationDialog(Activity activity, String from, XiPuDialogCallback pXiPuDialogCallback) {
        // While the cached dialog exists, from and the callback passed on later calls are not
        // used; only resetView runs, so the first call's values stay in effect until
        // releaseDialog() is called, and releaseDialog() does not clear this field.
        if (mVipDialog == null) {
            mVipDialog = new XiPuVipDialog(activity, from, pXiPuDialogCallback);
        } else {
            mVipDialog.resetView();
        }
        mVipDialog.show();
    }

    /**
     * ----多用户实名提醒框
     */
    public void showMultiVipCertificationDialog(Activity activity, String from, XiPuDialogCallback pXiPuDialogCallback) {
        // A new dialog is built on every call and replaces the field without dismissing the
        // previous one, so releaseDialog() can only dismiss the latest.
        mMultVipDialog = new XiPuVipDialog(activity, from, pXiPuDialogCallback);
        mMultVipDialog.show();
    }

    /*
     * 显示游戏推荐第一版
     * */
    public void showGameRecommendBigDialog(Activity activity, String pUrl, XiPuDialogCallback pXiPuDialogCallback) {
        // The URL and callback are fixed when the dialog is first built; a later call with a
        // different pUrl only resets the view of the existing dialog.
        if (mGameRecommendBigDialog == null) {
            mGameRecommendBigDialog = new XiPuGameRecommendBigDialog(activity, pUrl, pXiPuDialogCallback);
        } else {
            mGameRecommendBigDialog.resetView();
        }
        mGameRecommendBigDialog.show();
    }

    /*
     * 显示游戏推荐第二版
     * */
    public void showGameRecommendSmallDialog(Activity activity, String pIcon, String pName, String pVersion, XiPuDialogCallback pXiPuDialogCallback) {
        if (mGameRecommendSmallDialog == null) {
            // Icon, name, version and callback are taken only on first construction, and
            // releaseDialog() does not clear this field, so they persist for the life of this
            // instance.
            mGameRecommendSmallDialog = new XiPuGameRecommendSmallDialog(activity, pIcon, pName, pVersion, pXiPuDialogCallback);
        } else {
            mGameRecommendSmallDialog.resetView();
        }
        mGameRecommendSmallDialog.show();
    }

    /*
     * 显示一键注册弹窗
     * */
    public void showOneKeyRegisterView(Activity activity, XiPuDialogCallback pXiPuDialogCallback) {
        if (mKeyRegisterDialog == null) {
            // The callback is captured at construction; later calls keep the first callback and
            // only reset the view.
            mKeyRegisterDialog = new XiPuOneKeyRegisterDialog(activity, pXiPuDialogCallback);
        } else {
            mKeyRegisterDialog.resetView();
        }
        mKeyRegisterDialog.show();
    }

    /*
     * 显示SDK登录方式选择弹窗
     * */
    public void showSDKLoginView(Activity mActivity) {
        // This field is dismissed by releaseThirdLoginDialog() but not nulled, so after that call
        // this path resets and reshows the same dialog.
        if (mXiPuLoginDialog == null) {
            mXiPuLoginDialog = new XiPuLoginDialog(mActivity);
        } else {
            mXiPuLoginDialog.resetView();
        }
        mXiPuLoginDialog.show();
    }

    /*
     * 显示其他SDK登录方式选择弹窗
     * */
    public void showSDKAnotherLoginView(Activity activity) {
        if (mXiPuAnotherLoginDialog == null) {
            mXiPuAnotherLoginDialog = new XiPuAnotherLoginDialog(activity);
        } else {
            mXiPuAnotherLoginDialog.resetView();
        }
        mXiPuAnotherLoginDialog.show();
    }


    /**
     * 显示手机登录框
     */
    public void showPhoneLoginDialog(Activity pActivity) {
        // Rebuilt on every call; the field holds only the latest dialog, which is the one
        // releaseThirdLoginDialog() and releaseDialog() dismiss.
        mXiPuPhoneLoginDialog = new XiPuRegisterDialog(pActivity);
        mXiPuPhoneLoginDialog.show();
    }

    /**
     * 显示规则弹窗
     *
     * @param pActivity
     */
    public void showRuleDialog(Activity pActivity, String pTitle, String pText, XiPuDialogCallback pXiPuDialogCallback) {
        // Not stored in any field, so no release method here can dismiss it; the caller's callback
        // is its only handle.
        new XiPuRuleDialog(pActivity, pTitle, pText, pXiPuDialogCallback).show();
    }

    /**
     * 显示开发者联系经营者弹窗
     *
     * @param pActivity
     */
    public void showDevelopDialog(Activity pActivity) {
        // Cached with no reset, and no release method in this class clears it, so it keeps the
        // first activity passed in.
        if (mDevelopDialog == null) {
            mDevelopDialog = new XiPuDevelopDialog(pActivity);
        }
        mDevelopDialog.show();
    }

    /**
     * 显示注销账号弹窗
     *
     * @param pActivity
     */
    public void showClearAccDialog(Context pActivity, XiPuDialogCallback pXiPuDialogCallback) {
        // Accepts any Context and keeps no reference, so each call shows an independent dialog.
        new XiPuClearAccDialog(pActivity, pXiPuDialogCallback).show();
    }


    /**
     * Holds at most one pending auto-dismiss; each showProgressDialog call cancels the previous
     * one before it may schedule a new one.
     */
    private Timer mProgressTimer;

    /**
     * pDesc is the auto-dismiss delay in milliseconds. For example, (ctx, false, 1000L) shows the
     * dialog and schedules dismissProgressDialog after 1000 ms, while 0 or a negative value leaves
     * it open until dismissed explicitly. Nothing happens if XiPuUtil.mActivity is null, and
     * pContext is used only when the dialog is first created.
     */
    public void showProgressDialog(final Context pContext, final boolean pCanCancel, final long pDesc) {
        try {
            if (XiPuUtil.mActivity != null){
                XiPuUtil.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mXiPuLoadingProgressDialog == null) {
                            mXiPuLoadingProgressDialog = new XiPuLoadingProgressDialog(pContext);
                        }
                        // Cancelability is applied on every call, because the cached dialog may
                        // have been built by a call with a different flag.
                        mXiPuLoadingProgressDialog.setCancelable(pCanCancel);
                        try {
                            mXiPuLoadingProgressDialog.show();
                        } catch (Exception e) {
                            SOLogUtil.e(TAG, "showProgressDialog Exception: " + e.getMessage());
                            // Dropping the failed instance makes the next call build a new dialog
                            // with that call's context instead of retrying the one that threw.
                            mXiPuLoadingProgressDialog = null;
                        }
                        // The old timer is cancelled even when show failed, so an earlier call's
                        // timer cannot dismiss a dialog shown by this call ahead of its own delay.
                        if (mProgressTimer != null) {
                            mProgressTimer.cancel();
                            mProgressTimer = null;
                        }
                        if (pDesc > 0L){
                            mProgressTimer = new Timer();
                            mProgressTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // This runs on the Timer's background thread, which is why the
                                    // dismissal goes through dismissProgressDialog and its
                                    // runOnUiThread post.
                                    dismissProgressDialog();
                                }
                            }, pDesc);
                        }
                    }
                });
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG, "showProgressDialog Exception: " + e.getMessage());
        }
    }

    /**
     * 此处可能存在 activity.runOnUiThread 造成的内存泄漏
     */
    public void dismissProgressDialog() {
        // Only dismisses, without nulling the dialog or cancelling the timer, so the next
        // showProgressDialog reuses the same instance, and a timer still pending just dismisses
        // again.
        try{
            if (XiPuUtil.mActivity != null){
                XiPuUtil.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mXiPuLoadingProgressDialog != null) {
                            mXiPuLoadingProgressDialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG, "dismissProgressDialog Exception: " + e.getMessage());
        }
    }

    /**
     * Stored per call because the cached dialog's callbacks read this field, which lets a reused
     * dialog answer the handler from the latest SSL error rather than the one present when it was
     * built.
     */
    private SslErrorHandler mSSLErrorHandler;

    @SuppressLint("WrongConstant")
    public void showSSlErrorDialog(Context activity, final SslErrorHandler handler) {
        mSSLErrorHandler = handler;
        if (mSSLHintDialog == null) {
            // Built only once; all texts are resource strings looked up by name through
            // XiPuUtil.selectFindRes with the context passed on that first call.
            mSSLHintDialog = new XiPuDialog.Builder(activity)
                    .setTitleContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_dialog_tip")))
                    .setContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_notification_error_ssl_cert_invalid")))
                    .setCancel(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_no")))
                    .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_yes")))
                    .setContentGravity(Gravity.CENTER)
                    .setCancelable(false)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            // The null check covers releaseDialog(), which clears this field, so a
                            // click after release neither proceeds nor cancels.
                            if (mSSLErrorHandler != null) {
                                mSSLErrorHandler.proceed();
                            }
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            if (mSSLErrorHandler != null) {
                                mSSLErrorHandler.cancel();
                            }
                        }
                    }).build();
        }
        // Confirm calls proceed() and cancel calls cancel() on the stored handler, and each button
        // dismisses the dialog first.
        mSSLHintDialog.show();
    }

    private Activity mCheckPolicyActivity;
    private Handler mCheckPolicyHandler;

    public void showCheckPolicyDialog(Activity activity, final Handler handle) {
        // The callbacks below read these fields rather than the parameters, so a cached dialog
        // retries with the activity and handler of the most recent call.
        mCheckPolicyActivity = activity;
        mCheckPolicyHandler = handle;
        String title = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_dialog_tip"));
        String content = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure"));
        String cancelCommit = null;
        int gravity = Gravity.CENTER;
        // Only on that manufacturer with API level 31 or higher does the dialog get a second
        // button that opens permission settings, with the title and content changed to the
        // network-failure texts and the content aligned to the start. Elsewhere the cancel text
        // passed on is null.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            cancelCommit = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_permission_to_setting"));
            title = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure"));
            content = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure_hint"));
            gravity = Gravity.START;
        }
        // Title, content, button text and gravity are worked out on every call but used only when
        // the dialog is first built; later calls show the earlier texts.
        if (mCheckPolicyDialog == null) {
            mCheckPolicyDialog = new XiPuDialog.Builder(activity)
                    .setTitleContent(title)
                    .setContent(content)
                    .setCancel(cancelCommit)
                    .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tautology")))
                    .setContentGravity(gravity)
                    .setCancelable(false)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            // Confirm dismisses, then re-requests the policy config with the
                            // stored activity and handler.
                            ParamUtil.obtainPolicyConfig(mCheckPolicyActivity, mCheckPolicyHandler);
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancel opens the app's permission settings and does not dismiss the
                            // dialog in this callback.
                            XiPuUtil.startAppPermissionsSettings(mCheckPolicyActivity);
                        }
                    }).build();
        }
        mCheckPolicyDialog.show();
    }

    private Activity mCheckUpgradeActivity;
    private Handler mCheckUpgradeHandler;

    public void showCheckUpgradeDialog(Activity activity, final Handler handle) {
        mCheckUpgradeActivity = activity;
        mCheckUpgradeHandler = handle;
        String title = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_title_checkupgrade"));
        String content = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure"));
        String cancelCommit = null;
        int gravity = Gravity.CENTER;
        // A background resource name used only by the XiPuMhSMTipDialog branch; it stays null
        // except on the manufacturer and API case below.
        String bg = null;
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            cancelCommit = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_permission_to_setting"));
            title = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure"));
            content = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure_hint"));
            gravity = Gravity.START;
            bg = "xp_mh_bg_sy";
        }
        // The configured UI mode picks which of two separately cached dialogs is shown, and each
        // keeps the texts from its own first build.
        if (ParamUtil.getSdkUI() != XiPuConfigInfo.UI.SDK_UI_COMMON_MH_ALL) {
            if (mCheckUpgradeDialog == null) {
                mCheckUpgradeDialog = new XiPuDialog.Builder(activity)
                        .setTitleContent(title)
                        .setContent(content)
                        .setCancel(cancelCommit)
                        .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tautology")))
                        .setContentGravity(gravity)
                        .setCancelable(false)
                        .setXiPuDialogCallback(new XiPuDialogCallback() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                dialog.dismiss();
                                // Shows a non-cancelable loading dialog that dismisses itself
                                // after 1000 ms, then starts the upgrade request with the stored
                                // activity and handler.
                                DialogUtil.getInstance().showProgressDialog(mCheckUpgradeActivity, false, 1000L);
                                NetworkUtil.getInstance().upgrade(mCheckUpgradeActivity, mCheckUpgradeHandler);
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                XiPuUtil.startAppPermissionsSettings(mCheckUpgradeActivity);
                            }
                        }).build();
            }
            mCheckUpgradeDialog.show();
        } else {
            if (mMhCheckUpgradeDialog == null) {
                mMhCheckUpgradeDialog = new XiPuMhSMTipDialog(activity,
                        title,
                        content,
                        gravity,
                        bg,
                        "xp_mh_bg_tautology",
                        new XiPuDialogCallback() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                dialog.dismiss();
                                // Same retry path as the other branch, so the two UI modes behave
                                // the same apart from layout.
                                DialogUtil.getInstance().showProgressDialog(mCheckUpgradeActivity, false, 1000L);
                                NetworkUtil.getInstance().upgrade(mCheckUpgradeActivity, mCheckUpgradeHandler);
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                XiPuUtil.startAppPermissionsSettings(mCheckUpgradeActivity);
                            }
                        });
            }
            mMhCheckUpgradeDialog.show();
        }
    }

    /**
     * 版本更新弹框
     *
     * @param activity
     */
    public void showUpgradeDialog(Activity activity, UpgradeModel model) {
        // Built fresh on every call and never cached, so each model gets its own dialog. The try
        // covers only building and showing it; the confirm callbacks run later, outside it.
        try {
            if (ParamUtil.getSdkUI() != XiPuConfigInfo.UI.SDK_UI_COMMON_MH_ALL) {
                XiPuDialog.Builder builder = new XiPuDialog.Builder(activity)
                        .setTitleContent(model.getTitle())
                        .setContent(model.getDescription())
                        .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_confirm")))
                        .setContentGravity(Gravity.CENTER_VERTICAL)
                        .setCancelable(false)
                        .setXiPuDialogCallback(new XiPuDialogCallback() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                // Confirm hands the model's download URL to any activity that
                                // handles ACTION_VIEW. It does not dismiss the dialog, and the
                                // cancel callback does nothing.
                                Uri uri = Uri.parse(model.getDownloadUrl());
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                activity.startActivity(intent);
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        });
                builder.build().show();
            } else {
                // In this UI mode, null is passed for the background name and the button resource
                // name is xp_mh_confirm.
                new XiPuMhSMTipDialog(activity,
                        model.getTitle(),
                        model.getDescription(),
                        Gravity.CENTER_VERTICAL,
                        null,
                        "xp_mh_confirm",
                        new XiPuDialogCallback() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                Uri uri = Uri.parse(model.getDownloadUrl());
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                activity.startActivity(intent);
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        }).show();
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG, "showUpgradeDialog() Exception: " + e.getMessage());
        }

    }

    /**
     * 0 means confirm just dismisses the dialog. Any other value makes confirm post
     * ANTIADDICTION_EXIT to the stored handler instead and leave the dialog open. It is stored per
     * call because the cached dialogs read it at click time.
     */
    private int mHeartbeat_Is_quit = 0;
    private Handler mHeartbeat_Handler;

    public void showHeartbeatDialog(Activity activity, String content, int is_quit, final Handler handle) {
        mHeartbeat_Is_quit = is_quit;
        mHeartbeat_Handler = handle;
        // 短文本居中，长文本垂直居中
        int gravity = content.length() < 16 ? Gravity.CENTER : Gravity.CENTER_VERTICAL;
        if (ParamUtil.getSdkUI() != XiPuConfigInfo.UI.SDK_UI_COMMON_MH_ALL) {
            if (mHeartbeatDialog == null) {
                mHeartbeatDialog = new XiPuDialog.Builder(activity)
                        .setTitleContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_dialog_tip")))
                        .setContent(content)
                        .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_confirm")))
                        .setContentGravity(gravity)
                        .setCancelable(false)
                        .setXiPuDialogCallback(new XiPuDialogCallback() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                if (mHeartbeat_Is_quit == 0) {
                                    dialog.dismiss();
                                } else {
                                    if (mHeartbeat_Handler != null) {
                                        mHeartbeat_Handler.sendEmptyMessage(XiPuHandler.ANTIADDICTION_EXIT);
                                    }
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        }).build();
            } else {
                // On reuse only the text is replaced, so the gravity chosen for the first content
                // stays even if the new text falls on the other side of the 16-character limit.
                mHeartbeatDialog.resetView(content);
            }
            mHeartbeatDialog.show();
        } else {
            if (mMhHeartbeatDialog == null) {
                mMhHeartbeatDialog = new XiPuMhSMTipDialog(activity,
                        activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_dialog_tip")),
                        content,
                        gravity,
                        null,
                        "xp_mh_confirm",
                        new XiPuDialogCallback() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                if (mHeartbeat_Is_quit == 0) {
                                    dialog.dismiss();
                                } else {
                                    if (mHeartbeat_Handler != null) {
                                        mHeartbeat_Handler.sendEmptyMessage(XiPuHandler.ANTIADDICTION_EXIT);
                                    }
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        });
            } else {
                // Same reuse rule as the other branch. Neither heartbeat dialog is cleared by
                // releaseDialog(), so the first activity and gravity persist.
                mMhHeartbeatDialog.resetView(content);
            }
            mMhHeartbeatDialog.show();
        }
    }

    public void showExitDialog(Activity activity, final Handler handle) {
        if (mExitDialog == null) {
            // handle is captured by this callback at first construction. Later calls with another
            // handler reuse the dialog, which still posts EXIT_SUCCESS to the first one until
            // releaseDialog() nulls mExitDialog.
            mExitDialog = new XiPuExitDialog(activity, new XiPuDialogCallback() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                    if (handle != null) {
                        handle.sendEmptyMessage(XiPuHandler.EXIT_SUCCESS);
                    }
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
        mExitDialog.show();
    }

    public void showChangePawSuccessDialog(Activity activity, XiPuDialogCallback xiPuDialogCallback) {
        if (mChangePawSuccessDialog == null) {
            // xiPuDialogCallback is captured when the dialog is first built, and releaseDialog()
            // does not clear this field, so later calls keep notifying the first callback.
            mChangePawSuccessDialog = new XiPuDialog.Builder(activity)
                    .setTitleContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_change_paw_success")))
                    .setContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_register_content")))
                    .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_confirm")))
                    .setContentGravity(Gravity.CENTER_VERTICAL)
                    .setCancelable(false)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            // The caller is notified before the dismiss, so it runs while the
                            // dialog is still showing.
                            if (xiPuDialogCallback != null) {
                                xiPuDialogCallback.onConfirm(dialog);
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).build();
        }
        mChangePawSuccessDialog.show();
    }

    /**
     * Dismisses any previous image dialog before building the next, so at most one is referenced
     * by mExitWithImageDialog.
     */
    private XiPuWithImageDialog createExitWithImageDialog(Activity activity, Handler handle, QuitModel model) {
        releaseDialog(mExitWithImageDialog);
        mExitWithImageDialog = createExitWithImageBuilder(activity, handle, model).create(model);
        return mExitWithImageDialog;
    }

    private XiPuWithImageDialog.Builder createExitWithImageBuilder(Activity activity, Handler handle, QuitModel model) {
        XiPuWithImageDialog.Builder builder = new XiPuWithImageDialog.Builder(activity);
        // Confirm posts EXIT_SUCCESS to handle without dismissing, while "continue game" only
        // dismisses; touches outside or back are allowed to cancel because setCanceable is true.
        builder.setCancel(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_continue_game")))
                .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_quit_game")))
                .setCanceable(true)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (handle != null) {
                            handle.sendEmptyMessage(XiPuHandler.EXIT_SUCCESS);
                        }
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        return builder;
    }

    /**
     * Tolerates null and only dismisses. Callers must null their own field if the next show should
     * rebuild.
     */
    private void releaseDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Nulling the field makes the next showSelectSDKLoginView build a dialog for whatever activity
     * it is given.
     */
    public void releaseSelectLoginDialog() {
        if (mSelectLoginDialog != null) {
            mSelectLoginDialog.dismiss();
            mSelectLoginDialog = null;
        }
    }

    /**
     * Dismisses without nulling, so the login show methods later reset and reuse these same
     * instances.
     */
    public void releaseThirdLoginDialog() {
        releaseDialog(mXiPuLoginDialog);
        releaseDialog(mXiPuPhoneLoginDialog);
        releaseDialog(mXiPuAnotherLoginDialog);
    }

    /**
     * Dismisses and nulls the loading, upgrade-check, policy-check, image-exit, SSL, exit, login,
     * recommend-big, multi-user real-name and quick-login dialogs, and clears the activity,
     * handler and SSL handler fields their callbacks read. The select-login, real-name,
     * recommend-small, one-key register, change-password, develop and heartbeat dialogs stay
     * cached.
     */
    public void releaseDialog() {
        // The progress timer is not cancelled here; if it fires later, dismissProgressDialog finds
        // the field null and skips the dismiss.
        releaseDialog(mXiPuLoadingProgressDialog);
        mXiPuLoadingProgressDialog = null;
        releaseDialog(mCheckUpgradeDialog);
        mCheckUpgradeDialog = null;
        releaseDialog(mMhCheckUpgradeDialog);
        mMhCheckUpgradeDialog = null;
        mCheckUpgradeActivity = null;
        mCheckUpgradeHandler = null;
        releaseDialog(mCheckPolicyDialog);
        mCheckPolicyDialog = null;
        mCheckPolicyActivity = null;
        mCheckPolicyHandler = null;
        releaseDialog(mExitWithImageDialog);
        mExitWithImageDialog = null;
        releaseDialog(mSSLHintDialog);
        mSSLHintDialog = null;
        // Cleared together with the SSL dialog so that nothing keeps this WebView handler once the
        // dialog is gone.
        mSSLErrorHandler = null;

        releaseDialog(mExitDialog);
        mExitDialog = null;

        releaseDialog(mXiPuAnotherLoginDialog);
        mXiPuAnotherLoginDialog = null;
        releaseDialog(mXiPuLoginDialog);
        mXiPuLoginDialog = null;
        releaseDialog(mXiPuPhoneLoginDialog);
        mXiPuPhoneLoginDialog = null;

        releaseDialog(mGameRecommendBigDialog);
        mGameRecommendBigDialog = null;
        releaseDialog(mMultVipDialog);
        mMultVipDialog = null;

        releaseDialog(mQuickPhoneLoginDialog);
        mQuickPhoneLoginDialog = null;
    }
}
