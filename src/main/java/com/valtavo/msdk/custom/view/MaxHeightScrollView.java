/*
 * Scroll view with hidden scrollbars whose measured height never exceeds the pixel limit given at
 * construction; shorter content stays shorter.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {
    private int mMaxHeight;

    public MaxHeightScrollView(Context context, int maxHeight) {
        super(context);
        this.mMaxHeight = maxHeight;
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height constraint is replaced outright, so only mMaxHeight limits the
        // height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);//根据maxheigth生成对应的Measurespec

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
