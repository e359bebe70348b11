/*
 * Builds one horizontal input row from optional pieces: a left icon, a centre column with the text
 * and a time line (with an optional clock image), an optional clear button and an optional right
 * button. The setters only record values and return this. build() removes every child and creates
 * them all again from those values, so set everything before calling it. Until build() runs, the
 * child-view getters return null and the text setters do nothing. Most sizes come from
 * mLayoutWidth, and some come from mHeight, which defaults to 50. A resource id of -1 means that
 * piece is left out.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.util.TimerUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class JhMultEditAndImgLayout extends LinearLayout {

    // 编辑框左部图片
    private int mLeftIcon = -1;
    // 编辑框右部图片
    private int mRightIcon = -1;
    // 编辑框中间图片
    private int mCenterIcon = -1;
    // 控件宽度
    private int mLayoutWidth;
    // 提示信息
    private String mHint;
    // 布局高度
    private int mHeight = 50;
    // 控件最大输入字数
    private int mMaxLength = -1;
    // 背景图片
    private int mBackGr = -1;
    // 是否显示清除按钮
    private boolean mIsShowClear;
    // 显示密码状态
    private boolean mShowPawMode;

    /**
     * -1 means the left icon width falls back to 0.106 of mLayoutWidth.
     */
    private int mLeftIconWidth = -1;

    // 右部按钮点击回调
    private XiPuEditAndImgCallBack mXiPuEditAndImgCallBack;
    /**
     * Kept separately because init() creates new child views with it on every build.
     */
    private Context mContext;
    // 左按钮控件
    private ImageView leftIconImg;
    // 右按钮控件
    private ImageView rightIconImg;
    // 文字控件
    private TextView mTextView;
    // 大子布局
    private LinearLayout SubLinearLayout;
    // 时间控件
    private TextView mTimeView;
    /**
     * Created only when a centre icon is set; init() adds it to the time line only when it is not
     * null.
     */
    private ImageView mCenterIconView;
    // 父布局
    private LinearLayout mLeftLayout;
    // 父布局
    private LinearLayout mRightLayout;
    // 清除按钮
    private ImageButton mClearView;

    public JhMultEditAndImgLayout(Context context) {
        super(context);
        mContext = context;
    }

    public JhMultEditAndImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public JhMultEditAndImgLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Must be set before build(), because init() creates the clear button and its text watcher
     * only when this is true.
     */
    public JhMultEditAndImgLayout setIsShowClear(boolean isShowClear) {
        mIsShowClear = isShowClear;
        return this;
    }

    public ImageView getCenterIconView() {
        return mCenterIconView;
    }

    // 设置中间icon
    public JhMultEditAndImgLayout setCenterIcon(int centerIcon) {
        // init() only checks whether this is -1 to decide if the clock image is created; the image
        // itself comes from a named mipmap resource.
        mCenterIcon = centerIcon;
        return this;
    }

    public int getCenterIcon() {
        return mCenterIcon;
    }

    // 设置布局高度
    public JhMultEditAndImgLayout setHeight(int height) {
        mHeight = height;
        return this;
    }

    // 设置布局宽度
    public JhMultEditAndImgLayout setLayoutWidth(int width) {
        // mLayoutWidth defaults to 0, so without this call the row and most of its children get
        // zero size.
        mLayoutWidth = width;
        return this;
    }

    // 设置左按钮
    public JhMultEditAndImgLayout setLeftIcon(int img) {
        mLeftIcon = img;
        return this;
    }

    // 设置右按钮
    public JhMultEditAndImgLayout setRightIcon(int img) {
        mRightIcon = img;
        return this;
    }

    // 设置编辑框提示信息
    public JhMultEditAndImgLayout setHint(String str) {
        mHint = str;
        return this;
    }

    // 设置编辑框最大长度
    public JhMultEditAndImgLayout setMaxLength(int length) {
        mMaxLength = length;
        return this;
    }

    // 设置背景图片
    public JhMultEditAndImgLayout setBackGroundResource(int id) {
        mBackGr = id;
        return this;
    }

    /**
     *
     * 获取编辑框中输入的内容
     *
     * @return 编辑框内容，控件未创建时为空字符串
     */
    public String getEditText() {
        if (mTextView == null) {
            return "";
        }
        return mTextView.getText().toString();
    }

    /**
     *
     * 设置编辑框内容
     *
     * @param text 内容
     */
    public void setEditText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    /**
     *
     * 设置上次登录时间
     *
     * @param text 时间
     */
    public void setTimeText(String text) {
        if (mTimeView != null) {
            mTimeView.setText(TimerUtils.getInstance().getlastLoginTime(text));
        }
    }

    /**
     *
     * 设置右部按钮选中状态
     *
     * @param selected 是否选中
     */
    public void setRightIconSelected(boolean selected) {
        // Changes only the icon's selected state; the text masking is switched only by a click on
        // the right button.
        if (rightIconImg != null) {
            rightIconImg.setSelected(selected);
        }
    }

    public JhMultEditAndImgLayout setShowPawMode(boolean isShow) {
        mShowPawMode = isShow;

        return this;
    }

    public JhMultEditAndImgLayout setEditAndImgListener(XiPuEditAndImgCallBack mXiPuMultEditAndImgListener) {
        this.mXiPuEditAndImgCallBack = mXiPuMultEditAndImgListener;

        return this;
    }

    public JhMultEditAndImgLayout setLeftIconWidth(int mLeftIconWidth) {
        this.mLeftIconWidth = mLeftIconWidth;

        return this;
    }

    public TextView getEditView() {
        return mTextView;
    }

    public TextView getTimeView() {
        return mTimeView;
    }

    public LinearLayout getRightLayout() {
        return mRightLayout;
    }

    public void build() {
        // Clearing first lets build() run again without piling up duplicate children.
        removeAllViews();

        init();
    }

    private void init() {
        // 设置布局方式为水平方向放置子layout
        setOrientation(HORIZONTAL);

        // The row size depends only on mLayoutWidth: a width of 1000 gives a 680 by 172 px row;
        // mHeight does not affect it.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams((int) ((mLayoutWidth * 0.68)), (int) (mLayoutWidth * 0.172));

        setGravity(Gravity.CENTER);
        setLayoutParams(mLayoutParams);

        if (mBackGr != -1) {
            setBackgroundResource(mBackGr);
        }

        // 设置布局可响应点击事件
        setClickable(true);

        // 左按钮ImageView布局
        if (mLeftIcon != -1) {
            // A wrapper centres the small icon inside a 0.16-width slot that fills the row's
            // height.
            mLeftLayout = new LinearLayout(mContext);
            mLeftLayout.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams leftIconParams = new LinearLayout.LayoutParams((int) (mLayoutWidth * 0.16), LinearLayout.LayoutParams.MATCH_PARENT);
            leftIconParams.rightMargin = (int) (mLayoutWidth * 0.01);

            addView(mLeftLayout, leftIconParams);

            // 左图标
            leftIconImg = new ImageView(mContext);
            leftIconImg.setBackgroundResource(mLeftIcon);
            // With a width of 1000 and no explicit icon width, the icon is 106 by 36 px.
            LayoutParams leftImgParams = new LayoutParams(mLeftIconWidth == -1 ? (int) (mLayoutWidth * 0.106) : mLeftIconWidth, (int) (mLayoutWidth * 0.036));

            mLeftLayout.addView(leftIconImg, leftImgParams);
        }

        // 中间文字与时间布局
        LinearLayout subLinearLayout = new LinearLayout(mContext);
        // The centre column is 0.3 of the width wide and 0.2069 of mHeight tall, so with the
        // default height of 50 it is 10 px tall.
        LayoutParams linearLayoutParams = new LayoutParams((int) (mLayoutWidth * 0.3), (int) (mHeight * 0.2069));

        subLinearLayout.setLayoutParams(linearLayoutParams);
        subLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        subLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // 定义一个TextView用于显示文字
        mTextView = new TextView(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These params are set on the view and passed again to addView, so the top margin stays in
        // place.
        params.topMargin = (int) (mHeight * 0.04395);

        mTextView.setLayoutParams(params);

        // 设置文字大小和颜色(灰色)
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.042));
        // Text size is in pixels: 0.042 of the width, or 42 px at 1000.
        mTextView.setTextColor(Color.parseColor("#333333"));
        mTextView.setHint(mHint);

        LinearLayout mLayout = new LinearLayout(mContext);
        LayoutParams mL = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The time line fills the column height, with a bottom margin of 0.0402 of mHeight (2 px
        // at 50).
        mL.bottomMargin = (int) (mHeight * 0.0402);

        mLayout.setLayoutParams(mL);
        mLayout.setGravity(Gravity.CENTER);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);

        if (mCenterIcon != -1) {
            mCenterIconView = new ImageView(mContext);
            LayoutParams centerIconParams = new LayoutParams((int) (mLayoutWidth * 0.0269), (int) (mHeight * 0.0346));

            centerIconParams.leftMargin = (int) (mLayoutWidth * 0.0044);
            mCenterIconView.setLayoutParams(centerIconParams);
            mCenterIconView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_phone_quick_login_clock"));
        }

        // 时间显示控件
        mTimeView = new TextView(mContext);
        LayoutParams timeViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeViewParams.leftMargin = (int) (mLayoutWidth * 0.022);

        mTimeView.setLayoutParams(timeViewParams);
        mTimeView.setClickable(false);

        // 设置时间文字大小和颜色(灰色)
        mTimeView.setTextColor(Color.parseColor("#999999"));
        // Time text size is 0.0315 of mHeight in pixels.
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mHeight * 0.0315));

        // 未设置中间图标时不添加
        if (mCenterIconView != null) {
            mLayout.addView(mCenterIconView);
        }
        mLayout.addView(mTimeView);

        // The column holds the text first and the time line below it, because the column is
        // vertical.
        subLinearLayout.addView(mTextView, params);
        subLinearLayout.addView(mLayout, mL);

        addView(subLinearLayout, linearLayoutParams);

        // 4.添加'清空按钮'
        if (mIsShowClear) {
            mClearView = new ImageButton(mContext);

            mClearView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_clear"));

            // The clear button is square at mHeight / 2.5, so 20 px at the default height; it
            // starts hidden.
            LayoutParams backParams = new LayoutParams((int) (mHeight / 2.5), (int) (mHeight / 2.5));
            backParams.leftMargin = (int) (mLayoutWidth * 0.018);
            mClearView.setLayoutParams(backParams);
            mClearView.setVisibility(View.GONE);
            mClearView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mTextView != null) {
                        mTextView.setText("");
                    }
                }
            });

            // 将清空按钮添加到当前布局中
            addView(mClearView);

            mTextView.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mClearView != null) {
                        // The button is visible only while the text is not empty.
                        if (0 >= s.length()) {
                            mClearView.setVisibility(View.GONE);
                        } else {
                            mClearView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        // 5.右部按钮
        if (mRightIcon != -1) {
            mRightLayout = new LinearLayout(mContext);
            LayoutParams rightParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            mRightLayout.setLayoutParams(rightParams);
            mRightLayout.setGravity(Gravity.CENTER);

            // The horizontal padding on each side is 0.0176 of the width, about 17 px at 1000.
            int left = (int) (mLayoutWidth * 0.0176);

            // This margin still applies because rightParams is the same object already set on
            // mRightLayout, and addView uses the view's own params.
            rightParams.leftMargin = (int) (mLayoutWidth * 0.1);
            mRightLayout.setPadding(left, 0, left, 0);
            rightIconImg = new ImageView(mContext);
            rightIconImg.setBackgroundResource(mRightIcon);
            mRightLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The selected state flips first, and the masking below is chosen from the new
                    // state.
                    rightIconImg.setSelected(!rightIconImg.isSelected());
                    // In password mode, selected shows plain text and unselected masks it;
                    // otherwise the click only flips the icon state.
                    if (mShowPawMode) {
                        if (rightIconImg.isSelected()) {
                            // 设置为Text
                            mTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            // 设置为password
                            mTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }
                    // The callback runs after the toggle, so it sees the updated selected state
                    // and masking.
                    if (mXiPuEditAndImgCallBack != null) {
                        mXiPuEditAndImgCallBack.onMenuClick(v);
                    }
                }
            });

            // 将右部按钮添加到当前布局中
            mRightLayout.addView(rightIconImg);
            addView(mRightLayout);
        }
    }
}
