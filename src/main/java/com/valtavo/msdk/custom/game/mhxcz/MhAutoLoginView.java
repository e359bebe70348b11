/*
 * Shows a banner for an automatic login, sized from the screen, that greets the stored user and
 * offers a switch-account button, and animates the banner out before removing the view. The
 * constructor saves the context and callback and then builds the whole view tree in initView. In
 * that tree a horizontal row holds the greeting text and the switch-account pill, and the row sits
 * centred inside a background layout. removeAnimation is the only exit path: it plays an exit
 * animation, hides the view when the animation ends, and detaches it from its parent half a second
 * later.
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAutoLoginCallback;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class MhAutoLoginView extends RelativeLayout {


    /**
     * Set before initView runs, because every resource lookup and child view in initView needs it.
     */
    private Context mContext;
    private RelativeLayout hintLayout;
    private XiPuAutoLoginCallback mXiPuAutoLoginCallback;
    /**
     * True while the exit animation is running, so that repeated removeAnimation calls do not
     * restart it.
     */
    private boolean isRemoveAnimationStart;


    /**
     * The listener is stored before initView, so the switch-account click handler can reach it.
     * The handler skips the call when the listener is null.
     */
    public MhAutoLoginView(Context context, XiPuAutoLoginCallback listener) {
        super(context);
        mContext = context;
        mXiPuAutoLoginCallback = listener;
        initView();
    }


    /**
     * All sizes come from the shorter screen side. In portrait at a width of 1080, the banner is
     * 825 by 126 px (0.764 and 0.117 of 1080, truncated), its top margin is 113, and the text size
     * is 34 px (0.042 of 825).
     */
    private void initView() {
        int mWidth;
        int mHeight;
        int height = SODensityUtil.getScreenHeight(mContext);
        int width = SODensityUtil.getScreenWidth(mContext);
        // When height equals width, this branch is not taken, so the height is used, which has the
        // same value.
        if (height > width) {//竖屏
            mWidth = (int) (0.764*width);
            mHeight = (int) (0.117*width);
        }else{//横屏
            mWidth = (int) (0.764*height);
            mHeight = (int) (0.117*height);
        }
        hintLayout = new RelativeLayout(mContext);

        RelativeLayout.LayoutParams hintLayoutParams = new RelativeLayout.LayoutParams(mWidth,mHeight);

        // In portrait the top margin is 90% of the banner height; in landscape it is the full
        // banner height.
        if (height > width) {//竖屏
            hintLayoutParams.topMargin = (int) (mHeight*0.9);
        }else{//横屏
            hintLayoutParams.topMargin = mHeight;
        }


        LinearLayout line = new LinearLayout(mContext);
        line.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams vParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        vParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        hintLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_auto_login_bg"));
        hintLayoutParams.addRule(CENTER_HORIZONTAL);
        TextView view = new TextView(mContext);
        view.setIncludeFontPadding(false);
        // A name of up to 7 characters is shown whole. A longer name keeps its first 3 and last 4
        // characters with four asterisks between them, so "abcdefghij" becomes "abc****ghij".
        if (ParamUtil.getUserModel().getUsername().length() <= 7) {
            view.setText(ParamUtil.getUserModel().getUsername() + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        } else {
            view.setText(ParamUtil.getUserModel().getUsername().substring(0, 3) + "****" + ParamUtil.getUserModel().getUsername().substring(ParamUtil.getUserModel().getUsername().length() - 4) + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        }
        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        view.setGravity(Gravity.CENTER);
        int textSize = (int) (mWidth*0.042);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Right padding of a quarter of the banner height separates the greeting from the
        // switch-account pill.
        view.setPadding(0, 0, (int) (mHeight*0.25), 0);
        view.setTextColor(Color.parseColor("#333333"));
        line.addView(view, textViewParams);


        // The outer layout takes the click. The inner layout draws the rounded background at half
        // the banner height, centred vertically in the row.
        RelativeLayout changeAccountLayout = new RelativeLayout(mContext);
        changeAccountLayout.setGravity(Gravity.CENTER);
        line.addView(changeAccountLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        RelativeLayout changeAccountText = new RelativeLayout(mContext);
        changeAccountText.setGravity(Gravity.CENTER);
        changeAccountText.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_switch_account_bg"));
        int accountBgPadding = (int) (0.17*mHeight);
        changeAccountText.setPadding(accountBgPadding, 0, accountBgPadding, 0);
        RelativeLayout.LayoutParams changeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mHeight*0.5));
        changeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        changeAccountLayout.addView(changeAccountText, changeLayoutParams);
        changeAccountLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXiPuAutoLoginCallback != null) {
                    mXiPuAutoLoginCallback.onSwitchAccount();
                }
            }
        });
        TextView changeAccount = new TextView(mContext);
        changeAccount.setIncludeFontPadding(false);
        changeAccount.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_switch_account")));
        changeAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        changeAccount.setTextColor(Color.parseColor("#ed1c22"));
        changeAccountText.addView(changeAccount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // An app config flag hides the switch-account pill.
        if (ParamUtil.getXpAppConfigModel().isHideAutoSwitchAcc()) {
            changeAccountText.setVisibility(GONE);
        }

        // The entry animation is set as a layout animation on the row, so it plays on the row's
        // children when the row is first laid out.
        Animation loadAnimation = AnimationUtils.loadAnimation(mContext, XiPuUtil.selectFindRes(mContext, "anim", "xp_auto_login_in"));
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(loadAnimation);
        line.setLayoutAnimation(layoutAnimationController);

        hintLayout.addView(line, vParam);
        this.addView(hintLayout, hintLayoutParams);
    }

    public void removeAnimation() {
        try {
            // Any exception thrown while loading or starting the animation is caught and dropped.
            Animation exitAnimation = AnimationUtils.loadAnimation(mContext, XiPuUtil.selectFindRes(mContext, "anim", "xp_auto_login_out"));
            // Does nothing when the exit animation is already running.
            if (hintLayout != null && !isRemoveAnimationStart) {
                hintLayout.startAnimation(exitAnimation);
                exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isRemoveAnimationStart = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isRemoveAnimationStart = false;
                        // The view is hidden at once, but it is detached only 500 ms later, and
                        // only if its parent is a ViewGroup.
                        MhAutoLoginView.this.setVisibility(View.GONE);
                        MhAutoLoginView.this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (MhAutoLoginView.this.getParent() instanceof ViewGroup) {
                                    ((ViewGroup) MhAutoLoginView.this.getParent()).removeView(MhAutoLoginView.this);
                                }
                            }
                        }, 500);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        } catch (Exception e) {
        }
    }

}
