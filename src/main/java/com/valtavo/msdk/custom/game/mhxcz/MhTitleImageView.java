/*
 * Builds a title strip for a panel: an optional close arrow at the left, a centred title image,
 * and an optional service icon at the right that opens a URL. Settings go in through chained
 * setters and take effect only when build() runs. build() clears old children and creates new
 * ones, so it can be called again after changing settings. Sizes come from setLayoutWidth and
 * setLayoutHeight; if those stay 0, the arrow, the service icon and any title size not set
 * explicitly are zero. Taps on the arrow and title go to the two callbacks, and a tap on the
 * service icon starts a view intent from XiPuUtil.mActivity.
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

public class MhTitleImageView extends RelativeLayout {

    private static final String TAG = MhTitleImageView.class.getCanonicalName();

    /**
     * Clickable wrapper around the close arrow; null before build() and whenever isShowCancel is
     * false.
     */
    private RelativeLayout mCancelLayout;
    private Context mContext;
    private boolean isShowCancel = true;
    private boolean isShowService = true;
    /**
     * Drawable id for the title image; it stays 0 if setTitle is never called.
     */
    private int mImageResource;
    private int mLayoutWidth;
    private int mLayoutHeight;
    /**
     * -1 means init() derives the size from the layout size; MATCH_PARENT is also -1, so passing
     * it is read as unset.
     */
    private int mTitleWidth = -1;
    private int mTitleHeight = -1;
    private XiPuTitleViewCallBack mXiPuTitleViewCallBack;
    private XiPuTitleClickCallBack mXiPuTitleClickCallBack;


    public MhTitleImageView(Context context) {
        super(context);
        this.mContext = context;
    }

    public MhTitleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public MhTitleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public MhTitleImageView setShowCancel(boolean showCancel) {
        this.isShowCancel = showCancel;
        return this;
    }

    public MhTitleImageView setShowService(boolean isShowService) {
        this.isShowService = isShowService;
        return this;
    }

    public MhTitleImageView setLayoutWidth(int width) {
        this.mLayoutWidth = width;
        return this;
    }

    public MhTitleImageView setLayoutHeight(int height) {
        this.mLayoutHeight = height;
        return this;
    }

    public MhTitleImageView setTitleWidth(int TitleWidth) {
        this.mTitleWidth = TitleWidth;
        return this;
    }

    public MhTitleImageView setTitleHeight(int TitleHeight) {
        this.mTitleHeight = TitleHeight;
        return this;
    }

    public MhTitleImageView setTitle(int title) {
        this.mImageResource = title;
        return this;
    }

    public MhTitleImageView setTitleViewListener(XiPuTitleViewCallBack mXiPuTitleViewCallBack) {
        this.mXiPuTitleViewCallBack = mXiPuTitleViewCallBack;
        return this;
    }

    public MhTitleImageView setTitleClickListener(XiPuTitleClickCallBack mXiPuTitleClickCallBack){
        this.mXiPuTitleClickCallBack = mXiPuTitleClickCallBack;
        return this;
    }

    /**
     * Returns null until build() has run with the close arrow enabled.
     */
    public RelativeLayout getCancelLayout() {
        return mCancelLayout;
    }

    public MhTitleImageView build() {
        // Clearing first keeps repeated builds from stacking duplicate children.
        this.removeAllViews();
        init();
        return this;
    }

    private void init() {
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Top margin of 22% of the layout height, e.g. 132px at height 600.
        layoutParams.topMargin = (int) (mLayoutHeight * 0.22);
        this.setLayoutParams(layoutParams);
        // 添加关闭按钮部分
        if (isShowCancel) {
            mCancelLayout = new RelativeLayout(mContext);
            // Wrap-content holder that carries the click listener; its bounds cover the arrow plus
            // the arrow's top margin.
            LayoutParams cancelLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCancelLayout.setLayoutParams(cancelLayoutParams);

            ImageView cancelImg = new ImageView(mContext);
            cancelImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_arrow_cancel"));
            // Square arrow at 9.3% of the height with a 3.3% top margin: 55px and 19px at height
            // 600.
            LayoutParams cancelImgLayoutParams = new LayoutParams((int) (mLayoutHeight * 0.093), (int) (mLayoutHeight * 0.093));
            cancelImgLayoutParams.topMargin = (int) (mLayoutHeight * 0.033);
            cancelImg.setLayoutParams(cancelImgLayoutParams);
            mCancelLayout.addView(cancelImg);
            this.addView(mCancelLayout);

            mCancelLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, tapping the arrow does nothing.
                    if (null != mXiPuTitleViewCallBack) {
                        mXiPuTitleViewCallBack.onCancel();
                    }
                }
            });
        }
        //添加标题图
        ImageView titleImg = new ImageView(mContext);
        titleImg.setImageResource(mImageResource);
        titleImg.setScaleType(ImageView.ScaleType.FIT_XY);

        // Explicit sizes win; otherwise the width is 29% of the layout width and the height 6% of
        // the layout height, e.g. 290x36 at 1000 wide and 600 high.
        int titleHeight = mTitleHeight == -1 ? (int) (mLayoutHeight * 0.06) : mTitleHeight;
        int titleWidth = mTitleWidth == -1 ? (int) (mLayoutWidth * 0.29) : mTitleWidth;
        LayoutParams titleImgLayoutParams1 = new LayoutParams(titleWidth, titleHeight);
        titleImgLayoutParams1.addRule(CENTER_HORIZONTAL);
        titleImgLayoutParams1.topMargin = (int) (mLayoutHeight * 0.011);
        this.addView(titleImg, titleImgLayoutParams1);

        // The listener is attached only if the callback was set before build(); a callback set
        // later needs another build().
        if(mXiPuTitleClickCallBack!=null){
            titleImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mXiPuTitleClickCallBack.onClick(v);
                }
            });
        }

        // Without a config there is no service icon: it logs and stops, leaving the arrow and
        // title in place.
        if (ParamUtil.getConfigModel() == null) {
            SOLogUtil.d(TAG, "configModel is null");
            return;
        }

        final ConfigModel configModel = ParamUtil.getConfigModel();

        // The service icon appears only when enabled (true by default) and the config has a
        // non-empty service URL.
        if (!isShowService || configModel == null || TextUtils.isEmpty(configModel.getService_url())) {
            return;
        }
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams linearLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the service icon group to the right edge, opposite the close arrow.
        linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(linearLayout, linearLayoutParams);

        ImageView imgUserService = new ImageView(mContext);
        imgUserService.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_user_service"));
        // Icon size is 7.2% by 8.8% of the height, with margins of 4% top and 2% right: 43x52 with
        // 24px and 12px at height 600.
        LinearLayout.LayoutParams imgUserServiceParams = new LinearLayout.LayoutParams((int) (mLayoutHeight * 0.072), (int) (mLayoutHeight * 0.088));
        imgUserServiceParams.topMargin = (int) (mLayoutHeight * 0.04);
        imgUserServiceParams.rightMargin = (int) (mLayoutHeight * 0.02);
        linearLayout.addView(imgUserService, imgUserServiceParams);
        // The listener sits on the wrapper row, not the icon, and reads the URL from the captured
        // config object at tap time.
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(configModel.getService_url());
                intent.setData(content_url);
                // Launches through the activity held in XiPuUtil.mActivity rather than this view's
                // own context.
                XiPuUtil.mActivity.startActivity(intent);
            }
        });
    }

}
