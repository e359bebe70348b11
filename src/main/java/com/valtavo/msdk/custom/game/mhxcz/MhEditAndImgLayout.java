/*
 * Builds a horizontal input row from settings stored by chained setters. Nothing is created until
 * build(), which removes all children and rebuilds, in order: an optional left icon in its own
 * centered container, a weighted single-line EditText, an optional clear button, and an optional
 * clickable right icon. Sizes and margins are fractions of mLayoutWidth and mHeight, so those must
 * be set before build(). A setter called after build() has no visible effect until build() runs
 * again. In password mode the right icon switches between hidden and plain text, then notifies the
 * XiPuEditAndImgCallBack.
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Field;

/**
 * 功能描述：自定义可编辑view
 */
public class MhEditAndImgLayout extends LinearLayout {
    /**
     * -1 means no icon; init() checks for exactly -1 before adding the left or right icon
     * container.
     */
    private int mLeftIcon = -1;
    private int mRightIcon = -1;
    private String mHint;
    private ImageButton mClearView;
    private boolean mIsShowClear;
    /**
     * Base for the pixel sizes of the left icon height, the clear button and the right icon
     * height; with the default 35, the clear button is 35 / 2.5 = 14 pixels square.
     */
    private int mHeight = 35;
    /**
     * Defaults to 0. If it is never set, every width-derived value becomes 0, including the text
     * size and the default icon margins.
     */
    private int mLayoutWidth;
    private EditText mEditView;
    private String mBgResource;
    private Context mContext;
    /**
     * Stays null until build() runs with a right icon set; setRightIconSelected() checks it for
     * that reason.
     */
    private ImageView rightIconImg;
    private boolean mShowPawMode;
    private XiPuEditAndImgCallBack mXiPuEditAndImgCallBack;
    /**
     * These four values use -1 as "unset". The margins fall back to width-based defaults one by
     * one, but the size is custom only if width or height was set. Set both, because a lone value
     * leaves the other at -1, which LayoutParams reads as MATCH_PARENT.
     */
    private int mLeftIconWidth = -1;
    private int mLeftIconHeight = -1;
    private int mLeftIconMargin = -1;
    private int mLeftIconMarginRight = -1;
    /**
     * -1 means no LengthFilter is installed; any other value becomes the maximum number of
     * characters.
     */
    private int mMaxLength = -1;

    /**
     * The context is kept because init() creates every child view from it, not the constructor.
     */
    public MhEditAndImgLayout(Context context) {
        super(context);
        mContext = context;
    }

