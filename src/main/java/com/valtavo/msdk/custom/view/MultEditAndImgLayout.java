/*
 * Builds a horizontal input row entirely in code. Chained setters only store settings, and build()
 * drops the old children and creates them all again. The row holds an optional left icon, a
 * vertical block with a single-line text and a time row, an optional clear button and an optional
 * right toggle icon. Sizes are fractions of mLayoutWidth and mHeight, so both should be set before
 * build(). Getters expose the views from the latest build, and the right icon toggles password
 * masking before notifying the callback.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.util.TimerUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 输入框与图标组合布局
 */
public class MultEditAndImgLayout extends LinearLayout {
    //左边布局
    private LinearLayout mLeftLayout;
    /**
     * -1 marks an unset icon, maximum length or icon width, and init skips the related part;
     * mHeight defaults to 50.
     */
    private int mLeftIcon = -1, mRightIcon = -1, mCenterIcon = -1, mHeight = 50, mMaxLength = -1, mLeftIconWidth = -1;
    private int mBackGr = -1;
    private String mHint;

    private TextView mTextView, mTimeView;
    /**
     * Defaults to 0, which makes every width-derived size and margin 0 until setLayoutWidth is
     * called.
     */
    private int mLayoutWidth;
    private boolean mIsShowClear;
    private ImageButton mClearView;

    private ImageView leftIconImg, rightIconImg, mCenterIconView;
    private LinearLayout SubLinearLayout;
    private Context mContext;
    private boolean mShowPawMode;
    private XiPuEditAndImgCallBack mXiPuEditAndImgCallBack;

    /**
     * The constructors only store the context; no child exists until build().
     */
    public MultEditAndImgLayout(Context context) {
        super(context);
        mContext = context;
    }

    public MultEditAndImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MultEditAndImgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Like the other setters, it returns this for chaining and takes effect only on the next
     * build().
     */
    public MultEditAndImgLayout setIsShowClear(boolean clear) {
        this.mIsShowClear = clear;
        return this;
    }

    public ImageView getCenterIconView() {
        return mCenterIconView;
    }

    public MultEditAndImgLayout setCenterIcon(int centerIcon) {
        this.mCenterIcon = centerIcon;
        return this;
    }

    public int getCenterIcon() {
        return mCenterIcon;
    }

    /**
     * 设置布局高度
     *
     * @param height
     * @return
     */
    public MultEditAndImgLayout setHeight(int height) {
        // Used only as the base for vertical sizes in init; the layout's own layout params are not
        // touched.
        this.mHeight = height;
        return this;
    }

    public MultEditAndImgLayout setLayoutWidth(int width) {
        this.mLayoutWidth = width;
        return this;
    }

    /**
     * 左边图标ID
     *
     * @param left
     * @return
     */
    public MultEditAndImgLayout setLeftIcon(int left) {
        this.mLeftIcon = left;
        return this;
    }

    /**
     * 设置左边图标宽度
     */
    public MultEditAndImgLayout setLeftIconWidth(int leftIconWidth) {
        this.mLeftIconWidth = leftIconWidth;
        return this;
    }

    /**
     * 设置右边图标
     *
     * @param right
     * @return
     */
    public MultEditAndImgLayout setRightIcon(int right) {
        this.mRightIcon = right;
        return this;
    }

    /**
     * 设置输入提醒
     *
     * @param hint
     * @return
     */
    public MultEditAndImgLayout setHint(String hint) {
        this.mHint = hint;
        return this;
    }

    /**
     * 设置最大长度
     *
     * @param length
     * @return
     */
    public MultEditAndImgLayout setMaxLength(int length) {
        this.mMaxLength = length;
        return this;
    }

    public MultEditAndImgLayout setBackGroundResource(int background) {
        this.mBackGr = background;
        return this;
    }

    /**
     * 获取输入框中已输入的内容
     *
     * @return
     */
    public String getEditText() {
        // Returns an empty string before the first build().
        if (mTextView != null) {
            return mTextView.getText().toString();
        }
        return "";
    }

