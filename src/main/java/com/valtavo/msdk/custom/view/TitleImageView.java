/*
 * Builds a header bar whose height comes from the configured layout size. It holds an optional
 * cancel arrow on the left, a title image in the centre, and on the right an optional
 * customer-service link that opens the service URL from the global ConfigModel. Setters only store
 * values; build() clears old children and init() creates the views, so each setting applies only
 * at the next build. Taps are forwarded to XiPuTitleViewCallBack.onCancel and
 * XiPuTitleClickCallBack.onClick.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

public class TitleImageView extends RelativeLayout {
    private static final String TAG = TitleImageView.class.getName();
    private Context mContext;
    private RelativeLayout mCancelLayout;

    private boolean isShowCancel = true;//是否显示关闭按钮
    /**
     * The service link also needs a non-empty service URL in the global config; setting this flag
     * to true alone does not make it appear.
     */
    private boolean isShowService = true;

    private int mLayoutWidth;
    private int mLayoutHeight;
    private int mImageResource;

    private XiPuTitleViewCallBack mXiPuTitleViewCallBack;
    private XiPuTitleClickCallBack mXiPuTitleClickCallBack;

    public TitleImageView(Context context) {
        super(context);
        this.mContext = context;
    }

    public TitleImageView(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
    }

    public TitleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    public TitleImageView setShowCancel(boolean isShow) {
        isShowCancel = isShow;
        return this;
    }

    public TitleImageView setShowService(boolean isShowService) {
        this.isShowService = isShowService;
        return this;
    }

    public TitleImageView setLayoutWidth(int width) {
        this.mLayoutWidth = width;
        return this;
    }

    public TitleImageView setLayoutHeight(int height) {
        this.mLayoutHeight = height;
        return this;
    }

    public TitleImageView setTitle(int imageSrc) {
        this.mImageResource = imageSrc;
        return this;
    }

    public TitleImageView setTitleViewListener(XiPuTitleViewCallBack callBackListener) {
        this.mXiPuTitleViewCallBack = callBackListener;
        return this;
    }

    public TitleImageView setTitleClickListener(XiPuTitleClickCallBack title) {
        this.mXiPuTitleClickCallBack = title;
        return this;
    }



    /**
     * Null until a build has run with the cancel button shown; the layout from the latest such
     * build is returned.
     */
    public RelativeLayout getCancelLayout() {
        return mCancelLayout;
    }

    /**
     * Clearing the children first makes repeated builds replace the bar instead of stacking a
     * second set of views in it.
     */
    public TitleImageView build() {
        this.removeAllViews();
        init();
        return this;
    }

    private void init() {
        // The bar is 18.6% of the given layout height: mLayoutHeight 1000 gives 186 px, with the
        // full layout width.
        this.setLayoutParams(new RelativeLayout.LayoutParams(this.mLayoutWidth, (int) (this.mLayoutHeight * 0.186)));
        if (isShowCancel) {
            mCancelLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams lp_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mCancelLayout.setLayoutParams(lp_layout);
            ImageView mSrcImage = new ImageView(mContext);
            mSrcImage.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_arrow_cancel"));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Equal margins of 5.9% of the width on both sides widen the tappable area around the
            // arrow: 59 px each for a width of 1000.
            params.leftMargin = (int) (this.mLayoutWidth * 0.059);
            params.rightMargin = (int) (this.mLayoutWidth * 0.059);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mSrcImage.setLayoutParams(params);
            mCancelLayout.addView(mSrcImage);
            this.addView(mCancelLayout);
            // The cancel callback is optional; without one a tap does nothing.
            mCancelLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mXiPuTitleViewCallBack != null)
                        mXiPuTitleViewCallBack.onCancel();
                }
            });
        }
        ImageView mTitleImageView = new ImageView(mContext);
        mTitleImageView.setImageResource(mImageResource);
        mTitleImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The title image is stretched (FIT_XY) to 30% of the width by 11% of the layout height:
        // 1000 by 1000 gives 300 by 110 px.
        RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams((int)(mLayoutWidth*0.3),(int)(this.mLayoutHeight*0.11));
        lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(mTitleImageView,lp_title);

        // The listener is attached only if a title callback is set before build; a callback set
        // later needs another build.
        if(mXiPuTitleClickCallBack!=null){
            mTitleImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mXiPuTitleClickCallBack.onClick(v);
                }
            });
        }
        // Without a config model the bar keeps only the cancel arrow and the title.
        if (ParamUtil.getConfigModel() == null) {
            SOLogUtil.d(TAG, "configModel is null");
            return;
        }
        final ConfigModel config = ParamUtil.getConfigModel();
        if (!isShowService || config == null || TextUtils.isEmpty(config.getService_url())) {
            return;
        }
        LinearLayout serviceLayout = new LinearLayout(mContext);
        serviceLayout.setOrientation(LinearLayout.HORIZONTAL);
        serviceLayout.setGravity(Gravity.CENTER);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The service group sits against the right edge with an 8% inset: 80 px for a width of
        // 1000.
        params.rightMargin = (int) (mLayoutWidth * 0.08);
        this.addView(serviceLayout, params);

        ImageView serviceImgView = new ImageView(mContext);
        serviceImgView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_user_service"));
        LinearLayout.LayoutParams mLp_service = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLp_service.rightMargin = SODensityUtil.fromPxWidth(mContext, 4);
        serviceLayout.addView(serviceImgView, mLp_service);

        TextView serviceText = new TextView(mContext);
        serviceText.setIncludeFontPadding(false);
        serviceText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_usercenter_service")));
        // Label size is 4.2% of the layout width in raw pixels: a width of 1000 gives 42 px.
        serviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.042));
        serviceText.setTextColor(Color.parseColor("#666666"));
        serviceLayout.addView(serviceText);

        // The click sends an ACTION_VIEW intent for the service URL captured at build time. It is
        // started from the activity held in XiPuUtil.mActivity, not from this view's context.
        serviceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(config.getService_url()));
                XiPuUtil.mActivity.startActivity(intent);
            }
        });
    }




}
