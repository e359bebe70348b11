/*
 * Builds the cq title row. init sets the row's own layout params, fills a RelativeLayout container
 * with a centered gradient title, creates the close area, and then attaches the close area and the
 * service link only when their flags allow it. Flags, widths and the title-click callback are read
 * once in init; the close area reads mTitleCallback, and the service link reads the captured
 * config's URL, at tap time.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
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
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * cq 通用标题栏: a row with the close area on the left (getLeftLayout), the gold title in the
 * middle and the service link on the right. Same setters as JhTitleView; all of them must be
 * called before build().
 */
public class CqTitleView extends BaseLinearLayout {

    /**
     * Defaults to an empty string, so a row built without setTitle shows an empty title.
     */
    private String mTitle = "";
    /**
     * false hides both the close area and the service link.
     */
    private boolean mIsShowMenu = true;
    /**
     * Takes effect only while mIsShowMenu is true.
     */
    private boolean mIsShowCancel = true;
    /**
     * Also needs a config with a service URL; see the check in init.
     */
    private boolean mIsShowService = true;
    /**
     * -1 means unset: the title wraps its text and the row takes the parent's width.
     */
    private int mWidth = -1, mMenuWidth = -1;
    /**
     * Created fresh by each init run; getLeftLayout returns the latest one.
     */
    private RelativeLayout mLeftLayout;
    private TitleCallback mTitleCallback;
    private XiPuTitleClickCallBack mXiPuTitleClickCallBack;

    public CqTitleView(Context context) {
        super(context, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The row is 13% of the height, with a top margin of 6% (e.g. 600 gives 78 and 36).
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                mMenuWidth == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : mMenuWidth,
                (int) (mDevicesWHPercent[1] * 0.13));
        rowParams.topMargin = (int) (mDevicesWHPercent[1] * 0.06);
        setLayoutParams(rowParams);
        // A RelativeLayout lets the title stay centered while the close area and the service link
        // are pinned to the two sides.
        RelativeLayout container = new RelativeLayout(mContext);
        addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        XiPuTextView title = new XiPuTextView(mContext)
                .setIsOpenGradual(true).setIsOpenStroke(true).setStrokeWidth(4)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.038))
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mTitle);
        // A width of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so setWidth cannot ask for
        // match-parent and gets wrap-content instead; -2 (WRAP_CONTENT) passes through unchanged.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                mWidth == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(title.build(), titleParams);
        // The click callback is checked only here, so one set after build() is never attached.
        if (mXiPuTitleClickCallBack != null) {
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mXiPuTitleClickCallBack.onClick(v);
                }
            });
        }

        // Always created so getLeftLayout() is never null after build; attached only when shown.
        mLeftLayout = new RelativeLayout(mContext);
        mLeftLayout.setGravity(Gravity.CENTER);
        ImageView cancel = new ImageView(mContext);
        cancel.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_cancel"));
        // Both icon sizes come from mDevicesWHPercent[0]; for example, 1000 gives a 30 by 45 icon.
        mLeftLayout.addView(cancel, new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.03), (int) (mDevicesWHPercent[0] * 0.045)));
        mLeftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title callback is read at tap time; a null callback makes the tap a no-op.
                if (mTitleCallback != null) {
                    mTitleCallback.onCancel();
                }
            }
        });
        // With the menu off, the close area exists but stays detached, and the service link is
        // never created.
        if (!mIsShowMenu) {
            return this;
        }
        if (mIsShowCancel) {
            // The close area is 10% of mDevicesWHPercent[0] wide, spans the row height, and starts
            // 4% in from the left; for example, 1000 gives 100 wide at 40.
            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.1), ViewGroup.LayoutParams.MATCH_PARENT);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.04);
            container.addView(mLeftLayout, leftParams);
        }
        // The config is fetched once at init and captured, so the link's visibility and its URL
        // both come from the config as it was then.
        final ConfigModel config = ParamUtil.getConfigModel();
        // The service link needs a config with a non-empty service URL.
        if (mIsShowService && config != null && !TextUtils.isEmpty(config.getService_url())) {
            TextView service = new TextView(mContext);
            service.setIncludeFontPadding(false);
            service.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_usercenter_service")));
            service.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.026));
            service.setTextColor(Color.parseColor("#ffd5a5"));
            service.setTypeface(BaseTypeface.getCq_H(mContext));
            RelativeLayout.LayoutParams serviceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            serviceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            serviceParams.addRule(RelativeLayout.CENTER_VERTICAL);
            serviceParams.rightMargin = (int) (mDevicesWHPercent[0] * 0.05);
            container.addView(service, serviceParams);
            service.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The intent is started from XiPuUtil.mActivity rather than mContext.
                    intent.setData(Uri.parse(config.getService_url()));
                    XiPuUtil.mActivity.startActivity(intent);
                }
            });
        }
        return this;
    }

    /**
     * The close area. Null before build(); after it, attached only when menu and cancel are shown.
     */
    public View getLeftLayout() {
        return mLeftLayout;
    }

    public CqTitleView setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public CqTitleView setShowMenu(boolean showMenu) {
        this.mIsShowMenu = showMenu;
        return this;
    }

    public CqTitleView setShowCancel(boolean showCancel) {
        this.mIsShowCancel = showCancel;
        return this;
    }

    public CqTitleView setIsShowService(boolean isShowService) {
        this.mIsShowService = isShowService;
        return this;
    }

    /**
     * Width of the title text.
     */
    public CqTitleView setWidth(int width) {
        // Passing -1 restores the default wrap-content title.
        this.mWidth = width;
        return this;
    }

    /**
     * Width of the whole row (close area, title, service link).
     */
    public CqTitleView setMenuWidth(int menuWidth) {
        // As with setWidth, -1 means unset, and here that gives a match-parent row.
        this.mMenuWidth = menuWidth;
        return this;
    }

    public CqTitleView setCallback(TitleCallback titleCallback) {
        this.mTitleCallback = titleCallback;
        return this;
    }

    /**
     * Must be called before build(), because init attaches the title listener only when this field
     * is set.
     */
    public CqTitleView setXiPuTitleClickCallBack(XiPuTitleClickCallBack xiPuTitleClickCallBack) {
        this.mXiPuTitleClickCallBack = xiPuTitleClickCallBack;
        return this;
    }
}