    /**
     * 设置输入框内容
     *
     * @param editText
     */
    public void setEditText(String editText) {
        if (mTextView != null)
            mTextView.setText(editText);
    }

    /**
     * 设置上次登录时间
     *
     * @param timeText
     */
    public void setTimeText(String timeText) {
        if (mTimeView != null) {
            // Passes the raw string to TimerUtils, which produces the displayed text.
            mTimeView.setText(TimerUtils.getInstance().getlastLoginTime(timeText));
        }

    }

    /**
     * 设置右边选择最后登录或其它选择
     *
     * @param isSelected
     */
    public void setRightIconSelected(boolean isSelected) {
        // Changes only the selected state; unlike a click, it leaves the password masking as it
        // is.
        if (rightIconImg != null)
            rightIconImg.setSelected(isSelected);
    }

    /**
     * 是否密码模式
     *
     * @param showPawMode
     * @return
     */
    public MultEditAndImgLayout setShowPawMode(boolean showPawMode) {
        this.mShowPawMode = showPawMode;
        return this;
    }

    /**
     * 设置右边图标点击回调
     *
     * @return
     */
    public MultEditAndImgLayout setEditAndImgListener(XiPuEditAndImgCallBack backCallBack) {
        this.mXiPuEditAndImgCallBack = backCallBack;
        return this;
    }

    public TextView getEditView() {
        return mTextView;
    }

    public TextView getTimeView() {
        return mTimeView;
    }

