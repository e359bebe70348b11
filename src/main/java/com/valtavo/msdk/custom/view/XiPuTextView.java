/*
 * Extends TextView to draw text with an optional outline and an optional vertical colour gradient.
 * The outline comes from a second, hidden TextView whose paint is set to stroke. This view keeps
 * that TextView's layout params, text, measurement and layout in step with its own, and draws it
 * before its own text so the fill covers the inner half of the stroke. Styling is stored by
 * chainable setters and applied in one pass by build(), so build must be called after the setters.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseColor;

public class XiPuTextView extends TextView {

    /**
     * Filled on the first draw with "no spacing" on and never refreshed, so the shift is based on
     * the font size in use at that time.
     */
    private Paint.FontMetricsInt mFontMetricsInt;

    private int[] mXGradualColor; //横向渐变数组

    /**
     * Default three-stop vertical gradient. It is used only when gradient drawing is turned on and
     * the array is not null.
     */
    private int[] mYGradualColor = new int[]{Color.parseColor("#FFFCF3"), Color.parseColor("#F8E3A4"), Color.parseColor("#DEAC65")}; //纵向渐变数组

    private boolean mIsNoSpacing; //是否改变行高 default is false

    private int mStrokeColor = BaseColor.CQ_S_W;

    private int mStrokeWidth = 1 ;

    private boolean mIsOpenGradual ;//设置是否开启渐变

    private boolean mIsOpenStroke ; //设置是否开启描边

    /**
     * Never added as a child; it is measured, laid out and drawn only by hand from this view's
     * overrides, and it supplies the outline.
     */
    private TextView mBorderText = null;

    /**
     * -1 is the sentinel for "keep the current text colour"; build then leaves the colour
     * unchanged.
     */
    private int mTextColor = -1;

    /**
     * Size in raw pixels for both the fill and the outline. It defaults to 0, so it must be set
     * before build.
     */
    private int mTextSize ;

    private String mText;

    private Typeface mTypeface;

    private int mGravity = Gravity.CENTER;

    private float mLetterSpacing = 0 ;

    public XiPuTextView(Context context) {
        super(context);
        init(context);
    }

    public XiPuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XiPuTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setIncludeFontPadding(false);
        mBorderText = new TextView(context);
        mBorderText.setIncludeFontPadding(false);
    }

    public XiPuTextView setXGradualColor(int[] mXGradualColor) {
        this.mXGradualColor = mXGradualColor;
        return this;
    }

    public XiPuTextView setYGradualColor(int[] mYGradualColor) {
        this.mYGradualColor = mYGradualColor;
        return this;
    }

    public XiPuTextView setIsNoSpacing(boolean mIsNoSpacing) {
        this.mIsNoSpacing = mIsNoSpacing;
        return this;
    }

    public XiPuTextView setStrokeColor(int mStrokeColor) {
        this.mStrokeColor = mStrokeColor;
        return this;
    }

    public XiPuTextView setStrokeWidth(int mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
        return this;
    }
    public XiPuTextView setXiPuTypeface(Typeface typeface){
        this.mTypeface = typeface;
        return this;
    }
    public XiPuTextView setIsOpenGradual(boolean mIsOpenGradual) {
        this.mIsOpenGradual = mIsOpenGradual;
        return this;
    }

    public XiPuTextView setIsOpenStroke(boolean mIsOpenStroke) {
        this.mIsOpenStroke = mIsOpenStroke;
        return this;
    }
    public XiPuTextView setXiPuTextSize(int width){
        this.mTextSize = width ;
        return this;
    }
    public XiPuTextView setXiPuText(String text){
        this.mText = text;
        return this;
    }
    public XiPuTextView setXiPuTextColor(int color){
        this.mTextColor = color;
        return this;
    }
    public XiPuTextView setXiPuGravity(int gravity){
        this.mGravity= gravity;
        return this;
    }
    public XiPuTextView setXiPuLetterSpacing(float mLetterSpacing){
        this.mLetterSpacing = mLetterSpacing;
        return this;
    }
    /**
     * The outline view gets the same params so that both views measure against the same
     * constraints.
     */
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        mBorderText.setLayoutParams(params);
    }


    /**
     * Copying the text here keeps the outline matched to text set directly through setText, not
     * only text set through build.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence textCon = mBorderText.getText();
        // Make sure the outline always has the same text as the XiPuTextView
        if (null == textCon || !textCon.equals(getText())) {
            mBorderText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mBorderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives the outline the same bounds as this view so its glyphs lie on top of the filled
        // ones.
        mBorderText.layout(left, top, right, bottom);

    }

    protected void onDraw(Canvas canvas) {
        if (mIsNoSpacing) {
            if (null == mFontMetricsInt) {
                mFontMetricsInt = new Paint.FontMetricsInt();
                getPaint().getFontMetricsInt(mFontMetricsInt);
            }
            // Moves everything down by a quarter of the font descent, using integer division: a
            // descent of 22 gives 5 px. The move happens before the outline is drawn, so outline
            // and fill shift together.
            canvas.translate(0, mFontMetricsInt.descent/4);
        }
        // The outline is drawn first and super.onDraw paints the fill on top of it.
        if (mIsOpenStroke) {
            mBorderText.draw(canvas);
        }
        super.onDraw(canvas);
    }

    public XiPuTextView build(){
        if (mIsOpenGradual) {
            if (null != mYGradualColor) {
                // The gradient runs from y = 0 to one line height. Null positions spread the
                // colours evenly, and CLAMP repeats the edge colours below that height, so lines
                // after the first keep the last colour.
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, getLineHeight(),
                    mYGradualColor, null, Shader.TileMode.CLAMP);

                this.getPaint().setShader(linearGradient);
            }
        }

        if (mIsOpenStroke) {
            // The outline view copies the size, typeface, gravity and letter spacing applied to
            // the fill below, so its glyphs line up with the fill; only its paint style, stroke
            // width and colour differ.
            TextPaint paint = mBorderText.getPaint();
            paint.setStrokeWidth(mStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            mBorderText.setTextColor(mStrokeColor);
            mBorderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mBorderText.setTypeface(mTypeface);
            mBorderText.setGravity(mGravity);
            mBorderText.setLetterSpacing(mLetterSpacing);
        }

        this.setText(mText);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // A colour is applied only when one was set; otherwise the colour the view already has is
        // kept.
        if(mTextColor!=-1)this.setTextColor(mTextColor);
        this.setTypeface(mTypeface);
        this.setGravity(mGravity);
        this.setLetterSpacing(mLetterSpacing);
        this.invalidate();
        return this;
    }

}
