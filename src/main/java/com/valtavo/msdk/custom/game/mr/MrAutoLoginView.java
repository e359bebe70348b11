/*
 * Shows a transient auto-login banner with the stored username, partly masked, next to a
 * switch-account button that reports to an XiPuAutoLoginCallback. init() builds a horizontal strip
 * inside this RelativeLayout and attaches an entry layout animation to it. removeAnimation() later
 * plays an exit animation, hides this view and detaches it from its parent. Sizes are fractions of
 * mDevicesWHPercent, with entry 0 for widths and entry 1 for heights.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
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
import com.valtavo.msdk.custom.game.BaseColor;
import com.valtavo.msdk.custom.game.BaseRelativeLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class MrAutoLoginView extends BaseRelativeLayout {

    /**
     * The strip is kept as a field because removeAnimation() must animate the same strip out. It
     * stays null until init() runs, so removeAnimation() starts nothing before then.
     */
    private LinearLayout mAutoLayout;
    private XiPuAutoLoginCallback mXiPuAutoLoginCallback;

    public MrAutoLoginView(Context context) {
        super(context, BaseSize.MR_SA);
    }

    public MrAutoLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR_SA);
    }

    public MrAutoLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR_SA);
    }

    @Override
    public RelativeLayout init() {
        mAutoLayout = new LinearLayout(mContext);
        mAutoLayout.setGravity(Gravity.CENTER);
        mAutoLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_auto"));
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        mAutoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The strip takes the full base width and height and is pushed down by 80% of that height,
        // for example a top margin of 80 px for a base height of 100.
        LayoutParams params = new LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = (int) (mDevicesWHPercent[1] * 0.8);

        TextView hintView = new TextView(mContext);
        hintView.setGravity(Gravity.CENTER);
        hintView.setIncludeFontPadding(false);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.0430));
        hintView.setTypeface(BaseTypeface.getMr_W(mContext));
        hintView.setTextColor(Color.parseColor("#CC000000"));
        // Usernames of up to seven characters are shown whole. Longer ones keep their first three
        // and last four characters around four asterisks, so "abcdefghij" becomes "abc****ghij"
        // and "12345678" becomes "123****5678".
        if (ParamUtil.getUserModel().getUsername().length() <= 7) {
            hintView.setText(ParamUtil.getUserModel().getUsername() + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        } else {
            String hint = ParamUtil.getUserModel().getUsername().substring(0, 3) + "****" +
                    ParamUtil.getUserModel().getUsername().substring(ParamUtil.getUserModel().getUsername().length() - 4);
            hintView.setText(hint + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        }
        mAutoLayout.addView(hintView);

        RelativeLayout switchLayout = new RelativeLayout(mContext);
        switchLayout.setGravity(Gravity.CENTER);
        switchLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_auto_switch"));
        // The switch button box is 22% of the base width by about 61% of the base height, and it
        // sits 4% of the base width away from the hint text.
        LinearLayout.LayoutParams switchLayoutParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.2200),
                (int) (mDevicesWHPercent[1] * 0.6120));
        switchLayoutParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.0400);
        mAutoLayout.addView(switchLayout, switchLayoutParams);
        // The callback is looked up at click time, so one set after init() is still used. Without
        // a callback the click does nothing.
        switchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXiPuAutoLoginCallback != null) {
                    mXiPuAutoLoginCallback.onSwitchAccount();
                }
            }
        });
        switchLayout.addView(new XiPuTextView(mContext).setIsOpenStroke(true).setStrokeColor(BaseColor.MR_S_W).setStrokeWidth(2)
                .setXiPuTextColor(Color.parseColor("#fff8f0"))
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.04))
                .setXiPuTypeface(BaseTypeface.getMr_W(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_switch_account"))).build());

        Animation mAnimation = AnimationUtils.loadAnimation(mContext,
                XiPuUtil.selectFindRes(mContext, "anim", "xp_auto_login_in"));
        // A layout animation plays the entry animation on the strip's children when the strip is
        // laid out, so no explicit start call is needed.
        LayoutAnimationController controller = new LayoutAnimationController(mAnimation);
        mAutoLayout.setLayoutAnimation(controller);

        addView(mAutoLayout, params);
        return this;
    }

    public MrAutoLoginView setCallback(XiPuAutoLoginCallback autoLoginCallback) {
        this.mXiPuAutoLoginCallback = autoLoginCallback;
        return this;
    }

    /**
     * This flag is true while the exit animation runs and stops repeated removeAnimation() calls
     * from restarting the exit.
     */
    private boolean isRemoveAnimationStart;

    /**
     * A call made while the exit is already running is ignored because of isRemoveAnimationStart.
     * Any exception raised here is caught and dropped, so the caller gets no signal if the exit
     * did not start.
     */
    public void removeAnimation() {
        try {
            Animation mAnimation = AnimationUtils.loadAnimation(mContext,
                    XiPuUtil.selectFindRes(mContext, "anim", "xp_auto_login_out"));
            if (mAutoLayout != null && !isRemoveAnimationStart) {
                mAutoLayout.startAnimation(mAnimation);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isRemoveAnimationStart = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Setting GONE takes the view out of layout at once. Detaching it from the
                        // parent waits a further 500 ms, posted on this view's message queue.
                        isRemoveAnimationStart = false;
                        setVisibility(GONE);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(MrAutoLoginView.this);
                            }
                        },500);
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
