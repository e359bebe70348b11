/*
 * Shows the auto-login banner: a horizontally centred strip with the current account's name,
 * masked when long, followed by a hint text and a switch-account button. init() builds the strip
 * and attaches a layout animation that plays when it is first laid out. The button reports through
 * the XiPuAutoLoginCallback set with setCallback. removeAnimation() plays the exit animation,
 * hides the view, and then detaches it from its parent.
 */
package com.valtavo.msdk.custom.game.cq;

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
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class CqAutoLoginView extends BaseRelativeLayout {
    private LinearLayout mAutoLayout;
    private XiPuAutoLoginCallback mXiPuAutoLoginCallback;
    /**
     * This flag is true from the moment the exit animation starts until it ends, and it blocks
     * removeAnimation from starting the exit again during that time.
     */
    private boolean isRemoveAnimationStart;

    public CqAutoLoginView(Context context) {
        super(context, BaseSize.CQ_SA);
    }

    public CqAutoLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ_SA);
    }

    public CqAutoLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ_SA);
    }

    @Override
    public RelativeLayout init() {
        mAutoLayout = new LinearLayout(mContext);
        mAutoLayout.setGravity(Gravity.CENTER);
        mAutoLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_auto"));
        setGravity(Gravity.CENTER_HORIZONTAL);
        mAutoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The strip takes both sizes straight from mDevicesWHPercent, and its top margin equals
        // its own height, so it sits one strip height below the top edge.
        LayoutParams layoutParams = new LayoutParams(mDevicesWHPercent[0],mDevicesWHPercent[1]);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.topMargin = mDevicesWHPercent[1];

        TextView tvAuto = new TextView(mContext);
        tvAuto.setGravity(Gravity.CENTER);
        tvAuto.setIncludeFontPadding(false);
        tvAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0]*0.032));
        tvAuto.setTypeface(BaseTypeface.getCq_H(mContext));
        tvAuto.setTextColor(Color.WHITE);
        // long user names are shown masked: first 3 + "****" + last 4 characters
        if (ParamUtil.getUserModel().getUsername().length()<=7){
            tvAuto.setText(ParamUtil.getUserModel().getUsername()+mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_auto_login_hint_end")));
        }else {
            String newName = ParamUtil.getUserModel().getUsername().substring(0,3)+"****"+ParamUtil.getUserModel().getUsername().substring(ParamUtil.getUserModel().getUsername().length()-4);
            tvAuto.setText(newName+mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_auto_login_hint_end")));
        }
        mAutoLayout.addView(tvAuto);

        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_cq_bg_auto_switch"));
        // The switch button is 18.8% of the strip width and 61.1% of its height, placed 2.2% of
        // the width to the right of the name.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0]*0.188),(int) (mDevicesWHPercent[1]*0.611));
        lp1.leftMargin = (int) (mDevicesWHPercent[0]*0.022);
        mAutoLayout.addView(layout,lp1);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the switch-account event is reported, and only when a callback has been
                // set.
                if (mXiPuAutoLoginCallback!=null){
                    mXiPuAutoLoginCallback.onSwitchAccount();
                }
            }
        });
        TextView tvSwitch = new TextView(mContext);
        tvSwitch.setIncludeFontPadding(false);
        tvSwitch.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string", "xp_switch_account")));
        tvSwitch.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0]*0.032));
        tvSwitch.setTextColor(Color.parseColor("#ffd453"));
        tvSwitch.setTypeface(BaseTypeface.getCq_H(mContext));
        layout.addView(tvSwitch);

        // A layout animation runs on mAutoLayout's children the first time they are laid out,
        // which here happens after this view is added.
        Animation layoutAnimation = AnimationUtils.loadAnimation(mContext,XiPuUtil.selectFindRes(mContext,"anim","xp_auto_login_in"));
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(layoutAnimation);
        mAutoLayout.setLayoutAnimation(layoutAnimationController);
        addView(mAutoLayout, layoutParams);
        return this;
    }

    public CqAutoLoginView setCallback(XiPuAutoLoginCallback callback){
        this.mXiPuAutoLoginCallback = callback;
        return this;
    }


    public void removeAnimation(){
        try {
            // Any exception thrown while loading or starting the exit animation is caught and
            // ignored.
            Animation exitAnimation = AnimationUtils.loadAnimation(mContext,XiPuUtil.selectFindRes(mContext,"anim","xp_auto_login_out"));
            if (mAutoLayout!=null&&!isRemoveAnimationStart){
                mAutoLayout.startAnimation(exitAnimation);
                // The listener is attached right after startAnimation. The animation begins on the
                // next draw, so onAnimationStart still reaches this listener.
                exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isRemoveAnimationStart = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isRemoveAnimationStart = false;
                        // The view is hidden as soon as the exit ends, then removed from its
                        // parent 500 ms later.
                        setVisibility(View.GONE);
                        // detach from the parent shortly after the exit animation finishes
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getParent() instanceof ViewGroup) {
                                    ((ViewGroup)getParent()).removeView(CqAutoLoginView.this);
                                }
                            }
                        },500);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }catch (Exception e){
        }
    }
}
