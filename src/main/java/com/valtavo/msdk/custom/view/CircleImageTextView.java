/*
 * Builds a horizontal row holding an icon and a text label, sized from layout dimensions the
 * caller supplies. The fluent setters only record values. build() clears any children and creates
 * a new ImageView and TextView from those values, so sizing setters must come before build().
 * setImageResource, setText and setTextColor act on the created views, so they need build() first.
 * A value of -1 in the optional fields means the size is derived from the layout dimensions
 * instead.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.util.XiPuUtil;

public class CircleImageTextView extends LinearLayout {
    private Context mContext;
    private int mLayoutWidth;
    private int mLayoutHeight;
    private ImageView imageView;
    /**
     * -1 marks the margin as unset; init() then uses 3.2% of mLayoutHeight instead.
     */
    private int mImageViewLeftMargin = -1;
    private TextView textView;
    private int mTextSize = -1;
    private int mTextViewLeftMargin = -1;
    private int mBackGroundResource = -1;
    private int mImageViewSize = -1;

    public CircleImageTextView(Context context) {
        super(context);
        this.mContext = context;
    }

    public CircleImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CircleImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public CircleImageTextView setLayoutWidth(int width) {
        this.mLayoutWidth = width;
        return this;
    }

    public CircleImageTextView setImageViewSize(int size) {
        this.mImageViewSize = size;
        return this;
    }

    public CircleImageTextView setLayoutHeight(int height) {
        this.mLayoutHeight = height;
        return this;
    }

    /**
     * Calling build() again discards the previous image and text views, so any image, text or
     * color set on them must be applied again.
     */
    public void build() {
        removeAllViews();
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (mBackGroundResource != -1) {
            setBackgroundResource(mBackGroundResource);
        } else
            setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_third_login"));
        //基础参数
        imageView = new ImageView(getContext());
        LinearLayout.LayoutParams ivLp;
        // With no explicit size the icon is a square 4.5% of mLayoutHeight; e.g. height 1000 gives
        // a 45 x 45 px icon with a default left margin of 32 px.
        if (mImageViewSize != -1)
            ivLp = new LayoutParams(mImageViewSize, mImageViewSize);
        else
            ivLp = new LayoutParams((int) (mLayoutHeight * 0.045), (int) (mLayoutHeight * 0.045));
        ivLp.leftMargin = mImageViewLeftMargin == -1 ? (int) (mLayoutHeight * 0.032) : mImageViewLeftMargin;
        imageView.setLayoutParams(ivLp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        textView = new TextView(getContext());
        LinearLayout.LayoutParams tvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The default text margin is 2.4% of mLayoutHeight, e.g. 24 px for height 1000.
        tvLp.leftMargin = mTextViewLeftMargin == -1 ? (int) (mLayoutHeight * 0.024) : mTextViewLeftMargin;
        textView.setLayoutParams(tvLp);
        textView.setTextColor(Color.parseColor("#666666"));
        // Text size is in raw pixels, and the default scales with mLayoutWidth rather than height,
        // e.g. width 1000 gives 28 px.
        if (mTextSize != -1)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        else textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.028));
        textView.setGravity(Gravity.CENTER);

        addView(imageView);
        addView(textView);
    }

    public CircleImageTextView setBackground(int res) {
        this.mBackGroundResource = res;
        return this;
    }

    public CircleImageTextView setTextSize(int size) {
        this.mTextSize = size;
        return this;
    }

    public CircleImageTextView setImageViewLeftMargin(int leftMargin) {
        this.mImageViewLeftMargin = leftMargin;
        return this;
    }

    public CircleImageTextView setTextViewLeftMargin(int leftMargin) {
        this.mTextViewLeftMargin = leftMargin;
        return this;
    }

    /**
     * imageView is created in build(), so this must be called after it.
     */
    public CircleImageTextView setImageResource(int res) {
        this.imageView.setImageResource(res);
        return this;
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    public CircleImageTextView setTextColor(int color) {
        this.textView.setTextColor(color);
        return this;
    }
}
