/*
 * Builds a login panel whose only choice is one button that reports onWxLogin. init() fills this
 * vertical LinearLayout with a coloured top strip, a title bar, a user avatar and that button,
 * sizing each piece as a fraction of mDevicesWHPercent, with index 0 as the panel width and index
 * 1 as its height. The click goes to the SelectLoginCallback stored by setCallback. The listener
 * reads that field at click time, so setCallback may come before or after init(), and a click with
 * no callback set does nothing.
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
import com.valtavo.msdk.custom.view.ElevationAndImgButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 自定义游戏布局
 */
public class OnlySelectLoginView extends BaseLinearLayout {

    /**
     * Receiver for the button click; it stays null until setCallback is called, and clicks are
     * ignored while it is null.
     */
    private SelectLoginCallback mSelectLoginViewCallback;

    public OnlySelectLoginView(Context context) {
        super(context, BaseSize.XP);
    }

    public OnlySelectLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public OnlySelectLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    /**
     * Adds the children from top to bottom and returns this panel. For a 600 by 400 panel, the
     * strip is 16 tall, the avatar is 116 square, and the button is 72 tall with a 36 gap above
     * it.
     */
    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(LinearLayout.VERTICAL);
        // CENTER_IN_PARENT centres the panel, but these params only take effect when the parent is
        // a RelativeLayout.
        RelativeLayout.LayoutParams viewGroupLayoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        viewGroupLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(viewGroupLayoutParams);

        View view = new View(mContext);
        view.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // The strip spans the full width and 4% of the height; the int cast truncates, so 0.04 ×
        // 410 = 16.4 becomes 16.
        LinearLayout.LayoutParams paramsView = new LayoutParams(mDevicesWHPercent[0], (int) (mDevicesWHPercent[1] * 0.04));
        addView(view, paramsView);

        //标题
        TitleView titleView = new TitleView(mContext);
        titleView.setShowCancel(false);
        titleView.setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")));
        titleView.setLayoutWidth(mDevicesWHPercent[0]);
        titleView.setLayoutHeight(mDevicesWHPercent[1]);

        addView(titleView.build());
        //用户图标
        ImageView img = new ImageView(mContext);
        img.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_user_img"));
        // Both sides of the avatar come from the width, so it stays square: 0.194 × 600 = 116.4,
        // truncated to 116.
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.194), (int) (mDevicesWHPercent[0] * 0.194));
        imgLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.09);
        addView(img, imgLayoutParams);

        //微信登录
        ElevationAndImgButton wxLoginBtn = new ElevationAndImgButton(mContext);
        // Text size is 4.5% of the panel width, which is 27 for a 600-wide panel.
        wxLoginBtn.setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .setTextSize((int) (mDevicesWHPercent[0] * 0.045))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_wx_login")))
                .build();
        // These params give the button the full panel width and 18% of its height, with the same
        // 9% top gap the avatar uses.
        LayoutParams layoutParamsBtn = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mDevicesWHPercent[1] * 0.18));
        layoutParamsBtn.topMargin = (int) (mDevicesWHPercent[1] * 0.09);
        addView(wxLoginBtn, layoutParamsBtn);
        wxLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectLoginViewCallback != null) {
                    mSelectLoginViewCallback.onWxLogin(v);
                }
            }
        });
        return this;
    }

    /**
     * Stores the click receiver and returns this, so the call can be chained with init().
     */
    public OnlySelectLoginView setCallback(SelectLoginCallback callback) {
        this.mSelectLoginViewCallback = callback;
        return this;
    }
}
