/*
 * Builds a three-slot login chooser with phone, Tap and account images, but hides the phone and
 * account images so only the Tap image in the middle can be seen. The hidden images are INVISIBLE,
 * not GONE, so they still take up their space above and below the Tap image. Sizes come from
 * mDevicesWHPercent, with index 0 as the panel width and index 1 as its height. Clicks go to the
 * SelectLoginCallback set by setCallback, which is read at click time. Android delivers no touches
 * to invisible views, so while the other two stay hidden only onTapLogin can fire.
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
public class TapOnlySelectLoginView extends BaseLinearLayout {

    /**
     * Receiver for the button clicks; it stays null until setCallback is called, and clicks are
     * ignored while it is null.
     */
    private SelectLoginCallback mSelectLoginViewCallback;

    public TapOnlySelectLoginView(Context context) {
        super(context, BaseSize.XP);
    }

    public TapOnlySelectLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public TapOnlySelectLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        RelativeLayout.LayoutParams viewGroupLayoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        viewGroupLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(viewGroupLayoutParams);

        View view = new View(mContext);
        view.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        LinearLayout.LayoutParams paramsView = new LayoutParams(mDevicesWHPercent[0], (int) (mDevicesWHPercent[1] * 0.04));
        addView(view, paramsView);

        //标题
        TitleView titleView = new TitleView(mContext);
        addView(titleView.setShowService(false)
                .setShowCancel(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_select_login_title")))
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .build());

        //手机登录
        ImageView btnPhoneLogin = new ImageView(mContext);
        btnPhoneLogin.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_tap_bg_login_phone"));
        // The phone slot is 84% by 16% of the panel height with a 4% top gap, so at 400 tall it
        // reserves 16 + 64 = 80 pixels even while hidden.
        LinearLayout.LayoutParams imgPhoneLayoutParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[1] * 0.84), (int) (mDevicesWHPercent[1] * 0.16));
        imgPhoneLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        // INVISIBLE keeps the slot in the layout and pushes the Tap image down below it; GONE
        // would collapse the slot instead.
        btnPhoneLogin.setVisibility(View.INVISIBLE);
        addView(btnPhoneLogin, imgPhoneLayoutParams);
        btnPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectLoginViewCallback != null) {
                    mSelectLoginViewCallback.onPhoneLogin(v);
                }
            }
        });

        //Tap登录
        ImageView btnTapLogin = new ImageView(mContext);
        btnTapLogin.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_tap_bg_login_tap"));
        // The Tap image uses the same 84% by 16% of the height as the other slots, which is 336 by
        // 64 at 400 tall. Its top gap is 10.2% rather than 4%, so 0.102 × 400 = 40.8 truncates to
        // 40.
        RelativeLayout.LayoutParams imgTapLayoutParams = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[1] * 0.84), (int) (mDevicesWHPercent[1] * 0.16));
        imgTapLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.102);
        addView(btnTapLogin, imgTapLayoutParams);

        btnTapLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectLoginViewCallback != null) {
                    mSelectLoginViewCallback.onTapLogin(v);
                }
            }
        });

        //账号登录
        ImageView btnAccountLogin = new ImageView(mContext);
        btnAccountLogin.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_tap_bg_login_acc"));
        LinearLayout.LayoutParams imgAccLayoutParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[1] * 0.84), (int) (mDevicesWHPercent[1] * 0.16));
        imgAccLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        // Hidden like the phone slot, it still takes up its 16 + 64 pixels below the Tap image at
        // 400 tall.
        btnAccountLogin.setVisibility(View.INVISIBLE);
        addView(btnAccountLogin, imgAccLayoutParams);

        // This listener can only fire once the image is made visible, because invisible views
        // receive no touches.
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
     * Stores the click receiver and returns this for chaining.
     */
    public TapOnlySelectLoginView setCallback(SelectLoginCallback callback) {
        this.mSelectLoginViewCallback = callback;
        return this;
    }
}
