/*
 * Builds a login-or-register panel inside this vertical LinearLayout. Under a coloured strip and a
 * title bar it stacks two full-width buttons, phone and account, followed by a
 * ThirdAnotherLoginView row. Sizes are fractions of mDevicesWHPercent, with index 0 as the panel
 * width and index 1 as its height. Clicks on the two buttons go straight to the
 * SelectLoginCallback stored by setCallback. The nested row gets its own callback, which forwards
 * only its QQ, Wx and Tap events to that same stored callback. Every forward reads the field at
 * click time, so setCallback may come before or after init().
 */
package com.valtavo.msdk.custom.game.third;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 自定义游戏布局
 */
public class TapQQWxSelectLoginView extends BaseLinearLayout {

    /**
     * Outer receiver both for the buttons here and for the events passed up from the nested row;
     * while it is null, every click is dropped.
     */
    private SelectLoginCallback mSelectLoginViewCallback;

    public TapQQWxSelectLoginView(Context context) {
        super(context, BaseSize.XP);
    }

    public TapQQWxSelectLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public TapQQWxSelectLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    /**
     * Adds the children from top to bottom and returns this panel. For a 600 by 400 panel, the
     * strip is 16 tall, each button is 72 tall, and the gaps above the phone button, the account
     * button and the nested row are 40, 12 and 12.
     */
    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(LinearLayout.VERTICAL);
        // These params centre the panel, and only take effect in a RelativeLayout parent.
        RelativeLayout.LayoutParams viewGroupLayoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        viewGroupLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(viewGroupLayoutParams);

        View view = new View(mContext);
        view.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        LinearLayout.LayoutParams paramsView = new LayoutParams(mDevicesWHPercent[0], (int) (mDevicesWHPercent[1] * 0.04));
        addView(view, paramsView);

        //标题
        TitleView titleView = new TitleView(mContext);
        titleView.setShowCancel(false);
        titleView.setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login_or_register")));
        titleView.setLayoutWidth(mDevicesWHPercent[0]);
        titleView.setLayoutHeight(mDevicesWHPercent[1]);

        addView(titleView.build());

        //手机登录
        ElevationButton phoneBtn = new ElevationButton(mContext);
        // build() is given 85% of the panel width (510 at 600 wide) and a text size of 4.5% of it
        // (27), while the LinearLayout params below set the space the button takes in this panel.
        phoneBtn.setBg(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_third_phone_login")).setLayoutWidth((int) (mDevicesWHPercent[0] * 0.85))
                .setLayoutHeight(mDevicesWHPercent[1])
                .setTextSize((int) (mDevicesWHPercent[0] * 0.045))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_phone_login")))
                .build();
        // The button fills the panel width and 18% of its height, which is 72 at 400 tall, with a
        // 10% gap that separates it from the title.
        LayoutParams layoutParamsBtn = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mDevicesWHPercent[1] * 0.18));
        layoutParamsBtn.topMargin = (int) (mDevicesWHPercent[1] * 0.10);
        addView(phoneBtn, layoutParamsBtn);
        phoneBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectLoginViewCallback != null) {
                    mSelectLoginViewCallback.onPhoneLogin(v);
                }
            }
        });

        //账号登录
        ElevationButton accBtn = new ElevationButton(mContext);
        accBtn.setBg(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_third_account_login")).setLayoutWidth((int) (mDevicesWHPercent[0] * 0.85))
                .setLayoutHeight(mDevicesWHPercent[1])
                .setTextSize((int) (mDevicesWHPercent[0] * 0.045))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_account_login")))
                .build();
        LayoutParams layoutParamsQQBtn = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mDevicesWHPercent[1] * 0.18));
        // A smaller 3% gap keeps the account button close under the phone button.
        layoutParamsQQBtn.topMargin = (int) (mDevicesWHPercent[1] * 0.03);
        addView(accBtn, layoutParamsQQBtn);
        accBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectLoginViewCallback != null) {
                    mSelectLoginViewCallback.onAccountLogin(v);
                }
            }
        });

        //三方登录
        ThirdAnotherLoginView thirdLoginView = new ThirdAnotherLoginView(mContext);
        // The nested row sits 3% of the height below the account button, which is 12 at 400 tall.
        addView(thirdLoginView.setTopMargin((int) (mDevicesWHPercent[1] * 0.03))
                .setCallback(new SelectLoginCallback() {
                    @Override
                    public void onQQLogin(View v) {
                        if (mSelectLoginViewCallback != null) {
                            mSelectLoginViewCallback.onQQLogin(v);
                        }
                    }

                    @Override
                    public void onWxLogin(View v) {
                        if (mSelectLoginViewCallback != null) {
                            mSelectLoginViewCallback.onWxLogin(v);
                        }
                    }

                    @Override
                    public void onTapLogin(View v) {
                        if (mSelectLoginViewCallback != null) {
                            mSelectLoginViewCallback.onTapLogin(v);
                        }
                    }

                    // Empty: a call from the nested row to this method, or to onAccountLogin,
                    // onOneKeyRegister or onOther, reaches no one. The phone and account buttons
                    // above call the outer callback directly instead.
                    @Override
                    public void onPhoneLogin(View v) {

                    }


                    @Override
                    public void onAccountLogin(View v) {

                    }

                    @Override
                    public void onOneKeyRegister(View v) {

                    }

                    @Override
                    public void onOther(View v) {

                    }
                }).build());
        return this;
    }

    /**
     * Stores the outer receiver used by both the buttons and the nested row's forwards, and
     * returns this for chaining.
     */
    public TapQQWxSelectLoginView setCallback(SelectLoginCallback callback) {
        this.mSelectLoginViewCallback = callback;
        return this;
    }
}
