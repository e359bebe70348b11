/*
 * Builds a vertical, scrollable list of saved accounts, one row per UserModel, each with an
 * account summary on the left and a remove button on the right, followed by a divider line. The
 * setters only store sizes, colours and resources; nothing appears until build() discards any
 * earlier children and calls init(), which reads those fields to create every row. Taps on a row
 * or its summary report the account through XiPuAccountCallBack.onAccountItemClick. Taps on the
 * remove button first open a confirmation dialog from DialogUtil, and onRemoveAccount is called
 * only if the user confirms.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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

public class QuickAccountView extends ScrollView {
    private Context mContext;
    private boolean isFirstAccount;
    private int mWidth;//layout实际宽度
    private int mLayoutWidth;//全局参数宽度
    private int mTextColor = -1;
    private Typeface mTypeface;
    /**
     * Row height passed to each MultEditAndImgLayout; init also uses it for the close icon's
     * fallback height (a quarter of this value).
     */
    private int mHeight = 50;
    private int mTextSize = -1;
    private int mMargin = -1;
    /**
     * -1 means "not set" for these sizes, colours and resource ids; init then uses a size derived
     * from the widths or a bundled mipmap instead.
     */
    private int mCloseImg = -1, mCloseImgW = -1, mCloseImgH = -1;
    /**
     * mLineBgHeight is read only when mLineBg holds a drawable resource; a plain colour divider is
     * always 1 px high.
     */
    private int mLineColor = -1, mLineBg = -1, mLineBgHeight = 2;
    private XiPuAccountCallBack mXiPuAccountCallBack;
    private List<UserModel> mUserModels;

    public QuickAccountView(Context context) {
        super(context);
        this.mContext = context;
    }

    public QuickAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public QuickAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public QuickAccountView setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    public QuickAccountView setWidth(int width) {
        this.mWidth = width;
        return this;
    }

    public QuickAccountView setLayoutWidth(int width) {
        this.mLayoutWidth = width;
        return this;
    }

    public QuickAccountView setUserModelList(List<UserModel> list) {
        this.mUserModels = list;
        return this;
    }

    public QuickAccountView setXiPuAccountCallBack(XiPuAccountCallBack callBack) {
        this.mXiPuAccountCallBack = callBack;
        return this;
    }

    public QuickAccountView setTextColor(int color) {
        this.mTextColor = color;
        return this;
    }

    public QuickAccountView setCloseImg(int resource) {
        this.mCloseImg = resource;
        return this;
    }

    public QuickAccountView setLineColor(int color) {
        this.mLineColor = color;
        return this;
    }

    public QuickAccountView setLineBg(int bg) {
        this.mLineBg = bg;
        return this;
    }

    public QuickAccountView setLineBgHeight(int height) {
        this.mLineBgHeight = height;
        return this;
    }

    public QuickAccountView setTextSize(int size) {
        this.mTextSize = size;
        return this;
    }

    public QuickAccountView setCloseImgW(int width) {
        this.mCloseImgW = width;
        return this;
    }

    public QuickAccountView setCloseImgH(int height) {
        this.mCloseImgH = height;
        return this;
    }

    public QuickAccountView setMargin(int margin) {
        this.mMargin = margin;
        return this;
    }

    public QuickAccountView setTypeface(Typeface typeface) {
        this.mTypeface = typeface;
        return this;
    }

    /**
     * Removing all children first means calling build again rebuilds the list instead of adding a
     * second list beneath the first; setters must be called before build to take effect.
     */
    public void build() {
        this.removeAllViews();
        init();
    }

    private void init() {
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayout mListLayout = new LinearLayout(mContext);
        mListLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        mListLayout.setClickable(true);
        this.addView(mListLayout);
        // With no list, the view shows only the empty container; an empty list gives the same
        // result because the loop never runs.
        if (mUserModels == null) return;
        //添加信息
        for (int i = mUserModels.size() - 1; i >= 0; i--) {
            // The loop runs from the end of the list, so the last model is shown at the top: for
            // [a, b, c] the rows appear as c, b, a.
            final UserModel userModel = mUserModels.get(i);
            RelativeLayout mItemLayout = new RelativeLayout(mContext);
            // Each row is mWidth pixels wide, so setWidth must be called before build.
            LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            mListLayout.addView(mItemLayout, item_params);
            mItemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mXiPuAccountCallBack != null)
                        mXiPuAccountCallBack.onAccountItemClick(userModel);
                }
            });
            //账号信息
            int margin = mMargin != -1 ? mMargin : (int) (mLayoutWidth * 0.0825);
            MultEditAndImgLayout mContentLayout = new MultEditAndImgLayout(mContext);

            int lw = -1;
            // An account without a password gets a left-icon width of 3% of the layout width (1000
            // gives 30 px); otherwise -1 is passed.
            if (TextUtils.isEmpty(userModel.getPassword())) lw = (int) (mLayoutWidth * 0.03);

            // An empty password selects the phone icon; otherwise the user icon is used. The same
            // test chooses between phone and username below.
            int imgRes = TextUtils.isEmpty(userModel.getPassword()) ? XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_red_phone") : XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_user");
            mContentLayout.setLeftIcon(imgRes)
                    .setCenterIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_phone_quick_login_clock"))
                    .setHeight(mHeight)
                    .setLeftIconWidth(lw)
                    .setLayoutWidth(mLayoutWidth).build();
            // Uses the same callback as the row, so a tap on either the summary or the row reports
            // this account.
            mContentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mXiPuAccountCallBack != null)
                        mXiPuAccountCallBack.onAccountItemClick(userModel);
                }
            });
            if (TextUtils.isEmpty(userModel.getPassword())) mContentLayout.setEditText(userModel.getPhone());
            else mContentLayout.setEditText(userModel.getUsername());
            mContentLayout.setTimeText(userModel.getTimes());
            RelativeLayout.LayoutParams params_c = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params_c.leftMargin = margin;
            params_c.addRule(RelativeLayout.CENTER_VERTICAL);
            mItemLayout.addView(mContentLayout, params_c);
            //删除
            LinearLayout mRemoveLayout = new LinearLayout(mContext);
            mRemoveLayout.setGravity(Gravity.CENTER);
            // Horizontal padding of 2% of the layout width on each side makes the clickable area
            // around the remove icon larger than the icon itself.
            mRemoveLayout.setPadding((int) (mLayoutWidth * 0.02), 0, (int) (mLayoutWidth * 0.02), 0);
            RelativeLayout.LayoutParams params_r = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Puts the remove button 12% of the layout width from the right edge: 120 px when
            // mLayoutWidth is 1000.
            params_r.rightMargin = (int) (mLayoutWidth * 0.12);
            params_r.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params_r.addRule(RelativeLayout.CENTER_VERTICAL);
            mItemLayout.addView(mRemoveLayout, params_r);
            ImageView mCloseImgView = new ImageView(mContext);
            if (mCloseImg != -1)
                mCloseImgView.setImageResource(mCloseImg);
            else
                mCloseImgView.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_remove"));
            // An explicit icon size is used only when both width and height are set. Otherwise the
            // icon is 3% of mWidth by mHeight / 4: mWidth 800 and mHeight 50 give 24 by 12 px.
            if (mCloseImgH != -1 && mCloseImgW != -1) {
                mCloseImgView.setLayoutParams(new RelativeLayout.LayoutParams(mCloseImgW, mCloseImgH));
            } else {
                mCloseImgView.setLayoutParams(new RelativeLayout.LayoutParams((int) (mWidth * 0.03), mHeight / 4));
            }
            mRemoveLayout.addView(mCloseImgView);
            //删除事件
            mRemoveLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SOLogUtil.d(XiPuUtil.TAG, "mRemoveLayout");
                    // Removal waits for the confirmation dialog; the account is reported only from
                    // onConfirm.
                    DialogUtil.getInstance().showClearAccDialog(mContext, new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            if (mXiPuAccountCallBack != null)
                                mXiPuAccountCallBack.onRemoveAccount(userModel);
                        }

                        // Cancelling the dialog has no effect and leaves the row as it is.
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
                }
            });
            View lineView = new View(mContext);
            if (mLineBg == -1) {
                // The grey default is written back into mLineColor, so later rows and later builds
                // reuse it without parsing it again.
                if (mLineColor == -1) mLineColor = Color.parseColor("#c7c7c7");
                lineView.setBackgroundColor(mLineColor);
                // A colour divider spans 83% of mWidth and is 1 px high: mWidth 800 gives 664 px.
                mListLayout.addView(lineView, new LinearLayout.LayoutParams((int) (mWidth * 0.83), 1));
            } else {
                lineView.setBackgroundResource(mLineBg);
                mListLayout.addView(lineView, new LinearLayout.LayoutParams(mWidth, mLineBgHeight));
            }
        }
    }
}
