/*
 * Builds a horizontal row of third-party login choices (QQ, WeChat, TapTap), each a tappable
 * column with an icon above a label, and forwards taps to a SelectLoginCallback. Which columns
 * appear comes from ParamUtil.getConfigModel().getLogin_way(); with no config, all three are
 * shown. The row width depends on how many options are enabled, and every column gets an equal
 * share of it. setTopMargin must be called before init() to take effect. setContentGravity and
 * setCallback work before or after it, because gravity is applied at once and the callback is read
 * only when a column is clicked.
 */
package com.valtavo.msdk.custom.game.third;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:第三方再登陆
 */
public class ThirdAnotherLoginView extends BaseLinearLayout {
    /**
     * Read at click time, not when the listeners are built, so a callback set after init() is
     * still used; while it is null, clicks do nothing beyond the icon state change.
     */
    private SelectLoginCallback mSelectLoginCallback;
    /**
     * Icon fields are assigned only by init() and only for enabled options, so a disabled option's
     * field stays null.
     */
    private ImageView mQqImg;
    private ImageView mWxImg;
    private ImageView mTapImg;
    /**
     * Applied both by setContentGravity and again at the start of init(), so the last value set
     * before init() wins.
     */
    private int mContentGravity = Gravity.CENTER_HORIZONTAL;

    /**
     * -1 is the sentinel for "leave the top margin at its default"; any other value, including 0,
     * overrides it.
     */
    private int mTopMargin = -1;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public ThirdAnotherLoginView(Context context) {
        super(context, BaseSize.XP);
    }

    /**
     * 构造
     *
     * @param context 上下文
     * @param attrs   布局属性
     */
    public ThirdAnotherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    /**
     * 构造
     *
     * @param context      上下文
     * @param attrs        布局属性
     * @param defStyleAttr 控制属性
     */
    public ThirdAnotherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    /**
     * 设置内容的排列位置
     *
     * @param contentGravity 内容排列位置
     * @return 当前实例
     */
    public ThirdAnotherLoginView setContentGravity(int contentGravity) {
        mContentGravity = contentGravity;
        // Applied immediately so a call made after init() still takes effect; the stored field
        // covers a later init().
        setGravity(mContentGravity);
        return this;
    }

