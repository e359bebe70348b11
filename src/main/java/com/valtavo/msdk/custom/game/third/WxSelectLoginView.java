/*
 * Builds a vertical login panel that pairs a one-key login button with a row of alternative login
 * icons. init sizes the panel to mDevicesWHPercent[0] by mDevicesWHPercent[1] (width, height). It
 * then stacks a top strip, a title, the button, an "other login" caption and a ThirdWxLoginView.
 * An inner SelectLoginCallback relays taps on that row's account, phone and WeChat icons to the
 * callback set with setCallback. Because that field is read at tap time, the callback may be set
 * before or after init.
 */
package com.valtavo.msdk.custom.game.third;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

public class WxSelectLoginView extends BaseLinearLayout {
    private SelectLoginCallback mSelectLoginCallback;

    public WxSelectLoginView(Context context) {
        super(context, BaseSize.XP);
    }

    public WxSelectLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public WxSelectLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        //设置布局的背景色
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        //设置内容垂直排列
        setOrientation(LinearLayout.VERTICAL);
        // These are RelativeLayout params with CENTER_IN_PARENT, so the centring applies when the
        // panel's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        //布局上方的色块
        View topStrip = new View(mContext);
        topStrip.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        LinearLayout.LayoutParams topStripParams = new LinearLayout.LayoutParams(
                mDevicesWHPercent[0],
                (int) (mDevicesWHPercent[1] * 0.04));
        addView(topStrip, topStripParams);
        //使用标题view
        View titleView = new TitleView(mContext)
                .setShowCancel(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_one_key_login")))
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .build();
        addView(titleView);
        //中间一键登陆按钮
        ElevationButton button = new ElevationButton(mContext);
        // The button is told to draw at 70% of the panel width, while its layout slot is 72% wide
        // and 18% of the height. The slot sits 16% of the height below the title. For a 1000 by
        // 600 panel that gives a 720 by 108 px slot, a 96 px top margin and a text size of 45.
        button.setLayoutWidth((int) (mDevicesWHPercent[0] * 0.7))
                .setLayoutHeight(mDevicesWHPercent[1])
                .setTextSize((int) (mDevicesWHPercent[0] * 0.045))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_one_key_login")))
                .build();
        LinearLayout.LayoutParams oneKeyRegisterParams = new LinearLayout.LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.72),
                (int) (mDevicesWHPercent[1] * 0.18));
        oneKeyRegisterParams.topMargin = (int) (mDevicesWHPercent[1] * 0.16);
        addView(button, oneKeyRegisterParams);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the button only shows a short toast, and mSelectLoginCallback is not
                // called from here.
                SOToastUtil.showShort("该登陆方式暂未开放");
            }
        });
        //其余登陆方式
        TextView otherLoginView = new TextView(mContext);
        otherLoginView.setIncludeFontPadding(false);
        otherLoginView.setGravity(Gravity.CENTER);
        otherLoginView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_wx_other_login")));
        // Text size is set in raw pixels at 4.2% of the panel width, so it scales with the panel
        // rather than with the system font scale.
        otherLoginView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.042));
        otherLoginView.setTextColor(Color.parseColor("#666666"));
        int verticalPadding = (int) (mDevicesWHPercent[1] * 0.06);
        // Horizontal padding is twice the vertical padding. For a 600 px tall panel the caption
        // gets 36 px above and below and 72 px on each side, which also widens its tap area.
        int horizontalPadding = verticalPadding * 2;
        otherLoginView.setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding);
        otherLoginView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        addView(otherLoginView);
        // The icon row gets a top margin of 0.2% of the width, which is 2 px for a 1000 px wide
        // panel. Its adapter forwards only account, phone and WeChat taps, each only when this
        // view has a callback, and its other methods do nothing.
        addView(new ThirdWxLoginView(mContext).setTopMargin((int) (mDevicesWHPercent[0] * 0.002)).setCallback(new SelectLoginCallback() {
            @Override
            public void onTapLogin(View view) {

            }

            @Override
            public void onOneKeyRegister(View view) {

            }

            @Override
            public void onQQLogin(View view) {

            }

            @Override
            public void onAccountLogin(View view) {
                if (null != mSelectLoginCallback) {
                    mSelectLoginCallback.onAccountLogin(view);
                }
            }

            @Override
            public void onPhoneLogin(View view) {
                if (null != mSelectLoginCallback) {
                    mSelectLoginCallback.onPhoneLogin(view);
                }
            }

            @Override
            public void onWxLogin(View view) {
                if (null != mSelectLoginCallback) {
                    mSelectLoginCallback.onWxLogin(view);
                }
            }

            @Override
            public void onOther(View view) {

            }
        }).build());
        return this;
    }

    /**
     * Replaces any earlier callback, and passing null makes the icon row's taps reach no listener.
     */
    public WxSelectLoginView setCallback(SelectLoginCallback callback) {
        mSelectLoginCallback = callback;
        return this;
    }
}
