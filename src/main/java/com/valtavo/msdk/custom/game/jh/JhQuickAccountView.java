/*
 * Shows a scrollable list of saved accounts, one row per UserModel, with the list's last element
 * at the top. Chained setters only store settings; build() discards all rows and regenerates them,
 * so changes appear at the next build(). Each row shows a phone or account icon chosen by whether
 * the password is empty, the phone or username, a time text and a remove icon. Tapping a row
 * reports onAccountItemClick. Tapping remove opens a confirmation dialog and reports
 * onRemoveAccount only on confirm. A divider line follows each row.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.List;

public class JhQuickAccountView extends ScrollView {
    private Context mContext;
    /**
     * 文本颜色
     */
    private int mTextColor = -1;
    /**
     * 文本大小
     */
    private int mTextSize = -1;
    /**
     * 图片
     */
    private int mCloseImg = -1;
    private int mCloseImgW = -1;
    private int mCloseImgH = -1;
    /**
     * 分割线颜色
     */
    private int mLineColor = -1;
    /**
     * 分割线背景图
     */
    private int mLineBg = -1;
    /**
     * 分割线背景图高度
     */
    private int mLineBgHeight = 2;
    /**
     * 整体列表项高度
     */
    private int mHeight = 50;
    /**
     * 整体列表项宽度
     */
    private int mWidth;
    /**
     * 文本边距
     */
    private int mMargin = -1;
    /**
     * 字体样式
     */
    private Typeface mTypeface;
    private boolean isFirstAccount;
    private XiPuAccountCallBack mXiPuAccountCallBack;
    /**
     * Held by reference as given; build() reads it. When null, build() leaves an empty container.
     */
    private List<UserModel> mUserModels;
    /**
     * Base for row, item and default-margin sizes; it should be set before build().
     */
    private int mLayoutWidth;
    public JhQuickAccountView(Context context) {
        super(context);
        this.mContext = context;
    }

    public JhQuickAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public JhQuickAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public JhQuickAccountView setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    public JhQuickAccountView setWidth(int width) {
        this.mWidth = width;
        return this;
    }

    public JhQuickAccountView setLayoutWidth(int mLayoutWidth){
        this.mLayoutWidth=mLayoutWidth;
        return this;
    }

    public JhQuickAccountView setUserModelList(List<UserModel> mUserModels) {
        this.mUserModels = mUserModels;
        return this;
    }

    public JhQuickAccountView setXiPuAccountCallBack(XiPuAccountCallBack mXiPuAccountCallBack) {
        this.mXiPuAccountCallBack = mXiPuAccountCallBack;
        return this;
    }

    public JhQuickAccountView setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
        return this;
    }

    public JhQuickAccountView setCloseImg(int mCloseImg) {
        this.mCloseImg = mCloseImg;
        return this;
    }

    public JhQuickAccountView setLineColor(int mLineColor) {
        this.mLineColor = mLineColor;
        return this;
    }

    public JhQuickAccountView setLineBg(int mLineBg) {
        this.mLineBg = mLineBg;
        return this;
    }

    public JhQuickAccountView setLineBgHeight(int mLineBgHeight) {
        this.mLineBgHeight = mLineBgHeight;
        return this;
    }

    public JhQuickAccountView setTextSize(int mTextSize) {
        this.mTextSize = mTextSize;
        return this;
    }

    public JhQuickAccountView setCloseImgW(int mCloseImgW) {
        this.mCloseImgW = mCloseImgW;
        return this;
    }

    public JhQuickAccountView setCloseImgH(int mCloseImgH) {
        this.mCloseImgH = mCloseImgH;
        return this;
    }

    public JhQuickAccountView setMargin(int mMargin) {
        this.mMargin = mMargin;
        return this;
    }

    public JhQuickAccountView setTypeface(Typeface mTypeface) {
        this.mTypeface = mTypeface;
        return this;
    }


    /**
     * removeAllViews must come first because a ScrollView accepts only one direct child, and
     * init() adds a fresh container on each call.
     */
    public void build() {
        removeAllViews();
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        LinearLayout mDataLayout = new LinearLayout(mContext);
        mDataLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mDataLayout.setOrientation(LinearLayout.VERTICAL);
        mDataLayout.setClickable(true);
        addView(mDataLayout);

        if (mUserModels == null) return;
        // Iterates backwards so the newest-appended entry, the one JhQuickAccountLoginView
        // preselects, is listed first; [A, B, C] shows C, B, A.
        for (int i = mUserModels.size() - 1; i >= 0; i--) {
            final UserModel userModel = mUserModels.get(i);
            RelativeLayout relativeLayout =new RelativeLayout(mContext);
            mDataLayout.addView(relativeLayout,new RelativeLayout.LayoutParams((int)(mLayoutWidth*0.68),(int)(mLayoutWidth*0.172)));
            // The default margin, 8.25% of mLayoutWidth, is computed on the first row and kept for
            // all later builds.
            if(mMargin==-1){
                mMargin=(int)(mLayoutWidth*0.0825);
            }
            int leftMargin = mMargin;
            final JhMultEditAndImgLayout itemLayout =new JhMultEditAndImgLayout(mContext);
            // Same empty-password rule as the login panel: the phone icon with default width, or
            // the account icon at 7.46% of mLayoutWidth.
            itemLayout.setLeftIcon(XiPuUtil.selectFindRes(mContext,"mipmap",TextUtils.isEmpty(userModel.getPassword())?"xp_jh_phone_bg":"xp_jh_account_bg"))
                    .setLeftIconWidth(TextUtils.isEmpty(userModel.getPassword())?-1:(int)(mLayoutWidth*0.0746))
                    .setCenterIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_icon_phone_quick_login_clock"))
                    .setRightIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_jh_icon_remove"))
                    .setHeight(mHeight).setLayoutWidth(mLayoutWidth).build();
            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mXiPuAccountCallBack != null) {
                        mXiPuAccountCallBack.onAccountItemClick(userModel);
                    }
                }
            });
            if(TextUtils.isEmpty(userModel.getPassword())){
                itemLayout.setEditText(userModel.getPhone());
            }else{
                itemLayout.setEditText(userModel.getUsername());
            }
            itemLayout.setTimeText(userModel.getTimes());
            // Confirming only reports the removal. This view does not change its list itself; the
            // row disappears only when the callback's owner edits the list and calls build()
            // again, as JhQuickAccountLoginView does.
            itemLayout.getRightLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SOLogUtil.d(XiPuUtil.TAG,"mRemoveLayout");
                    DialogUtil.getInstance().showClearAccDialog(mContext, new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            if (mXiPuAccountCallBack != null) {
                                mXiPuAccountCallBack.onRemoveAccount(userModel);
                            }
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
                }
            });

            // The item has the same size as its wrapper and is centred vertically inside it.
            RelativeLayout.LayoutParams itemParams=new RelativeLayout.LayoutParams((int)(mLayoutWidth*0.68),(int)(mLayoutWidth*0.172));
            itemParams.addRule(RelativeLayout.CENTER_VERTICAL);
            relativeLayout.addView(itemLayout, itemParams);

            View view = new View(mContext);
            // Without mLineBg, the divider is a 1 px line in mLineColor (light grey if unset, kept
            // for later rows) at 83% of mWidth, so 1000 gives 830. With mLineBg, it spans the full
            // mWidth at mLineBgHeight, 2 px by default.
            if (mLineBg == -1) {
                if (mLineColor == -1) {
                    mLineColor = Color.parseColor("#c7c7c7");
                }
                view.setBackgroundColor(mLineColor);
                mDataLayout.addView(view, new LinearLayout.LayoutParams((int) (mWidth * 0.83), 1));
            } else {
                view.setBackgroundResource(mLineBg);
                mDataLayout.addView(view, new LinearLayout.LayoutParams(mWidth, mLineBgHeight));
            }
        }
    }
}
