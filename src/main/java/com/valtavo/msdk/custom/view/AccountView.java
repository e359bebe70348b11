/*
 * Builds a scrollable list of saved accounts, one row per user model with a non-empty password,
 * each showing the username, a remove icon and a divider below it. Callers chain the setters to
 * set sizes, colours, images and the callback, then call build, which clears earlier children and
 * recreates the rows from the current settings. Tapping a row reports that account through the
 * callback's item-click method. Tapping the remove icon first opens a confirmation dialog and
 * reports the removal only if it is confirmed. Style fields left at -1 fall back to defaults
 * derived from the layout width.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.List;

public class AccountView extends ScrollView {

    private Context mContext;

    /**
     * Style fields use -1 to mean "not set", and init picks a default for each one still at -1.
     */
    private int mTextColor=-1;
    private int mTextSize=-1;
    private int mCloseImg=-1;
    private int mCloseImgW=-1;
    private int mCloseImgH=-1;
    private int mLineColor=-1;
    private int mLineBg=-1;
    private boolean mTextColorSet;
    private boolean mLineColorSet;
    /**
     * Divider height in pixels, used only when a divider background resource has been set.
     */
    private int mLineBgHeight=2;
    /**
     * Width in pixels of every row and divider.
     */
    private int mWidth;
    /**
     * Height budget for the list: each row gets a quarter of it, so the default of 50 gives
     * 12-pixel rows by integer division.
     */
    private int mHeight=50;
    private List<UserModel> mUserModels;
    private XiPuAccountCallBack mXiPuAccountCallBack;
    /**
     * Left margin of the username and side padding of the remove area. If it is still -1 at build
     * time, it is derived once from mLayoutWidth and then kept for later builds.
     */
    private int mMargin=-1;
    /**
     * Reference width for the proportional defaults such as margin and text size. Unlike mWidth,
     * it does not size the rows.
     */
    private int mLayoutWidth;
    private Typeface mTypeface;

    public AccountView(Context context) {
        super(context);
        this.mContext = context;
    }

    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public AccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public AccountView setHeight(int height) {
        mHeight = height;
        return this;
    }

    public AccountView setWidth(int width) {
        mWidth = width;
        return this;
    }

    public AccountView setLayoutWidth(int layoutWidth) {
        mLayoutWidth = layoutWidth;
        return this;
    }

    public AccountView setUserModelList(List<UserModel> userModelList) {
        mUserModels = userModelList;
        return this;
    }

    public AccountView setXiPuAccountCallBack(XiPuAccountCallBack xiPuAccountCallBack) {
        mXiPuAccountCallBack = xiPuAccountCallBack;
        return this;
    }

    public AccountView setTextColor(int textColor) {
        mTextColor = textColor;
        mTextColorSet = true;
        return this;
    }

    public AccountView setCloseImg(int closeImg) {
        mCloseImg = closeImg;
        return this;
    }

    public AccountView setLineColor(int lineColor) {
        mLineColor = lineColor;
        mLineColorSet = true;
        return this;
    }

    public AccountView setLineBg(int lineBg) {
        mLineBg = lineBg;
        return this;
    }

    public AccountView setLineBgHeight(int lineBgHeight) {
        mLineBgHeight = lineBgHeight;
        return this;
    }

    public AccountView setTextSize(int textSize) {
        mTextSize = textSize;
        return this;
    }

    public AccountView setCloseImgW(int closeImgW) {
        mCloseImgW = closeImgW;
        return this;
    }

    public AccountView setCloseImgH(int closeImgH) {
        mCloseImgH = closeImgH;
        return this;
    }

    public AccountView setMargin(int margin) {
        mMargin = margin;
        return this;
    }

    public AccountView setTypeface(Typeface typeface) {
        mTypeface = typeface;
        return this;
    }

    /**
     * Settings are read only here, so call this after the setters. Removing all views first stops
     * repeated builds from adding a second content layout, since a ScrollView holds a single
     * direct child.
     */
    public void build(){
        removeAllViews();
        init();
    }

    private void init() {
        setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        LinearLayout parentLayout=new LinearLayout(mContext);
        parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        // Making the container clickable means it consumes taps that land between rows.
        parentLayout.setClickable(true);
        addView(parentLayout);

        // Without a list, the view keeps only the empty container.
        if (mUserModels == null)
            return;

        for (final UserModel userModel : mUserModels) {
            // Accounts with no stored password get no row.
            if(TextUtils.isEmpty(userModel.getPassword()))
                continue;

            RelativeLayout itemLayout=new RelativeLayout(mContext);
            parentLayout.addView(itemLayout,new LinearLayout.LayoutParams(mWidth,mHeight/4));
            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mXiPuAccountCallBack!=null){
                        mXiPuAccountCallBack.onAccountItemClick(userModel);
                    }
                }
            });

            if(mMargin==-1){
                // For example, a layout width of 1000 gives a 34-pixel margin. The field is
                // overwritten, so later builds keep this value even if the layout width changes.
                mMargin=(int)(mLayoutWidth*0.034);
            }

            final int margin = mMargin;
            TextView mAccount = new TextView(mContext);
            mAccount.setText(userModel.getUsername());
            if(mTextSize!=-1){
                mAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
            }else{
                // The default size is in raw pixels: a layout width of 1000 × 0.042 gives 42.
                mAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(mLayoutWidth*0.042));
            }
            if(mTextColorSet){
                mAccount.setTextColor(mTextColor);
            }else{
                mAccount.setTextColor(Color.parseColor("#333333"));
            }
            if (mTypeface != null) {
                mAccount.setTypeface(mTypeface);
            }
            RelativeLayout.LayoutParams accountParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            accountParams.leftMargin=margin;
            accountParams.addRule(RelativeLayout.CENTER_VERTICAL);
            itemLayout.addView(mAccount,accountParams);

            //关闭按钮
            LinearLayout mRemoveLayout=new LinearLayout(mContext);
            mRemoveLayout.setGravity(Gravity.CENTER);
            mRemoveLayout.setPadding(margin,0,margin,0);
            RelativeLayout.LayoutParams removeLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            removeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            removeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            itemLayout.addView(mRemoveLayout,removeLayoutParams);
            ImageView mRemove=new ImageView(mContext);
            if(mCloseImg!=-1){
                mRemove.setImageResource(mCloseImg);
            }else{
                mRemove.setImageResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_icon_remove"));
            }
            // An explicit icon size is applied only when both width and height are set; otherwise
            // the image keeps its own size.
            if(mCloseImgH!=-1&&mCloseImgW!=-1){
                mRemove.setLayoutParams(new RelativeLayout.LayoutParams(mCloseImgW, mCloseImgH));
            }
            mRemoveLayout.addView(mRemove);
            mRemoveLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SOLogUtil.d(XiPuUtil.TAG,"mRemoveLayout");
                    // Removal is reported only from onConfirm, and cancelling leaves the list as
                    // it is. This view never drops the row itself, so the caller must call build
                    // again to refresh it.
                    DialogUtil.getInstance().showClearAccDialog(mContext, new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            if(mXiPuAccountCallBack!=null){
                                mXiPuAccountCallBack.onRemoveAccount(userModel);
                            }
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
                }
            });

            // A divider follows every row, including the last one.
            View line=new View(mContext);
            if(mLineBg==-1){
                if(!mLineColorSet){
                    // The default grey is written back into the field, so later builds treat it as
                    // a colour that was set.
                    mLineColor=Color.parseColor("#c7c7c7");
                    mLineColorSet=true;
                }
                line.setBackgroundColor(mLineColor);
                // The plain divider is 1 pixel tall with side margins of 1.5% of the width, for
                // example 15 pixels each for a width of 1000.
                LinearLayout.LayoutParams lineParams=new LinearLayout.LayoutParams(mWidth,1);
                lineParams.leftMargin = (int) (mWidth*0.015);
                lineParams.rightMargin = (int) (mWidth*0.015);
                parentLayout.addView(line, lineParams);
            }else{
                line.setBackgroundResource(mLineBg);
                parentLayout.addView(line, new LinearLayout.LayoutParams(mWidth, mLineBgHeight));
            }
        }
    }
}
