/*
 * Builds a single-row input field sized from the base class's device measurements. The row holds
 * an optional left icon, a weighted EditText that takes the remaining width, and an optional right
 * area with a toggle icon, a text button, or both. The fluent setters only store values in fields
 * that init reads once, so they take effect only when called before init runs. After that, text
 * and state go through setEditText, getEdiText and setRightIconSelected. Clicks on the right area
 * flip the password mask when password mode is on, and are always forwarded to the
 * EditViewCallback.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class MrEditView extends BaseLinearLayout {
    /**
     * Each of these ints uses -1 to mean "not set". In that case init skips the top margin, the
     * icons or the length filter, or falls back to the default background.
     */
    private int mTopMargin = -1, mLeftIcon = -1, mRightIcon = -1, mBg = -1,mMaxLength=-1;
    private EditText mEditView;
    private ImageButton mClearView;
    private ImageView mRightIconImg;
    private String mHint, mRightBut;
    private EditViewCallback mEditViewCallback;
    /**
     * mShowPawMode masks the text when the view is built, and makes the right icon act as a
     * show/hide toggle.
     */
    private boolean mIsShowClear, mShowPawMode;
    // -1 means the default size is used; the default color is used until a color is set
    private int mRightButSize = -1,mRightButColor = -1;
    private boolean mRightButColorSet;
    private TextView mRightText;

    public MrEditView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrEditView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, BaseSize.MR);
    }

    @Override
    public LinearLayout init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Sizes scale from mDevicesWHPercent, with the first entry used for widths and the second
        // for heights. For example, values of 1000 and 600 give a row of 820 by 70 pixels, since
        // 600 * 0.1167 = 70.02 is truncated to 70.
        int height = (int) (mDevicesWHPercent[1] * 0.1167);
        LayoutParams params = new LayoutParams((int) (mDevicesWHPercent[0] * 0.82), height);
        if (mTopMargin != -1) params.topMargin = mTopMargin;
        setLayoutParams(params);
        // Without a custom background, the resource is looked up by name in the mipmap folder.
        if (mBg == -1) mBg = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_edit");
        setBackgroundResource(mBg);
        // The left icon is centered inside a fixed-width box that fills the row height, so the
        // icon keeps its own size whatever the row height is.
        if (mLeftIcon != -1) {
            LinearLayout leftIconBox = new LinearLayout(mContext);
            leftIconBox.setGravity(Gravity.CENTER);
            LayoutParams leftIconBoxParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.1346), LayoutParams.MATCH_PARENT);
            addView(leftIconBox, leftIconBoxParams);
            ImageView imageView = new ImageView(mContext);
            LayoutParams paramsIcon = new LayoutParams((int) (mDevicesWHPercent[0] * 0.047), (int) (mDevicesWHPercent[1] * 0.0623));
            imageView.setBackgroundResource(mLeftIcon);
            leftIconBox.addView(imageView, paramsIcon);
        }
        mEditView = new EditText(mContext);
        mEditView.setHint(mHint);
        // Text size is given in raw pixels so it scales with the same width measurement as the
        // layout; a width value of 1000 gives 42 px.
        mEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.042));
        mEditView.setHintTextColor(Color.parseColor("#4D000000"));
        mEditView.setTextColor(Color.parseColor("#CC000000"));
        // Removing the EditText's own background and padding lets this layout's background act as
        // the field frame, and keeps the text centered in the row height.
        mEditView.setBackground(null);
        mEditView.setGravity(Gravity.CENTER_VERTICAL);
        mEditView.setLines(1);
        mEditView.setSingleLine();
        mEditView.setPadding(0, 0, 0, 0);
        mEditView.setTypeface(BaseTypeface.getMr_W(mContext));
        // This replaces any existing filters on the EditText, capping typed or pasted input at
        // mMaxLength characters.
        if(mMaxLength!=-1) mEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        if (mShowPawMode)
            mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Zero width with weight 1 makes the EditText take whatever width is left after the left
        // and right boxes and its two side margins.
        LayoutParams paramsAlphaEditView = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        paramsAlphaEditView.leftMargin = (int) (mDevicesWHPercent[0] * 0.0639);
        paramsAlphaEditView.rightMargin = (int) (mDevicesWHPercent[0] * 0.0639);
        paramsAlphaEditView.weight = 1;
        mEditView.setLayoutParams(paramsAlphaEditView);
        addView(mEditView);
        // The right area is built when either an icon or a button text is set. If both are set,
        // the text block runs second: it overwrites the width with the wider one and replaces the
        // click listener, so clicks then only reach the callback and no longer toggle the password
        // mask.
        if (mRightIcon != -1 || !TextUtils.isEmpty(mRightBut)) {
            LinearLayout rightBox = new LinearLayout(mContext);
            rightBox.setGravity(Gravity.CENTER);
            if (mRightIcon != -1) {
                rightBox.setLayoutParams(new LayoutParams((int) (mDevicesWHPercent[0] * 0.1346), LayoutParams.MATCH_PARENT));
                mRightIconImg = new ImageView(mContext);
                LayoutParams paramsIcon = new LayoutParams((int) (mDevicesWHPercent[0] * 0.052), (int) (mDevicesWHPercent[1] * 0.0362));
                mRightIconImg.setBackgroundResource(mRightIcon);
                // The listener sits on the whole box rather than the small image, so the larger
                // area is the touch target.
                rightBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected state is the toggle: selected shows the text plainly and
                        // unselected masks it again. setRightIconSelected changes this same state
                        // without swapping the mask.
                        mRightIconImg.setSelected(!mRightIconImg.isSelected());
                        if (mShowPawMode) {
                            if (mRightIconImg.isSelected())
                                mEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            else
                                mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            // Puts the cursor back at the end of the text after the transformation
                            // is swapped.
                            mEditView.setSelection(mEditView.length());
                        }
                        // The callback is told of every click, even when password mode is off.
                        if (mEditViewCallback != null)
                            mEditViewCallback.onMenuClick(v);
                    }
                });
                rightBox.addView(mRightIconImg, paramsIcon);
            }
            if (!TextUtils.isEmpty(mRightBut)) {
                rightBox.setLayoutParams(new LayoutParams((int) (mDevicesWHPercent[0] * 0.266), LayoutParams.MATCH_PARENT));
                mRightText = new TextView(mContext);
                mRightText.setText(mRightBut);
                mRightText.setIncludeFontPadding(false);
                // When not set, size and color fall back to the same defaults the edit text uses.
                mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightButSize == -1 ? (int) (mDevicesWHPercent[0] * 0.042) : mRightButSize);
                mRightText.setTextColor(!mRightButColorSet ? Color.parseColor("#CC000000") : mRightButColor);
                rightBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEditViewCallback != null)
                            mEditViewCallback.onMenuClick(v);
                    }
                });
                rightBox.addView(mRightText);
            }
            addView(rightBox);
        }
        return this;
    }

    public MrEditView setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        return this;
    }

    public MrEditView setLeftIcon(int id) {
        mLeftIcon = id;
        return this;
    }

    public MrEditView setRightIcon(int id) {
        mRightIcon = id;
        return this;
    }

    public MrEditView setRightBut(String text) {
        mRightBut = text;
        return this;
    }

    public MrEditView setRightButSize(int size){
        mRightButSize = size;
        return this;
    }

    public MrEditView setRightButColor(int color){
        mRightButColor = color;
        mRightButColorSet = true;
        return this;
    }

    /**
     * Returns null unless a right button text was set before init.
     */
    public TextView getRightText() {
        return mRightText;
    }

    public MrEditView setBg(int id) {
        mBg = id;
        return this;

    }

    public MrEditView setHint(String hint) {
        mHint = hint;
        return this;
    }

    public MrEditView setShowPawMode(boolean showPawMode) {
        mShowPawMode = showPawMode;
        return this;
    }

    public MrEditView setMaxLength(int maxLength){
        mMaxLength = maxLength;
        return  this;
    }

    /**
     * Returns null before init has created the EditText.
     */
    public EditText getEditView() {

        return mEditView;
    }

    public void setEditText(String text) {
        if (mEditView != null)
            mEditView.setText(text);
    }

    /**
     * Returns an empty string rather than null before the EditText exists.
     */
    public String getEdiText() {
        if (mEditView != null)
            return mEditView.getText().toString();
        return "";
    }

    public void setRightIconSelected(boolean selected) {
        if (mRightIconImg != null)
            mRightIconImg.setSelected(selected);
    }

    public MrEditView setEditViewCallback(EditViewCallback mEditViewCallback) {
        this.mEditViewCallback = mEditViewCallback;
        return this;
    }
}
