/*
 * A configurable button. Setters store values in fields and return this for chaining, and init
 * turns them into a centered RelativeLayout with LinearLayout params, a background and an
 * XiPuTextView label. Fields left at -1 are filled with defaults in init: width 30% of
 * mDevicesWHPercent[0], height 10% of [1], the xp_qg_bg_but background, #FFFFF9 text, and a text
 * size of 3.6% of [0]. All setters must run before init, because init reads the fields once and
 * attaches the click listener only if a callback is already set.
 */
package com.valtavo.msdk.custom.game.qg;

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

/**
 * 统一按钮样式模板
 */
public class QgButView extends BaseRelativeLayout {

    private ButCallback mButCallback;//按钮回调
    /**
     * -1 means "use the default", so passing -1 to any of these setters gives the default. For
     * mTextColor, -1 is also opaque white in ARGB (0xFFFFFFFF), so that exact color cannot be
     * chosen and becomes #FFFFF9.
     */
    private int mTopMargin = -1;//上边距
    private int mBg = -1;//按钮背景
    private int mWidth = -1;//按钮宽度
    private int mHeight = -1;//按钮高度
    private String mText;//按钮文字
    private int mTextColor = -1;//文字颜色
    private int mTextSize = -1;//文字大小
    private boolean mIsOpenStroke = false;//是否打开描边
    private int mStorkColor = BaseColor.MR_S_W;//描边颜色
    private Typeface mTypeface;//字体
    private float mLetterSpacing = 0;

    public QgButView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgButView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgButView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    @Override
    public RelativeLayout init() {
        //设置回调
        if (mButCallback != null) {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mButCallback.onClick(view);
                }
            });
        }
        //设置居中
        this.setGravity(Gravity.CENTER);
        //设置宽度
        final int w = mWidth == -1 ? (int) (mDevicesWHPercent[0] * 0.3) : mWidth;
        //设置高度
        final int h = mHeight == -1 ? (int) (mDevicesWHPercent[1] * 0.1) : mHeight;
        //设置样式
        LinearLayout.LayoutParams mButLp = new LinearLayout.LayoutParams(w, h);
        if (mTopMargin != -1) {
            mButLp.topMargin = mTopMargin;
        }
        this.setLayoutParams(mButLp);
        //设置背景
        if (mBg == -1) {
            // The default is written back into the field, so a second init reuses it. An explicit
            // 0 skips this and clears the background.
            mBg = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_but");
        }
        this.setBackgroundResource(mBg);
        //设置按钮文字颜色
        if (mTextColor == -1) {
            mTextColor = Color.parseColor("#FFFFF9");
        }
        //设置文字大小
        if (mTextSize == -1) {
            mTextSize = (int) (mDevicesWHPercent[0] * 0.036);
        }
        //添加字体
        XiPuTextView xiPuTextView = new XiPuTextView(mContext);
        // Stroke is turned off here and then set again from mIsOpenStroke in the chain below, so
        // the field's value is what takes effect, along with mStorkColor and mLetterSpacing.
        xiPuTextView.setIsOpenGradual(false);
        xiPuTextView.setIsOpenStroke(false);
        xiPuTextView.setXiPuTextColor(mTextColor)
                .setXiPuText(mText)
                .setXiPuTextSize(mTextSize)
                .setIsOpenStroke(mIsOpenStroke)
                .setXiPuLetterSpacing(mLetterSpacing)
                .setStrokeColor(mStorkColor)
                .setXiPuTypeface(mTypeface);
        this.addView(xiPuTextView.build());
        return this;
    }

    /**
     * 设置上边距
     *
     * @param topMargin px值
     * @return this
     */
    public QgButView setTopMargin(int topMargin) {
        this.mTopMargin = topMargin;
        return this;
    }

    /**
     * 设置按钮背景
     *
     * @param bg 资源id
     * @return this
     */
    public QgButView setBg(int bg) {
        this.mBg = bg;
        return this;
    }

    /**
     * 设置文字间距
     *
     * @param letterSpacing 间距大小
     * @return this
     */
    public QgButView setXiPuLetterSpacing(float letterSpacing) {
        mLetterSpacing = letterSpacing;
        return this;
    }

    /**
     * 设置宽度
     *
     * @param width 宽
     * @return this
     */
    public QgButView setWidth(int width) {
        this.mWidth = width;
        return this;
    }

    /**
     * 设置高度
     *
     * @param height 高
     * @return this
     */
    public QgButView setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    /**
     * 设置文字
     *
     * @param text 文字内容
     * @return this
     */
    public QgButView setText(String text) {
        this.mText = text;
        return this;
    }

    /**
     * 设置按钮文字颜色
     *
     * @param textColor ARGB值
     * @return this
     */
    public QgButView setTextColor(int textColor) {
        this.mTextColor = textColor;
        return this;
    }

    /**
     * 设置文字大小
     *
     * @param textSize px值
     * @return this
     */
    public QgButView setTextSize(int textSize) {
        this.mTextSize = textSize;
        return this;
    }

    /**
     * 设置按钮回调
     *
     * @param callback 回调
     * @return this
     */
    public QgButView setButCallback(ButCallback callback) {
        // Has effect only when called before init, which decides once whether to attach a click
        // listener.
        this.mButCallback = callback;
        return this;
    }

    /**
     * 设置字体
     *
     * @param typeface 字体
     * @return this
     */
    public QgButView setTypeface(Typeface typeface) {
        this.mTypeface = typeface;
        return this;
    }

    /**
     * 设置描边颜色
     *
     * @param stroke_color ARGB
     * @return this
     */
    public QgButView setStorkColor(int stroke_color) {
        this.mStorkColor = stroke_color;
        return this;
    }

    /**
     * 设置是否打开描边
     *
     * @param isOpenStroke 是|否
     * @return this
     */
    public QgButView setIsOpenStroke(boolean isOpenStroke) {
        // Passed to the label's setIsOpenStroke in init; when false, the default, no stroke is
        // drawn around the text.
        this.mIsOpenStroke = isOpenStroke;
        return this;
    }
}
