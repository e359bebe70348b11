/*
 * Builds a horizontal row of three tappable icons for WeChat, phone and account login, and reports
 * each tap to a SelectLoginCallback. init reads the gravity and top margin stored by the two
 * fluent setters, so those setters only take effect when called before init. setCallback can be
 * called before or after init, because each click reads the callback field at tap time. init adds
 * the icons left to right as WeChat, phone, account. Every size is a fraction of
 * mDevicesWHPercent[0].
 */
package com.valtavo.msdk.custom.game.third;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class ThirdWxLoginView extends BaseLinearLayout {
    private ImageView mWechatImg, mPhoneImg, mAccountImg;
    private SelectLoginCallback mSelectLoginCallback;

    private int mContentGravity = Gravity.CENTER;
    /**
     * The value -1 means no top margin was requested, and init then leaves the row's top margin at
     * its default.
     */
    private int mTopMargin = -1;

    public ThirdWxLoginView(Context context) {
        super(context, BaseSize.XP);
    }

    public ThirdWxLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public ThirdWxLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    public ThirdWxLoginView setContentGravity(int contentGravity) {
        mContentGravity = contentGravity;
        return this;
    }

    public ThirdWxLoginView setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        return this;
    }

    @Override
    public LinearLayout init() {
        //容器的内容居中
        setGravity(mContentGravity);
        //外部布局
        LinearLayout.LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (mDevicesWHPercent[0] * 0.12));
        if (mTopMargin != -1) {
            params.topMargin = mTopMargin;
        }
        setLayoutParams(params);
        //微信登陆--微信图标
        mWechatImg = new ImageView(mContext);
        mWechatImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_wx_wechat_img"));
        // Each icon is as wide as the row is tall, so it fills a square slot. With
        // mDevicesWHPercent[0] = 1000 the row is 120 px high and each icon is 120 px wide. The
        // gaps after WeChat and before account are 100 px each, so the row is 560 px wide in all.
        LinearLayout.LayoutParams weChatLayoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.12), LayoutParams.MATCH_PARENT);
        weChatLayoutParams.rightMargin = (int) (mDevicesWHPercent[0] * 0.1);
        mWechatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips this icon's selected state on each tap while the other two icons keep
                // theirs. The callback is skipped when none has been set.
                mWechatImg.setSelected(!v.isSelected());
                if (mSelectLoginCallback != null) {
                    mSelectLoginCallback.onWxLogin(v);
                }
            }
        });
        addView(mWechatImg, weChatLayoutParams);
        //手机登陆--手机图标
        mPhoneImg = new ImageView(mContext);
        mPhoneImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_wx_mobile_img"));
        LinearLayout.LayoutParams phoneLayoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.12), LayoutParams.MATCH_PARENT);
        mPhoneImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneImg.setSelected(!v.isSelected());
                if (mSelectLoginCallback != null) {
                    mSelectLoginCallback.onPhoneLogin(v);
                }
            }
        });
        addView(mPhoneImg, phoneLayoutParams);
        //账号登陆--账号图片
        mAccountImg = new ImageView(mContext);
        mAccountImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_wx_account_img"));
        LinearLayout.LayoutParams accountLayoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.12), LayoutParams.MATCH_PARENT);
        accountLayoutParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.1);
        mAccountImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountImg.setSelected(!v.isSelected());
                if (mSelectLoginCallback != null) {
                    mSelectLoginCallback.onAccountLogin(v);
                }
            }
        });
        addView(mAccountImg, accountLayoutParams);
        return this;
    }

    /**
     * Replaces any earlier callback, and passing null makes all three icons only toggle their
     * selected state.
     */
    public ThirdWxLoginView setCallback(SelectLoginCallback callback) {
        mSelectLoginCallback = callback;
        return this;
    }

}
