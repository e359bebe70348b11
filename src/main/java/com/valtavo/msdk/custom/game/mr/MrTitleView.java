/*
 * Builds a title bar from values gathered by chained setters: a fixed-size vertical layout holding
 * a RelativeLayout row with a thin line image below it. init() reads these fields, where -1 means
 * "use a size derived from mDevicesWHPercent", so setters only count if they are called before
 * init runs, as MrSelectLoginView does before build(). The row can hold a close area on the left,
 * the centred title, and a service link on the right when a configured service URL exists. Close
 * clicks go to mTitleCallback, which is looked up when clicked, while title clicks go to
 * mXiPuTitleClickCallBack, which is attached only if it is already set when init runs.
 */
package com.valtavo.msdk.custom.game.mr;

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
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class MrTitleView extends BaseLinearLayout {
    private String mTitle;
    /**
     * -1 marks "not set" for the size, margin and text-size fields, and init replaces it with a
     * default derived from mDevicesWHPercent.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    private int mTopMargin = -1;
    private int mTitleTextSize = -1;
    private int mServiceTextSize = -1;
    /**
     * Both flags default to true, so a caller must switch them off explicitly to hide the close
     * area or the service link.
     */
    private boolean isShowCancel = true;
    private boolean isShowService = true;
    /**
     * Created only inside init and only when isShowCancel is true; otherwise it stays null.
     */
    private RelativeLayout mCancelLayout;
    private TitleCallback mTitleCallback;
    private XiPuTitleClickCallBack mXiPuTitleClickCallBack;

    public MrTitleView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrTitleView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    @Override
    public LinearLayout init() {

        setOrientation(LinearLayout.VERTICAL);
        //大小

        LinearLayout.LayoutParams titleRlP = new LinearLayout.LayoutParams(mWidth == -1 ? (int) (mDevicesWHPercent[0] * 0.95) : mWidth, mHeight == -1 ? (int) (mDevicesWHPercent[1] * 0.1529) : mHeight);
        // Without an explicit margin, the params keep a top margin of 0.
        if (mTopMargin != -1) {
            titleRlP.topMargin = mTopMargin;
        }
        setLayoutParams(titleRlP);

        RelativeLayout titleRl = new RelativeLayout(mContext);
        // A height of zero with weight 1 makes the row fill whatever height is left after the line
        // image added at the end of init.
        LinearLayout.LayoutParams titleRlP1 = new LinearLayout.LayoutParams(-1, 0);
        titleRlP1.weight = 1;
        addView(titleRl, titleRlP1);

        //关闭
        if (isShowCancel) {
            mCancelLayout = new RelativeLayout(mContext);
            mCancelLayout.setGravity(Gravity.CENTER);
            // Added to the RelativeLayout without a position rule, so it sits at the left edge and
            // spans the row's full height. This gives the small close icon a larger touch area.
            RelativeLayout.LayoutParams titleCancelLayoutP = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.158), RelativeLayout.LayoutParams.MATCH_PARENT);
            mCancelLayout.setLayoutParams(titleCancelLayoutP);
            ImageView imageView1 = new ImageView(mContext);
            imageView1.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_cancel"));
            RelativeLayout.LayoutParams titleCancelImageP = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.03), (int) (mDevicesWHPercent[1] * 0.056));
            titleCancelImageP.addRule(RelativeLayout.CENTER_IN_PARENT);
            mCancelLayout.addView(imageView1, titleCancelImageP);

            titleRl.addView(mCancelLayout);
            mCancelLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read at click time, so setTitleCallback may still be called
                    // after the bar is built.
                    if (mTitleCallback != null) {
                        mTitleCallback.onCancel();
                    }
                }
            });
        }
        //标题
        TextView titleRlTextTv = new TextView(mContext);
        titleRlTextTv.setText(mTitle);
        titleRlTextTv.setIncludeFontPadding(false);
        // The size is in pixels: either an explicit mTitleTextSize, or 4.7% of
        // mDevicesWHPercent[0] truncated to int.
        titleRlTextTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize == -1 ? (int) (mDevicesWHPercent[0] * 0.047) : mTitleTextSize);
        titleRlTextTv.setTextColor(Color.parseColor("#CC000000"));
        titleRlTextTv.setTypeface(BaseTypeface.getMr_W(mContext));
        RelativeLayout.LayoutParams titleRlTextTvP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleRlTextTvP.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleRl.addView(titleRlTextTv, titleRlTextTvP);
        // Checked only here, so a title-click callback set after init is never attached.
        if (mXiPuTitleClickCallBack != null) {
            titleRlTextTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mXiPuTitleClickCallBack.onClick(v);
                }
            });
        }
        // Read once per init. The click handler below keeps this same instance and parses its URL
        // only when tapped.
        final ConfigModel config = ParamUtil.getConfigModel();
        if (isShowService) {

            if (config != null) {
                // The service link is added only when the flag is on, a config exists, and its
                // service URL is neither null nor empty; otherwise the right side of the row stays
                // empty.
                if (!TextUtils.isEmpty(config.getService_url())) {
                    //联系客服
                    LinearLayout titleServiceLayout = new LinearLayout(mContext);
                    titleServiceLayout.setOrientation(LinearLayout.HORIZONTAL);
                    titleServiceLayout.setGravity(Gravity.CENTER);
                    RelativeLayout.LayoutParams titleServiceLayoutP = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.185), RelativeLayout.LayoutParams.MATCH_PARENT);
                    titleServiceLayoutP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    titleRl.addView(titleServiceLayout, titleServiceLayoutP);

                    TextView titleServiceTv = new TextView(mContext);
                    titleServiceTv.setIncludeFontPadding(false);
                    titleServiceTv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_usercenter_service")));
                    titleServiceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mServiceTextSize == -1 ? (int) (mDevicesWHPercent[0] * 0.037) : mServiceTextSize);
                    titleServiceTv.setTextColor(Color.parseColor("#9d572a"));
                    titleServiceTv.setTypeface(BaseTypeface.getMr_W(mContext));
                    titleServiceLayout.addView(titleServiceTv);

                    titleServiceLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends a VIEW intent with the URL as its data so the system picks the
                            // app that handles it, and starts it from XiPuUtil.mActivity rather
                            // than from mContext.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri uri = Uri.parse(config.getService_url());
                            intent.setData(uri);
                            XiPuUtil.mActivity.startActivity(intent);
                        }
                    });
                }
            }
        }

        ImageView titleLine = new ImageView(mContext);
        titleLine.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_line"));
        // A full-width separator whose height is 1.2% of mDevicesWHPercent[1]. Because it is added
        // after the weighted row, it ends up at the bottom.
        addView(titleLine, new LinearLayout.LayoutParams(-1, (int) (mDevicesWHPercent[1] * 0.012)));
        return this;
    }

    public MrTitleView setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * 设置宽
     */
    public MrTitleView setWidth(int width) {
        mWidth = width;
        return this;
    }

    /**
     * 设置高
     */
    public MrTitleView setHeight(int height) {
        mHeight = height;
        return this;
    }

    /**
     * 是否显示关闭
     */
    public MrTitleView setShowCancel(boolean showCancel) {
        isShowCancel = showCancel;
        return this;
    }

    /**
     * 是否显示客服
     */
    public MrTitleView setShowService(boolean showService) {
        isShowService = showService;
        return this;
    }

    /**
     * 设置上边距
     */
    public MrTitleView setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        return this;
    }

    public MrTitleView setTitleTextSize(int titleTextSize) {
        this.mTitleTextSize = titleTextSize;
        return this;
    }

    public MrTitleView setServiceTextSize(int serviceTextSize) {
        this.mServiceTextSize = serviceTextSize;
        return this;
    }

    /**
     * Returns null when the close area was hidden or when init has not run yet.
     */
    public RelativeLayout getCancelLayout() {
        return mCancelLayout;
    }

    public MrTitleView setTitleCallback(TitleCallback titleCallback) {
        mTitleCallback = titleCallback;
        return this;
    }

    /**
     * Only takes effect if set before init, because init decides whether to attach the title
     * listener.
     */
    public MrTitleView setXiPuTitleClickCallBack(XiPuTitleClickCallBack callBack) {
        mXiPuTitleClickCallBack = callBack;
        return this;
    }
}
