/*
 * Builds a vertical login-choice panel: a coloured top strip, a title bar, then three stacked
 * image buttons for phone, account and WeChat login. Each button forwards its tap to the
 * SelectLoginCallback given through setCallback. init sizes the panel to mDevicesWHPercent[0] by
 * mDevicesWHPercent[1], using index 0 as the width and index 1 as the height, and sizes every
 * child as a fraction of these. The callback field is read at tap time, so setCallback works
 * before or after init, and with no callback set, taps do nothing.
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

public class WxAccPhoneSelectLoginView extends BaseLinearLayout {
    private SelectLoginCallback mSelectLoginViewCallback;

    public WxAccPhoneSelectLoginView(Context context) {
        super(context, BaseSize.XP);
    }

    public WxAccPhoneSelectLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public WxAccPhoneSelectLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        //设置布局的背景色
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        //设置内容垂直排列
        setOrientation(LinearLayout.VERTICAL);
        // These are RelativeLayout params with CENTER_IN_PARENT, so the centring rule applies when
        // the panel's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        //布局上方的色块
        View topStrip = new View(mContext);
        topStrip.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // The strip spans the full panel width and is 4% of its height, for example 24 px for a
        // 600 px tall panel.
        LinearLayout.LayoutParams topStripParams = new LinearLayout.LayoutParams(
                mDevicesWHPercent[0],
                (int) (mDevicesWHPercent[1] * 0.04));
        addView(topStrip, topStripParams);
        //使用标题view
        View titleView = new TitleView(mContext)
                .setShowService(false)
                .setShowCancel(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_select_login_title")))
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .build();
        // The title bar has its service and cancel controls turned off and is given the panel's
        // full width and height to size itself against.
        addView(titleView);
        ImageView phoneLoginImg = new ImageView(mContext);
        phoneLoginImg.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_tap_bg_login_phone"));
        // The buttons are sized from the panel height alone, so their proportions stay fixed
        // whatever the width. For a 600 px tall panel each button is 504 by 96 px, the first sits
        // 48 px below the title, and each of the next two sits 24 px below the one before.
        LinearLayout.LayoutParams phoneLoginParams = new LinearLayout.LayoutParams(
                (int) (mDevicesWHPercent[1] * 0.84),
                (int) (mDevicesWHPercent[1] * 0.16));
        phoneLoginParams.topMargin = (int) (mDevicesWHPercent[1] * 0.08);
        addView(phoneLoginImg, phoneLoginParams);
        // The listener is attached after addView, which is harmless because it only reads the
        // callback field when tapped.
        phoneLoginImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mSelectLoginViewCallback) {
                    mSelectLoginViewCallback.onPhoneLogin(v);
                }
            }
        });
        ImageView passwordLoginImg = new ImageView(mContext);
        passwordLoginImg.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_tap_bg_login_acc"));
        LinearLayout.LayoutParams passwordLoginParams = new LinearLayout.LayoutParams(
                (int) (mDevicesWHPercent[1] * 0.84),
                (int) (mDevicesWHPercent[1] * 0.16));
        passwordLoginParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        addView(passwordLoginImg, passwordLoginParams);
        passwordLoginImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mSelectLoginViewCallback) {
                    mSelectLoginViewCallback.onAccountLogin(v);
                }
            }
        });
        ImageView wxLoginImg = new ImageView(mContext);
        wxLoginImg.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_wx_bg_login_wx"));
        LinearLayout.LayoutParams wxLoginParams = new LinearLayout.LayoutParams(
                (int) (mDevicesWHPercent[1] * 0.84),
                (int) (mDevicesWHPercent[1] * 0.16));
        wxLoginParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        addView(wxLoginImg, wxLoginParams);
        wxLoginImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mSelectLoginViewCallback) {
                    mSelectLoginViewCallback.onWxLogin(v);
                }
            }
        });
        return this;
    }

    /**
     * Replaces any earlier callback, and passing null makes the three buttons ignore taps.
     */
    public WxAccPhoneSelectLoginView setCallback(SelectLoginCallback callback) {
        mSelectLoginViewCallback = callback;
        return this;
    }
}
