/*
 * Builds the title bar used by the dialogs: a fixed-size box that holds a text or image title, an
 * optional back icon on the left, an optional service link on the right and a line along its
 * bottom. Callers chain the setters and then call build, and init reads every setting only when it
 * runs. For the integer settings, -1 means unset, and init then falls back to a fraction of the
 * base-class width or height. A back tap goes to the TitleCallback, a title tap goes to the
 * XiPuTitleClickCallBack, and a service tap opens the configured service URL with a view intent.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 基 说 明：通用标题栏
 */
public class JhTitleView extends BaseLinearLayout {

    /**
     * 标题文字
     */
    private String mTitle = "";
    /**
     * Name of a mipmap resource. When it is non-empty, an image takes the place of the text title.
     */
    private String mTitleImg;
    /**
     * Created only when both the menu flag and the cancel flag are true. Otherwise it stays null,
     * and getCancel returns null.
     */
    private ImageView mCancel;
    /**
     * When this is false, neither the back icon nor the service link is added, whatever their own
     * flags say.
     */
    private boolean mIsShowMenu = true;
    /**
     * 默认显示返回按钮
     */
    private boolean mIsShowCancel = true;
    /**
     * 默认显示客服
     */
    private boolean mIsShowService = true;
    private TitleCallback mTitleCallback;
    /**
     * For the values init reads, -1 means unset and init uses a computed default.
     */
    private int mWidth = -1, mHeight = -1, mMenuHeight = -1, mMenuWidth = -1, mTopMargin = -1, mTextViewTopMargin = -1;

    /**
     * 标题栏点击事件
     */
    private XiPuTitleClickCallBack mXiPuTitleClickCallBack;

    /**
     * -1 keeps the bottom line flush with the box's left edge.
     */
    private int mBottomLineLeftMargin = -1;

    public JhTitleView(Context context) {
        super(context, BaseSize.JH);
    }

