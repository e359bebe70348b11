/*
 * Builds the one-tap login banner: a horizontal strip, sized from mDevicesWHPercent, that shows
 * the stored username (masked when long) followed by a hint string, and a tappable switch-account
 * area. init assembles the views and attaches an entry layout animation. setCallback supplies the
 * XiPuAutoLoginCallback that the switch area calls; it may come before or after init, because the
 * click listener reads the field at click time. removeAnimation plays the exit animation, hides
 * the view and then detaches it from its parent, using isRemoveAnimationStart so a running exit is
 * not restarted.
 */
package com.valtavo.msdk.custom.game.qg;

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
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 一键登录界面
 */
public class QgAutoLoginView extends BaseRelativeLayout {

    /**
     * Kept in a field so removeAnimation can run the exit animation on it; null until init has
     * run, which removeAnimation checks.
     */
    private LinearLayout mAutoLayout;//一键登录Ui
    private XiPuAutoLoginCallback mXiPuAutoLoginCallback;//一键登录回调

    public QgAutoLoginView(Context context) {
        super(context, BaseSize.QG_SA);
    }

    public QgAutoLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.QG_SA);
    }

    public QgAutoLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG_SA);
    }

    @Override
    public RelativeLayout init() {
        //最外层
        mAutoLayout = new LinearLayout(mContext);
        mAutoLayout.setGravity(Gravity.CENTER);
        mAutoLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_auto"));
        //内容
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        mAutoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Index 0 is used as width and index 1 as height, and every other measure in init is a
        // fraction of these. With 400 and 100: top margin 86, username text 27px, switch area 93
        // by 59 with a left margin of 12.
        LayoutParams mAutoLp = new LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        mAutoLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAutoLp.topMargin = (int) (mDevicesWHPercent[1] * 0.8641);
        //用户名
        TextView userName = new TextView(mContext);
        userName.setGravity(Gravity.CENTER);
        userName.setIncludeFontPadding(false);
        userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[1] * 0.2716));
        userName.setTextColor(Color.parseColor("#C98555"));
        // Names of up to 7 characters are shown whole. Longer ones keep the first 3 and last 4
        // characters with "****" between, so "abcdefghij" becomes "abc****ghij". Because that
        // branch needs at least 8 characters, both substring calls stay in range.
        if (ParamUtil.getUserModel().getUsername().length() <= 7) {
            userName.setText(ParamUtil.getUserModel().getUsername() + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        } else {
            String showUsername = ParamUtil.getUserModel().getUsername().substring(0, 3) + "****" + ParamUtil.getUserModel().getUsername().substring(ParamUtil.getUserModel().getUsername().length() - 4);
            userName.setText(showUsername + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        }
        mAutoLayout.addView(userName);
        //切换账户部分
        RelativeLayout switchLayout = new RelativeLayout(mContext);
        switchLayout.setGravity(Gravity.CENTER);
        switchLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_auto_switch"));
        LinearLayout.LayoutParams switchLp = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.2337), (int) (mDevicesWHPercent[1] * 0.5926));
        switchLp.leftMargin = (int) (mDevicesWHPercent[0] * 0.03246);
        mAutoLayout.addView(switchLayout, switchLp);
        //切换按钮点击
        switchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so a callback set after init still works; with none set, the
                // tap does nothing.
                if (mXiPuAutoLoginCallback != null) {
                    mXiPuAutoLoginCallback.onSwitchAccount();
                }
            }
        });
        XiPuTextView xiPuTextView = new XiPuTextView(mContext);
        xiPuTextView.setXiPuTextColor(Color.parseColor("#C98555"));
        xiPuTextView.setXiPuTextSize((int) (mDevicesWHPercent[1] * 0.2716));
        xiPuTextView.setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_switch_account")));
        switchLayout.addView(xiPuTextView.build());
        //动画
        Animation mShowAnimation = AnimationUtils.loadAnimation(mContext, XiPuUtil.selectFindRes(mContext, "anim", "xp_auto_login_in"));
        // The controller plays the entry animation on the strip's children when they are first
        // laid out, not on the strip as one view.
        LayoutAnimationController mControllerIn = new LayoutAnimationController(mShowAnimation);
        mAutoLayout.setLayoutAnimation(mControllerIn);
        this.addView(mAutoLayout, mAutoLp);
        return this;
    }

    /**
     * 设置一键登录回调
     *
     * @param xiPuAutoLoginCallback 回调
     * @return 自己
     */
    public QgAutoLoginView setCallback(XiPuAutoLoginCallback xiPuAutoLoginCallback) {
        this.mXiPuAutoLoginCallback = xiPuAutoLoginCallback;
        return this;
    }

    /**
     * True from the start of the exit animation until its end, so a second call during that time
     * does not start it again.
     */
    private boolean isRemoveAnimationStart;

    /**
     * 移除自己
     */
    public void removeAnimation() {
        // Any exception here, such as a failed animation lookup, is caught and ignored, so the
        // call then simply has no effect.
        try {
            Animation exitAnimation = AnimationUtils.loadAnimation(mContext, XiPuUtil.selectFindRes(mContext, "anim", "xp_auto_login_out"));
            // Skips when init never ran or an exit animation is already in progress.
            if (mAutoLayout != null && !isRemoveAnimationStart) {
                mAutoLayout.startAnimation(exitAnimation);
                exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isRemoveAnimationStart = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isRemoveAnimationStart = false;
                        // The view is hidden at once, and its removal from the parent is posted to
                        // run 500 ms later instead of inside the animation callback.
                        setVisibility(GONE);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getParent() instanceof ViewGroup) {
                                    ((ViewGroup) getParent()).removeView(QgAutoLoginView.this);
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
