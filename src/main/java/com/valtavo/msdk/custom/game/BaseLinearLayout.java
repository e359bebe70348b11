/*
 * Base for linear layouts built in code, sized from a screen-scale pair. Each constructor turns
 * screenScale[0] and screenScale[1] into a two-element size array, so screenScale needs at least
 * two entries. build() clears all children and then runs the subclass's init(), so it can be
 * called again to rebuild the views.
 */
package com.valtavo.msdk.custom.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.startobj.util.device.SODensityUtil;

public abstract class BaseLinearLayout extends LinearLayout {
    protected Context mContext;
    protected int[] mDevicesWHPercent;

    public BaseLinearLayout(Context context, double[] screenScale) {
        super(context);
        mContext = context;
        mDevicesWHPercent = SODensityUtil.getDevicesWHPercent(mContext, screenScale[0], screenScale[1]);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, double[] screenScale) {
        super(context, attrs);
        mContext = context;
        mDevicesWHPercent = SODensityUtil.getDevicesWHPercent(mContext, screenScale[0], screenScale[1]);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, double[] screenScale) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mDevicesWHPercent = SODensityUtil.getDevicesWHPercent(mContext, screenScale[0], screenScale[1]);
    }

    public LinearLayout build() {
        removeAllViews();
        return init();
    }

    public abstract LinearLayout init();

    protected void initRootLayout(LinearLayout root) {
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setOrientation(LinearLayout.VERTICAL);
        // The size array gives width then height. These are RelativeLayout params, so the root
        // must sit inside a RelativeLayout for the centering rule to apply.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.setLayoutParams(params);
    }
}
