/*
 * Puts a one-line banner at the top of the current activity's content view and slides its text
 * from past the right screen edge to past the left edge at a constant speed. startMarqueeTimedJob
 * loads the text and interval and posts mMarqueeJob on a main-looper Handler. Each run of the job
 * shows one pass and, when an interval is set, reposts itself. setMarqueeStatus and onDestroy gate
 * or cancel that chain. mMarqueeLayout tracks the single banner on screen, so each new pass first
 * removes the previous one.
 */
package com.valtavo.msdk.manager.marquee;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valtavo.msdk.model.MarqueeModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * The scrolling announcement (跑马灯) from the login reply's "game_announce_config", kept in
 * ParamUtil as a MarqueeModel. Its "content" text crosses the top of the game screen once, and
 * again every "interval" seconds when the config gives one. All work runs on the main thread.
 */
public class XiPuMarqueeManager {

    private static final String TAG = XiPuMarqueeManager.class.getName();

    /**
     * Scroll speed of the text, in dp per second.
     */
    private static final int SPEED_DP = 80;

    /**
     * Built lazily by getInstance; the check-lock-check lets only the first caller create it.
     */
    private static XiPuMarqueeManager instance;

    /**
     * Bound to the main looper, so the job, the hide runnables and their view changes run on the
     * UI thread whichever thread posts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Read by every run of the job: false makes a pending run return without showing anything,
     * which ends the repeat chain.
     */
    private boolean mMarqueeStatus;
    private String mContent;
    private int mInterval;
    /**
     * The banner currently attached, or null; showMarquee and hideMarquee keep at most one on
     * screen.
     */
    private View mMarqueeLayout;

    private final Runnable mMarqueeJob = new Runnable() {
        @Override
        public void run() {
            if (!mMarqueeStatus || TextUtils.isEmpty(mContent)) {
                return;
            }
            showMarquee();
            // The delay counts from the start of this pass, not its end. With interval 5 and a
            // pass lasting 8 s, the next pass's hideMarquee cuts the running banner short. An
            // interval of zero or below means a single pass.
            if (mInterval > 0) {
                mHandler.postDelayed(this, mInterval * 1000L);
            }
        }
    };

    public static XiPuMarqueeManager getInstance() {
        if (instance == null) {
            synchronized (XiPuMarqueeManager.class) {
                if (instance == null) {
                    instance = new XiPuMarqueeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开启轮播: reads the current marquee config and shows it right away. Without a config or
     * without text nothing is shown.
     */
    public void startMarqueeTimedJob() {
        // Dropping any queued run first means a second call restarts the chain instead of running
        // two loops side by side.
        mHandler.removeCallbacks(mMarqueeJob);
        mContent = null;
        mInterval = 0;
        MarqueeModel marqueeModel = ParamUtil.getMarqueeModel();
        if (marqueeModel == null) {
            SOLogUtil.d(TAG, "startMarqueeTimedJob() no marquee config");
            return;
        }
        mContent = marqueeModel.getContent();
        mInterval = marqueeModel.getInterval();
        if (TextUtils.isEmpty(mContent)) {
            SOLogUtil.d(TAG, "startMarqueeTimedJob() no marquee content");
            return;
        }
        SOLogUtil.d(TAG, "startMarqueeTimedJob() interval " + mInterval + "s: " + mContent);
        // Status is switched on only once text exists. With no config the old status stays, but
        // the cleared content makes any run return early.
        mMarqueeStatus = true;
        mHandler.post(mMarqueeJob);
    }

    /**
     * false stops the job and removes a marquee on screen (logout); true resumes a job that has
     * text.
     */
    public void setMarqueeStatus(boolean status) {
        mMarqueeStatus = status;
        mHandler.removeCallbacks(mMarqueeJob);
        if (status) {
            mHandler.post(mMarqueeJob);
        } else {
            // Removal is posted so the view change happens on the main thread even when the caller
            // is on another thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideMarquee();
                }
            });
        }
    }

    public void onDestroy() {
        mMarqueeStatus = false;
        mContent = null;
        mHandler.removeCallbacksAndMessages(null);
        hideMarquee();
    }

    private void showMarquee() {
        Activity activity = XiPuUtil.mActivity;
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        // Removes the previous pass's banner so repeated passes never stack.
        hideMarquee();
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        final FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.parseColor("#99000000"));
        layout.setClickable(false);

        TextView textView = new TextView(activity);
        textView.setSingleLine(true);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (6 * density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(mContent);
        // An exact width lets the whole line exist beyond the screen edge while it scrolls.
        int textWidth = (int) textView.getPaint().measureText(mContent) + padding * 2;
        layout.addView(textView, new FrameLayout.LayoutParams(textWidth, FrameLayout.LayoutParams.WRAP_CONTENT));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        root.addView(layout, layoutParams);
        mMarqueeLayout = layout;

        // The text starts with its left edge at the right screen edge and ends with its right edge
        // at the left screen edge, so the whole line crosses the screen.
        TranslateAnimation animation = new TranslateAnimation(screenWidth, -textWidth, 0, 0);
        // Distance over speed. With screenWidth 1080, textWidth 420 and density 3, the speed is 80
        // × 3 = 240 px/s and the duration is (1080 + 420) × 1000 / 240 = 6250 ms, so the crossing
        // speed is the same for any text length.
        animation.setDuration((long) ((screenWidth + textWidth) * 1000L / (SPEED_DP * density)));
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted so the removal runs after the animation callback has returned.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only this pass's banner: a newer one may already be on screen.
                        if (mMarqueeLayout == layout) {
                            hideMarquee();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textView.startAnimation(animation);
    }

    private void hideMarquee() {
        View layout = mMarqueeLayout;
        // Cleared before removal so a second call finds nothing to do; the parent check covers a
        // banner that is already detached.
        mMarqueeLayout = null;
        if ((layout != null) && (layout.getParent() instanceof ViewGroup)) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
    }
}
