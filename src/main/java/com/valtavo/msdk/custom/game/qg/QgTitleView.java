/*
 * Builds a one-row title bar as a RelativeLayout with up to three children: a cancel area,
 * centered title text and a right-aligned service link. The setters store values in fields and
 * return this for chaining. init reads those fields once, so they must be set before it runs. A
 * value of -1 in a size or margin field means a default scaled from mDevicesWHPercent. Cancel
 * clicks go to TitleCallback, title clicks go to XiPuTitleClickCallBack, and the service link
 * opens the configured URL with an ACTION_VIEW intent.
 */
package com.valtavo.msdk.custom.game.qg;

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
import com.valtavo.msdk.custom.game.BaseRelativeLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class QgTitleView extends BaseRelativeLayout {

    private String mTitle;
    /**
     * Here -1 means "use the default"; a caller that passes -1 also gets the default.
     */
    private int    mWidth = -1;
    private int mHeight = -1;
    private int mTopMargin = -1;
    private boolean isShowCancel = true;
    private boolean isShowService = true;
    private TitleCallback mTitleCallback;
    private RelativeLayout mCancelLayout;
    private XiPuTitleClickCallBack mXiPuTitleClickCallBack;
    private int mTitleTextSize = -1;
    private int mServiceTextSize = -1;


    public QgTitleView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgTitleView(Context context, AttributeSet attrs) {
        super(context, attrs,BaseSize.QG);
    }

    public QgTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr,BaseSize.QG);
    }

    @Override
    public RelativeLayout init(){

        // These are LinearLayout params because the bar sits in a LinearLayout parent such as
        // QgSelectLoginView. For example, mDevicesWHPercent of 1000 and 800 gives a default size
        // of 617 by 60.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth == -1?(int)(mDevicesWHPercent[0]*0.6178):mWidth ,  mHeight == -1?(int)(mDevicesWHPercent[1]*0.075):mHeight);
        if(mTopMargin != -1){
            params.topMargin = mTopMargin;
        }else{
            // The default top margin is 0.169 of mDevicesWHPercent[1], e.g. 135 at 800 (135.2
            // truncated).
            params.topMargin = (int)(mDevicesWHPercent[1]*0.169);
        }

        setLayoutParams(params);

        // This is RelativeLayout.LayoutParams, inherited through the class, which is why addRule
        // can be used below.
        LayoutParams cancelLayoutParams;

        // When the cancel area is hidden, mCancelLayout stays null and getCancelLayout returns
        // null.
        if(isShowCancel){
            mCancelLayout = new RelativeLayout(mContext);
            mCancelLayout.setGravity(Gravity.CENTER);
            // The tap target is the whole area, 0.0697 of mDevicesWHPercent[0] wide and full
            // height, not just the 0.046-square icon centered inside it.
            cancelLayoutParams = new LayoutParams((int)( (mDevicesWHPercent[0])*0.0697) , LayoutParams.MATCH_PARENT );
            mCancelLayout.setLayoutParams(cancelLayoutParams);

            ImageView cancelImageView = new ImageView(mContext);
            cancelImageView.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_qg_icon_cancel"));
            LayoutParams cancelImageViewParams= new LayoutParams((int)(mDevicesWHPercent[0]*0.046),(int)(mDevicesWHPercent[0]*0.046));
            cancelImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mCancelLayout.addView(cancelImageView,cancelImageViewParams);
            // This child has no alignment rule, so it sits at the RelativeLayout's default
            // top-left position.
            addView(mCancelLayout);

            mCancelLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read at click time, so setTitleCallback still works after
                    // init.
                    if(mTitleCallback != null){
                        mTitleCallback.onCancel();
                    }
                }
            });
        }

        TextView titleView = new TextView(mContext);
        // Minimum width and side padding keep the background image wider than short titles.
        titleView.setMinWidth((int) (mDevicesWHPercent[0]*0.454));
        titleView.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_qg_bg_title"));
        titleView.setPadding((int) (mDevicesWHPercent[0]*0.08),0,(int) (mDevicesWHPercent[0]*0.08),0);
        titleView.setText(mTitle);
        titleView.setGravity(Gravity.CENTER);
        titleView.setIncludeFontPadding(false);
        // Size is in pixels; the default is 0.036 of mDevicesWHPercent[0], e.g. 36 px at 1000.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTitleTextSize == -1 ?  (int)(mDevicesWHPercent[0]*0.036) : (float)mTitleTextSize);
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setTypeface(BaseTypeface.getMr_W(mContext));
        LayoutParams titleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(titleView,titleViewParams);

        // The listener is attached only if the callback was set before init; setting it later adds
        // no listener.
        if(mXiPuTitleClickCallBack != null){
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mXiPuTitleClickCallBack.onClick(v);
                }
            });
        }

        // Kept final so the click listener below reads the URL from this same config object when
        // tapped.
        final ConfigModel config = ParamUtil.getConfigModel();
        // The link appears only when it is enabled, a config exists and its service URL is
        // non-empty.
        if(isShowService && config != null && !TextUtils.isEmpty(config.getService_url())){
            LinearLayout leftLinearLayout = new LinearLayout(mContext);
            leftLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            leftLinearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // A right-aligned box, 0.111 of mDevicesWHPercent[0] wide, with its text pushed right
            // and centered vertically.
            LayoutParams leftLinearParams = new LayoutParams((int)(mDevicesWHPercent[0]*0.111), LayoutParams.MATCH_PARENT);
            leftLinearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(leftLinearLayout,leftLinearParams);

            TextView serviceTextView = new TextView(mContext);
            serviceTextView.setIncludeFontPadding(false);
            serviceTextView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_usercenter_service")));
            serviceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mServiceTextSize == -1 ?  (int)(mDevicesWHPercent[0]*0.033) : (float)mServiceTextSize);
            serviceTextView.setTextColor(Color.parseColor("#C98555"));
            serviceTextView.setTypeface(BaseTypeface.getMr_W(mContext));
            leftLinearLayout.addView(serviceTextView);
            leftLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action string equals Intent.ACTION_VIEW, so the system picks an app to
                    // open the URL. The intent is started from XiPuUtil.mActivity, not mContext.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(config.getService_url());
                    intent.setData(content_url);
                    XiPuUtil.mActivity.startActivity(intent);
                }
            });
        }
        return this;
    }

    /**
     * Title text shown by init; it must be set before init to appear.
     */
    public QgTitleView setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * The size setters take pixels; -1 keeps the scaled default.
     */
    public QgTitleView setWidth(int mWidth) {
        this.mWidth = mWidth;
        return this;
    }

    public QgTitleView setHeight(int mHeight) {
        this.mHeight = mHeight;
        return this;
    }

    public QgTitleView setShowCancel(boolean isShowCancel) {
        this.isShowCancel = isShowCancel;
        return this;
    }

    public QgTitleView setShowService(boolean isShowService) {
        this.isShowService = isShowService;
        return this;
    }

    public QgTitleView setTopMargin(int mTopMargin) {
        this.mTopMargin = mTopMargin;
        return this;
    }

    /**
     * Size in pixels, applied with COMPLEX_UNIT_PX; -1 keeps the scaled default.
     */
    public QgTitleView setTitleTextSize(int mTitleTextSize) {
        this.mTitleTextSize = mTitleTextSize;
        return this;
    }

    public QgTitleView setServiceTextSize(int mServiceTextSize) {
        this.mServiceTextSize = mServiceTextSize;
        return this;
    }

    /**
     * Returns null before init runs or when the cancel area is hidden.
     */
    public RelativeLayout getCancelLayout() {
        return mCancelLayout;
    }

    /**
     * Can be set before or after init, because it is read when cancel is clicked.
     */
    public QgTitleView setTitleCallback(TitleCallback mTitleCallback) {
        this.mTitleCallback = mTitleCallback;
        return this;
    }

    /**
     * Must be set before init, because init alone decides whether the title gets a click listener.
     */
    public QgTitleView setXiPuTitleClickCallBack(XiPuTitleClickCallBack mXiPuTitleClickCallBack) {
        this.mXiPuTitleClickCallBack = mXiPuTitleClickCallBack;
        return this;
    }
}
