/*
 * Shows a non-cancelable login-method picker whose view class depends on the SDK UI setting, with
 * one SelectLoginCallback serving every variant. Account, phone and other choices dismiss this
 * dialog and open another through DialogUtil. QQ, WeChat and TapTap run third-party login and on
 * success post a THIRD_LOGIN message, whose obj is a HashMap tagged with login_type, to the SDK
 * handler while this dialog stays open. One-key registration first checks saved accounts, then
 * swaps this dialog for a register view whose cancel shows this same instance again.
 */
package com.valtavo.msdk.custom.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.common.qq.QQLoginCallBack;
import com.valtavo.common.taptap.callback.TAPTAPLoginCallback;
import com.valtavo.common.wechat.WechatLoginCallBack;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.custom.game.cq.CqSelectLoginView;
import com.valtavo.msdk.custom.game.def.SelectLoginView;
import com.valtavo.msdk.custom.game.jh.JhSelectLoginView;
import com.valtavo.msdk.custom.game.mr.MrSelectLoginView;
import com.valtavo.msdk.custom.game.qg.QgSelectLoginView;
import com.valtavo.msdk.custom.game.third.OnlySelectLoginView;
import com.valtavo.msdk.custom.game.third.TapAccPhoneSelectLoginView;
import com.valtavo.msdk.custom.game.third.TapOnlySelectLoginView;
import com.valtavo.msdk.custom.game.third.TapQQWxSelectLoginView;
import com.valtavo.msdk.custom.game.third.WxAccPhoneSelectLoginView;
import com.valtavo.msdk.custom.game.third.WxSelectLoginView;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.manager.invoke.qq.QQPkgConfig;
import com.valtavo.msdk.manager.invoke.taptap.TapTapPkgConfig;
import com.valtavo.msdk.manager.invoke.wechat.WechatPkgConfig;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.HashMap;

public class XiPuSelectLoginDialog extends Dialog {
   private static final String TAG = XiPuSelectLoginDialog.class.getName();
   private Activity mActivity;
   private RelativeLayout mRootLayout;

