/*
 * Builds an announcement body with a title bar whose menu is hidden, a fixed-height scrolling text
 * area showing HTML content, and one confirm button. The setters only store strings and init()
 * reads them once. setTitleContent, setContent and setConfirm must therefore be called before
 * init() for their text to appear, and clicks on the button are forwarded to the
 * AnnouncementCallback given to setCallback.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.AnnouncementCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class JhAnnouncementView extends BaseLinearLayout {

    /**
     * These strings are read once, while init builds the views; changing them afterwards does not
     * update the screen.
     */
    private String mTitleContent, mContent, mConfirm;

    private AnnouncementCallback mAnnouncementCallback;

    public JhAnnouncementView(Context context) {
        super(context, BaseSize.JH);
    }

    public JhAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH);
    }

    public JhAnnouncementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH);
    }

    public JhAnnouncementView setContent(String content) {
        mContent = content;
        return this;
    }

    public JhAnnouncementView setTitleContent(String titleContent) {
        mTitleContent = titleContent;
        return this;
    }

    public JhAnnouncementView setConfirm(String confirm) {
        mConfirm = confirm;
        return this;
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_big_bg"));
        addView(new JhTitleView(mContext)
                .setShowMenu(false)
                .setTitle(mTitleContent)
                .build());
        ScrollView mScrollView = new ScrollView(mContext);
        mScrollView.setPadding(0, 0, 0, 0);
        // The scroll area has a fixed height of 32% of the width and side margins of 16%. For
        // example, at width 1000 it is 320 px high with 160 px on each side and a 20 px top
        // margin.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (mDevicesWHPercent[0] * 0.32));
        params3.setMargins((int) (mDevicesWHPercent[0] * 0.16), (int) (mDevicesWHPercent[0] * 0.02), (int) (mDevicesWHPercent[0] * 0.16), 0);
        // Scrolling past either end shows no glow or stretch effect.
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        TextView mContentView = new TextView(mContext);
        mContentView.setIncludeFontPadding(false);
        mContentView.setGravity(Gravity.CENTER_VERTICAL);
        mContentView.setTextColor(Color.parseColor("#333333"));
        // Null or empty content leaves the text view blank. Otherwise the content is parsed as
        // HTML, with FROM_HTML_MODE_LEGACY on Android N and later and the single-argument form
        // before that, where the flagged overload does not exist.
        if (!TextUtils.isEmpty(mContent))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                mContentView.setText(Html.fromHtml(mContent, Html.FROM_HTML_MODE_LEGACY));
            }else {
                mContentView.setText(Html.fromHtml(mContent));
            }
        }
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        mScrollView.addView(mContentView);
        addView(mScrollView, params3);
        TextView mButtonView = new TextView(mContext);
       // The confirm button matches the login button size, 68% × 8% of the width, and sits 5.3% of
       // the width below the content, for example 53 px at width 1000.
       LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.68), (int) (mDevicesWHPercent[0] * 0.08));
        params8.topMargin = (int) (mDevicesWHPercent[0] * 0.053);
        mButtonView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_btn_bg"));
        mButtonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.0346));
        mButtonView.setTextColor(Color.WHITE);
        mButtonView.setText(mConfirm);
        mButtonView.setGravity(Gravity.CENTER);
        addView(mButtonView, params8);
        mButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a callback is set; the field is read at click time, so
                // setting it after init still works.
                if (mAnnouncementCallback != null) {
                    mAnnouncementCallback.onConfirm(v);
                }
            }
        });
        return this;
    }

    /**
     * Returns this so it can be chained with the text setters before init.
     */
    public JhAnnouncementView setCallback(AnnouncementCallback announcementCallback) {
        mAnnouncementCallback = announcementCallback;
        return this;
    }
}
