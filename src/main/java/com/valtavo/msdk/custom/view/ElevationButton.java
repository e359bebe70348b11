/*
 * Builds a flat text button drawn over a wider shadow view, both placed in this RelativeLayout.
 * The chained setters only store values, and build() discards any earlier children and creates new
 * ones from them. Every size is scaled from the layout width, and also from the layout height when
 * no button height is set. The getters expose the two views made by the latest build, or null
 * before one.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 类描述：带有阴影效果的统一按钮样式
 */
public class ElevationButton extends RelativeLayout {
    private Context mContext;
    private View mElevationView;//立体按钮
    private TextView butText;//普通的扁平按钮
    private int mLayoutHeight;
    /**
     * Base width in pixels for all derived sizes. Left at 0, the built views have zero width.
     */
    private int mLayoutWidth;
    private String mText;
    /**
     * Text size in raw pixels; 0 selects the width-based default.
     */
    private int mTextSize;
    /**
     * Fixed button height in pixels; 0 falls back to 13% of mLayoutHeight.
     */
    private int mButHeight;
    /**
     * Background drawable id for the text button; 0 uses the drawable named
     * xp_bg_login_but_selector.
     */
    private int bgResourceId;//背景资源

    public ElevationButton(Context context) {
        super(context);
        this.mContext = context;
    }

    public ElevationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ElevationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public ElevationButton setLayoutWidth(int layoutWidth) {
        this.mLayoutWidth = layoutWidth;
        return this;
    }

    public ElevationButton setLayoutHeight(int layoutHeight) {
        this.mLayoutHeight = layoutHeight;
        return this;
    }

    public ElevationButton setText(String text) {
        this.mText = text;
        return this;
    }

    public ElevationButton setTextSize(int textSize) {
        this.mTextSize = textSize;
        return this;
    }

    public ElevationButton setButHeight(int buttonHeight) {
        this.mButHeight = buttonHeight;
        return this;
    }

    public void build() {
        // Removing the old views keeps repeated build calls from adding duplicate children.
        removeAllViews();
        init();
    }

    public ElevationButton setBg(int bg) {
        this.bgResourceId = bg;
        return this;
    }

    private void init() {
        mElevationView = new View(mContext);
        // With the SDK_UI_TAP_QQ_WX UI the shadow has no background and shows nothing, but it
        // still occupies its layout slot.
        if (ParamUtil.getSdkUI() != XiPuConfigInfo.UI.SDK_UI_TAP_QQ_WX){
            mElevationView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_yy_but_selector"));
        }
        //立体效果修改宽度
        LayoutParams elevationButParams = new LayoutParams((int) (mLayoutWidth * 0.875), LayoutParams.MATCH_PARENT);
        // Shadow width is 87.5% of the layout width, offset right by 8.6% and bottom-aligned. A
        // width of 1000 gives a shadow from x 86 to 961.
        elevationButParams.addRule(ALIGN_PARENT_BOTTOM);
        elevationButParams.leftMargin = (int) (mLayoutWidth * 0.086);
        addView(mElevationView,
                elevationButParams);
        //按钮文字
        butText = new TextView(mContext);
        butText.setPadding(0, 0, 0, 0);
        butText.setIncludeFontPadding(false);
        butText.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(mText)) {
            butText.setText(mText);
        }
        // The fallback size is 4.2% of the width in pixels, e.g. 42 px for a width of 1000.
        if (mTextSize != 0) {
            butText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        } else {
            butText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.042));
        }
        butText.setTextColor(Color.parseColor("#FFFFFF"));
        if (bgResourceId != 0) {
            butText.setBackgroundResource(bgResourceId);
        } else {
            butText.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_but_selector"));
        }

        LayoutParams butParams;
        // For a width of 1000 and no fixed height with layout height 1000, the button is 830 x
        // 130.
        if (mButHeight != 0) {
            butParams = new LayoutParams((int) (mLayoutWidth * 0.83), mButHeight);
        } else {
            butParams = new LayoutParams((int) (mLayoutWidth * 0.83), (int) (mLayoutHeight * 0.13));
        }
        // Centring puts an 830 px button at x 85 to 915 for a width of 1000.
        butParams.addRule(CENTER_HORIZONTAL);
        addView(butText, butParams);
    }

    /**
     * 获取立体背景
     */
    public View getTextViewBg() {
        // Null until build has run; each build replaces it with a new view.
        return mElevationView;
    }

    /**
     * 获取按钮的TextView
     */
    public TextView getTextView() {
        return butText;
    }
}