    public MhEditAndImgLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
    }

    public MhEditAndImgLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mContext = context;
    }

    /**
     * 描述：设置是否显示一键清除按钮
     *
     * @param isShowClear 是否显示
     * @return 返回本身
     */
    public MhEditAndImgLayout setIsShowClear(boolean isShowClear) {
        // Only init() reads this field, so changing it on a row that is already built needs
        // another build().
        mIsShowClear = isShowClear;
        return this;
    }

    /**
     * 描述：设置layout高度
     *
     * @param height 高度
     * @return 返回本身
     */
    public MhEditAndImgLayout setHeight(int height) {
        mHeight = height;
        return this;
    }

    /**
     * 描述：设置layout宽
     *
     * @param layoutWh 宽
     * @return 返回本身
     */
    public MhEditAndImgLayout setLayoutWidth(int layoutWh) {
        mLayoutWidth = layoutWh;
        return this;
    }

    /**
     * 描述：设置layout左图
     *
     * @param iconLeft 图片
     * @return 返回本身
     */
    public MhEditAndImgLayout setIcon(int iconLeft) {
        mLeftIcon = iconLeft;
        return this;
    }

    /**
     * 描述：设置layout右图
     *
     * @param iconRight 图片
     * @return 返回本身
     */
    public MhEditAndImgLayout setRightIcon(int iconRight) {
        mRightIcon = iconRight;
        return this;
    }

    /**
     * 描述：设置layout编辑框提示字符串
     *
     * @param hint 提示字符串
     * @return 返回本身
     */
    public MhEditAndImgLayout setHint(String hint) {
        mHint = hint;
        return this;
    }

    /**
     * 描述：设置layout编辑框最大输入长度
     *
     * @param maxLength 最大输入长度
     * @return 返回本身
     */
    public MhEditAndImgLayout setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        return this;
    }

    /**
     * 描述：获取 layout背景
     *
     * @return 图片名称
     */
    public String getBgResource() {
        return mBgResource;
    }

    /**
     * 描述：设置 layout背景
     *
     * @param bgResource 图片名称
     * @return 返回本身
     */
    public MhEditAndImgLayout setBgResource(String bgResource) {
        mBgResource = bgResource;
        return this;
    }

    /**
     * 描述：获取编辑框输入文本
     *
     * @return 返回文本字符串
     */
    public String getEditText() {
        // Before build() there is no EditText, so callers get an empty string instead of null.
        if (mEditView == null) {
            return "";
        }

        return mEditView.getText().toString();
    }

    /**
     * 描述：设置编辑框文本
     *
     * @param s 输入字符串
     */
    public void setEditText(String s) {
        // Does nothing before build(). The cursor is put at the end of the text actually stored.
        if (mEditView != null) {
            mEditView.setText(s);
            mEditView.setSelection(mEditView.length());
        }
    }

    /**
     * Changes only the icon's selected state. Unlike a click on the icon, it does not switch the
     * password transformation or call the listener.
     */
    public void setRightIconSelected(boolean isSelected) {
        if (null != rightIconImg) {
            rightIconImg.setSelected(isSelected);
        }
    }

    /**
     * 描述：设置是否显示密码模式
     *
     * @param showPawMode 显示密码模式
     * @return 返回本身
     */
    public MhEditAndImgLayout setShowPawMode(boolean showPawMode) {
        mShowPawMode = showPawMode;
        return this;
    }

    /**
     * 描述：设置左图宽
     *
     * @param leftIconWidth 左图宽
     * @return 返回本身
     */
    public MhEditAndImgLayout setLeftIconWidth(int leftIconWidth) {
        mLeftIconWidth = leftIconWidth;
        return this;
    }

    /**
     * 描述：设置左图高
     *
     * @param leftIconHeight 左图高
     * @return 返回本身
     */
    public MhEditAndImgLayout setLeftIconHeight(int leftIconHeight) {
        mLeftIconHeight = leftIconHeight;
        return this;
    }

    /**
     * 描述：设置左图 距离左边的边距
     *
     * @param leftIconMargin 距离左边的边距
     * @return 返回本身
     */
    public MhEditAndImgLayout setLeftIconMargin(int leftIconMargin) {
        mLeftIconMargin = leftIconMargin;
        return this;
    }

    /**
     * 描述：设置左图 距离右边的边距
     *
     * @param leftIconMarginRight 距离右边的边距
     * @return 返回本身
     */
    public MhEditAndImgLayout setLeftIconMarginRight(int leftIconMarginRight) {
        mLeftIconMarginRight = leftIconMarginRight;
        return this;
    }

    public MhEditAndImgLayout setEditAndImgListener(XiPuEditAndImgCallBack xiPuEditAndImgCallBack) {
        mXiPuEditAndImgCallBack = xiPuEditAndImgCallBack;
        return this;
    }

    /**
     * Null before build(). Each build() replaces it with a new EditText, so a reference kept from
     * an earlier build goes stale.
     */
    public EditText getEditView() {
        return mEditView;
    }

    /**
     * 描述：创建自定义view
     * 若跳整垂直布局位置，需在LayoutParams设置后重新调用build方法
     */
    public void build() {
        // Clearing first keeps repeated builds from stacking duplicate children. The old EditText
        // is dropped along with its text and any watchers callers added to it.
        removeAllViews();
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        if (!TextUtils.isEmpty(mBgResource)) {
            // The name is resolved with the "mipmap" type through XiPuUtil.selectFindRes. An empty
            // or null name leaves the background unchanged.
            setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", mBgResource));
        }
        //设置layout左图标
        if (-1 != mLeftIcon) {
            LinearLayout iconLayout = new LinearLayout(mContext);
            iconLayout.setGravity(Gravity.CENTER);
            LayoutParams params;
            if (mLeftIconWidth == -1 && mLeftIconHeight == -1) {
                // Default icon box: with mLayoutWidth 600 and mHeight 60, the box is (int) 31.8 =
                // 31 wide and 39 tall.
                params = new LayoutParams((int) (mLayoutWidth * 0.053), (int) (mHeight * 0.65));
            } else {
                params = new LayoutParams(mLeftIconWidth, mLeftIconHeight);
            }
            if (mLeftIconMargin != -1) {
                params.leftMargin = mLeftIconMargin;
            } else {
                // Default left margin: 600 * 0.060 = 36 pixels. Default right margin at 294: (int)
                // 28.8 = 28 pixels.
                params.leftMargin = (int) (mLayoutWidth * 0.060);
            }
            if (mLeftIconMarginRight != -1) {
                params.rightMargin = mLeftIconMarginRight;
            } else {
                params.rightMargin = (int) (mLayoutWidth * 0.048);
            }

            addView(iconLayout, params);

            // The image is added with the container's default params and is centered by the
            // container's gravity, inside the box sized above.
            ImageView leftIconImg = new ImageView(mContext);
            leftIconImg.setBackgroundResource(mLeftIcon);
            iconLayout.addView(leftIconImg);
        }
        //输入框
        mEditView = new EditText(mContext);
        mEditView.setHint(mHint);
        // Text size in raw pixels, 4.2% of the layout width: 600 gives (int) 25.2 = 25 px.
        mEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.042));
        mEditView.setHintTextColor(Color.parseColor("#A99887"));
        mEditView.setTextColor(Color.parseColor("#333333"));
        mEditView.setBackground(null);
        mEditView.setGravity(Gravity.CENTER_VERTICAL);
        mEditView.setLines(1);
        mEditView.setSingleLine();
        mEditView.setPadding(0, 0, 0, 0);
        mEditView.setCursorVisible(true);
        // setTextCursorDrawable is public only from API 29. Older versions set TextView's private
        // cursor field by reflection; if that fails, the error is logged and the default cursor
        // stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mEditView.setTextCursorDrawable(XiPuUtil.selectFindRes(mContext, "drawable", "xp_edittext_cursor"));
        } else {
            // 低版本通过反射设置光标样式
            try {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(mEditView, XiPuUtil.selectFindRes(mContext, "drawable", "xp_edittext_cursor"));
            } catch (Exception e) {
                SOLogUtil.e("XP_SDK", e.getMessage() + "反射失败");
            }
        }
        if (mMaxLength != -1) {
            // The filter also limits setText, which is why setEditText can store less than it was
            // given.
            InputFilter[] filters = {new InputFilter.LengthFilter(mMaxLength)};
            mEditView.setFilters(filters);
        }
        // Starts hidden. A click on the right icon is the only thing that switches it to plain
        // text.
        if (mShowPawMode) {
            mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // A width of 0 with weight 1 lets the EditText take whatever width the icons and the clear
        // button leave.
        LayoutParams p = new LayoutParams(
                0, LayoutParams.MATCH_PARENT
        );
        p.weight = 1;
        mEditView.setLayoutParams(p);
        addView(mEditView);
        //一键清空
        if (mIsShowClear) {
            mClearView = new ImageButton(mContext);
            mClearView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_clear"));

            // Square clear button sized mHeight / 2.5: a height of 60 gives 24 pixels.
            LayoutParams params1 = new LayoutParams(
                    (int) (mHeight / 2.5), (int) (mHeight / 2.5)
            );
            params1.rightMargin = (int) (mLayoutWidth * 0.036);
            mClearView.setLayoutParams(params1);
            // Starts hidden. The watcher below shows it once the text is non-empty, so a field
            // built empty shows no button.
            mClearView.setVisibility(GONE);

            mClearView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mEditView != null) {
                        // Clearing the text fires afterTextChanged, and that hides this button
                        // again.
                        mEditView.setText("");
                    }
                }
            });

            addView(mClearView);
            // This watcher is attached only when the clear button exists; without it the button
            // would never leave GONE.
            mEditView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (mClearView != null) {
                        if (editable.length() <= 0) {
                            mClearView.setVisibility(GONE);
                        } else {
                            mClearView.setVisibility(VISIBLE);
                        }
                    }
                }
            });
        }

        //右侧图标
        if (-1 != mRightIcon) {
            LinearLayout rightLayout = new LinearLayout(mContext);
            // With width 600 and height 60, the right box is (int) 34.8 = 34 by (int) 22.98 = 22
            // pixels.
            LayoutParams params1 = new LayoutParams((int) (mLayoutWidth * 0.058), (int) (mHeight * 0.383));
            rightLayout.setLayoutParams(params1);
            rightLayout.setGravity(Gravity.CENTER);
            // Setting the margin after setLayoutParams still takes effect, because the view holds
            // this same params object.
            params1.rightMargin = (int) (mLayoutWidth * 0.05);

            rightIconImg = new ImageView(mContext);
            rightIconImg.setBackgroundResource(mRightIcon);
            rightLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the selected state first; the new state then decides the mode.
                    // Selected means plain text and unselected means masked.
                    rightIconImg.setSelected(!rightIconImg.isSelected());
                    if (mShowPawMode) {
                        if (rightIconImg.isSelected()) {
                            mEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // Moves the cursor back to the end of the text after the transformation is
                        // swapped.
                        mEditView.setSelection(mEditView.length());
                    }
                    // The listener is called on every click, whether or not password mode is on.
                    if (null != mXiPuEditAndImgCallBack) {
                        mXiPuEditAndImgCallBack.onMenuClick(view);
                    }
                }
            });
            rightLayout.addView(rightIconImg);
            addView(rightLayout);
        }
    }
}
