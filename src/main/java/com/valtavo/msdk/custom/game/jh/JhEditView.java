/*
 * Builds a single-line text input row sized from mDevicesWHPercent[0]. The row holds an optional
 * left icon, a weighted EditText, an optional clear button and an optional clickable right icon.
 * Callers set options through the chained setters, which only store values in fields. init() then
 * reads those fields and creates the child views, so options set after init() do not change views
 * already built. In password mode the right icon toggles between masked and plain text, and each
 * right-icon tap is passed to the EditViewCallback when one is set.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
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

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Field;

public class JhEditView extends BaseLinearLayout {

    /**
     * -1 marks "unset" for this and the other int options below. init() skips the feature or falls
     * back to a computed default when it sees -1, so -1 cannot itself be used as a margin,
     * resource id or width.
     */
    private int mTopMargin = -1;

    private int mLeftIcon = -1;
    private int mRightIcon = -1;
    private int mBg = -1;

    private String mHint;
    private int mMaxLength = -1;
    /**
     * When true, the text starts masked, and the right icon (if any) toggles the masking on each
     * tap.
     */
    private boolean mShowPawMode;
    /**
     * When true, init() adds a clear button that is visible only while the field holds text.
     */
    private boolean mIsShowClear;

    private EditText mEditView;
    private ImageView mRightIconImg;
    private ImageButton mClearView;
    private EditViewCallback mEditViewCallback;

    /**
     * Override widths in pixels for the left icon and its container. At -1 they fall back to
     * fractions of mDevicesWHPercent[0].
     */
    private int mLeftIconWidth = -1;
    private int mLeftLayoutWidth = -1;

    public JhEditView(Context context) {
        super(context, BaseSize.JH);
    }

    public JhEditView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH);
    }

    public JhEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH);
    }

    /**
     * Builds the children in row order: left container, EditText, clear button, then right
     * container. For example, with mDevicesWHPercent[0] = 1000 the row is 680 by 86 px, the
     * default left container is 160 px wide holding a 74 by 33 icon, and the text size is 34 px.
     */
    @Override
    public LinearLayout init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Both dimensions scale from the width entry, so the row keeps the same shape on any
        // screen; the int casts truncate.
        LayoutParams selfParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.68), (int) (mDevicesWHPercent[0] * 0.086));
        if (this.mTopMargin != -1) {
            selfParams.topMargin = this.mTopMargin;
        }
        setLayoutParams(selfParams);
        if (mBg != -1) {
            setBackgroundResource(mBg);
        }
        if (mLeftIcon != -1) {
            LinearLayout leftLayout = new LinearLayout(mContext);
            leftLayout.setGravity(Gravity.CENTER);
            // The container takes the full row height and centers the icon inside it.
            addView(leftLayout, new LayoutParams(this.mLeftLayoutWidth == -1 ?
                    (int) (mDevicesWHPercent[0] * 0.160) : this.mLeftLayoutWidth, LayoutParams.MATCH_PARENT));
            ImageView leftIcon = new ImageView(mContext);
            LayoutParams lp = new LayoutParams(
                    this.mLeftIconWidth == -1 ?
                            (int) (mDevicesWHPercent[0] * 0.0746) : this.mLeftIconWidth,
                    (int) (mDevicesWHPercent[0] * 0.033));
            lp.gravity = Gravity.CENTER;
            leftIcon.setBackgroundResource(mLeftIcon);
            leftLayout.addView(leftIcon, lp);
        }
        mEditView = new EditText(mContext);
        mEditView.setHint(mHint);
        // The cast truncates; for example, 1000 * 0.0346 = 34.6 gives 34 px.
        mEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.0346));
        mEditView.setHintTextColor(Color.parseColor("#666666"));
        mEditView.setTextColor(Color.BLACK);
        // Removing the EditText's default background leaves mBg on the row as the only visible
        // frame.
        mEditView.setBackground(null);
        mEditView.setGravity(Gravity.CENTER_VERTICAL);
        mEditView.setLines(1);
        mEditView.setSingleLine();
        mEditView.setPadding(0, 0, 0, 0);
        mEditView.setCursorVisible(true);
        // setTextCursorDrawable exists only from API 29. Older versions get the same drawable by
        // writing TextView's private mCursorDrawableRes field through reflection.
        if (Build.VERSION.SDK_INT >= 29) {
            mEditView.setTextCursorDrawable(XiPuUtil.selectFindRes(mContext, "drawable",
                    "xp_edittext_cursor"));
        } else {
            try {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(mEditView, XiPuUtil.selectFindRes(mContext, "drawable",
                        "xp_edittext_cursor"));
            } catch (Exception e) {
                SOLogUtil.e("XP_SDK", e.getMessage() + "反射失败");
            }
        }
        if (mMaxLength != -1) {
            // setFilters replaces the EditText's whole filter list with this single length cap.
            mEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        if (mShowPawMode) {
            mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Zero width with weight 1 gives the EditText whatever width remains after the icon
        // containers and the clear button.
        LayoutParams editLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        editLayoutParams.rightMargin = (int) (mDevicesWHPercent[0] * 0.011);
        editLayoutParams.weight = 1;
        mEditView.setLayoutParams(editLayoutParams);
        addView(mEditView);
        if (mIsShowClear) {
            mClearView = new ImageButton(mContext);
            mClearView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_icon_remove"));
            LayoutParams clearLP = new LayoutParams(
                    (int) (mDevicesWHPercent[0] * 0.033),
                    (int) (mDevicesWHPercent[0] * 0.020));
            clearLP.leftMargin = (int) (mDevicesWHPercent[0] * 0.018);
            clearLP.rightMargin = (int) (mDevicesWHPercent[0] * 0.05);
            mClearView.setLayoutParams(clearLP);
            // The button starts hidden because the field starts empty; the TextWatcher below shows
            // it once text appears.
            mClearView.setVisibility(View.GONE);
            mClearView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires afterTextChanged, which hides this button again.
                    if (mEditView != null) mEditView.setText("");
                }
            });
            addView(mClearView);
            mEditView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This runs for typing and for setEditText alike, so text set from code also
                    // shows or hides the button.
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
        if (mRightIcon != -1) {
            LinearLayout rightLayout = new LinearLayout(mContext);
            rightLayout.setLayoutParams(new LayoutParams(
                    (int) (mDevicesWHPercent[0] * 0.149), LayoutParams.MATCH_PARENT));
            rightLayout.setGravity(Gravity.CENTER);
            mRightIconImg = new ImageView(mContext);
            LayoutParams lp = new LayoutParams(
                    (int) (mDevicesWHPercent[0] * 0.069),
                    (int) (mDevicesWHPercent[1] * 0.1));
            lp.gravity = Gravity.CENTER;
            mRightIconImg.setBackgroundResource(mRightIcon);
            // The listener sits on the 0.149-wide container rather than on the image, so taps
            // anywhere in that area count.
            rightLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state flips on each tap; in password mode, "selected" means the
                    // plain text is shown.
                    mRightIconImg.setSelected(!mRightIconImg.isSelected());
                    if (mShowPawMode) {
                        if (mRightIconImg.isSelected()) {
                            mEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // Puts the cursor back at the end of the text after the transformation is
                        // swapped.
                        mEditView.setSelection(mEditView.length());
                    }
                    // The callback runs on each tap whether or not password mode is on.
                    if (mEditViewCallback != null) mEditViewCallback.onMenuClick(v);
                }
            });
            rightLayout.addView(mRightIconImg, lp);
            this.addView(rightLayout);
        }
        return this;
    }

    /**
     * Like the other setters below, this only stores the option and returns this for chaining; it
     * takes effect when init() runs afterwards.
     */
    public JhEditView setBg(int bg) {
        mBg = bg;
        return this;
    }

    public JhEditView setLeftIcon(int iconId) {
        this.mLeftIcon = iconId;
        return this;
    }

    public JhEditView setRightIcon(int mRightIcon) {
        this.mRightIcon = mRightIcon;
        return this;
    }

    public JhEditView setHint(String hint) {
        this.mHint = hint;
        return this;
    }

    public JhEditView setShowPawMode(boolean showPawMode) {
        this.mShowPawMode = showPawMode;
        return this;
    }

    public JhEditView setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
        return this;
    }

    public JhEditView setIsShowClear(boolean isShowClear) {
        this.mIsShowClear = isShowClear;
        return this;
    }

    /**
     * Sets the view used by setRightIconSelected and the click handler; init() replaces it when
     * mRightIcon is set.
     */
    public JhEditView setRightIconImg(ImageView rightIconImg) {
        this.mRightIconImg = rightIconImg;
        return this;
    }

    public JhEditView setEditViewCallback(EditViewCallback editViewCallback) {
        this.mEditViewCallback = editViewCallback;
        return this;
    }

    public JhEditView setTopMargin(int margin) {
        this.mTopMargin = margin;
        return this;
    }

    public JhEditView setLeftIconWidth(int mLeftIconWidth) {
        this.mLeftIconWidth = mLeftIconWidth;
        return this;
    }

    public JhEditView setLeftLayoutWidth(int mLeftLayoutWidth) {
        this.mLeftLayoutWidth = mLeftLayoutWidth;
        return this;
    }

    /**
     * 设置右侧图片的选中状态
     *
     * @param selected true 选中
     */
    public void setRightIconSelected(boolean selected) {
        // Does nothing when no right icon exists.
        if (mRightIconImg != null) {
            mRightIconImg.setSelected(selected);
        }
    }

    public EditText getEditView() {
        return mEditView;
    }

    public String getEditText() {
        // Returns an empty string before init() has created the EditText.
        if (mEditView == null) return "";
        return mEditView.getText().toString();
    }

    public void setEditText(String text) {
        if (mEditView != null) {
            mEditView.setText(text);
        }
    }
}
