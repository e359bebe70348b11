/*
 * Builds a configurable message dialog: a coloured strip, a title, a divider, scrollable message
 * text and a row of zero, one or two buttons. Callers set the title, content, button labels,
 * content gravity, width mode and callback through chained setters, then call init. init sizes
 * everything from the shorter screen side and chooses the button layout from which labels are
 * non-empty. After init, resetHint replaces the message, and the getConfirm accessors expose
 * whichever confirm control was built so its colours or click can be adjusted. Cancel and confirm
 * clicks go to the ExitViewCallback and are ignored while none is set.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.MaxHeightScrollView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class TipsView extends BaseLinearLayout {
    private String mTitleContent;
    private String mContent;
    private String mConfirm;
    private String mCancel;
    /**
     * This is the confirm control when both labels are set; mYesButton is used instead when only
     * the confirm label is set. After one init, at most one of the two is non-null.
     */
    private TextView mYes;
    private TextView mHint;
    private ElevationButton mYesButton;
    private ExitViewCallback mExitViewCallback;
    /**
     * Applied to the message text; it defaults to centred.
     */
    private int mContentGravity = Gravity.CENTER;
    /**
     * When true, the dialog takes the 89% size instead of 76% of the shorter screen side.
     */
    private boolean mLargeWidth;

    public TipsView(Context context) {
        // The BaseSize passed up depends on ParamUtil.isUseMDMDSDK(), which init checks again for
        // width and line spacing.
        super(context, ParamUtil.isUseMDMDSDK() ? BaseSize.XP_BH : BaseSize.XP);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs, ParamUtil.isUseMDMDSDK() ? BaseSize.XP_BH : BaseSize.XP);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, ParamUtil.isUseMDMDSDK() ? BaseSize.XP_BH : BaseSize.XP);
    }

    public TipsView setTitleContent(String titleContent) {
        this.mTitleContent = titleContent;
        return this;
    }

    public TipsView setContent(String content) {
        this.mContent = content;
        return this;
    }

    public TipsView setConfirm(String confirm) {
        this.mConfirm = confirm;
        return this;
    }

    public TipsView setCancel(String cancel) {
        this.mCancel = cancel;
        return this;
    }

    public TipsView setContentGravity(int gravity) {
        this.mContentGravity = gravity;
        return this;
    }

    public TipsView setLargeWidth(boolean largeWidth) {
        this.mLargeWidth = largeWidth;
        return this;
    }

    /**
     * 创建View
     *
     * @return LinearLayout
     */
    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(LinearLayout.VERTICAL);

        // mWidthLarge: 弹窗宽度；mWidth: 较宽尺寸，用于字号、分割线等
        int mWidthLarge;
        int mWidth;
        int mHeight;
        int mScreenWidth = SODensityUtil.getScreenWidth(mContext);
        int mScreenHeight = SODensityUtil.getScreenHeight(mContext);

        // Sizes come from the shorter screen side so portrait and landscape give the same result.
        // On a 1080 x 2340 screen, mWidth is 961, mWidthLarge is 820 (or 961 with mLargeWidth) and
        // mHeight is 786. mHeight is only a reference length; the dialog itself wraps its content.
        if (mScreenHeight > mScreenWidth) {
            mWidth = (int) (mScreenWidth * 0.89);
            mWidthLarge = mLargeWidth ? mWidth : (int) (mScreenWidth * 0.76);
            mHeight = (int) (mScreenWidth * 0.728);
        } else {
            mWidth = (int) (mScreenHeight * 0.89);
            mWidthLarge = mLargeWidth ? mWidth : (int) (mScreenHeight * 0.76);
            mHeight = (int) (mScreenHeight * 0.728);
        }

        if (ParamUtil.isUseMDMDSDK()) {
            // In this case the dialog width becomes the inherited width, while mWidth and mHeight
            // keep their screen-based values.
            mWidthLarge = mDevicesWHPercent[0];
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidthLarge, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        //顶部色块
        View backView = new View(mContext);
        backView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // The strip is 4% of mHeight, for example 31 px when mHeight is 786.
        LayoutParams backViewParams = new LayoutParams(mWidthLarge, (int) (mHeight * 0.04));
        addView(backView, backViewParams);

        //标题
        TextView titleText = new TextView(mContext);
        titleText.setGravity(Gravity.CENTER);
        // With an empty title the TextView keeps no text but still takes 18.6% of mHeight.
        if (!TextUtils.isEmpty(mTitleContent)) {
            titleText.setText(mTitleContent);
        }
        titleText.setIncludeFontPadding(false);

        // Title and message share this size, 4.5% of mWidth, for example 43 px when mWidth is 961.
        int contentSize = (int) (mWidth * 0.045);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        titleText.setTextColor(Color.parseColor("#666666"));
        addView(titleText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (mHeight * 0.186)));

        //分割线
        View viewLine = new View(mContext);
        viewLine.setBackgroundColor(Color.parseColor("#EAEAEA"));
        // This 1 px line spans mWidth, which equals the dialog width only when mLargeWidth is true
        // and isUseMDMDSDK is false.
        addView(viewLine, new LayoutParams(mWidth, 1));

        //提示内容
        MaxHeightScrollView scrollView = new MaxHeightScrollView(mContext, (int) (mHeight * 0.468));
        scrollView.setPadding(0, 0, 0, 0);
        LayoutParams scrollViewParams = new LayoutParams((int) (mWidthLarge * 0.826),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollViewParams.topMargin = (int) (mHeight * 0.0879);
        scrollViewParams.bottomMargin = (int) (mHeight * 0.1);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(scrollView, scrollViewParams);

        // mHint is kept in a field so resetHint can change the text after init.
        mHint = new TextView(mContext);
        mHint.setIncludeFontPadding(false);
        mHint.setGravity(mContentGravity);
        mHint.setText(mContent);
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        mHint.setTextColor(Color.parseColor("#333333"));
        scrollView.addView(mHint);
        // 设置行间距
        if (ParamUtil.isUseMDMDSDK()) {
            // Adds 2 px of extra space between lines, with the multiplier left at 1.
            mHint.setLineSpacing(2, 1);
        }

        //按钮容器
        LinearLayout tipsLayout = new LinearLayout(mContext);
        tipsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams tipsParams;
        // The row is 82.6% of the dialog width unless only a confirm label is given; in that case
        // it spans the full width for the ElevationButton. With neither label the row stays empty
        // but keeps its bottom margin.
        if (!TextUtils.isEmpty(mCancel) || TextUtils.isEmpty(mConfirm)) {
            tipsParams = new LayoutParams((int) (mWidthLarge * 0.826), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            tipsParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tipsParams.bottomMargin = (int) (mHeight * 0.0915);
        addView(tipsLayout, tipsParams);

        //取消按钮
        if (!TextUtils.isEmpty(mCancel)) {
            TextView tipsNo = new TextView(mContext);
            tipsNo.setPadding(0, 0, 0, 0);
            tipsNo.setIncludeFontPadding(false);
            tipsNo.setGravity(Gravity.CENTER);
            tipsNo.setText(mCancel);
            tipsNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mWidth * 0.042));
            tipsNo.setTextColor(Color.parseColor("#df3435"));
            tipsNo.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_no"));
            // Zero width with weight 1 lets cancel and confirm split the row equally. With no
            // confirm label, cancel alone fills the row.
            LayoutParams tipsNoParams = new LayoutParams(0, (int) (mHeight * 0.12));
            tipsNoParams.weight = 1;
            tipsLayout.addView(tipsNo, tipsNoParams);
            tipsNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mExitViewCallback != null) {
                        mExitViewCallback.onCancel(view);
                    }
                }
            });
        }

        //确认按钮
        if (!TextUtils.isEmpty(mConfirm)) {
            // With both labels, a flat TextView sits right of cancel with a gap of 7.78% of
            // mWidth, for example 74 px when mWidth is 961.
            if (!TextUtils.isEmpty(mCancel)) {
                mYes = new TextView(mContext);
                mYes.setPadding(0, 0, 0, 0);
                mYes.setIncludeFontPadding(false);
                mYes.setGravity(Gravity.CENTER);
                mYes.setText(mConfirm);
                mYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mWidth * 0.042));
                mYes.setTextColor(Color.parseColor("#FFFFFF"));
                mYes.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_yes"));
                LayoutParams tipsYesParams = new LayoutParams(0, (int) (mHeight * 0.12));
                tipsYesParams.weight = 1;
                tipsYesParams.leftMargin = (int) (mWidth * 0.0778);
                tipsLayout.addView(mYes, tipsYesParams);
                mYes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mExitViewCallback != null) {
                            mExitViewCallback.onConfirm(view);
                        }
                    }
                });
            } else {
                // With only a confirm label, an ElevationButton is given the dialog width and
                // mHeight, a button height of 12% of mHeight and a slot 17% tall. For mHeight 786
                // that is 94 inside 133.
                mYesButton = new ElevationButton(mContext);
                mYesButton.setLayoutWidth(mWidthLarge).setLayoutHeight(mHeight)
                        .setText(mConfirm)
                        .setTextSize((int) (mWidth * 0.042))
                        .setButHeight((int) (mHeight * 0.12))
                        .build();
                LayoutParams loginParams;
                loginParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mHeight * 0.17));
                tipsLayout.addView(mYesButton, loginParams);
                mYesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mExitViewCallback != null) {
                            mExitViewCallback.onConfirm(view);
                        }
                    }
                });
            }
        }
        return this;
    }

    public TipsView setCallBack(ExitViewCallback exitViewCallback) {
        this.mExitViewCallback = exitViewCallback;
        return this;
    }

    /**
     * 重置内容
     */
    public void resetHint(String content) {
        // Does nothing before init, while mHint is still null.
        if (mHint != null) {
            mHint.setText(content);
        }
    }

    /**
     * 高亮色
     */
    public TextView getConfirmTextView() {
        // Returns the TextView showing the confirm label from whichever control was built. It
        // returns null before init or when no confirm label was set.
        if (mYes != null) {
            return mYes;
        } else if (mYesButton != null) {
            return mYesButton.getTextView();
        }
        return null;
    }

    /**
     * 高亮背景
     */
    public View getConfirmBg() {
        // In the two-button layout, the TextView is its own background; for the ElevationButton,
        // the background is the separate view returned by getTextViewBg.
        if (mYes != null) {
            return mYes;
        } else if (mYesButton != null) {
            return mYesButton.getTextViewBg();
        }
        return null;
    }

    /**
     * 获取高亮点击区域
     *
     * @return View
     */
    public View getConfirmTextViewClick() {
        // Returns the view that carries the confirm click listener, which is the whole
        // ElevationButton rather than its inner text.
        if (mYes != null) {
            return mYes;
        } else if (mYesButton != null) {
            return mYesButton;
        }
        return null;
    }
}
