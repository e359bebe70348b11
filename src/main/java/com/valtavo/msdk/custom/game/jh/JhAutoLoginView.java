/*
 * Builds a centred banner that shows the logged-in user's name, shortened when long, beside a
 * switch-account button, and can later play an exit animation and detach itself. init creates the
 * banner row, sizes everything from mDevicesWHPercent and installs an entry layout animation on
 * the row. setCallback supplies the listener that the switch button forwards to. removeAnimation
 * is the only path in this class that hides and removes the view, and it uses
 * isRemoveAnimationStart so a second exit cannot start while one is running.
 */
package com.valtavo.msdk.custom.game.jh;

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
import com.valtavo.msdk.custom.game.BaseRelativeLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class JhAutoLoginView extends BaseRelativeLayout {

    /**
     * Horizontal row holding the name text and the switch button; created in init and null until
     * then, which removeAnimation checks before animating it.
     */
    private LinearLayout mAutoLayout;
    /**
     * May be null; the switch button click does nothing until setCallback supplies one.
     */
    private XiPuAutoLoginCallback mXiPuAutoLoginCallback;

    /**
     * True from the start of the exit animation until its end, so removeAnimation calls made
     * during the exit are ignored.
     */
    private boolean isRemoveAnimationStart;

    public JhAutoLoginView(Context context) {
        super(context, BaseSize.JH_SA);
    }

    public JhAutoLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH_SA);
    }

    public JhAutoLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH_SA);
    }

    @Override
    public RelativeLayout init() {
        mAutoLayout = new LinearLayout(mContext);
        mAutoLayout.setGravity(Gravity.CENTER);
        mAutoLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_auto_login_bg"));
        setGravity(Gravity.CENTER_HORIZONTAL);
        mAutoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The banner takes the full mDevicesWHPercent width and height; with a first entry of 1000
        // px the top margin is 100 px and the text size below is 40 px.
        LayoutParams layoutParams = new LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = (int) (mDevicesWHPercent[0] * 0.1);

        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.04));
        textView.setTextColor(Color.BLACK);
        // Names of up to 7 characters are shown whole. Longer ones keep the first 3 and last 4
        // characters around four asterisks, so "abcdefghij" becomes "abc****ghij"; the else branch
        // only runs for 8 or more characters, so both substrings stay in range.
        if (ParamUtil.getUserModel().getUsername().length() <= 7) {
            textView.setText(ParamUtil.getUserModel().getUsername() + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        } else {
            String mUsername = ParamUtil.getUserModel().getUsername().substring(0, 3) + "****" + ParamUtil.getUserModel().getUsername().substring(ParamUtil.getUserModel().getUsername().length() - 4);
            textView.setText(mUsername + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        }
        mAutoLayout.addView(textView);

        RelativeLayout switchButton = new RelativeLayout(mContext);
        switchButton.setGravity(Gravity.CENTER);
        switchButton.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_refuse_btn_bg"));
        // With a first entry of 1000 px the button is 189 by 67 px and sits 59 px right of the
        // name.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.189), (int) (mDevicesWHPercent[0] * 0.067));
        layoutParams3.leftMargin = (int) (mDevicesWHPercent[0] * 0.059);
        mAutoLayout.addView(switchButton, layoutParams3);

        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mXiPuAutoLoginCallback != null) {
                    mXiPuAutoLoginCallback.onSwitchAccount();
                }
            }
        });

        TextView textView1 = new TextView(mContext);
        textView1.setTextColor(Color.WHITE);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.04));
        textView1.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_switch_account")));
        switchButton.addView(textView1);

        // The layout animation runs on the row's children when the row is first laid out;
        // removeAnimation later plays the matching exit on the row itself.
        Animation animation = AnimationUtils.loadAnimation(mContext, XiPuUtil.selectFindRes(mContext, "anim", "xp_auto_login_in"));
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        mAutoLayout.setLayoutAnimation(controller);

        addView(mAutoLayout, layoutParams);
        return this;
    }

    /**
     * Returns this so it can be chained after construction; a later call replaces the earlier
     * callback.
     */
    public JhAutoLoginView setCallback(XiPuAutoLoginCallback callback) {
        this.mXiPuAutoLoginCallback = callback;
        return this;
    }

    /**
     * Plays the exit animation on the row at most once at a time; nothing happens if the row is
     * not built yet or an exit is already running. Any exception raised here is swallowed, leaving
     * the banner in place.
     */
    public void removeAnimation() {
        try {
            // Loaded before the guard, so each call reads the resource even when the exit is
            // skipped.
            Animation animation = AnimationUtils.loadAnimation(mContext, XiPuUtil.selectFindRes(mContext, "anim", "xp_auto_login_out"));
            if (mAutoLayout != null && !isRemoveAnimationStart) {
                mAutoLayout.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isRemoveAnimationStart = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isRemoveAnimationStart = false;
                        // Hiding at once means nothing is drawn during the 500 ms before the view
                        // is detached; removal runs only if the parent is a ViewGroup at that
                        // moment.
                        setVisibility(GONE);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getParent() instanceof ViewGroup) {
                                    ((ViewGroup) getParent()).removeView(JhAutoLoginView.this);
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
