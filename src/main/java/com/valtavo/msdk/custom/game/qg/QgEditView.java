/*
 * Builds a single-row input field: an optional left icon, a weighted EditText that fills the
 * remaining width, and an optional right area holding an icon or a text button. The chained
 * setters only store values in fields, and init() reads them once to create the child views, so
 * the setters must be called before init() runs. Sizes are fractions of mDevicesWHPercent, with
 * index 0 used for widths and text sizes and index 1 for heights. After init(), the getters and
 * setEditText/getEdiText reach the created EditText. Clicks on the right area go to the
 * EditViewCallback, and in password mode the right icon also toggles masking.
 */
package com.valtavo.msdk.custom.game.qg;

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
import android.view.ViewGroup;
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

public class QgEditView extends BaseLinearLayout {

    /**
     * For the margin, icon, background and length fields, -1 means not set; init() checks each
     * against -1 before using it.
     */
    private int mTopMargin=-1,mLeftIcon=-1,mRightIcon=-1,mBg=-1,mMaxLength=-1,mRightButColor=-1,mRightButSize=-1;
    private String mHint,mRightBut;
    private TextView mRightText;
    private ImageButton mClearView;
    private EditText mEditView;
    private ImageView mRightIconImg;
    /**
     * mShowPawMode starts the field masked and lets the right icon switch masking on and off.
     */
    private boolean mShowPawMode,mIsShowClear;

    public QgEditView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgEditView(Context context,AttributeSet attrs) {
        super(context,attrs, BaseSize.QG);
    }

    public QgEditView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr, BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // For example, with mDevicesWHPercent of {1000, 500}, the row is (int)617.8 = 617 pixels
        // wide and (int)47.3 = 47 pixels high.
        int height=(int) (mDevicesWHPercent[1]*0.0946);
        LayoutParams layoutParams=new LayoutParams((int)(mDevicesWHPercent[0]*0.6178),height);
        // The top margin is only overridden when it was set; otherwise the LayoutParams default
        // stays.
        if(mTopMargin!=-1)
            layoutParams.topMargin=mTopMargin;

        setLayoutParams(layoutParams);
        // When no background was given, a default resource is looked up by name and stored in mBg.
        if(mBg==-1){
            mBg=XiPuUtil.selectFindRes(mContext,"mipmap", "xp_qg_bg_edit");
        }
        setBackgroundResource(mBg);
        if(mLeftIcon!=-1){
            LinearLayout  iconView=new LinearLayout(mContext);
            iconView.setGravity(Gravity.CENTER);
            // The same params size both the wrapper and the ImageView inside it, so the icon fills
            // its wrapper.
            LayoutParams iconParams=new LayoutParams((int) (mDevicesWHPercent[0]*0.096), (int) (mDevicesWHPercent[1]*0.1096));
            addView(iconView,iconParams);

            ImageView imageView=new ImageView(mContext);
            imageView.setBackgroundResource(mLeftIcon);
            iconView.addView(imageView,iconParams);
        }

