/*
 * Shows a non-cancelable full-screen dialog holding a rules view whose class depends on the SDK UI
 * setting from ParamUtil. Every variant receives the same title, URL and cancel callback through
 * chained setters ending in build, and the built view is the dialog's only content. When that view
 * reports cancel, the dialog dismisses itself and then forwards the cancel to the caller's
 * callback.
 */
package com.valtavo.msdk.custom.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.callback.RuleViewCallback;
import com.valtavo.msdk.custom.game.cq.CqRuleInnerView;
import com.valtavo.msdk.custom.game.def.RuleView;
import com.valtavo.msdk.custom.game.jh.JhRuleView;
import com.valtavo.msdk.custom.game.mhxcz.MhRuleView;
import com.valtavo.msdk.custom.game.mr.MrRuleInnerView;
import com.valtavo.msdk.custom.game.qg.QgRuleInnerView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class XiPuRuleDialog extends Dialog {
   private static final String TAG = XiPuRuleDialog.class.getName();
   private Activity mActivity;
   private RelativeLayout mRootLayout;
   private XiPuDialogCallback mXiPuDialogCallback;
   private String mTitleContent; // 标题文字
   private String mRuleUrl; // ruleurl
   /**
    * This initializer runs before the constructor body, but mXiPuDialogCallback is read only when
    * onCancel fires, so it sees the constructor's value; that callback must be non-null, since it
    * is called without a check.
    */
   private RuleViewCallback mRuleViewCallback = new RuleViewCallback() {

       @Override
       public void onCancel() {
           // Dismiss comes first, so the caller receives an already closed dialog.
           dismiss();
           mXiPuDialogCallback.onCancel(XiPuRuleDialog.this);
       }

   };

   /**
    * title and ruleUrl are stored as given and passed unchanged to whichever rules view initView
    * builds.
    */
   public XiPuRuleDialog(Activity activity,String title,String ruleUrl, XiPuDialogCallback callback) {
       super(activity, XiPuUtil.selectFindRes(activity,"style","xp_NavigateDialog"));
       this.mActivity = activity;
       this.mTitleContent = title;
       this.mRuleUrl = ruleUrl;
       this.mXiPuDialogCallback = callback;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(initView());
       // Back and outside taps do not close the dialog; it closes through the rules view's cancel
       // or an explicit dismiss.
       setCancelable(false);
       getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity,"style","xp_dialog_animation"));
   }

   @SuppressLint("ResourceType")
   private View initView(){
       // 根布局，主要为了铺满全屏
       mRootLayout = new RelativeLayout(mActivity);
       // The clickable root consumes taps that land outside the rules view.
       mRootLayout.setClickable(true);

       // Each case builds a different view class with identical setter calls; a UI value matching
       // none of the listed constants falls to RuleView, so a new UI type needs its own case to
       // get its own look.
       switch (ParamUtil.getSdkUI()) {
           case XiPuConfigInfo.UI.SDK_UI_CQ:
               mRootLayout.addView(new CqRuleInnerView(mActivity)
                       .setCallback(mRuleViewCallback)
                       .setTitle(mTitleContent)
                       .setUrl(mRuleUrl)
                       .build());
               break;
           case XiPuConfigInfo.UI.SDK_UI_MR:
               mRootLayout.addView(new MrRuleInnerView(mActivity)
                       .setCallback(mRuleViewCallback)
                       .setTitle(mTitleContent)
                       .setUrl(mRuleUrl)
                       .build());
               break;
           case XiPuConfigInfo.UI.SDK_UI_QG:
               mRootLayout.addView(new QgRuleInnerView(mActivity)
                       .setCallback(mRuleViewCallback)
                       .setTitle(mTitleContent)
                       .setUrl(mRuleUrl)
                       .build());
               break;
           case XiPuConfigInfo.UI.SDK_UI_JH:

               mRootLayout.addView(new JhRuleView(mActivity)
                       .setCallback(mRuleViewCallback)
                       .setTitle(mTitleContent)
                       .setUrl(mRuleUrl)
                       .build());
               break;
           case XiPuConfigInfo.UI.SDK_UI_COMMON_MH_ALL:
               mRootLayout.addView(new MhRuleView(mActivity)
                       .setCallback(mRuleViewCallback)
                       .setTitle(mTitleContent)
                       .setUrl(mRuleUrl)
                       .build());
               break;
           default:
               mRootLayout.addView(new RuleView(mActivity)
                       .setCallback(mRuleViewCallback)
                       .setTitle(mTitleContent)
                       .setUrl(mRuleUrl)
                       .build());
               break;

       }

       return mRootLayout;
   }

   @Override
   public void show() {
       try {
           // Hides system bars before showing; exceptions from either step are swallowed, so a
           // failed show is silent.
           SystemUiUtils.getInstance()
                   .hideSystemUi(this);

           super.show();
       } catch (Exception e) {

       }
   }
}