    /**
     * Removing the children first lets repeated builds replace them; the view fields then point to
     * the new instances.
     */
    public void build() {
        this.removeAllViews();
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setClickable(true);
        if (mBackGr != -1)
            this.setBackgroundResource(mBackGr);
        //左布局处理
        if (mLeftIcon != -1) {
            mLeftLayout = new LinearLayout(mContext);
            mLeftLayout.setGravity(Gravity.CENTER);
            // The left container takes 3.89% of the width: with a width of 1000 it is 38 px wide,
            // with a left margin of 53 and a right margin of 83.
            LayoutParams layoutParams = new LayoutParams((int) (mLayoutWidth
                    * 0.0389), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = (int) (mLayoutWidth * 0.0838);
            layoutParams.leftMargin = (int) (mLayoutWidth * 0.0538);
            this.addView(mLeftLayout, layoutParams);

            leftIconImg = new ImageView(mContext);
            leftIconImg.setBackgroundResource(mLeftIcon);

            LinearLayout.LayoutParams leftLayoutParams = new LayoutParams(
                    mLeftIconWidth == -1 ? LayoutParams.MATCH_PARENT
                            : mLeftIconWidth, (int) (mHeight * 0.045));
            mLeftLayout.addView(leftIconImg, leftLayoutParams);
        }

        //全部布局处理
        LinearLayout subLinearLayout = new LinearLayout(mContext);
        // The central block is 40% of the width by 20.69% of mHeight: a width and height of 1000
        // give 400 by 206.
        LayoutParams subLayoutParams = new LayoutParams((int) (mLayoutWidth * 0.4), (int) (mHeight * 0.2069));
        subLinearLayout.setLayoutParams(subLayoutParams);
        subLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        subLinearLayout.setOrientation(LinearLayout.VERTICAL);

        //文本处理
        mTextView = new TextView(mContext);
        mTextView.setSingleLine();
        mTextView.setLines(1);
        // -2 and -1 are the WRAP_CONTENT and MATCH_PARENT constants.
        LayoutParams textParams = new LayoutParams(-2, -2);
        textParams.topMargin = (int) (mHeight * 0.04395);
        mTextView.setLayoutParams(textParams);
        // The text size is in pixels and scales with the width: a width of 1000 gives 42 px.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.042));
        mTextView.setTextColor(Color.parseColor("#333333"));
        if (mHint != null)
            mTextView.setHint(mHint);
        if (mMaxLength != -1)
            mTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        // Password mode starts masked; the right icon's click can reveal the text.
        if (mShowPawMode)
            mTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());

        //时间布局处理
        LinearLayout timeLayout = new LinearLayout(mContext);
        LayoutParams timeParams = new LayoutParams(-2, -1);
        timeParams.bottomMargin = (int) (mHeight * 0.0402);
        timeLayout.setLayoutParams(timeParams);
        timeLayout.setGravity(Gravity.CENTER);
        timeLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Reset so that a rebuild without a center icon does not keep the previous instance.
        mCenterIconView = null;
        if (mCenterIcon != -1) {
            mCenterIconView = new ImageView(mContext);
            LayoutParams centerIconParams = new LayoutParams((int) (mLayoutWidth * 0.0269), (int) (mHeight * 0.0366));
            centerIconParams.leftMargin = (int) (mLayoutWidth * 0.0044);
            mCenterIconView.setLayoutParams(centerIconParams);
            // The image is always the clock resource; mCenterIcon only decides whether the icon is
            // added.
            mCenterIconView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_phone_quick_login_clock"));
        }

        mTimeView = new TextView(mContext);
        LayoutParams timeViewParams = new LayoutParams(-2, -2);
        timeViewParams.leftMargin = (int) (mLayoutWidth * 0.022);
        mTimeView.setLayoutParams(timeViewParams);
        mTimeView.setClickable(false);
        mTimeView.setTextColor(Color.parseColor("#999999"));
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mHeight * 0.0329));
        if (mCenterIconView != null)
            timeLayout.addView(mCenterIconView);
        timeLayout.addView(mTimeView);

        subLinearLayout.addView(mTextView, textParams);
        subLinearLayout.addView(timeLayout, timeParams);
        this.addView(subLinearLayout, subLayoutParams);

        //清除按钮处理
        if (mIsShowClear) {
            mClearView = new ImageButton(mContext);
            mClearView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_clear"));

            // A square of mHeight / 2.5, so the default height of 50 gives 20 px.
            LayoutParams layoutParams = new LayoutParams((int) (mHeight / 2.5), (int) (mHeight / 2.5));
            layoutParams.leftMargin = (int) (mLayoutWidth * 0.018);
            mClearView.setLayoutParams(layoutParams);
            // Starts hidden; the watcher shows it once the text is non-empty, including text set
            // through setEditText.
            mClearView.setVisibility(View.GONE);
            mClearView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing fires the watcher, which hides the button again.
                    if (mTextView != null)
                        mTextView.setText("");
                }
            });
            this.addView(mClearView);

            mTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int x, int c, int a) {

                }

                @Override
                public void onTextChanged(CharSequence s, int x, int b, int c) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mClearView != null) {
                        if (s.length() <= 0) {
                            mClearView.setVisibility(View.GONE);
                        } else {
                            mClearView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        //右布局处理
        if (mRightIcon != -1) {
            LinearLayout rightLayout = new LinearLayout(mContext);
            LayoutParams rightLayoutParams = new LayoutParams(-2, -1);
            rightLayout.setLayoutParams(rightLayoutParams);
            rightLayout.setGravity(Gravity.CENTER);
            int padding = (int) (mLayoutWidth * 0.0176);
            rightLayoutParams.leftMargin = (int) (mLayoutWidth * 0.1400);
            rightLayout.setPadding(padding, 0, padding, 0);
            rightIconImg = new ImageView(mContext);
            rightIconImg.setBackgroundResource(mRightIcon);
            rightLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is flipped first, so the new state picks the method: selected
                    // shows the plain text, unselected masks it.
                    rightIconImg.setSelected(!rightIconImg.isSelected());
                    if (mShowPawMode) {
                        if (rightIconImg.isSelected()) {
                            mTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            mTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }
                    if (mXiPuEditAndImgCallBack != null) {
                        // The callback receives the clicked right container, after the toggle has
                        // been applied.
                        mXiPuEditAndImgCallBack.onMenuClick(v);
                    }
                }
            });
            rightLayout.addView(rightIconImg);
            this.addView(rightLayout);
        }
    }
}
