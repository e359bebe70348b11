/*
 * Builds a single-line input row: an optional left icon, a weighted EditText, an optional clear
 * button and an optional right icon. The fluent setters only record options. build() clears the
 * children and creates the views from those options, so options set after build() take effect only
 * on the next build(). In password mode the right icon acts as a show/hide toggle, and every
 * right-icon tap is also forwarded to the XiPuEditAndImgCallBack. Sizes are scaled from
 * mLayoutWidth and mHeight, both in pixels.
 */
package com.valtavo.msdk.custom.view;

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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Field;

public class EditAndImgLayout extends LinearLayout {
    private Context mContext;
    private int mLayoutWidth;
    private String mBgResource;
    /**
     * -1 means no left icon; the same -1 convention applies to mRightIcon and mMaxLength.
     */
    private int mLeftIcon = -1;
    private int mRightIcon = -1;
    /**
     * Height in pixels for the left icon box, and also the base for the clear button size.
     */
    private int mHeight = 50;
    private String mHint;
    private EditText mEditView;
    private ImageButton mClearView;
    private boolean mIsShowClear;
    private int mMaxLength = -1;
    private ImageView rightIconImg;
    private XiPuEditAndImgCallBack mXiPuEditAndImgCallBack;
    /**
     * When true the text starts masked, and the right icon toggles between masked and plain text.
     */
    private boolean mShowPawMode;

    public EditAndImgLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public EditAndImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public EditAndImgLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public EditAndImgLayout setIsShowClear(boolean isShowClear) {
        this.mIsShowClear = isShowClear;
        return this;
    }

    public EditAndImgLayout setHeight(int height) {
        this.mHeight = height;
        return this;
    }
    
    public EditAndImgLayout setLayoutWidth(int width) {
        this.mLayoutWidth = width;
        return this;
    }

    public EditAndImgLayout setIcon(int res) {
        this.mLeftIcon = res;
        return this;
    }

    public EditAndImgLayout setRightIcon(int res) {
        this.mRightIcon = res;
        return this;
    }

    public EditAndImgLayout setHint(String hint) {
        this.mHint = hint;
        return this;
    }

    public EditAndImgLayout setMaxLength(int length) {
        this.mMaxLength = length;
        return this;
    }

    public String getBgResource() {
        return mBgResource;
    }

    public EditAndImgLayout setBgResource(String mBgResource) {
        this.mBgResource = mBgResource;
        return this;
    }

    /**
     * Before build() there is no EditText, so an empty string is returned instead.
     */
    public String getEditText(){
        return mEditView==null?"":mEditView.getText().toString();
    }

    public void setEditText(String info){
        // Does nothing before build().
        if(mEditView!=null){
            mEditView.setText(info);
            // Puts the cursor at the end of the text actually stored.
            mEditView.setSelection(mEditView.length());
        }
    }

    public void setRightIconSelected(boolean selected){
        // Changes only the selected state; unlike a tap on the icon, it does not switch the
        // password transformation.
        if(rightIconImg!=null)rightIconImg.setSelected(selected);
    }

    public EditAndImgLayout setShowPawMode(boolean showPawMode){
        this.mShowPawMode = showPawMode;
        return this;
    }

    public EditAndImgLayout setEditAndImgListener(XiPuEditAndImgCallBack event) {
        this.mXiPuEditAndImgCallBack = event;
        return this;
    }

    public EditText getEditView() {
        return mEditView;
    }

