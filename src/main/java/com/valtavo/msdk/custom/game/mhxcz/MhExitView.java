/*
 * Builds the content of an exit-confirmation box inside the init() override. It shows a prompt
 * text above a row of cancel and confirm images. The box width and the button height come from the
 * shorter screen side, while the text size and vertical margins come from the inherited
 * mDevicesWHPercent. Button clicks go to the ExitViewCallback. That callback is read when a click
 * happens, so setCallBack may come before or after init().
 */
package com.valtavo.msdk.custom.game.mhxcz;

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
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 类名: MhExitView.java
 */
public class MhExitView extends BaseLinearLayout {
    /**
     * While this is null, clicks on cancel and confirm do nothing.
     */
    private ExitViewCallback mExitViewCallBack;

    public MhExitView(Context context) {
        super(context, BaseSize.MH_SW_SH);
    }

    public MhExitView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MH_SW_SH);
    }

    public MhExitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MH_SW_SH);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_bg_small"));
        setOrientation(LinearLayout.VERTICAL);

        int defaultHeight;
        int height = SODensityUtil.getScreenHeight(mContext);
        int width = SODensityUtil.getScreenWidth(mContext);
        int minSize = 0;
        // Uses the shorter side so the box keeps its size when the screen rotates. For 1080x2400,
        // minSize is 1080, giving defaultHeight 376 and defaultWidth 771.
        if (height > width) {
            minSize = width;
        } else {
            minSize = height;
        }
        defaultHeight = (int) (minSize * 0.349);
        int defaultWidth = (int) (minSize * (0.714));
        // RelativeLayout params with CENTER_IN_PARENT, so this view expects a RelativeLayout
        // parent. The height wraps content; defaultHeight only sets the button height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                defaultWidth,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        // From the example: contentWidth = (int) (771 * 0.817) = 629 and imageBtnHeight = (int)
        // (376 * 0.267) = 100.
        int contentWidth = (int) (defaultWidth * 0.817);
        int imageBtnHeight = (int) (defaultHeight * 0.267);
        //提示
        TextView tipTextView = new TextView(mContext);
        tipTextView.setIncludeFontPadding(false);
        tipTextView.setGravity(Gravity.CENTER);
        tipTextView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_is_exit")));
        // The text size scales from mDevicesWHPercent[0], not from defaultWidth above.
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.055));
        tipTextView.setTextColor(Color.parseColor("#602D14"));
        LayoutParams layoutParams2 = new LayoutParams(
                contentWidth,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams2.topMargin = (int) (mDevicesWHPercent[1] * 0.282);
        layoutParams2.bottomMargin = (int) (mDevicesWHPercent[1] * 0.190);
        addView(tipTextView, layoutParams2);
        //内容
        LinearLayout contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams1 = new LayoutParams(
                contentWidth,
                imageBtnHeight
        );
        layoutParams1.bottomMargin = (int) (mDevicesWHPercent[1] * 0.15);
        addView(contentLayout, layoutParams1);
        //取消按钮
        ImageView cancel = new ImageView(mContext);
        cancel.setPadding(0, 0, 0, 0);
        cancel.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_cancel"));
        // Both buttons have width 0 and weight 1, so they split the row evenly; confirm's left
        // margin takes a little from both halves.
        LayoutParams layoutParams3 = new LayoutParams(0, imageBtnHeight);
        layoutParams3.weight = 1f;
        contentLayout.addView(cancel, layoutParams3);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mExitViewCallBack != null) {
                    mExitViewCallBack.onCancel(view);
                }
            }
        });
        //确认按钮
        ImageView confirm = new ImageView(mContext);
        confirm.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_confirm"));
        LayoutParams layoutParams4 = new LayoutParams(0, imageBtnHeight);
        layoutParams4.weight = 1f;
        layoutParams4.leftMargin = (int) (mDevicesWHPercent[0] * 0.02);
        contentLayout.addView(confirm, layoutParams4);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mExitViewCallBack != null) {
                    mExitViewCallBack.onConfirm(view);
                }
            }
        });
        return this;
    }

    public MhExitView setCallBack(ExitViewCallback exitViewCallBack) {
        mExitViewCallBack = exitViewCallBack;
        return this;
    }
}
