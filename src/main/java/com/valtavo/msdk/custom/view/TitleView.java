package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;

/**
 * TitleImageView with a text title (setTitle(String)) in place of the title image. Close arrow,
 * service link and sizes are TitleImageView's; the setters are overridden only to return
 * TitleView so the callers' chains keep this type.
 */
public class TitleView extends TitleImageView {
    private String mTitle = "";
    private XiPuTitleClickCallBack mTitleClickCallBack;

    public TitleView(Context context) {
        super(context);
    }

    public TitleView setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    @Override
    public TitleView setShowCancel(boolean isShow) {
        super.setShowCancel(isShow);
        return this;
    }

    @Override
    public TitleView setShowService(boolean isShowService) {
        super.setShowService(isShowService);
        return this;
    }

    @Override
    public TitleView setLayoutWidth(int width) {
        super.setLayoutWidth(width);
        return this;
    }

    @Override
    public TitleView setLayoutHeight(int height) {
        super.setLayoutHeight(height);
        return this;
    }

    @Override
    public TitleView setTitleViewListener(XiPuTitleViewCallBack callBackListener) {
        super.setTitleViewListener(callBackListener);
        return this;
    }

    @Override
    public TitleView setTitleClickListener(XiPuTitleClickCallBack title) {
        super.setTitleClickListener(title);
        this.mTitleClickCallBack = title;
        return this;
    }

    /**
     * Builds TitleImageView's bar, then puts a TextView where its title image is. The title image
     * is the bar's only direct ImageView child (the close arrow sits inside its own layout, the
     * service icon inside the service layout).
     */
    @Override
    public TitleView build() {
        super.build();
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof ImageView)) {
                continue;
            }
            removeViewAt(i);
            TextView titleText = new TextView(getContext());
            titleText.setIncludeFontPadding(false);
            titleText.setText(mTitle);
            // Pixels, 5% of the layout width, e.g. 600 gives 30.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (getLayoutParams().width * 0.05));
            titleText.setTextColor(Color.parseColor("#333333"));
            RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(titleText, i, lp_title);
            if (mTitleClickCallBack != null) {
                titleText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTitleClickCallBack.onClick(v);
                    }
                });
            }
            break;
        }
        return this;
    }
}
