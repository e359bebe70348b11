/*
 * Builds a login chooser with three stacked image buttons, in the order Tap, phone and account,
 * under a coloured top strip and a title bar inside this vertical LinearLayout. init() sizes every
 * piece from mDevicesWHPercent, with index 0 as the panel width and index 1 as its height. It
 * wires each image to one SelectLoginCallback method: onTapLogin, onPhoneLogin or onAccountLogin.
 * The callback comes from setCallback and is read only when a click happens, so it may be set
 * before or after init(); when no callback is set, clicks are dropped.
 */
package com.valtavo.msdk.custom.game.third;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 自定义游戏布局
 */
public class TapAccPhoneSelectLoginView extends BaseLinearLayout {

    /**
     * Target of all three button clicks; it stays null until setCallback is called.
     */
    private SelectLoginCallback mSelectLoginViewCallback;

    public TapAccPhoneSelectLoginView(Context context) {
        super(context, BaseSize.XP);
    }

    public TapAccPhoneSelectLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public TapAccPhoneSelectLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    /**
     * Adds the children from top to bottom and returns this panel.
     */
    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(LinearLayout.VERTICAL);
        // These params centre the panel at the width and height taken from mDevicesWHPercent, and
        // only take effect in a RelativeLayout parent.
        RelativeLayout.LayoutParams viewGroupLayoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        viewGroupLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(viewGroupLayoutParams);

        View view = new View(mContext);
        view.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        LinearLayout.LayoutParams paramsView = new LayoutParams(mDevicesWHPercent[0], (int) (mDevicesWHPercent[1] * 0.04));
        addView(view, paramsView);

        //标题
        TitleView titleView = new TitleView(mContext);
        // The title bar hides both its service and cancel controls and is sized from the panel
        // dimensions.
        addView(titleView.setShowService(false)
                .setShowCancel(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_select_login_title")))
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .build());

        //Tap登录
        ImageView btnTapLogin = new ImageView(mContext);
        btnTapLogin.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_tap_bg_login_tap"));
        // Both the width and height of each image come from the panel height, at 84% and 16%, so
        // every button keeps a 21:4 shape whatever the panel width; a 400-tall panel gives 336 by
        // 64.
        LinearLayout.LayoutParams imgTapLayoutParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[1] * 0.84), (int) (mDevicesWHPercent[1] * 0.16));
        // An 8% gap separates the first button from the title and the next two use 4%, so at 400
        // tall the gaps are 32, 16 and 16.
        imgTapLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.08);
        addView(btnTapLogin, imgTapLayoutParams);
        btnTapLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectLoginViewCallback != null) {
                    mSelectLoginViewCallback.onTapLogin(v);
                }
            }
        });

        //手机登录
        ImageView btnPhoneLogin = new ImageView(mContext);
        btnPhoneLogin.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_tap_bg_login_phone"));
        LinearLayout.LayoutParams imgPhoneLayoutParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[1] * 0.84), (int) (mDevicesWHPercent[1] * 0.16));
        imgPhoneLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        addView(btnPhoneLogin, imgPhoneLayoutParams);

        btnPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectLoginViewCallback != null) {
                    mSelectLoginViewCallback.onPhoneLogin(v);
                }
            }
        });

        //账号登录
        ImageView btnAccountLogin = new ImageView(mContext);
        btnAccountLogin.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_tap_bg_login_acc"));
        LinearLayout.LayoutParams imgAccLayoutParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[1] * 0.84), (int) (mDevicesWHPercent[1] * 0.16));
        imgAccLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        addView(btnAccountLogin, imgAccLayoutParams);

        // Each listener checks the field on every click, so replacing the callback later takes
        // effect at once.
        btnAccountLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectLoginViewCallback != null) {
                    mSelectLoginViewCallback.onAccountLogin(v);
                }
            }
        });

        return this;
    }

    /**
     * Stores the receiver for all three buttons and returns this for chaining.
     */
    public TapAccPhoneSelectLoginView setCallback(SelectLoginCallback callback) {
        this.mSelectLoginViewCallback = callback;
        return this;
    }
}
