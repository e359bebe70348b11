/*
 * Builds the first screen of the login flow: a background, a title bar with no menu, a player
 * icon, and two stacked buttons. One button forwards to one-key registration and the other to
 * other login methods. init adds the children in display order. Both click handlers read the
 * SelectLoginCallback only when tapped, so setCallback may run before or after init. Until a
 * callback is set, taps do nothing.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;

public class CqSelectLoginView extends BaseLinearLayout {

    /**
     * Held so the click listeners can reach it later; null until setCallback is called.
     */
    private SelectLoginCallback mCqSelectLoginCallback;

    public CqSelectLoginView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqSelectLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqSelectLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        // Loaded once and shared by both button labels.
        Typeface typeface = BaseTypeface.getCq_H(mContext);
        // Sets up the root container through the base class before any children are added.
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));
        addView(new CqTitleView(mContext)
                .setShowMenu(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login_or_register")))
                .build());
        ImageView mSelectIcon = new ImageView(mContext);
        mSelectIcon.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_player"));
        // Icon size is 20% of the first mDevicesWHPercent entry by 32% of the second; with 1000
        // and 600 that is 200 x 192 px, placed 54 px below the title.
        LayoutParams mSelectIconParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.2), (int) (mDevicesWHPercent[1] * 0.32));
        mSelectIconParams.topMargin = (int) (mDevicesWHPercent[1] * 0.09);
        addView(mSelectIcon, mSelectIconParams);
        RelativeLayout mOneKeyRegisterBut = new RelativeLayout(mContext);
        mOneKeyRegisterBut.setGravity(Gravity.CENTER);
        // The one-key button is the larger of the two, 19% of the second entry tall against 12.7%
        // for the other button, and it is the only one given a button background image.
        LayoutParams mOneKeyRegisterButParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.356), (int) (mDevicesWHPercent[1] * 0.19));
        mOneKeyRegisterButParams.topMargin = (int) (mDevicesWHPercent[1] * 0.015);
        mOneKeyRegisterBut.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_but"));
        mOneKeyRegisterBut.addView(new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.036))
                .setStrokeWidth(6)
                .setXiPuTypeface(typeface)
                .setXiPuText(
                        mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_one_key_login")))
                .build());
        addView(mOneKeyRegisterBut, mOneKeyRegisterButParams);
        mOneKeyRegisterBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped RelativeLayout is passed on, so the receiver gets the button view
                // rather than its inner label.
                if (mCqSelectLoginCallback != null) mCqSelectLoginCallback.onOneKeyRegister(v);
            }
        });
        RelativeLayout mOtherLoginBut = new RelativeLayout(mContext);
        mOtherLoginBut.setGravity(Gravity.CENTER);
        // There is no top margin here, so this button sits directly under the one-key button.
        LayoutParams otherLoginButParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.356), (int) (mDevicesWHPercent[1] * 0.127));
        mOtherLoginBut.addView(new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.0278))
                .setStrokeWidth(6)
                .setXiPuTypeface(typeface)
                .setXiPuText(
                        mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_other_login")))
                .build());
        mOtherLoginBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same null guard as the one-key button applies; without a callback the tap is
                // ignored.
                if (mCqSelectLoginCallback != null) mCqSelectLoginCallback.onOther(v);
            }
        });
        addView(mOtherLoginBut, otherLoginButParams);
        return this;
    }

    /**
     * Returns this so it can be chained with the constructor.
     */
    public CqSelectLoginView setCallback(SelectLoginCallback callback) {
        mCqSelectLoginCallback = callback;
        return this;
    }
}