   /**
    * Only the activity is kept; every dialog, string lookup and login call the picker starts uses
    * it.
    */
   public XiPuSelectLoginDialog(Activity activity) {
       super(activity, XiPuUtil.selectFindRes(activity,"style","xp_NavigateDialog"));
       this.mActivity = activity;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(initView());
       // Back and outside taps don't close the picker, so the user leaves only through one of its
       // login choices.
       setCancelable(false);
       getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity,"style","xp_dialog_animation"));
   }

   @SuppressLint("ResourceType")
   private View initView(){
       // 根布局，主要为了铺满全屏
       mRootLayout = new RelativeLayout(mActivity);
       mRootLayout.setClickable(true);

       // Created on each initView call and shared by whichever picker view the switch below
       // builds; which buttons that view offers decides which of these methods can fire.
       SelectLoginCallback mSelectLoginCallback = new SelectLoginCallback(){
           @Override
           public void onAccountLogin(View v) {
               // The picker is dismissed before the account login view opens, so the two are not
               // on screen together.
               dismiss();
               DialogUtil.getInstance().showSDKLoginView(mActivity);
           }

           /**
            * QQ登录点击
            *
            * @param v
            */
           @Override
           public void onQQLogin(View v) {
               // The login_way flag from the config model gates QQ login; when it is off only a
               // toast appears and no progress dialog is shown.
               if(ParamUtil.getConfigModel().getLogin_way().isQq()){
                   DialogUtil.getInstance().showProgressDialog(mActivity,false,0L);
                   QQPkgConfig.getInstance().login(new QQLoginCallBack() {
                       @Override
                       public void loginSuccess(String openId, String token, String expires) {
                           // Progress is dismissed first in both outcomes, so a login result never
                           // leaves the spinner showing.
                           DialogUtil.getInstance().dismissProgressDialog();
                           HashMap hashMap = new HashMap();
                           hashMap.put("third_openid",openId);
                           hashMap.put("third_type","qqmini");
                           // third_ext is a JSON string built by concatenation; for example token
                           // abc and expires 7200 give {"token":"abc","qq_appid":"<configured
                           // id>","expires":"7200"}.
                           hashMap.put("third_ext","{\"token\":\""+token+"\",\"qq_appid\":\""+ ParamUtil.getQQAppId()+"\",\"expires\":\""+expires+"\"}");
                           SOLogUtil.d("onQQLogin",hashMap.toString());

                           // login_type is added after the log line, so the logged map lacks it
                           // while the posted one has it.
                           hashMap.put("login_type","qq");

                           // The map travels as msg.obj with what = THIRD_LOGIN to the SDK
                           // handler; this dialog is not dismissed here.
                           Message msg = new Message();
                           msg.obj = hashMap;
                           msg.what = XiPuHandler.THIRD_LOGIN;
                           XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                       }

                       @Override
                       public void loginFailure(int resultCode, String modelCode, String errorMsg) {
                           DialogUtil.getInstance().dismissProgressDialog();
                           // Only modelCode is shown and logged; resultCode and errorMsg go
                           // unused, and the picker stays open for another try.
                           SOToastUtil.showShort("登录失败："+modelCode);
                           SOLogUtil.e(TAG,"登录失败："+modelCode);
                       }
                   });
               }else{
                   SOToastUtil.showShort("暂不支持QQ登录");
               }

           }

           /**
            * 微信登录点击
            *
            * @param v
            */
           @Override
           public void onWxLogin(View v) {
               if(ParamUtil.getConfigModel().getLogin_way().isWechat()){
                   DialogUtil.getInstance().showProgressDialog(mActivity,false,0L);
                   WechatPkgConfig.getInstance().login(new WechatLoginCallBack() {

                       // A new callback object is made per click, so this flag covers one login
                       // attempt: a repeated onSuccess for it still dismisses progress but posts
                       // nothing.
                       boolean handled ;
                       @Override
                       public void onSuccess(HashMap obj) {
                           DialogUtil.getInstance().dismissProgressDialog();
                           if (handled) {
                               return;
                           }
                           handled = true;
                           // The map handed in by the WeChat login is changed in place and then
                           // posted as the message payload.
                           obj.put("login_type","wx");
                           Message msg = new Message();
                           msg.obj = obj;
                           msg.what = XiPuHandler.THIRD_LOGIN;
                           XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                       }

                       @Override
                       public void onFailed(String errorMsg) {
                           DialogUtil.getInstance().dismissProgressDialog();
                           SOToastUtil.showShort("登录失败："+errorMsg);
                           SOLogUtil.e(TAG,"登录失败："+errorMsg);
                       }
                   });
               }else{
                   SOToastUtil.showShort("暂不支持微信登录");
               }
           }

           /**
            * 一键注册登录点击
            *
            * @param v
            */
           @Override
           public void onOneKeyRegister(View v) {
               oneKeyRegisterLogin(v);
           }

           /**
            * onTapLogin
            *
            * @param v
            */
           @Override
           public void onTapLogin(View v) {
               // Unlike QQ and WeChat, TapTap login has no config check and shows no progress
               // dialog.
               TapTapPkgConfig.getInstance().login(mActivity,new TAPTAPLoginCallback(){

                   @Override
                   public void onSuccess(HashMap<String, String> obj) {
                       obj.put("login_type","taptap");

                       Message msg = new Message();
                       msg.obj = obj;
                       msg.what = XiPuHandler.THIRD_LOGIN;
                       XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                   }

                   @Override
                   public void onLoginError(String errorMsg) {

                       // The error text is shown as is, with no prefix and no log line.
                       SOToastUtil.showShort(errorMsg);
                   }

                   @Override
                   public void onSwitchAccount() {
                       // Account switching goes straight to the SDK's registered callback rather
                       // than through the handler.
                       XiPuSDK.getInstance().getCallback().changeAccount();
                   }

               });

           }

           @Override
           public void onOther(View v) {
               dismiss();
               // Records this picker as the last page before opening phone login; onPhoneLogin
               // opens the same dialog without setting it.
               DialogUtil.setLastPage("page_select_login");
               DialogUtil.getInstance().showPhoneLoginDialog(mActivity);
           }

           @Override
           public void onPhoneLogin(View v) {
               dismiss();
               DialogUtil.getInstance().showPhoneLoginDialog(mActivity);
           }

       };

       // Ten UI constants map to specific picker views; any other value gets the default
       // SelectLoginView.
       switch (ParamUtil.getSdkUI()) {
           case XiPuConfigInfo.UI.SDK_UI_CQ:
               mRootLayout.addView(new CqSelectLoginView(mActivity)
                       .setCallback(mSelectLoginCallback)
                       .build());
               break;
           case XiPuConfigInfo.UI.SDK_UI_MR:
               mRootLayout.addView(new MrSelectLoginView(mActivity)
                       .setCallback(mSelectLoginCallback)
                       .build());
               break;
           case XiPuConfigInfo.UI.SDK_UI_QG:
               mRootLayout.addView(new QgSelectLoginView(mActivity)
                       .setCallback(mSelectLoginCallback)
                       .build());
               break;
           case XiPuConfigInfo.UI.SDK_UI_JH:
               mRootLayout.addView(new JhSelectLoginView(mActivity)
                       .setCallback(mSelectLoginCallback)
                       .build());
               break;
           case XiPuConfigInfo.UI.SDK_UI_TAP_QQ_WX:
               mRootLayout.addView(new TapQQWxSelectLoginView(mActivity)
                       .setCallback(mSelectLoginCallback)
                       .build());
               break;

           case XiPuConfigInfo.UI.SDK_UI_WX:
               mRootLayout.addView(new WxSelectLoginView(mActivity)
                       .setCallback(mSelectLoginCallback)
                       .build());
               break;
           case XiPuConfigInfo.UI.SDK_UI_ONLY_WX:
               mRootLayout.addView(new OnlySelectLoginView(mActivity)
                       .setCallback(mSelectLoginCallback)
                       .build());
               break;

           case XiPuConfigInfo.UI.SDK_UI_TAP:
               mRootLayout.addView(new TapAccPhoneSelectLoginView(mActivity)
                       .setCallback(mSelectLoginCallback)
                       .build());
               break;
           case XiPuConfigInfo.UI.SDK_UI_WX_ACC_PHONE:
               mRootLayout.addView(new WxAccPhoneSelectLoginView(mActivity)
                       .setCallback(mSelectLoginCallback)
                       .build());
               break;
           case XiPuConfigInfo.UI.SDK_UI_TAP_ONLY:
               mRootLayout.addView(new TapOnlySelectLoginView(mActivity)
                       .setCallback(mSelectLoginCallback)
                       .build());
               break;
           default:
               mRootLayout.addView(new SelectLoginView(mActivity)
                       .setCallback(mSelectLoginCallback)
                       .build());
               break;
       }


       return mRootLayout;
   }

   /**
    * 一键注册登录
    */
   private void oneKeyRegisterLogin(View v){
       // If any saved account has a non-empty password, the hint toast is shown and the picker
       // stays open; an empty list, null entries or accounts without passwords let registration
       // proceed. Example: accounts A with password "" and B with "x" stop the loop at B.
       if(ParamUtil.getUserModelList().size()>0){
           for (UserModel mUserModel : ParamUtil.getUserModelList()){
               if(mUserModel != null && !TextUtils.isEmpty(mUserModel.getPassword())){
                   SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity,"string","xp_one_key_hint")));
                   return;
               }
           }
       }

       // The picker is dismissed but kept; cancel in the register view calls show on this
       // instance, and since Dialog.onCreate runs only once per instance the existing content
       // reappears without a rebuild.
       dismiss();
       DialogUtil.getInstance().showOneKeyRegisterView(mActivity, new XiPuDialogCallback() {
           @Override
           public void onCancel(DialogInterface dialogInterface) {
               XiPuSelectLoginDialog.this.show();
           }

           @Override
           public void onConfirm(DialogInterface dialogInterface) {
               // Confirm reports login success to the SDK handler as an empty message, and the
               // picker stays dismissed.
               XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
           }
       });
   }

   @Override
   public void show() {
       try {
           // System bars are hidden before showing; unlike the other dialogs here, a failure
           // prints its stack trace instead of being dropped silently.
           SystemUiUtils.getInstance()
                   .hideSystemUi(this);
           super.show();
       } catch (Exception e) {
           e.printStackTrace();
       }
   }
}