    /**
     * Only read inside init(), so calling this after init() changes nothing on screen.
     */
    public ThirdAnotherLoginView setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        return this;
    }

    @Override
    public LinearLayout init() {
        setGravity(mContentGravity);
        // Counts enabled options by their number of entries; it is filled only when the config and
        // its login_way are both non-null, so it stays empty otherwise.
        List<Boolean> way =new ArrayList<>();
        // Defaults of true mean all three options are built when no login_way config is available.
        boolean wx = true;
        boolean qq = true;
        boolean tap = true;
        // Each getter is null-checked before use, so a missing config falls through to the
        // all-enabled defaults.
        if(ParamUtil.getConfigModel()!=null&&ParamUtil.getConfigModel().getLogin_way()!=null){
            qq = ParamUtil.getConfigModel().getLogin_way().isQq();
            wx = ParamUtil.getConfigModel().getLogin_way().isWechat();
            tap = ParamUtil.getConfigModel().getLogin_way().isTaptap();
            if(qq)way.add(true);
            if(wx)way.add(true);
            if(tap)way.add(true);
        }
        // Example: with mDevicesWHPercent[0] = 1000 the row is 600 px wide; with exactly two
        // options it becomes 500 px.
        int layoutWidth = (int) (mDevicesWHPercent[0] * 0.6);
        // Only a count of exactly two narrows the row; one or three options, or an empty list when
        // config is missing, keep the 0.6 width.
        if(way.size()==2){
            layoutWidth = (int) (mDevicesWHPercent[0] * 0.5);
        }
        // Row height also scales from mDevicesWHPercent[0]: 1000 gives 204 px.
        LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(layoutWidth, (int) (mDevicesWHPercent[0]*0.204));
        // 设置顶部偏移
        if (mTopMargin != -1){
            mainLayoutParam.topMargin = mTopMargin;
        }
        // Replaces this view's layout params outright, so margins set earlier by a parent are lost
        // unless given through setTopMargin.
        setLayoutParams(mainLayoutParam);
        if (qq){
            LinearLayout qqLayout = new LinearLayout(mContext);
            qqLayout.setOrientation(LinearLayout.VERTICAL);
            qqLayout.setGravity(Gravity.CENTER);
            // Zero width plus weight 1 makes every enabled column take an equal slice of the row
            // width.
            LinearLayout.LayoutParams qqLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            qqLayoutParam.weight = 1;
            qqLayout.setLayoutParams(qqLayoutParam);
            mQqImg = new ImageView(mContext);
            mQqImg.setScaleType(ImageView.ScaleType.FIT_XY);
            mQqImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_third_icon_qq_login"));
            // Icon is a square 12% of mDevicesWHPercent[0], e.g. 120 × 120 px for 1000.
            LinearLayout.LayoutParams qqImgParam = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.12), (int) (mDevicesWHPercent[0] * 0.12));
            qqLayout.addView(mQqImg, qqImgParam);
            TextView qqMsgTv = new TextView(mContext);
            // Label size is in raw pixels from mDevicesWHPercent[1], e.g. 1200 gives 36 px.
            qqMsgTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (mDevicesWHPercent[1] * 0.03));
            qqMsgTv.setTextColor(Color.parseColor("#333333"));
            qqMsgTv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_qq_login")));
            qqMsgTv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams qqMsgParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            qqMsgTv.setLayoutParams(qqMsgParam);
            qqLayout.addView(qqMsgTv, qqMsgParam);
            // The listener is on the whole column, so a tap on either icon or label triggers it.
            qqLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mQqImg.setSelected(!view.isSelected());
                    if (mSelectLoginCallback != null) {
                        // The column layout, not the icon, is passed to the callback.
                        mSelectLoginCallback.onQQLogin(view);
                    }
                }
            });
            addView(qqLayout);
        }

        // Same column structure as QQ; the listener is attached before the children are added,
        // which does not change behaviour.
        if(wx){
            LinearLayout wxLayout = new LinearLayout(mContext);
            wxLayout.setOrientation(LinearLayout.VERTICAL);
            wxLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams wxLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            wxLayoutParam.weight = 1;
            wxLayout.setLayoutParams(wxLayoutParam);
            mWxImg = new ImageView(mContext);
            mWxImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_third_icon_wx_login"));
            LinearLayout.LayoutParams wxImgParam = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.12), (int) (mDevicesWHPercent[0] * 0.12));
            wxLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWxImg.setSelected(!view.isSelected());
                    if (mSelectLoginCallback != null) {
                        mSelectLoginCallback.onWxLogin(view);
                    }
                }
            });
            wxLayout.addView(mWxImg, wxImgParam);
            TextView wxMsgTv = new TextView(mContext);
            wxMsgTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[1] * 0.03));
            wxMsgTv.setTextColor(Color.parseColor("#333333"));
            wxMsgTv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_wx_login")));
            wxMsgTv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams wxMsgParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wxMsgTv.setLayoutParams(wxMsgParam);
            wxLayout.addView(wxMsgTv);
            addView(wxLayout);
        }

        // TapTap column mirrors the other two and is appended last, so enabled options always
        // appear in the order QQ, WeChat, TapTap.
        if(tap){
            LinearLayout tapLayout = new LinearLayout(mContext);
            tapLayout.setOrientation(LinearLayout.VERTICAL);
            tapLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams tapLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            tapLayoutParam.weight = 1;
            tapLayout.setLayoutParams(tapLayoutParam);
            mTapImg = new ImageView(mContext);
            mTapImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_third_icon_tap_login"));
            LinearLayout.LayoutParams tapImgParam = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.12), (int) (mDevicesWHPercent[0] * 0.12));
            tapLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTapImg.setSelected(!view.isSelected());
                    if (mSelectLoginCallback != null) {
                        mSelectLoginCallback.onTapLogin(view);
                    }
                }
            });
            tapLayout.addView(mTapImg, tapImgParam);
            TextView tapMsgTv = new TextView(mContext);
            tapMsgTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[1] * 0.03));
            tapMsgTv.setTextColor(Color.parseColor("#333333"));
            tapMsgTv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_third_taptap_login")));
            tapMsgTv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams tapMsgParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tapMsgTv.setLayoutParams(tapMsgParam);
            tapLayout.addView(tapMsgTv);
            addView(tapLayout);
        }
        // Returns this same instance so the caller can add it directly.
        return this;
    }

    /**
     * 设置回调
     *
     * @param selectLoginCallback 回调
     * @return 当前实例
     */
    public ThirdAnotherLoginView setCallback(SelectLoginCallback selectLoginCallback) {
        // Stored only; no listener is rebuilt, since the click handlers read this field when they
        // fire.
        mSelectLoginCallback = selectLoginCallback;
        return this;
    }

}
