/*
 * Builds a small centred panel in code with a title, a hint line and a confirm button, and shows
 * it as a dialog that the back key and outside taps cannot close. Tapping confirm hands the dialog
 * to the XiPuDialogCallback passed to the constructor, so the caller decides whether and when to
 * dismiss it. The view tree is built once in onCreate, and show() hides the system UI before the
 * window appears.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class XiPuMiniGameDialog extends Dialog {
    /**
     * Used both as the Context for every view and for resolving style, drawable and string ids by
     * name through XiPuUtil.selectFindRes.
     */
    private Activity mActivity;
    private XiPuDialogCallback mXiPuDialogCallback;
    private LinearLayout mLayout;

    public XiPuMiniGameDialog(Activity activity, XiPuDialogCallback callback) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        mActivity = activity;
        mXiPuDialogCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is built here rather than from XML, so the panel's size is read from
        // the screen when the dialog is created.
        setContentView(initView());
        // With cancel disabled, the only way out is the confirm button's callback; if no callback
        // was given, the dialog stays up once shown.
        setCancelable(false);
    }

    private View initView() {
        RelativeLayout parentLayout = new RelativeLayout(mActivity);
        parentLayout.setFocusableInTouchMode(false);
        parentLayout.setFocusable(false);
        // A clickable full-size parent takes the taps that land outside the panel, so they do
        // nothing instead of reaching the views behind.
        parentLayout.setClickable(true);
        mLayout = new LinearLayout(mActivity);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setBackgroundResource(XiPuUtil.selectFindRes(mActivity, "drawable", "xp_bg_mini_game"));
        mLayout.setOrientation(LinearLayout.VERTICAL);
        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        RelativeLayout.LayoutParams pLayout;
        // The panel is sized from the shorter screen side in both orientations, e.g. 1080x1920
        // portrait and 1920x1080 landscape both give 810 wide by 648 high (0.75 and 0.6 of 1080).
        if (screenHeight > screenWidth) {
            pLayout = new RelativeLayout.LayoutParams((int) (screenWidth * 0.75), (int) (screenWidth * 0.6));
        } else {
            pLayout = new RelativeLayout.LayoutParams((int) (screenHeight * 0.75), (int) (screenHeight * 0.6));
        }
        pLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView mTitle = new TextView(mActivity);
        mTitle.setText(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_mini_game_title")));
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setIncludeFontPadding(false);
        // Sizes are given in raw pixel units but first go through SODensityUtil.fromPxWidth, so
        // text size, margins and button height follow that scaling instead of being fixed pixel
        // counts.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                SODensityUtil.fromPxWidth(mActivity, 32));
        LinearLayout.LayoutParams pText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pText.topMargin = SODensityUtil.fromPxWidth(mActivity, 70);
        mLayout.addView(mTitle, pText);
        TextView mMsg = new TextView(mActivity);
        mMsg.setText(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string",
                "xp_mini_game_hint")));
        mMsg.setTextColor(Color.parseColor("#333333"));
        mMsg.setIncludeFontPadding(false);
        mMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                SODensityUtil.fromPxWidth(mActivity, 23));
        LinearLayout.LayoutParams pMsg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pMsg.topMargin = SODensityUtil.fromPxWidth(mActivity, 32);
        mLayout.addView(mMsg, pMsg);
        TextView mConfirm = new TextView(mActivity);
        mConfirm.setBackgroundResource(XiPuUtil.selectFindRes(mActivity, "drawable",
                "xp_bg_mini_game_confirm"));
        mConfirm.setText(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string",
                "xp_mini_game_confirm")));
        mConfirm.setTextColor(Color.parseColor("#FFFFFF"));
        mConfirm.setIncludeFontPadding(false);
        mConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                SODensityUtil.fromPxWidth(mActivity, 25));
        mConfirm.setGravity(Gravity.CENTER);
        // The button fills the panel width less the 50-unit left and right margins, and only its
        // height is fixed.
        LinearLayout.LayoutParams pBtn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                SODensityUtil.fromPxWidth(mActivity, 66));
        pBtn.topMargin = SODensityUtil.fromPxWidth(mActivity, 43);
        pBtn.leftMargin = SODensityUtil.fromPxWidth(mActivity, 50);
        pBtn.rightMargin = SODensityUtil.fromPxWidth(mActivity, 50);
        mLayout.addView(mConfirm, pBtn);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXiPuDialogCallback != null) {
                    // The dialog itself is passed, so the callback can dismiss it through the
                    // DialogInterface it receives.
                    mXiPuDialogCallback.onConfirm(XiPuMiniGameDialog.this);

                }
            }
        });
        parentLayout.addView(mLayout, pLayout);
        return parentLayout;
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before super.show() so the window opens already immersive; any
            // exception from either call is dropped, so show() never throws to its caller.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }
}