    /**
     * A rebuild creates a new EditText, so text typed earlier is not carried over.
     */
    public void build() {
        removeAllViews();
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // mBgResource is a resource name looked up under "mipmap", not a resource id.
        if (!TextUtils.isEmpty(mBgResource)) {
            setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", mBgResource));
        }
        if (mLeftIcon != -1) {
            LinearLayout leftIconBox = new LinearLayout(mContext);
            leftIconBox.setGravity(Gravity.CENTER);
            // The box is 8.6% of mLayoutWidth wide with an equal right margin; e.g. width 600
            // gives a 51 px box followed by 51 px of space.
            LinearLayout.LayoutParams leftIconBoxParams = new LayoutParams((int) (mLayoutWidth * 0.086), mHeight);
            leftIconBoxParams.rightMargin = (int) (mLayoutWidth * 0.086);
            addView(leftIconBox, leftIconBoxParams);
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundResource(mLeftIcon);
            leftIconBox.addView(imageView);
        }
        mEditView = new EditText(mContext);
        mEditView.setHint(mHint);
        // Text size is in raw pixels at 4.2% of width, e.g. 25 px for width 600.
        mEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.042));
        mEditView.setHintTextColor(Color.parseColor("#d1d1d1"));
        mEditView.setTextColor(Color.parseColor("#333333"));
        mEditView.setBackground(null);
        mEditView.setGravity(Gravity.CENTER_VERTICAL);
        mEditView.setLines(1);
        mEditView.setSingleLine();
        mEditView.setPadding(0, 0, 0, 0);
        mEditView.setCursorVisible(true);
        // API 29 added a public setter for the cursor drawable. Older versions set the private
        // TextView field mCursorDrawableRes by reflection, and if that fails the error is only
        // logged and the default cursor stays.
        if(Build.VERSION.SDK_INT>=29){
            mEditView.setTextCursorDrawable(XiPuUtil.selectFindRes(mContext, "drawable", "xp_edittext_cursor"));
        }else {
            try {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(mEditView, XiPuUtil.selectFindRes(mContext, "drawable", "xp_edittext_cursor"));
            } catch (Exception e) {
                SOLogUtil.e("XP_SDK",e.getMessage() + "反射失败");
            }
        }

        // A LengthFilter caps the text at mMaxLength characters.
        if(mMaxLength != -1)
            mEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});

        if(mShowPawMode) mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Width 0 with weight 1 lets the EditText take all space left over after the icons and the
        // clear button.
        LinearLayout.LayoutParams mEditViewLp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        mEditViewLp.weight = 1;
        mEditView.setLayoutParams(mEditViewLp);
        addView(mEditView);

        if(mIsShowClear){
            mClearView = new ImageButton(mContext);
            mClearView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_clear"));
            // The clear button is a square of mHeight / 2.5 px; with the default 50 this gives 20
            // px.
            LinearLayout.LayoutParams mClearViewLp = new LayoutParams((int) (mHeight / 2.5), (int) (mHeight / 2.5));
            mClearViewLp.leftMargin = (int) (mLayoutWidth * 0.018);
            mClearView.setLayoutParams(mClearViewLp);
            // Starts hidden; the watcher below shows it only while the text is non-empty.
            mClearView.setVisibility(GONE);
            mClearView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEditView != null) {
                        // Setting empty text fires afterTextChanged, which hides the button again.
                        mEditView.setText("");
                    }
                }
            });
            addView(mClearView);
            mEditView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int begin, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mClearView != null) {
                        if (s.length() <= 0) {
                            mClearView.setVisibility(GONE);
                        } else {
                            mClearView.setVisibility(VISIBLE);
                        }
                    }
                }
            });
        }

        if (mRightIcon != -1) {
            LinearLayout fl = new LinearLayout(mContext);
            fl.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            fl.setGravity(Gravity.CENTER);
            // Horizontal padding of 1.76% of width, e.g. 10 px for width 600, widens the tap area
            // around the icon.
            int p = (int) (mLayoutWidth * 0.0176);
            fl.setPadding(p, 0, p, 0);
            rightIconImg = new ImageView(mContext);
            rightIconImg.setBackgroundResource(mRightIcon);
            // The listener is on the container, so the whole padded area is clickable.
            fl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state is toggled first, so the checks below see the new state.
                    rightIconImg.setSelected(!rightIconImg.isSelected());
                    if (mShowPawMode) {
                        // Selected shows plain text and unselected masks it; either way the cursor
                        // is then put at the end of the text.
                        if (rightIconImg.isSelected())
                            mEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        else mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        mEditView.setSelection(mEditView.length());
                    }
                    if (mXiPuEditAndImgCallBack != null) {
                        // The view passed on is the container, not the icon.
                        mXiPuEditAndImgCallBack.onMenuClick(v);
                    }
                }
            });
            fl.addView(rightIconImg);
            addView(fl);
        }
    }
}
