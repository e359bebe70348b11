/*
 * Builds an announcement panel: a title bar without close or service parts, a fixed-size scroll
 * area showing the content rendered as HTML, and a confirm button below it. The setters store the
 * title, content and button text that init reads, so they must be set before init runs. The
 * confirm button uses the mButCallback field, which passes clicks to mAnnouncementCallback looked
 * up at click time, so setCallback also works after the panel is built.
 */
package com.valtavo.msdk.custom.game.qg;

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
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.AnnouncementCallback;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class QgAnnouncementView extends BaseLinearLayout {
    private String mContent;
    private String mTitleContent;
    private String mConfirm;
    private QgTitleView mQgTitleView;
    private AnnouncementCallback mAnnouncementCallback;
    /**
     * Created along with the object so init can hand it to the button. It does nothing while no
     * AnnouncementCallback is set.
     */
    private ButCallback mButCallback = new ButCallback() {
        @Override
        public void onClick(View v) {
            if (mAnnouncementCallback != null) {
                mAnnouncementCallback.onConfirm(v);
            }

        }
    };

    public QgAnnouncementView(Context context) {
        super(context, BaseSize.QG_BH);
    }

    public QgAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.QG_BH);
    }

    public QgAnnouncementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG_BH);
    }

    @Override
    public LinearLayout init() {

        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_bh"));

        // The title height is 6.88% of mDevicesWHPercent[1]; the close and service parts are
        // switched off and the cancel handler is left empty.
        mQgTitleView = (QgTitleView) new QgTitleView(mContext).setTitle(mTitleContent).setHeight((int) (mDevicesWHPercent[1] * 0.0688)).setShowCancel(false).setShowService(false).setTitleCallback(new TitleCallback() {
            @Override
            public void onCancel() {

            }
        }).build();
        addView(mQgTitleView);
        //滚动区域大小
        ScrollView bhInfoSv = new ScrollView(mContext);
        bhInfoSv.setPadding(0, 0, 0, 0);
        // The scroll area has a fixed size of 64.58% of mDevicesWHPercent[0] by 43% of
        // mDevicesWHPercent[1], so long content scrolls inside it instead of making the panel
        // taller.
        LinearLayout.LayoutParams bhInfoSvP = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.6458), (int) (mDevicesWHPercent[1] * 0.43));
        bhInfoSvP.setMargins(0, (int) (mDevicesWHPercent[1] * 0.04), 0, 0);
        bhInfoSv.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        TextView textView = new TextView(mContext);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.LEFT);
        textView.setTextColor(Color.parseColor("#C98555"));
        // Null or empty content leaves the text blank. Otherwise it is parsed as HTML, using
        // FROM_HTML_MODE_LEGACY from API 24 (N) onwards and the one-argument form, deprecated from
        // that level, on older devices.
        if (!TextUtils.isEmpty(mContent)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(mContent, Html.FROM_HTML_MODE_LEGACY));
            } else {
                textView.setText(Html.fromHtml(mContent));
            }
        }
        textView.setTypeface(BaseTypeface.getMr_W(mContext));
        // Pixel size taken from the vertical factor; for example, 600 gives (int) 19.8 = 19 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[1] * 0.033));
        bhInfoSv.addView(textView);
        addView(bhInfoSv, bhInfoSvP);

        QgButView bhHintKnowBut = new QgButView(mContext);
        // A null or empty mConfirm falls back to the string resource "xp_qg_i_know" for the button
        // label.
        bhHintKnowBut.
                setText(TextUtils.isEmpty(mConfirm) ? mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_qg_i_know")) : mConfirm).
                setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_btn_confirm")).
                setButCallback(mButCallback).
                setTopMargin((int) (mDevicesWHPercent[1] * 0.04));
        addView(bhHintKnowBut.build());
        return this;
    }

    public QgAnnouncementView setContent(String content) {
        mContent = content;
        return this;
    }

    public QgAnnouncementView setTitleContent(String titleContent) {
        mTitleContent = titleContent;
        return this;
    }

    public QgAnnouncementView setConfirm(String confirm) {
        mConfirm = confirm;
        return this;
    }

    public QgAnnouncementView setCallback(AnnouncementCallback callback) {
        mAnnouncementCallback = callback;
        return this;
    }
}
