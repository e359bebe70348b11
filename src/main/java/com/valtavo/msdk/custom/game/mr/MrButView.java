/*
 * A configurable button made of a centred, stroked text label on a background image inside a
 * RelativeLayout. It sets its own LinearLayout parameters, so its parent must be a LinearLayout
 * for its size and margin to apply. The chained setters only store values and init() reads them
 * all, so every setter must be called before init() runs. Values that were never set fall back to
 * defaults in init().
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.custom.game.BaseColor;
import com.valtavo.msdk.custom.game.BaseRelativeLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;

public class MrButView extends BaseRelativeLayout {

    /**
     * The value -1 marks each of these as unset. Opaque white is also -1 as a colour int, so
     * passing it to setTextColor gives the default colour instead.
     */
    private int mTopMargin = -1, mBg = -1, mWidth = -1, mHeight = -1, mTextColor = -1;
    private Typeface mTypeface;
    private boolean mIsOpenStroke = true;
    private int mStorkColor = BaseColor.MR_S_W;
    private String mText;
    private ButCallback mButCallback;

    public MrButView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrButView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrButView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    @Override
    public RelativeLayout init() {
        // The click listener is installed only if a callback was set before init(). Setting one
        // afterwards has no effect on clicks.
        if (mButCallback != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mButCallback.onClick(v);
                }
            });
        }
        this.setGravity(Gravity.CENTER);
        // Width and height default to 82% and 12% of the base size, for example 820 by 120 px when
        // both entries are 1000.
        LinearLayout.LayoutParams but_login_sdk_layout_params = new LinearLayout.LayoutParams(
                mWidth == -1 ? (int) (mDevicesWHPercent[0] * 0.8200) : mWidth,
                mHeight == -1 ? (int) (mDevicesWHPercent[1] * 0.1200) : mHeight);
        if (mTopMargin != -1) {
            but_login_sdk_layout_params.topMargin = mTopMargin;
        }
        this.setLayoutParams(but_login_sdk_layout_params);

        // Only -1 selects the default image. Any other value, including 0, goes to
        // setBackgroundResource as given, and 0 removes the background.
        if (mBg == -1) {
            mBg = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_but");
        }
        this.setBackgroundResource(mBg);

        if (mTextColor == -1) {
            mTextColor = Color.parseColor("#fff8f0");
        }
        addView(new XiPuTextView(mContext).setXiPuTextColor(mTextColor).setXiPuText(mText).setXiPuTypeface(mTypeface)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.0437)).setIsOpenStroke(mIsOpenStroke)
                .setStrokeColor(mStorkColor).setStrokeWidth(2).build());
        return this;
    }

    public MrButView setTopMargin(int topMargin) {
        this.mTopMargin = topMargin;
        return this;
    }

    public MrButView setBg(int bg) {
        this.mBg = bg;
        return this;
    }

    public MrButView setWidth(int width) {
        this.mWidth = width;
        return this;
    }

    public MrButView setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    public MrButView setText(String text) {
        this.mText = text;
        return this;
    }

    public MrButView setTextColor(int textColor) {
        this.mTextColor = textColor;
        return this;
    }

    public MrButView setButCallback(ButCallback callback) {
        this.mButCallback = callback;
        return this;
    }

    public MrButView setTypeface(Typeface typeface) {
        this.mTypeface = typeface;
        return this;
    }

    public MrButView setStorkColor(int storkColor) {
        this.mStorkColor = storkColor;
        return this;
    }

    public MrButView setIsOpenStroke(boolean openStroke) {
        this.mIsOpenStroke = openStroke;
        return this;
    }
}