    public JhTitleView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH);
    }

    public JhTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH);
    }

    public JhTitleView setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * 返回 和 客服 标题
     *
     * @param showMenu 返回 和 客服 标题
     * @return this
     */
    public JhTitleView setShowMenu(boolean showMenu) {
        this.mIsShowMenu = showMenu;
        return this;
    }

    /**
     * 返回
     *
     * @param showCancel 返回
     * @return this
     */
    public JhTitleView setShowCancel(boolean showCancel) {
        this.mIsShowCancel = showCancel;
        return this;
    }

    /**
     * 设置标题顶部距离
     *
     * @param topMargin 标题顶部距离
     */
    public JhTitleView setTopMargin(int topMargin) {
        this.mTopMargin = topMargin;
        return this;
    }

    /**
     * 设置标题距离标题栏顶部的距离
     *
     * @param textViewTopMargin 标题距离标题栏顶部的距离
     */
    public JhTitleView setTextViewTopMargin(int textViewTopMargin) {
        this.mTextViewTopMargin = textViewTopMargin;
        return this;
    }

    /**
     * 按钮高度
     *
     * @param menuHeight 按钮高度
     * @return this
     */
    public JhTitleView setMenuHeight(int menuHeight) {
        this.mMenuHeight = menuHeight;
        return this;
    }

    /**
     * 按钮宽度
     *
     * @param menuWidth 宽度
     * @return this
     */
    public JhTitleView setMenuWidth(int menuWidth) {
        this.mMenuWidth = menuWidth;
        return this;
    }

    /**
     * 设置标题图片
     *
     * @param titleImg 标题图片
     * @return this
     */
    public JhTitleView setTitleImg(String titleImg) {
        this.mTitleImg = titleImg;
        return this;
    }

    /**
     * 底边横线左边距
     *
     * @param bottomLineLeftMargin 左边距
     * @return this
     */
    public JhTitleView setBottomLineLeftMargin(int bottomLineLeftMargin) {
        this.mBottomLineLeftMargin = bottomLineLeftMargin;
        return this;
    }

    public ImageView getCancel() {
        return mCancel;
    }

    /**
     * 用来初始化控件
     *
     * @return 当前容器
     */
    @Override
    public LinearLayout init() {
        setOrientation(VERTICAL);
        //居中显示
        setGravity(Gravity.CENTER_HORIZONTAL);
        // These are LinearLayout params sized to the dialog width, which suits the vertical
        // LinearLayout dialogs that add this bar.
        setLayoutParams(new LinearLayout.LayoutParams(mDevicesWHPercent[0], ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout container = new RelativeLayout(mContext);
        container.setGravity(Gravity.CENTER);
        // At 750 px wide the title box is 540 × 75 px.
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(new Double(mDevicesWHPercent[0] * 0.72).intValue(),
                new Double(mDevicesWHPercent[0] * 0.1).intValue());
        // An unset top margin defaults to 15.33% of the height, 153 px at 1000 px. JhTipsView
        // passes 0, which is used as given.
        containerLayoutParams.topMargin = mTopMargin == -1 ? new Double(mDevicesWHPercent[1] * 0.1533).intValue() : mTopMargin;
        if (TextUtils.isEmpty(mTitleImg)) {
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, new Double(mDevicesWHPercent[0] * 0.0346).intValue());

            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin is only applied when setTextViewTopMargin supplied it.
            if (mTextViewTopMargin != -1) {
                titleParams.topMargin = mTextViewTopMargin;
            }

            // -1 is RelativeLayout.TRUE, which switches the rule on.
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            container.addView(title, titleParams);
        } else {
            ImageView titleView = new ImageView(mContext);
            titleView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", mTitleImg));
            // The image title's width comes from setWidth or defaults to 17% of the width (127 px
            // at 750 px). Its height is 4% of the width, 30 px.
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(mWidth == -1 ? new Double(mDevicesWHPercent[0] * 0.17).intValue() : mWidth, new Double(mDevicesWHPercent[0] * 0.04).intValue());
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            container.addView(titleView, titleParams);
        }

        addView(container, containerLayoutParams);
        // The listener is attached only if the callback was set before init. A callback set
        // afterwards is never wired up.
        if (mXiPuTitleClickCallBack != null) {
            //标题点击
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mXiPuTitleClickCallBack.onClick(v);
                }
            });
        }
        if (mIsShowMenu) {
            if (mIsShowCancel) {
                mCancel = new ImageView(mContext);
                mCancel.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_select_login_title_back"));
                // At 750 px wide the back icon is 36 × 52 px, vertically centered and 9 px from
                // the left.
                RelativeLayout.LayoutParams cancelLayoutParams = new RelativeLayout.LayoutParams(new Double(mDevicesWHPercent[0] * 0.048).intValue(),
                        new Double(mDevicesWHPercent[0] * 0.07).intValue());
                cancelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                cancelLayoutParams.leftMargin = new Double(mDevicesWHPercent[0] * 0.0133).intValue();
                container.addView(mCancel, cancelLayoutParams);
                mCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is ignored when no TitleCallback was set.
                        if (null != mTitleCallback) {
                            mTitleCallback.onCancel();
                        }
                    }
                });
            }
            if (mIsShowService) {
                TextView service = new TextView(mContext);
                service.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_usercenter_service")));
                // The text size and the right margin are both 2.66% of the width, 19 px at 750 px.
                service.setTextSize(TypedValue.COMPLEX_UNIT_PX, new Double(mDevicesWHPercent[0] * 0.0266).intValue());
                service.setTextColor(Color.parseColor("#666666"));
                RelativeLayout.LayoutParams serviceLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                serviceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                serviceLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                serviceLayoutParams.rightMargin = new Double(mDevicesWHPercent[0] * 0.0266).intValue();
                container.addView(service, serviceLayoutParams);
                service.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap does nothing unless the config model exists and has a non-empty
                        // service URL. The intent starts from XiPuUtil.mActivity, not from this
                        // view's context.
                        if (ParamUtil.getConfigModel() != null && !TextUtils.isEmpty(ParamUtil.getConfigModel().getService_url())) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(ParamUtil.getConfigModel().getService_url()));
                            XiPuUtil.mActivity.startActivity(intent);
                        }
                    }
                });
            }
        }
        View bottomLine = new View(mContext);
        bottomLine.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_select_login_title_bottom_line"));
        // A full-width line pinned to the box bottom, 1.2% of the height thick: 12 px at 1000 px.
        RelativeLayout.LayoutParams bottomLineLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                new Double(mDevicesWHPercent[1] * 0.012).intValue());
        bottomLineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        if (mBottomLineLeftMargin != -1) {
            bottomLineLayoutParams.leftMargin = mBottomLineLeftMargin;
        }
        // Added last, so it is drawn above the title and icons where they overlap.
        container.addView(bottomLine, bottomLineLayoutParams);
        return this;
    }

    /**
     * 设置标题图片宽度
     *
     * @param width 标题图片宽度
     * @return this
     */
    public JhTitleView setWidth(int width) {
        // Only the image title reads this width. The text title wraps its content.
        this.mWidth = width;
        return this;
    }

    /**
     * 设置高度
     *
     * @param height 高度
     * @return this
     */
    public JhTitleView setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    /**
     * 客服按钮显示隐藏
     *
     * @param isShowService 客服按钮显示隐藏
     * @return this
     */
    public JhTitleView setIsShowService(boolean isShowService) {
        // This only matters while the menu flag is true.
        this.mIsShowService = isShowService;
        return this;
    }

    /**
     * 设置点击事件
     *
     * @param titleCallback 点击事件
     * @return this
     */
    public JhTitleView setCallback(TitleCallback titleCallback) {
        this.mTitleCallback = titleCallback;
        return this;
    }

    /**
     * Must be called before init for the title tap to be wired up.
     */
    public JhTitleView setXiPuTitleClickCallBack(XiPuTitleClickCallBack xiPuTitleClickCallBack) {
        this.mXiPuTitleClickCallBack = xiPuTitleClickCallBack;
        return this;
    }
}
