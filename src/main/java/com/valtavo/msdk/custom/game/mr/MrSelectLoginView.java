/*
 * Builds the login-choice panel: a title bar with its close and service parts switched off, a
 * player icon, a one-key register button and a borderless "other login" button, all added to this
 * layout in that order. init() creates every child and sizes it from mDevicesWHPercent, using
 * index 0 for widths and index 1 for heights and vertical margins. Both button handlers read
 * mSelectLoginCallback only when a button is clicked, so setCallback works whether it is called
 * before or after the view is built. With no callback set, clicks do nothing.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class MrSelectLoginView extends BaseLinearLayout {

    private MrTitleView mMrTitleView;//标题
    /**
     * Set through setCallback and read at click time; null means button taps are ignored.
     */
    private SelectLoginCallback mSelectLoginCallback;

    public MrSelectLoginView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrSelectLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrSelectLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    @Override
    public LinearLayout init() {

        //初始化
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg"));

        //设置标题
        mMrTitleView = (MrTitleView) new MrTitleView(mContext).
                setShowCancel(false).
                setShowService(false).
                setTopMargin((int) (mDevicesWHPercent[1] * 0.032)).
                setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login_or_register"))).
                build();
        addView(mMrTitleView);
        //玩家图标
        ImageView qgGameVerViewTitleIv = new ImageView(mContext);
        qgGameVerViewTitleIv.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_player"));
        // Square icon whose sides both come from the width factor. For example,
        // mDevicesWHPercent[0] of 1000 gives (int) 235.69 = 235 px on each side.
        LinearLayout.LayoutParams qgGameVerViewTitleIvP = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.23569), (int) (mDevicesWHPercent[0] * 0.23569));
        qgGameVerViewTitleIvP.topMargin = (int) (mDevicesWHPercent[1] * 0.076);
        addView(qgGameVerViewTitleIv, qgGameVerViewTitleIvP);
        //一键注册登陆
        MrButView mrButView = new MrButView(mContext);
        // Keeps MrButView's own size, background and stroke, changing only the margin, label and
        // click handler.
        mrButView.
                setTopMargin((int) (mDevicesWHPercent[1] * 0.076)).
                setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_one_key_login"))).
                setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectLoginCallback != null) {
                            mSelectLoginCallback.onOneKeyRegister(v);
                        }
                    }
                });
        addView(mrButView.build());

        //其他登陆
        MrButView mrButView1 = new MrButView(mContext);
        // Unlike the first button, this one sets its own width, height and text colour, passes 0
        // as the background and turns the stroke off.
        mrButView1.
                setTopMargin((int) (mDevicesWHPercent[1] * 0.03219)).
                setHeight((int) (mDevicesWHPercent[1] * 0.12)).
                setWidth((int) (mDevicesWHPercent[0] * 0.45)).
                setTextColor(Color.parseColor("#9d572a")).
                setBg(0).
                setIsOpenStroke(false).
                setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_other_login"))).
                setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectLoginCallback != null) {
                            mSelectLoginCallback.onOther(v);
                        }
                    }
                });
        addView(mrButView1.build());
        return this;
    }

    /**
     * Stores the listener that both buttons forward to, and returns this so the call can be
     * chained.
     */
    public MrSelectLoginView setCallback(SelectLoginCallback callback) {
        mSelectLoginCallback = callback;
        return this;
    }
}