        mEditView=new EditText(mContext);
        mEditView.setHint(mHint);
        mEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (mDevicesWHPercent[0]*0.036));
        mEditView.setHintTextColor(Color.parseColor("#FFFFFF"));
        mEditView.setTextColor(Color.parseColor("#C98555"));
        mEditView.setBackground(null);
        mEditView.setGravity(Gravity.CENTER_VERTICAL);
        mEditView.setLines(1);
        mEditView.setSingleLine();
        mEditView.setPadding(0,0,0,0);
        mEditView.setTypeface(BaseTypeface.getMr_W(mContext));
        // The length filter is only installed when a maximum was set, and it replaces the
        // EditText's filter array.
        if(mMaxLength!=-1){
            InputFilter[] inputFilters=new InputFilter[1];
            inputFilters[0]=new InputFilter.LengthFilter(mMaxLength);
            mEditView.setFilters(inputFilters);
        }
        if(mShowPawMode){
            mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // A width of 0 with weight 1 lets the EditText take whatever width the icon areas leave.
        LayoutParams layoutParams1=new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams1.leftMargin= (int) (mDevicesWHPercent[0]*0.014);
        layoutParams1.rightMargin= (int) (mDevicesWHPercent[0]*0.014);
        layoutParams1.weight=1;
        mEditView.setLayoutParams(layoutParams1);
        addView(mEditView);


        // The right area is only built when an icon or a non-empty button text was supplied.
        if(mRightIcon!=-1||!TextUtils.isEmpty(mRightBut)){
            LinearLayout  rightIconView=new LinearLayout(mContext);
            rightIconView.setGravity(Gravity.CENTER);
            if(mRightIcon!=-1){
                LayoutParams layoutParams2=new LayoutParams((int) (mDevicesWHPercent[0]*0.0976), (int) (mDevicesWHPercent[1]*0.088));
                rightIconView.setLayoutParams(layoutParams2);
                mRightIconImg=new ImageView(mContext);
                mRightIconImg.setBackgroundResource(mRightIcon);
                rightIconView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles password visibility when the field is in password mode
                        mRightIconImg.setSelected(!mRightIconImg.isSelected());
                        // Masking only swaps in password mode; otherwise the icon's selected state
                        // still flips and the callback still fires.
                        if(mShowPawMode){
                            if(mRightIconImg.isSelected()){
                                mEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {
                                mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }
                            // Changing the transformation method can move the cursor, so it is put
                            // back at the end of the text.
                            mEditView.setSelection(mEditView.length());
                        }
                        if(mEditViewCallback!=null){
                            mEditViewCallback.onMenuClick(view);
                        }
                    }
                });
                rightIconView.addView(mRightIconImg,layoutParams2);
            }

            // When both an icon and a text are given, this block's layout params and click
            // listener replace the icon's, so clicks then only reach the callback.
            if(!TextUtils.isEmpty(mRightBut)){
                LayoutParams layoutParams2=new LayoutParams((int) (mDevicesWHPercent[0]*0.242),ViewGroup.LayoutParams.MATCH_PARENT);
                rightIconView.setLayoutParams(layoutParams2);
                mRightText=new TextView(mContext);
                mRightText.setText(mRightBut);
                mRightText.setGravity(Gravity.CENTER);
                mRightText.setIncludeFontPadding(false);
                // A size of -1 selects the scaled default, 0.036 of mDevicesWHPercent[0], e.g. 36
                // pixels for 1000.
                mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(mRightButSize!=-1?mRightButSize:(int) (mDevicesWHPercent[0]*0.036)));
                mRightText.setTextColor(mRightButColor!=-1?mRightButColor:Color.parseColor("#9d572a"));
                rightIconView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mEditViewCallback!=null){
                            mEditViewCallback.onMenuClick(view);
                        }
                    }
                });
                rightIconView.addView(mRightText,layoutParams2);
            }
            addView(rightIconView);
        }

        return this;
    }

    public QgEditView setTopMargin(int topMargin){
        this.mTopMargin=topMargin;
        return this;
    }

    public QgEditView setLeftIcon(int leftIcon){
        this.mLeftIcon=leftIcon;
        return this;
    }

    public QgEditView setRightIcon(int rightIcon){
        this.mRightIcon=rightIcon;
        return this;
    }

    public QgEditView setRightBut(String rightBut){
        this.mRightBut=rightBut;
        return this;
    }

    public QgEditView setRightButSize(int rightButSize){
        this.mRightButSize=rightButSize;
        return this;
    }

    public QgEditView setRightButColor(int rightButColor){
        this.mRightButColor=rightButColor;
        return this;
    }

    /**
     * Null until init() builds the text button, and stays null when no right text was configured.
     */
    public TextView getRightText(){
        return mRightText;
    }

    public QgEditView setBg(int bg){
        this.mBg=bg;
        return this;
    }

    public QgEditView setHint(String hint){
        this.mHint=hint;
        return this;
    }

    public QgEditView setShowPawMode(boolean isShow){
        this.mShowPawMode=isShow;
        return this;
    }

    public QgEditView setMaxLength(int maxLength){
        this.mMaxLength=maxLength;
        return this;
    }

    public EditText getEditView() {
        return mEditView;
    }

    /**
     * Does nothing if called before init() has created the EditText.
     */
    public void setEditText(String text){
        if(mEditView!=null)
            mEditView.setText(text);
    }

    /**
     * Returns an empty string before init(), so callers never get null.
     */
    public String getEdiText(){
        if(mEditView!=null)
            return mEditView.getText().toString();

        return "";
    }

    /**
     * Only has an effect when a right icon was built; callers can use it to keep the icon's state
     * in step with the field.
     */
    public void setRightIconSelected(boolean isSelected){
        if(mRightIconImg!=null)
            mRightIconImg.setSelected(isSelected);
    }

    /**
     * Read at click time, so it can be set before or after init().
     */
    private EditViewCallback mEditViewCallback;
    public QgEditView setEditViewCallback(EditViewCallback callback){
        this.mEditViewCallback=callback;
        return this;
    }
}
