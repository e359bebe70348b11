/*
 * Builds a tip dialog panel with a background image, a title strip without a close arrow, a
 * scrollable message that fills the middle, and a row of zero to two image buttons. Callers set
 * text and options through chained setters, then call init(). init() reads those fields once to
 * create the child views, so changing them afterwards does not change views already built. Every
 * size and margin is a fraction of the width and height read from mDevicesWHPercent, so the whole
 * panel scales with those two numbers. Button taps go to the ExitViewCallback given to
 * setCallBack, which is read at tap time and may be set before or after init().
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class MhTipsView extends BaseLinearLayout {

   private String mContent;
   private String mTitleContent;
   private String mConfirm;
   private String mCancel;
   /**
    * Only a starting value: init() replaces it based on the message length before applying it.
    */
   private int mContentGravity = Gravity.CENTER;
   private boolean mLargeWidth;
   /**
    * Message view created by init(); it stays null until then, which is what resetHint() checks.
    */
   private TextView mHint;
   private ExitViewCallback mExitViewCallback;

   public MhTipsView(Context context) {
       super(context, BaseSize.MH);
   }

   @SuppressWarnings("unused")
   public MhTipsView(Context context, AttributeSet attrs) {
       super(context, attrs, BaseSize.MH);
   }

   @SuppressWarnings("unused")
   public MhTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
       super(context, attrs, defStyleAttr, BaseSize.MH);
   }

   public MhTipsView setTitleContent(String titleContent) {
       this.mTitleContent = titleContent;
       return this;
   }

   /**
    * Must be non-null before init() runs, because init() calls length() on it.
    */
   public MhTipsView setContent(String mContent) {
       this.mContent = mContent;
       return this;
   }

   public MhTipsView setConfirm(String mConfirm) {
       this.mConfirm = mConfirm;
       return this;
   }

   /**
    * A null or empty label leaves out the cancel button; if a confirm label is set, the confirm
    * button then stands alone in the centre.
    */
   public MhTipsView setCancel(String mCancel) {
       this.mCancel = mCancel;
       return this;
   }

   /**
    * init() overwrites this value from the message length, so the gravity set here is not the one
    * applied.
    */
   public MhTipsView setContentGravity(int mContentGravity) {
       this.mContentGravity = mContentGravity;
       return this;
   }

   public MhTipsView setLargeWidth(boolean mLargeWidth) {
       this.mLargeWidth = mLargeWidth;
       return this;
   }

   @Override
   public LinearLayout init() {

       setGravity(Gravity.CENTER_HORIZONTAL);
       setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_big_bg"));
       setOrientation(VERTICAL);
       // Index 0 is used as the width and index 1 as the height, and later sizes are fractions of
       // them; for example, a width of 1000 gives an 826px message column and 42px text.
       int LayoutParamsWidth = mDevicesWHPercent[0];
       int LayoutParamsHeight = mDevicesWHPercent[1];
       // RelativeLayout params with CENTER_IN_PARENT, so the panel centres itself only when its
       // parent is a RelativeLayout.
       RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParamsWidth, LayoutParamsHeight);
       layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
       this.setLayoutParams(layoutParams);

       // Title strip with the close arrow turned off, so the empty onCancel below is never
       // reached; the service icon can still appear if config allows it.
       MhTitleImageView mhTitleImageView = new MhTitleImageView(mContext);
       mhTitleImageView.setShowCancel(false).setTitle(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_dialog_tip"))
               .setLayoutWidth(LayoutParamsWidth)
               .setLayoutHeight(LayoutParamsHeight)
               .setTitleViewListener(new XiPuTitleViewCallBack() {
                   @Override
                   public void onCancel() {

                   }
               })
               .build();
       this.addView(mhTitleImageView);

        // About 82.6% of the panel width, shared by the message and by the two-button row.
        int contentWidth = (int) (LayoutParamsWidth * 0.826);

        // 如果文字过长的话设置对齐方式是左对齐
        if(mContent.length() > 16){
            mContentGravity = Gravity.START;
        }else{
            mContentGravity = Gravity.CENTER;
        }
        mHint = new TextView(mContext);
        // Lets text taller than its slot scroll by touch instead of being clipped.
        mHint.setMovementMethod(ScrollingMovementMethod.getInstance());
        mHint.setIncludeFontPadding(false);
        mHint.setGravity(mContentGravity);
        mHint.setText(mContent);
        // Size in raw pixels at 4.2% of the panel width.
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (LayoutParamsWidth * 0.042));
        mHint.setTextColor(Color.parseColor("#602D14"));
        // Zero height with weight 1 makes the message take all the vertical space left between the
        // title and the button row; the margins are 10% and 8% of the width, 100px and 80px at
        // width 1000.
        LayoutParams hintLayoutParam = new LayoutParams(contentWidth, 0);
        hintLayoutParam.topMargin = (int) (LayoutParamsWidth * 0.1);
        hintLayoutParam.bottomMargin = (int) (LayoutParamsWidth * 0.08);
        hintLayoutParam.weight = 1;
        this.addView(mHint, hintLayoutParam);

        if (ParamUtil.isUseMDMDSDK()) {
            // Adds 2px of extra space per line while keeping the normal line multiplier.
            mHint.setLineSpacing(2f ,1f);
        }

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(HORIZONTAL);
        LayoutParams layoutParams1;
        // With only a confirm label, the row spans the full width so its one fixed-width button
        // centres under the panel; otherwise the row is as wide as the message column. If both
        // labels are empty, the row is still added, empty, and keeps its bottom margin.
        if (TextUtils.isEmpty(mCancel) && !TextUtils.isEmpty(mConfirm)) {
            layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams1 = new LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams1.bottomMargin = (int) (LayoutParamsWidth * 0.116);
        this.addView(linearLayout, layoutParams1);

        if (!TextUtils.isEmpty(mCancel)) {
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_cancel"));
            // Height is 14% of the width (140px at 1000); zero width with weight 1 splits the row
            // evenly with the confirm button.
            LinearLayout.LayoutParams imageViewParams = new LayoutParams(0, (int) (LayoutParamsWidth * 0.14));
            imageViewParams.weight = 1;
            linearLayout.addView(imageView, imageViewParams);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is looked up on each tap, so with none set the tap does
                    // nothing.
                    if (null != mExitViewCallback) {
                        mExitViewCallback.onCancel(v);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(mConfirm)) {
            // Paired layout: the same weight as cancel, with a gap of 2% of the width between the
            // two buttons.
            if (!TextUtils.isEmpty(mCancel)) {
                ImageView DialogDialogBtn = new ImageView(mContext);
                DialogDialogBtn.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_confirm"));
                LinearLayout.LayoutParams layoutParams3 = new LayoutParams(0,  (int) (LayoutParamsWidth * 0.14));
                layoutParams3.weight = 1;
                layoutParams3.leftMargin = (int) (LayoutParamsWidth * 0.02);
                linearLayout.addView(DialogDialogBtn, layoutParams3);

                DialogDialogBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mExitViewCallback) {
                            mExitViewCallback.onConfirm(v);
                        }
                    }
                });
            } else {
                ImageView DialogDialogBtn = new ImageView(mContext);
                DialogDialogBtn.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_confirm"));
                // Alone, the button has a fixed size of 44.3% by 14% of the width, e.g. 443x140 at
                // 1000, and the row's gravity centres it.
                linearLayout.addView(DialogDialogBtn,new LayoutParams((int) (LayoutParamsWidth * 0.443), (int) (LayoutParamsWidth * 0.14)));

                DialogDialogBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mExitViewCallback) {
                            mExitViewCallback.onConfirm(v);
                        }
                    }
                });
            }
        }

        return this;
    }

    public MhTipsView setCallBack(ExitViewCallback callBack) {
        this.mExitViewCallback = callBack;
        return this;
    }

    /**
     * Replaces the message text after init(); before init() it does nothing. The alignment chosen
     * in init() is not recomputed for the new text.
     */
    public void resetHint(String content){
        if(mHint != null){
            mHint.setText(content);
        }
    }
}
