/*
 * Base for relative layouts built in code, sized from a screen-scale pair. Each constructor stores
 * the context and turns screenScale[0] and screenScale[1] into mDevicesWHPercent, so screenScale
 * needs at least two entries. build() removes every child before calling the subclass's init(), so
 * repeated calls rebuild the views rather than stacking them. Unlike the linear base, it sets no
 * layout params itself.
 */
package com.valtavo.msdk.custom.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.valtavo.startobj.util.device.SODensityUtil;

public abstract class BaseRelativeLayout extends RelativeLayout {
    protected Context mContext;
    protected int[] mDevicesWHPercent;

    public BaseRelativeLayout(Context context, double[] screenScale) {
        super(context);
        mContext = context;
        mDevicesWHPercent = SODensityUtil.getDevicesWHPercent(mContext, screenScale[0], screenScale[1]);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, double[] screenScale) {
        super(context, attrs);
        mContext = context;
        mDevicesWHPercent = SODensityUtil.getDevicesWHPercent(mContext, screenScale[0], screenScale[1]);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, double[] screenScale) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mDevicesWHPercent = SODensityUtil.getDevicesWHPercent(mContext, screenScale[0], screenScale[1]);
    }

    public RelativeLayout build() {
        removeAllViews();
        return init();
    }

    public abstract RelativeLayout init();
}
