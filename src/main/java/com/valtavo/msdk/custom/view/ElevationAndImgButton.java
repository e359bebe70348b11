/*
 * Builds a composite button with a shadow layer behind a centred face that holds a small icon
 * followed by a text label. The setters only store values and return this for chaining. Nothing is
 * created until build(), which removes the old children and runs init(). All widths, margins, the
 * icon size and the default text size are fractions of the layout width. setLayoutWidth should
 * therefore be called before build(). The getters return views from the latest build, or null
 * before the first one.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;

/**
 * 类描述：带有阴影和图片效果的统一按钮样式
 */
public class ElevationAndImgButton extends RelativeLayout {
    private Context mContext;
    private View mElevationView;//立体按钮
    private TextView butText;//按钮文字
    /**
     * Reference width in pixels. Every width, margin, icon size and default text size in init is
     * scaled from it, so if it stays 0 the children are built with zero width.
     */
    private int mLayoutHeight;
    private int mLayoutWidth;
    private String mText;
    /**
     * Text size in raw pixels; 0 means derive it from the layout width.
     */
    private int mTextSize;
    /**
     * Explicit face height in pixels; 0 means use 13% of mLayoutHeight instead.
     */
    private int mButHeight;
    /**
     * Drawable id for the face and label backgrounds; 0 selects the drawable named
     * xp_bg_login_but_selector.
     */
    private int bgResourceId;//背景资源

    public ElevationAndImgButton(Context context) {
        super(context);
        this.mContext = context;
    }

    public ElevationAndImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ElevationAndImgButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public ElevationAndImgButton setLayoutWidth(int layoutWidth) {
        this.mLayoutWidth = layoutWidth;
        return this;
    }

    public ElevationAndImgButton setLayoutHeight(int layoutHeight) {
        this.mLayoutHeight = layoutHeight;
        return this;
    }

    public ElevationAndImgButton setText(String text) {
        this.mText = text;
        return this;
    }

    public ElevationAndImgButton setTextSize(int textSize) {
        this.mTextSize = textSize;
        return this;
    }

    public ElevationAndImgButton setButHeight(int buttonHeight) {
        this.mButHeight = buttonHeight;
        return this;
    }

    public void build() {
        // Clearing first lets build be called again after changing settings without a second set
        // of children piling up.
        removeAllViews();
        init();
    }

    public ElevationAndImgButton setBg(int bg) {
        this.bgResourceId = bg;
        return this;
    }

    private void init() {
        mElevationView = new View(mContext);
        // Under the SDK_UI_TAP_QQ_WX UI the shadow view gets no background, so it is invisible but
        // still takes its place in the layout.
        if (ParamUtil.getSdkUI() != XiPuConfigInfo.UI.SDK_UI_TAP_QQ_WX){
            mElevationView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_yy_but_selector"));
        }
        //立体效果修改宽度
        LayoutParams elevationButParams = new LayoutParams((int) (mLayoutWidth * 0.875), LayoutParams.MATCH_PARENT);
        // Shadow is 87.5% of the width, full height, bottom-aligned and shifted right by 8.6%. For
        // a width of 1000 it spans x 86 to 961.
        elevationButParams.addRule(ALIGN_PARENT_BOTTOM);
        elevationButParams.leftMargin = (int) (mLayoutWidth * 0.086);
        addView(mElevationView,
                elevationButParams);

        LinearLayout llButBg = new LinearLayout(mContext);
        if (bgResourceId != 0) {
            llButBg.setBackgroundResource(bgResourceId);
        } else {
            llButBg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_but_selector"));
        }
        llButBg.setGravity(Gravity.CENTER);
        LayoutParams butBgParams;
        // A set face height wins. Otherwise a layout height of 1000 gives 130 px. The width is 83%
        // either way, e.g. 830 for a width of 1000.
        if (mButHeight != 0) {
            butBgParams = new LayoutParams((int) (mLayoutWidth * 0.83), mButHeight);
        } else {
            butBgParams = new LayoutParams((int) (mLayoutWidth * 0.83), (int) (mLayoutHeight * 0.13));
        }
        // Centred horizontally, so for a width of 1000 the face spans x 85 to 915.
        butBgParams.addRule(CENTER_HORIZONTAL);
        addView(llButBg, butBgParams);

        // 如果需要 可以设置按钮上图片的尺寸
        ImageView wechat_ico = new ImageView(mContext);//图片
        wechat_ico.setBackgroundResource(SOCommonUtil.getRes4Mip(
                mContext, "xp_icon_only_wx"));

        // Icon size and the gap before the text scale with width. For 1000 the casts truncate to a
        // 58 x 47 icon with a 20 px right margin.
        LayoutParams wechat_ico_params = new LayoutParams(
                (int) (mLayoutWidth * 0.0589), (int) (mLayoutWidth * 0.047));
        wechat_ico_params.setMargins(0, 0, (int) (mLayoutWidth * 0.02), 0);
        llButBg.addView(wechat_ico, wechat_ico_params);

        //按钮文字
        butText = new TextView(mContext);
        // Zero padding and no font padding keep the label's box tight to the glyphs, so it centres
        // within the face.
        butText.setPadding(0, 0, 0, 0);
        butText.setIncludeFontPadding(false);
        butText.setGravity(Gravity.CENTER);
        // Null or empty text leaves the label blank rather than setting it.
        if (!TextUtils.isEmpty(mText)) {
            butText.setText(mText);
        }
        // Sizes are in raw pixels. The fallback is 4.2% of the width, 42 px for a width of 1000.
        if (mTextSize != 0) {
            butText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        } else {
            butText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.042));
        }
        butText.setTextColor(Color.parseColor("#FFFFFF"));
        // The label gets the same background as its container face.
        if (bgResourceId != 0) {
            butText.setBackgroundResource(bgResourceId);
        } else {
            butText.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_but_selector"));
        }
        llButBg.addView(butText);
    }

    /**
     * Returns the shadow view from the latest build, or null if build has not run.
     */
    public View getTextViewBg() {
        return mElevationView;
    }

    public TextView getTextView() {
        return butText;
    }
}
