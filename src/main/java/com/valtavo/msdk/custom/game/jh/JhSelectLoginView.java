/*
 * Builds the login choice dialog. It has a title bar with an image title and the service link but
 * no back icon, then a centered column with an avatar image, a one-key register button and a text
 * link for other login methods. Every size, margin and text size is a fraction of the dialog width
 * from the base class. Text sizes are in pixel units, so they scale with that width and not with
 * the user's font setting. Taps on the two controls go to the SelectLoginCallback from
 * setCallback, and a tap before any callback is set does nothing.
 */
package com.valtavo.msdk.custom.game.jh;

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
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 基 本 说 明：请选择登录界面
 */
public class JhSelectLoginView extends BaseLinearLayout {

    /**
     * Receives both taps. It stays null until setCallback is called and is checked before each
     * use.
     */
    private SelectLoginCallback mSelectLoginViewCallback;

    public JhSelectLoginView(Context context) {
        super(context, BaseSize.JH);
    }

    public JhSelectLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH);
    }

    public JhSelectLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_big_bg"));
        setOrientation(VERTICAL);
        // The centering rule only takes effect when the dialog's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        // Showing the menu but hiding cancel leaves only the service link, which is shown by
        // default, in the title bar's right corner.
        addView(new JhTitleView(mContext)
                .setShowMenu(true)
                .setShowCancel(false)
                .setTitleImg("xp_jh_select_login_title").build());

        LinearLayout childLayout = new LinearLayout(mContext);
        childLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        childLayout.setOrientation(LinearLayout.VERTICAL);
        addView(childLayout);

        ImageView titlePhoto = new ImageView(mContext);
        titlePhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        titlePhoto.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_select_login_title_touxiang"));
        // For a 750 px wide dialog the avatar is 232 × 214 px (232.95 and 214.95 truncated), with
        // a 15 px top margin.
        LinearLayout.LayoutParams titlePhotoLayoutParams = new LinearLayout.LayoutParams(new Double(0.3106 * mDevicesWHPercent[0]).intValue(), new Double(0.2866 * mDevicesWHPercent[0]).intValue());
        titlePhotoLayoutParams.topMargin = new Double(0.02 * mDevicesWHPercent[0]).intValue();
        childLayout.addView(titlePhoto, titlePhotoLayoutParams);

        TextView quickRegister = new TextView(mContext);
        quickRegister.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_btn_bg"));
        quickRegister.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_one_key_login")));
        // 0.0346 × 750 = 25.95, which becomes a 25 px text size. Pixel units keep it in proportion
        // to the dialog.
        quickRegister.setTextSize(TypedValue.COMPLEX_UNIT_PX, new Double(0.0346 * mDevicesWHPercent[0]).intValue());
        quickRegister.setTextColor(Color.WHITE);
        quickRegister.setGravity(Gravity.CENTER);
        // At 750 px the button is 519 × 60 px and sits 12 px below the avatar.
        LinearLayout.LayoutParams quickRegisterLayoutParams = new LinearLayout.LayoutParams(new Double(0.6933 * mDevicesWHPercent[0]).intValue(), new Double(0.08 * mDevicesWHPercent[0]).intValue());
        quickRegisterLayoutParams.topMargin = new Double(0.016 * mDevicesWHPercent[0]).intValue();
        childLayout.addView(quickRegister, quickRegisterLayoutParams);
        quickRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mSelectLoginViewCallback) {
                    mSelectLoginViewCallback.onOneKeyRegister(v);
                }
            }
        });

        TextView other = new TextView(mContext);
        other.setIncludeFontPadding(false);
        other.setGravity(Gravity.CENTER);
        other.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_other_login")));
        other.setTextSize(TypedValue.COMPLEX_UNIT_PX, new Double(0.0346 * mDevicesWHPercent[0]).intValue());
        other.setTextColor(Color.BLACK);
        int otherPadding = new Double(0.04 * mDevicesWHPercent[0]).intValue();
        // The horizontal padding is twice the vertical padding (60 and 30 px at 750 px). This
        // enlarges the tap area of the link, which has no background.
        other.setPadding(otherPadding * 2, otherPadding, otherPadding * 2, otherPadding);
        other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mSelectLoginViewCallback) {
                    mSelectLoginViewCallback.onOther(v);
                }
            }
        });
        childLayout.addView(other);

        return this;
    }

    /**
     * Set this before the user can tap. Until then, taps on both controls are ignored.
     */
    public JhSelectLoginView setCallback(SelectLoginCallback selectLoginViewCallback) {
        this.mSelectLoginViewCallback = selectLoginViewCallback;
        return this;
    }
}
