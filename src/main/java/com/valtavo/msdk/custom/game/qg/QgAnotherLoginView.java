/*
 * Builds a row of three login icons in the order QQ, phone, account, placed using the gravity and
 * top margin that the setters store before init runs. Each icon flips its own selected state when
 * tapped and then reports the tap to the matching SelectLoginCallback method. That callback is
 * looked up at click time and skipped when null. Icon widths and the row height use the same
 * factor of mDevicesWHPercent[0], so the row is as tall as one icon is wide.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class QgAnotherLoginView extends BaseLinearLayout {

    private ImageView mQqImg;//QQ登陆
    private ImageView mAccountImg;//账号登陆
    private ImageView mPhoneImg;//手机登陆
    /**
     * The default centres the icons horizontally; setContentGravity replaces it before init
     * applies it.
     */
    private int mContentGravity = Gravity.CENTER_HORIZONTAL;
    /**
     * -1 means keep the default top margin of 0.
     */
    private int mTopMargin = -1;
    private SelectLoginCallback mSelectLoginCallback;

    public QgAnotherLoginView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgAnotherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgAnotherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    public QgAnotherLoginView setContentGravity(int gravity) {
        mContentGravity = gravity;
        return this;
    }

    public QgAnotherLoginView setTopMargin(int margin) {
        mTopMargin = margin;
        return this;
    }

    @Override
    public LinearLayout init() {

        setGravity(mContentGravity);
        // Row height equals each icon's width; for example, 1000 gives (int) 46.6 = 46 px.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mDevicesWHPercent[0] * 0.0466));
        if (mTopMargin != -1) {
            layoutParams.topMargin = mTopMargin;
        }
        setLayoutParams(layoutParams);

        mQqImg = new ImageView(mContext);
        mQqImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_qq_img"));
        LayoutParams qqImgP = new LayoutParams((int) (mDevicesWHPercent[0] * 0.0466), LayoutParams.WRAP_CONTENT);
        // Only the two outer icons get a margin, on the side facing the phone icon, so the three
        // are spaced evenly at 3.33% of mDevicesWHPercent[0].
        qqImgP.rightMargin = (int) (mDevicesWHPercent[0] * 0.0333);
        mQqImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is this same ImageView, so the line toggles its selected state. Repeated taps
                // alternate it, and the other icons keep their own state.
                mQqImg.setSelected(!v.isSelected());
                if (mSelectLoginCallback != null) {
                    mSelectLoginCallback.onQQLogin(v);
                }
            }
        });
        addView(mQqImg, qqImgP);

        mPhoneImg = new ImageView(mContext);
        mPhoneImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_mobile_img"));
        LayoutParams phoneImgP = new LayoutParams((int) (mDevicesWHPercent[0] * 0.0466), LayoutParams.WRAP_CONTENT);
        mPhoneImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneImg.setSelected(!v.isSelected());
                if (mSelectLoginCallback != null) {
                    mSelectLoginCallback.onPhoneLogin(v);
                }
            }
        });
        addView(mPhoneImg, phoneImgP);

        mAccountImg = new ImageView(mContext);
        mAccountImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_account_img"));
        LayoutParams accountImgP = new LayoutParams((int) (mDevicesWHPercent[0] * 0.0466), LayoutParams.WRAP_CONTENT);
        accountImgP.leftMargin = (int) (mDevicesWHPercent[0] * 0.0333);
        mAccountImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountImg.setSelected(!v.isSelected());
                if (mSelectLoginCallback != null) {
                    mSelectLoginCallback.onAccountLogin(v);
                }
            }
        });
        addView(mAccountImg, accountImgP);
        return this;
    }

    public QgAnotherLoginView setCallback(SelectLoginCallback callback) {
        mSelectLoginCallback = callback;
        return this;
    }
}
