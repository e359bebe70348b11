/*
 * Shows a full-screen dialog with a remote ad image loaded by Glide and a close icon at its
 * top-right corner, sized from the shorter screen side. Tapping the image reports confirm and
 * tapping the icon reports cancel to the caller's callback; neither tap dismisses the dialog, so
 * the callback decides what happens. resetView rebuilds the whole layout, recomputing sizes from
 * the current screen dimensions.
 */
package com.valtavo.msdk.custom.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class XiPuVipDialog extends Dialog {
   private static final String TAG = XiPuVipDialog.class.getName();
   private Context mContext;
   private RelativeLayout mRootLayout;
   private ImageView adImg;
   private String adImgUrl; // 广告图地址
   /**
    * Must be non-null, since both click listeners call it without a check.
    */
   private XiPuDialogCallback xiPuDialogCallback;

   public XiPuVipDialog(Context context,String adUrl, XiPuDialogCallback callback) {
       // Accepts any Context and uses its own mask theme; unlike the other dialogs, no window
       // animation is set.
       super(context, XiPuUtil.selectFindRes(context, "style", "xp_Mask_NavigateDialog"));
       this.mContext = context;
       this.adImgUrl = adUrl;
       this.xiPuDialogCallback = callback;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(initView());
       setCancelable(false);
   }

   public void resetView(){
       // Clears the old root before building a fresh one, so repeated resets do not stack content;
       // the image is requested again from adImgUrl.
       if(mRootLayout != null)
           mRootLayout.removeAllViews();
       setContentView(initView());
   }

   @SuppressLint("ResourceType")
   private View initView() {
       // 根布局，主要为了铺满全屏
       mRootLayout = new RelativeLayout(mContext);
       mRootLayout.setClickable(true);



       // 内容区域布局

       int screenHeight = SODensityUtil.getScreenHeight(mContext);
       int screenWidth = SODensityUtil.getScreenWidth(mContext);

       int adImgLayoutWidth;
       int adImgW;
       int closeIconSize;

       // adImgW 为屏幕较短边，高度与关闭按钮尺寸按它计算
       if(screenHeight>screenWidth){
           adImgW = screenWidth;
           adImgLayoutWidth = (int) (screenWidth*0.9);
           closeIconSize = (int) (screenWidth*0.0666);

       }else{
           adImgW = screenHeight;
           adImgLayoutWidth = (int) (screenHeight*1.31066);
           closeIconSize = (int) (screenHeight*0.0666);
       }


       RelativeLayout mCenterLayout = new RelativeLayout(mContext);
       RelativeLayout.LayoutParams adImgLayoutParams = new RelativeLayout.LayoutParams(adImgLayoutWidth,(int) (adImgW*0.8));
       adImgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

       adImg = new ImageView(mContext);
       // Glide loads asynchronously, so the image may appear after the dialog is already visible.
       Glide.with(mContext).load(this.adImgUrl).into(adImg);
       // Image height is (int)(adImgW*0.87066), 940 px for a 1080 px short side, centered in the
       // container.
       RelativeLayout.LayoutParams adImgParams = new RelativeLayout.LayoutParams(adImgLayoutWidth,(int) (adImgW*0.87066));
       adImgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
       adImg.setLayoutParams(adImgParams);
       mCenterLayout.addView(adImg);
       adImg.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               xiPuDialogCallback.onConfirm(XiPuVipDialog.this);
           }
       });


       ImageView closeIcon = new ImageView(mContext);
       closeIcon.setImageResource(SOCommonUtil.getRes4Mip(mContext,"xp_icon_vip_identity_close"));

       RelativeLayout.LayoutParams closeIconLayoutParams = new RelativeLayout.LayoutParams(closeIconSize,closeIconSize);
       // With only ALIGN_PARENT_RIGHT the icon sits top-right, and being added after the image it
       // is drawn above it.
       closeIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
       closeIcon.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               xiPuDialogCallback.onCancel(XiPuVipDialog.this);
           }
       });
       mCenterLayout.addView(closeIcon,closeIconLayoutParams);

       // The container itself is centered in the full-screen root.
       mRootLayout.addView(mCenterLayout,adImgLayoutParams);


       return mRootLayout;
   }


   @Override
   public void show() {
       try {
           // Hides system bars before showing; exceptions from either step are swallowed silently.
           SystemUiUtils.getInstance()
                   .hideSystemUi(this);

           super.show();
       } catch (Exception e) {

       }
   }

   /**
    * Like onStart below, adds nothing beyond the superclass call.
    */
   @Override
   public void onAttachedToWindow() {


       super.onAttachedToWindow();
   }

   @Override
   protected void onStart() {

       super.onStart();
   }

}
