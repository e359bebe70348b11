/*
 * Shows a modal tip in the MH style: a title, a scrollable message and up to two image buttons,
 * all sized in code from the shorter screen side. The constructor only stores the texts, content
 * gravity, button image names and callback. initView, run from onCreate, builds the views from
 * them, so text changed after creation must go through resetView. Button taps only forward this
 * dialog to the XiPuDialogCallback, and closing it is left to that callback.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.view.MaxHeightScrollView;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class XiPuMhSMTipDialog extends Dialog {
    /**
     * LOG TAG
     */
    private static final String TAG = XiPuMhSMTipDialog.class.getName();
    private Activity mActivity;
    private String mTitle;
    private String mContent;
    /**
     * Mipmap resource names for the two buttons. A null or empty name means that button is not
     * created.
     */
    private String mCancelRes;
    private String mConfirmRes;
    /**
     * Kept as a field so resetView can replace the message after the layout exists.
     */
    private TextView hint;
    private RelativeLayout mRootLayout;
    private XiPuDialogCallback mXiPuDialogCallback;
    private int mContentGravity = Gravity.CENTER;


    public XiPuMhSMTipDialog(Activity activity, String title, String content, int contentGravity, String cancelRes, String confirmRes, XiPuDialogCallback callback) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        mActivity = activity;
        mTitle = title;
        mContent = content;
        mContentGravity = contentGravity;
        mCancelRes = cancelRes;
        mConfirmRes = confirmRes;
        mXiPuDialogCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // The back key and outside taps cannot close the dialog. If both button names are empty,
        // no button exists and the dialog can only be closed from code.
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }


    /**
     * Before onCreate has built the views, hint is null and the call is ignored. The text shown
     * later then comes from the constructor's content, not from this argument.
     */
    public void resetView(String content){
        if (hint != null) {
            hint.setText(content);
        }
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        // The dialog is sized from the shorter screen side so it fits in both orientations.
        int surfaceHeight = SODensityUtil.getScreenHeight(mActivity);
        int surfaceWidth = SODensityUtil.getScreenWidth(mActivity);
        int allHeight;
        if (surfaceHeight > surfaceWidth) {
            allHeight = surfaceWidth;
        } else {
            allHeight = surfaceHeight;
        }
        // For a 1080x2400 portrait screen, allHeight is 1080, rootH is 786 (1080 × 0.728) and
        // rootW is 771 (1080 × 0.714).
        int rootH = (int) (allHeight * 0.728);
        int rootW = (int) (allHeight * 0.714);
        //显示控件布局
        LinearLayout contentLayout = new LinearLayout(mActivity);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setBackgroundResource(XiPuUtil.selectFindRes(mActivity, "mipmap", "xp_mh_bg_small"));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rootW, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootLayout.addView(contentLayout, layoutParams);
        // In the 1080-pixel example this is 639 px, the shared width of the title, message and
        // button row.
        int viewWidth = (int) (rootW * 0.83);

        TextView top = new TextView(mActivity);
        top.setIncludeFontPadding(false);
        top.setGravity(Gravity.CENTER);
        top.setText(mTitle);
        // Text sizes are raw pixels proportional to rootW, so they scale with the screen rather
        // than with the user's font setting. In the example this is 42 px.
        top.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (rootW * 0.055));
        top.setTextColor(Color.parseColor("#A99887"));
        LinearLayout.LayoutParams layoutParamsTop = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTop.topMargin = (int) (rootW * 0.09);
        contentLayout.addView(top, layoutParamsTop);

        // MaxHeightScrollView receives rootW × 0.3 as its size argument, which is 231 px in the
        // example.
        MaxHeightScrollView scrollView = new MaxHeightScrollView(mActivity, (int) (rootW * 0.3));
        scrollView.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams layoutParamsScroll = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsScroll.topMargin = (int) (rootW * 0.075);
        layoutParamsScroll.bottomMargin = (int) (rootW * 0.085);
        // Turns off the overscroll glow at the ends of the message.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentLayout.addView(scrollView, layoutParamsScroll);
        hint = new TextView(mActivity);
        hint.setIncludeFontPadding(false);
        hint.setGravity(mContentGravity);
        hint.setText(mContent);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (rootW * 0.057));
        hint.setTextColor(Color.parseColor("#602D14"));
        LinearLayout.LayoutParams layoutParamsHint = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.addView(hint, layoutParamsHint);

        LinearLayout buttonLayout = new LinearLayout(mActivity);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This margin is based on rootH, while every other size comes from rootW. In the example
        // it is 62 px (786 × 0.08).
        bottomLayoutParams.bottomMargin = (int) (rootH * 0.08);
        contentLayout.addView(buttonLayout, bottomLayoutParams);

        // Each button is 40% of rootW wide and 13% tall, which is 308 × 100 px in the example.
        if (!TextUtils.isEmpty(mCancelRes)) {
            ImageView ivCancel = new ImageView(mActivity);
            ivCancel.setBackgroundResource(XiPuUtil.selectFindRes(mActivity, "mipmap", mCancelRes));
            int w = (int) (rootW * 0.4);
            int h = (int) (rootW * 0.13);
            LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(w, h);
            buttonLayout.addView(ivCancel, cancelLayoutParams);
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mXiPuDialogCallback != null) {
                        mXiPuDialogCallback.onCancel(XiPuMhSMTipDialog.this);
                    }
                }
            });
        }
        // The two branches differ only in spacing. With a cancel button present, the confirm
        // button gets a left margin of 4% of rootW (30 px in the example). Alone, it sits centered
        // in the row with no margin.
        if (!TextUtils.isEmpty(mConfirmRes)) {
            if (!TextUtils.isEmpty(mCancelRes)) {
                ImageView ivConfirm = new ImageView(mActivity);
                ivConfirm.setBackgroundResource(XiPuUtil.selectFindRes(mActivity, "mipmap", mConfirmRes));
                int w = (int) (rootW * 0.4);
                int h = (int) (rootW * 0.13);
                LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(w, h);
                cancelLayoutParams.leftMargin = (int) (rootW * 0.04);
                buttonLayout.addView(ivConfirm, cancelLayoutParams);
                ivConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mXiPuDialogCallback != null) {
                            mXiPuDialogCallback.onConfirm(XiPuMhSMTipDialog.this);
                        }
                    }
                });
            } else {
                ImageView ivConfirm = new ImageView(mActivity);
                ivConfirm.setBackgroundResource(XiPuUtil.selectFindRes(mActivity, "mipmap", mConfirmRes));
                int w = (int) (rootW * 0.4);
                int h = (int) (rootW * 0.13);
                LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(w, h);
                buttonLayout.addView(ivConfirm, cancelLayoutParams);
                ivConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mXiPuDialogCallback != null) {
                            mXiPuDialogCallback.onConfirm(XiPuMhSMTipDialog.this);
                        }
                    }
                });
            }

        }
        return mRootLayout;
    }

    /**
     * Hides the system bars before showing and swallows any exception from either step, so a
     * failed show leaves the dialog hidden without any error.
     */
    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception ignored) {
        }
    }
}
