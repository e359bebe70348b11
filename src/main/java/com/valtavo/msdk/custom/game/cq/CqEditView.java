/*
 * Builds one styled single-line input row: an optional left icon, an EditText that fills the
 * remaining width, an optional clear button and an optional right icon that can toggle password
 * masking. The setters only store configuration in fields. init reads those fields once to build
 * the children, so any setting made after init has already run has no effect on the row. Sizes
 * come from mDevicesWHPercent, with index 0 used for widths and index 1 for heights. Callers reach
 * the typed text through getEditView, getEditText and setEditText.
 */
package com.valtavo.msdk.custom.game.cq;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class CqEditView extends BaseLinearLayout {
    private EditText mEditView;
    /**
     * A value of -1 means "not set". For the resource ids, it makes init skip that icon or
     * background. For mTopMargin, it keeps the default margin, which means -1 itself can never be
     * applied as a margin.
     */
    private int mTopMargin = -1, mLeftIcon = -1, mRightIcon = -1, mBg = -1, mMaxLength = -1;
    private String mHint;
    /**
     * Both flags default to false, so unless the setters say otherwise, text is shown unmasked and
     * no clear button is built.
     */
    private boolean mShowPawMode, mIsShowClear;
    private ImageView mRightIconImg;
    private ImageButton mClearView;
    private EditViewCallback mEditViewCallback;

    public CqEditView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqEditView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    /**
     * Builds the children from the stored configuration in left-to-right order. The row sets its
     * own 0.65-width LayoutParams, and a parent that adds it with explicit params replaces them.
     */
    @Override
    public LinearLayout init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        // The row height is 12% of the index-1 base. A base of 1000 gives 120 px, and the clear
        // button size below is derived from this value.
        int height = (int) (mDevicesWHPercent[1] * 0.12);

        LinearLayout.LayoutParams layoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.65), height);
        if (mTopMargin != -1) layoutParams.topMargin = mTopMargin;
        setLayoutParams(layoutParams);

        if (mBg != -1) this.setBackgroundResource(mBg);

        if (mLeftIcon != -1) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setGravity(Gravity.CENTER);
            // The icon sits centered in a fixed cell that is 0.115 of the width base wide and
            // spans the full row height.
            addView(linearLayout, new LayoutParams((int) (mDevicesWHPercent[0] * 0.115), LayoutParams.MATCH_PARENT));

            ImageView mIcon = new ImageView(mContext);
            LayoutParams layoutParams2 = new LayoutParams((int) (mDevicesWHPercent[0] * 0.069), (int) (mDevicesWHPercent[1] * 0.1));
            layoutParams2.gravity = Gravity.CENTER;
            mIcon.setBackgroundResource(mLeftIcon);
            linearLayout.addView(mIcon, layoutParams2);
        }

        mEditView = new EditText(mContext);

        mEditView.setHint(mHint);

        mEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        mEditView.setHintTextColor(Color.parseColor("#a28566"));
        mEditView.setTextColor(Color.parseColor("#ffd5a5"));
        // The EditText's own background is removed, so only the row background set through setBg
        // shows.
        mEditView.setBackground(null);
        mEditView.setGravity(Gravity.CENTER_VERTICAL);
        mEditView.setLines(1);
        mEditView.setSingleLine();
        mEditView.setPadding(0, 0, 0, 0);
        mEditView.setTypeface(BaseTypeface.getCq_H(mContext));

        // This replaces any input filters the EditText already had with a single length limit.
        if (mMaxLength != -1) {
            mEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        if (mShowPawMode) {
            mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Width 0 with weight 1 lets the text field take all the space the icons and the clear
        // button leave.
        LayoutParams layoutParams4 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams4.leftMargin = (int) (mDevicesWHPercent[0] * 0.011);
        layoutParams4.rightMargin = (int) (mDevicesWHPercent[0] * 0.011);
        layoutParams4.weight = 1;
        mEditView.setLayoutParams(layoutParams4);
        addView(mEditView);

        if (mIsShowClear) {
            mClearView = new ImageButton(mContext);

            mClearView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_clear"));

            // For a 120 px row this gives 48 px. The cast truncates the division, so 121 px would
            // also give 48.
            int clearSize = (int) (height / 2.5);

            LayoutParams layoutParams3 = new LayoutParams(clearSize, clearSize);
            layoutParams3.leftMargin = (int) (mDevicesWHPercent[0] * 0.018);
            layoutParams3.rightMargin = (int) (mDevicesWHPercent[0] * 0.018);
            mClearView.setLayoutParams(layoutParams3);
            // The button starts hidden. The watcher below shows it only while the field holds
            // text.
            mClearView.setVisibility(View.GONE);

            mClearView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEditView != null) mEditView.setText("");
                }
            });
            addView(mClearView);

            // The watcher is added only when the clear button exists. It switches the button
            // between GONE at length 0 and VISIBLE otherwise, and that includes text set through
            // setEditText.
            mEditView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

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

        // Unlike the left icon, the whole cell is the click target, not just the image.
        if (mRightIcon != -1) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setLayoutParams(new LayoutParams((int) (mDevicesWHPercent[0] * 0.115), LayoutParams.MATCH_PARENT));
            linearLayout.setGravity(Gravity.CENTER);
            mRightIconImg = new ImageView(mContext);
            LayoutParams layoutParams2 = new LayoutParams((int) (mDevicesWHPercent[0] * 0.069), (int) (mDevicesWHPercent[1] * 0.1));
            layoutParams2.gravity = Gravity.CENTER;
            mRightIconImg.setBackgroundResource(mRightIcon);
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state is the toggle. When password mode is on, selected shows
                    // plain text and unselected masks it again.
                    mRightIconImg.setSelected(!mRightIconImg.isSelected());
                    if (mShowPawMode) {
                        if (mRightIconImg.isSelected()) {
                            mEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // Moves the cursor to the end of the text after the transformation change,
                        // so the caret does not jump away from where the user was typing.
                        mEditView.setSelection(mEditView.length());
                    }
                    // The callback fires on every click, whether or not password mode is on.
                    if (mEditViewCallback != null) mEditViewCallback.onMenuClick(v);
                }
            });
            linearLayout.addView(mRightIconImg, layoutParams2);
            addView(linearLayout);
        }

        return this;
    }

    /**
     * Like the other setters, this only stores the value and returns this for chaining. init
     * applies it.
     */
    public CqEditView setBg(int bg) {
        this.mBg = bg;
        return this;
    }

    public CqEditView setLeftIcon(int icon) {
        this.mLeftIcon = icon;
        return this;
    }

    public CqEditView setRightIcon(int icon) {
        this.mRightIcon = icon;
        return this;
    }

    public CqEditView setHint(String hint) {
        this.mHint = hint;
        return this;
    }

    public CqEditView setShowPawMode(boolean showPawMode) {
        this.mShowPawMode = showPawMode;
        return this;
    }

    public CqEditView setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        return this;
    }

    public CqEditView setIsShowClear(boolean isShowClear) {
        mIsShowClear = isShowClear;
        return this;
    }

    /**
     * init reassigns mRightIconImg whenever a right icon resource is set. A view passed here is
     * used by setRightIconSelected only when no right icon resource is configured.
     */
    public CqEditView setRightIconImg(ImageView rightIconImg) {
        this.mRightIconImg = rightIconImg;
        return this;
    }

    public CqEditView setEditViewCallback(EditViewCallback editViewCallback) {
        this.mEditViewCallback = editViewCallback;
        return this;
    }

    public CqEditView setTopMargin(int topMargin) {
        this.mTopMargin = topMargin;
        return this;
    }

    /**
     * Changes only the selected state and does not switch the masking. After this call, the icon
     * and the masking can disagree until the next click.
     */
    public void setRightIconSelected(boolean show) {
        if (mRightIconImg != null) mRightIconImg.setSelected(show);
    }

    public EditText getEditView() {
        return mEditView;
    }

    /**
     * Returns an empty string rather than null before init, so callers can use the result without
     * checking it.
     */
    public String getEditText() {
        if (mEditView == null) {
            return "";
        } else {
            return mEditView.getText().toString();
        }
    }

    /**
     * Does nothing before init, so text set this early is dropped rather than kept for later.
     */
    public void setEditText(String text) {
        if (mEditView != null) mEditView.setText(text);
    }
}
