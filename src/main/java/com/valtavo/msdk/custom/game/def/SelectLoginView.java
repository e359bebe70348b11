/*
 * Builds the default login-choice panel: a coloured strip, a title bar without cancel, a user
 * avatar, a one-key login button and a text link for other login methods, stacked vertically and
 * centred horizontally. init builds everything from the inherited mDevicesWHPercent width/height
 * pair and from string and image resources looked up by type and name. It returns this so the
 * result can be added directly. The two tappable children forward their clicks to the
 * SelectLoginCallback. The listeners read that field at click time, so setCallback may be called
 * before or after init.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 默认选择登录界面
 */
public class SelectLoginView extends BaseLinearLayout {
    /**
     * This field is read only when a child is tapped; while it is null, both taps are ignored.
     */
    private SelectLoginCallback mSelectLoginViewCallback;

    public SelectLoginView(Context context) {
        super(context, BaseSize.XP);
    }

    public SelectLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public SelectLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    /**
     * 创建View
     *
     * @return LinearLayout
     */
    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        //顶部色块
        View backView = new View(mContext);
        backView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        LayoutParams backViewParams = new LayoutParams(mDevicesWHPercent[0], (int) (mDevicesWHPercent[1] * 0.04));
        addView(backView, backViewParams);

        //标题栏
        addView(new TitleView(mContext).setShowCancel(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string","xp_login_or_register")))
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1]).build());

        //用户头像
        ImageView iconUser = new ImageView(mContext);
        iconUser.setImageResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_icon_user_img"));
        // The avatar is a square whose side is 19.4% of the panel width, for example 194 px for a
        // 1000 px wide panel. Its top margin is taken from the height instead.
        LayoutParams iconUserParams = new LayoutParams((int)(mDevicesWHPercent[0]*0.194),(int)(mDevicesWHPercent[0]*0.194));
        iconUserParams.topMargin = (int)(mDevicesWHPercent[1]*0.066);
        addView(iconUser,iconUserParams);

        //一键登录
        ElevationButton oneKeyRegister = new ElevationButton(mContext);
        // The button gets the whole panel size and a text size of 4.5% of the width, and it sizes
        // its own contents in build. The row it sits in is full width and 18% of the panel height,
        // for example 108 px for a 600 px tall panel.
        oneKeyRegister.setLayoutWidth(mDevicesWHPercent[0]).setLayoutHeight(mDevicesWHPercent[1])
                .setTextSize((int)(mDevicesWHPercent[0]*0.045))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string","xp_register_one_key_login")))
                .build();
        LayoutParams oneKeyRegisterParams = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(mDevicesWHPercent[1]*0.18));
        oneKeyRegisterParams.topMargin = (int)(mDevicesWHPercent[1]*0.08);
        addView(oneKeyRegister,oneKeyRegisterParams);
        oneKeyRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectLoginViewCallback != null){
                    // The clicked button itself is handed to the callback.
                    mSelectLoginViewCallback.onOneKeyRegister(view);
                }
            }
        });

        //其他登录
        TextView otherLogin = new TextView(mContext);
        otherLogin.setIncludeFontPadding(false);
        otherLogin.setGravity(Gravity.CENTER);
        otherLogin.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string","xp_other_login")));
        otherLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(mDevicesWHPercent[0]*0.042));
        otherLogin.setTextColor(Color.parseColor("#666666"));
        // The padding enlarges the touch area around the text, with horizontal padding twice the
        // vertical. For example, a 600 px tall panel gets 18 px top and bottom and 36 px left and
        // right.
        otherLogin.setPadding((int)(mDevicesWHPercent[1]*0.03) * 2
                                ,(int)(mDevicesWHPercent[1]*0.03)
                                ,(int)(mDevicesWHPercent[1]*0.03) * 2
                                ,(int)(mDevicesWHPercent[1]*0.03));
        otherLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectLoginViewCallback != null){
                    mSelectLoginViewCallback.onOther(view);
                }
            }
        });
        // The link is added with default wrap-content params, so the panel's horizontal-centre
        // gravity places it under the button at its text size plus padding.
        addView(otherLogin);
        return this;
    }

    public SelectLoginView setCallback(SelectLoginCallback selectLoginViewCallback) {
        this.mSelectLoginViewCallback = selectLoginViewCallback;
        return this;
    }
}
