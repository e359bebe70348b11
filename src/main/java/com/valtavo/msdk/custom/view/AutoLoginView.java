/*
 * Shows a banner that greets the current user during automatic login and offers a switch-account
 * button, then animates the banner away when asked. The constructor builds everything at once. It
 * sizes the banner from the shorter screen side and reads the current user and app config from
 * ParamUtil, so both must be available before construction. Tapping the switch area calls the
 * callback's onSwitchAccount. removeAnimation plays an exit animation, hides the view and then
 * detaches it from its parent after a short delay.
 */
package com.valtavo.msdk.custom.view;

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

public class AutoLoginView extends RelativeLayout {

    private Context mContext;
    private XiPuAutoLoginCallback mXiPuAutoLoginCallback;
    private RelativeLayout hintLayout;
    /**
     * Set while the exit animation runs, so that repeated removeAnimation calls do not restart it.
     */
    private boolean isRemoveAnimationStart;

    public AutoLoginView(Context context, XiPuAutoLoginCallback xiPuAutoLoginCallback) {
        super(context);
        this.mContext = context;
        this.mXiPuAutoLoginCallback = xiPuAutoLoginCallback;
        initView();
    }

    private void initView(){
        int width,height;
        int isLandscape; //0竖屏 1横屏
        int screenheight=SODensityUtil.getScreenHeight(mContext);
        int screenwidth=SODensityUtil.getScreenWidth(mContext);
        // Sizes follow the shorter screen side, so the banner looks the same in either
        // orientation. On a 1080×1920 portrait screen, width is 825 and height is 126.
        if(screenheight>screenwidth){
            isLandscape=0;
            width=(int)(screenwidth*0.764);
            height=(int)(screenwidth*0.117);
        }else{
            isLandscape=1;
            width=(int)(screenheight*0.764);
            height=(int)(screenheight*0.117);
        }

        hintLayout=new RelativeLayout(mContext);
        LayoutParams hintParams=new LayoutParams(width,height);
        // In portrait the banner is pushed down by 90% of its height, and in landscape by its full
        // height. A height of 126 gives 113 in portrait.
        if(isLandscape==0)
            hintParams.topMargin = (int) (height*0.90);
        else
            hintParams.topMargin = height;

        LinearLayout itemLayout=new LinearLayout(mContext);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams iLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        iLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        hintLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"drawable","xp_switch_account_hint_bg"));
        hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        TextView username=new TextView(mContext);
        username.setIncludeFontPadding(false);
        // Names of up to 7 characters are shown in full. Longer names keep their first 3 and last
        // 4 characters with four asterisks in between, so "abcdefghijk" shows as "abc****hijk".
        // The hint string resource is appended in both cases.
        if(ParamUtil.getUserModel().getUsername().length()<=7){
            username.setText(ParamUtil.getUserModel().getUsername()+mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_auto_login_hint_end")));
        }else{
            String maskedUsername=ParamUtil.getUserModel().getUsername().substring(0,3)+"****"+ParamUtil.getUserModel().getUsername().substring(ParamUtil.getUserModel().getUsername().length()-4);
            username.setText(maskedUsername+mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_auto_login_hint_end")));
        }
        RelativeLayout.LayoutParams usernameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        username.setGravity(Gravity.CENTER);
        // Text size is 4.2% of the banner width in pixels, which is 34 for a width of 825. The
        // right padding of a quarter of the height (31 for 126) keeps space before the switch
        // button.
        username.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(width*0.042));
        username.setPadding(0, 0, (int) (height*0.250), 0);
        username.setTextColor(Color.parseColor("#333333"));
        itemLayout.addView(username, usernameParams);

        RelativeLayout mSwitchView=new RelativeLayout(mContext);
        mSwitchView.setGravity(Gravity.CENTER);
        itemLayout.addView(mSwitchView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout originalView=new RelativeLayout(mContext);
        originalView.setGravity(Gravity.CENTER);
        originalView.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"drawable","xp_switch_account_bg"));
        // The switch pill gets 17% of the banner height as padding on each side, and its own
        // height is half the banner height.
        int paddingHorizontal=(int) (0.17*height);
        originalView.setPadding(paddingHorizontal,0,paddingHorizontal,0);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int)(height*0.5));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSwitchView.addView(originalView,layoutParams);

        // The listener is on the wrapper rather than the pill, so taps anywhere in the wrapper
        // switch accounts.
        mSwitchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mXiPuAutoLoginCallback!=null){
                    mXiPuAutoLoginCallback.onSwitchAccount();
                }
            }
        });

        TextView mSwitch=new TextView(mContext);
        mSwitch.setIncludeFontPadding(false);
        mSwitch.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_switch_account")));
        mSwitch.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(width*0.042));
        mSwitch.setTextColor(Color.parseColor("#ed1c22"));
        originalView.addView(mSwitch,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));

        // The app config can hide the switch pill, while the greeting stays visible.
        if(ParamUtil.getXpAppConfigModel().isHideAutoSwitchAcc()){
            originalView.setVisibility(View.GONE);
        }

        // The entry animation is a layout animation on itemLayout, so it plays on its children
        // when they are first laid out.
        Animation animation = AnimationUtils.loadAnimation(mContext,XiPuUtil.selectFindRes(mContext,"anim","xp_auto_login_in"));
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        itemLayout.setLayoutAnimation(controller);

        hintLayout.addView(itemLayout,iLayoutParams);
        addView(hintLayout, hintParams);
    }

    /**
     * Starts the exit animation on the banner only if one is not already running. Any exception
     * thrown here is swallowed, which leaves the view unchanged.
     */
    public void removeAnimation(){
        try {
            Animation animation = AnimationUtils.loadAnimation(mContext,XiPuUtil.selectFindRes(mContext,"anim","xp_auto_login_out"));
            if(hintLayout!=null&&!isRemoveAnimationStart){
                hintLayout.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isRemoveAnimationStart=true;
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isRemoveAnimationStart=false;
                        // Hiding the view right away makes the banner vanish as soon as the
                        // animation ends. Detaching it from the parent waits another 500 ms.
                        AutoLoginView.this.setVisibility(View.GONE);
                        AutoLoginView.this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getParent() instanceof ViewGroup) {
                                    ((ViewGroup) getParent()).removeView(AutoLoginView.this);
                                }
                            }
                        },500);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

}
