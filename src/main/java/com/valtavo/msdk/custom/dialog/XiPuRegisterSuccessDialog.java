/*
 * Builds, entirely in code, a non-cancelable full-screen dialog showing a registration-success
 * card: a top strip, a headline, an icon, a message and a confirm button, all sized from the
 * screen's shorter side. onCreate builds the view tree first and only then attaches the click
 * listener, because the button does not exist until initView runs. Pressing confirm dismisses the
 * dialog and then hands it to the optional callback, and show hides the system UI before
 * displaying.
 */
package com.valtavo.msdk.custom.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class XiPuRegisterSuccessDialog extends Dialog {
   private static final String TAG = XiPuRegisterSuccessDialog.class.getName();
   private Activity mActivity;
   /**
    * Optional; when null, confirm only dismisses the dialog.
    */
   private XiPuDialogCallback mXiPuDialogCallback;
   private RelativeLayout mRootLayout;
   private LinearLayout mCenterLayout;
   private ElevationButton mConfirm;

   public XiPuRegisterSuccessDialog(Activity activity, XiPuDialogCallback callback) {
       // The value from selectFindRes is used as the dialog's theme resource id; the same lookup
       // supplies every drawable, string and style used below.
       super(activity, XiPuUtil.selectFindRes(activity,"style","xp_NavigateDialog"));
       this.mActivity = activity;
       this.mXiPuDialogCallback = callback;
   }



   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // initView must run before initListener, since it creates mConfirm; in the other order the
       // listener call would hit a null button.
       setContentView(initView());
       initListener();
       // With cancel disabled, the back key and outside touches do not close the dialog, so the
       // confirm button is the way out.
       setCancelable(false);
       getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity,"style","xp_dialog_animation"));
   }

   @SuppressLint("ResourceType")
   private View initView(){
       // 根布局，主要为了铺满全屏
       mRootLayout = new RelativeLayout(mActivity);
       // A clickable root consumes taps on the empty area around the card instead of letting them
       // fall through.
       mRootLayout.setClickable(true);

       // 内容区域布局

       mCenterLayout = new LinearLayout(mActivity);
       mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
       mCenterLayout.setBackgroundResource(XiPuUtil.selectFindRes(mActivity,"drawable","xp_round_bg_white"));
       mCenterLayout.setOrientation(LinearLayout.VERTICAL);



       // 内容区域尺寸
       int screenHeight = SODensityUtil.getScreenHeight(mActivity);
       int screenWidth = SODensityUtil.getScreenWidth(mActivity);

       int dialogH;
       int dialogW;
       // Both sizes come from the shorter screen side, so the card keeps its size in portrait and
       // landscape; a square screen takes the else branch with the same result. Example: 1080x2340
       // gives dialogH = (int)(1080*0.728) = 786 and dialogW = (int)(1080*0.89) = 961, and
       // 2340x1080 gives the same.
       if(screenHeight>screenWidth){
           dialogH = (int) (screenWidth*0.728);
           dialogW = (int) (screenWidth*0.89);
       }else {
           dialogH = (int) (screenHeight*0.728);
           dialogW = (int) (screenHeight*0.89);
       }



       RelativeLayout.LayoutParams rLayoutParam = new RelativeLayout.LayoutParams(dialogW,dialogH);
       rLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
       mCenterLayout.setLayoutParams(rLayoutParam);

       // 顶部背景
       View bgTop = new View(mActivity);

       LinearLayout.LayoutParams bgTopParams = new LinearLayout.LayoutParams(dialogW, (int) (dialogH*0.04));
       bgTop.setBackgroundResource(XiPuUtil.selectFindRes(mActivity,"drawable","xp_bg_login_top_view"));

       mCenterLayout.addView(bgTop,bgTopParams);


       // 注册成功提示文字
       int tipsTvWidth = (int) (dialogW*0.83);

       TextView tvhint1 = new TextView(mActivity);
       tvhint1.setGravity(Gravity.CENTER);
       tvhint1.setText(mActivity.getString(XiPuUtil.selectFindRes(mActivity,"string","xp_register_success")));
       tvhint1.setIncludeFontPadding(false);
       // Size is in raw pixels derived from the card width, (int)(961*0.045) = 43 px in the
       // example, so text scales with the card rather than with the user's font size setting.
       tvhint1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (dialogW*0.045));
       tvhint1.setTextColor(Color.parseColor("#666666"));

       LinearLayout.LayoutParams tvHint1Params = new LinearLayout.LayoutParams(
               ViewGroup.LayoutParams.WRAP_CONTENT,
               ViewGroup.LayoutParams.WRAP_CONTENT);

       // Vertical spacing is a fraction of the card height: 60 px above the headline here, then 51
       // and 57 px around the icon, for dialogH 786.
       tvHint1Params.topMargin = (int) (dialogH*0.077);
       mCenterLayout.addView(tvhint1,tvHint1Params);

       // 注册成功图标
       ImageView icon = new ImageView(mActivity);
       icon.setBackgroundResource(XiPuUtil.selectFindRes(mActivity,"mipmap","xp_icon_register_success"));

       LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
               ViewGroup.LayoutParams.WRAP_CONTENT,
               ViewGroup.LayoutParams.WRAP_CONTENT);

       iconParams.topMargin = (int) (dialogH*0.066);
       iconParams.bottomMargin = (int) (dialogH*0.073);
       mCenterLayout.addView(icon,iconParams);

       // 注册内容提示文字
       TextView tvhint2 = new TextView(mActivity);
       tvhint2.setGravity(Gravity.CENTER);
       tvhint2.setIncludeFontPadding(false);
       tvhint2.setText(mActivity.getString(XiPuUtil.selectFindRes(mActivity,"string","xp_register_content")));
       tvhint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (dialogW*0.036));
       tvhint2.setTextColor(Color.parseColor("#666666"));

       LinearLayout.LayoutParams tvHint2Params = new LinearLayout.LayoutParams(
               tipsTvWidth,
               ViewGroup.LayoutParams.WRAP_CONTENT);


       mCenterLayout.addView(tvhint2,tvHint2Params);

       // 确定按钮
       mConfirm = new ElevationButton(mActivity);
       mConfirm.setLayoutWidth(dialogW).setLayoutHeight(dialogH).setText(mActivity.getString(XiPuUtil.selectFindRes(mActivity,"string","xp_space_confirm"))).build();
       LinearLayout.LayoutParams tvHint3Params = new LinearLayout.LayoutParams(
               ViewGroup.LayoutParams.MATCH_PARENT, (int) (dialogH*0.18));
       tvHint3Params.topMargin = (int) (dialogH*0.1);
       mCenterLayout.addView(mConfirm,tvHint3Params);

       mRootLayout.addView(mCenterLayout);

       return mRootLayout;
   }



   private void initListener(){
       mConfirm.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Dismissal comes before the callback, so the callback receives an already closed
               // dialog.
               dismiss();
               if(mXiPuDialogCallback!=null){
                   mXiPuDialogCallback.onConfirm(XiPuRegisterSuccessDialog.this);
               }
           }
       });

   }

   @Override
   public void show() {
       try {
           // System bars are hidden on this dialog before super.show; an exception from either
           // call is caught and dropped, leaving the dialog unshown with no error reaching the
           // caller.
           SystemUiUtils.getInstance()
                   .hideSystemUi(this);

           super.show();
       } catch (Exception e) {

       }
   }
}
