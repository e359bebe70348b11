/*
 * Builds a login-choice screen as a vertical stack: a background, a title bar with its cancel and
 * service parts turned off, a player image and a set of buttons. init reads the app config once to
 * pick one of two layouts. With third-party login on, sizes come from mDevicesWHPercent[0] and a
 * QgAnotherLoginView is added. Without it, most vertical spacing comes from mDevicesWHPercent[1]
 * and the second button reports onOther. Each click handler reads mSelectLoginCallback only when
 * clicked and checks it for null, so setCallback may run before or after init.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class QgSelectLoginView extends BaseLinearLayout {

    /**
     * Read by every click handler at click time, not copied at init.
     */
    private SelectLoginCallback mSelectLoginCallback;
    private QgTitleView mQgTitleView;
    private boolean isHasThirdLogin = false;
    public QgSelectLoginView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgSelectLoginView(Context context, AttributeSet attrs) {
        super(context, attrs,BaseSize.QG);
    }

    public QgSelectLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr,BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        // Read once per init call, so a config change after the view is built does not rebuild it.
        isHasThirdLogin = ParamUtil.getXpAppConfigModel().isUseThirdLogin();
        setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_qg_bg"));
        // The cancel and service parts are turned off, so this title bar has only its centered
        // text.
        mQgTitleView = (QgTitleView) new QgTitleView(mContext)
                .setShowCancel(false)
                .setShowService(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_login_or_register")))
                .build();
        addView(mQgTitleView);

        ImageView select_login_image = new ImageView(mContext);
        select_login_image.setImageResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_qg_icon_player"));
        // Both sides scale from mDevicesWHPercent[0], so the image keeps its ratio; e.g. a value
        // of 1000 gives 259 by 270 px, with the casts truncating fractions.
        LayoutParams sel_login_img_params = new LayoutParams((int)(mDevicesWHPercent[0]*0.259) ,  (int)(mDevicesWHPercent[0]*0.27));
        // The two branches add the same image and main button but use different margins; only this
        // branch adds QgAnotherLoginView.
        if(isHasThirdLogin){
            sel_login_img_params.topMargin = (int) (mDevicesWHPercent[0]*0.02);
            addView(select_login_image,sel_login_img_params);
            // Main button that reports onOneKeyRegister; it keeps QgButView's default size and
            // background.
            addView(new QgButView(mContext)
                    .setTopMargin((int) (mDevicesWHPercent[0]*0.02666))
                    .setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_register_one_key_login")))
                    .setButCallback(new ButCallback() {
                        @Override
                        public void onClick(View view) {
                            if(mSelectLoginCallback != null)
                                mSelectLoginCallback.onOneKeyRegister(view);
                        }
                    })
                    .build());

            // Turned into a plain text link by setBg(0) and no stroke; height and text size both
            // use 0.033 of mDevicesWHPercent[0], e.g. 33 px each at 1000, with a width of 488.
            addView(new QgButView(mContext)
                    .setTopMargin( (int) (mDevicesWHPercent[0]*0.02))
                    .setHeight((int) (mDevicesWHPercent[0]*0.033))
                    .setWidth((int) (mDevicesWHPercent[0]*0.488))
                    .setTextColor(Color.parseColor("#C98555"))
                    .setTextSize((int)(mDevicesWHPercent[0]*0.033))
                    .setBg(0)
                    .setIsOpenStroke(false)
                    .setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_other_login")))
                    .setButCallback(new ButCallback() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .build());

            // Nested view whose account, phone and QQ events are relayed to mSelectLoginCallback
            // with the same null check.
            addView(new QgAnotherLoginView(mContext)
                    .setTopMargin((int) (mDevicesWHPercent[0]*0.02266))
                    .setCallback(new SelectLoginCallback() {
                        @Override
                        public void onTapLogin(View view) {

                        }

                        @Override
                        public void onAccountLogin(View view) {
                            if(mSelectLoginCallback != null)
                                mSelectLoginCallback.onAccountLogin(view);
                        }

                        @Override
                        public void onPhoneLogin(View view) {
                            if(mSelectLoginCallback != null)
                                mSelectLoginCallback.onPhoneLogin(view);
                        }

                        @Override
                        public void onOneKeyRegister(View view) {

                        }

                        @Override
                        public void onQQLogin(View view) {
                            if(mSelectLoginCallback != null)
                                mSelectLoginCallback.onQQLogin(view);
                        }

                        @Override
                        public void onWxLogin(View view) {

                        }

                        @Override
                        public void onOther(View view) {

                        }
                    })
                    .build());

        }else{
            // In this branch the vertical gaps scale from mDevicesWHPercent[1]; e.g. 800 gives a
            // top margin of 28 (28.8 truncated).
            sel_login_img_params.topMargin = (int) (mDevicesWHPercent[1]*0.036);
            addView(select_login_image,sel_login_img_params);
            addView(new QgButView(mContext)
                    .setTopMargin((int) (mDevicesWHPercent[1]*0.037))
                    .setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_register_one_key_login")))
                    .setButCallback(new ButCallback() {
                        @Override
                        public void onClick(View view) {
                            if(mSelectLoginCallback != null)
                                mSelectLoginCallback.onOneKeyRegister(view);
                        }
                    })
                    .build());

            // Height here is 0.1 of mDevicesWHPercent[1], while width and text size still scale
            // from mDevicesWHPercent[0].
            addView(new QgButView(mContext)
                    .setTopMargin((int) (mDevicesWHPercent[1]*0.015))
                    .setHeight((int) (mDevicesWHPercent[1]*0.1))
                    .setWidth((int) (mDevicesWHPercent[0]*0.488))
                    .setTextColor(Color.parseColor("#C98555"))
                    .setTextSize((int)(mDevicesWHPercent[0]*0.033))
                    .setBg(0)
                    .setIsOpenStroke(false)
                    .setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_other_login")))
                    .setButCallback(new ButCallback() {
                        @Override
                        public void onClick(View view) {
                            // In this layout the text link reports the onOther event.
                            if(mSelectLoginCallback != null)
                                mSelectLoginCallback.onOther(view);
                        }
                    })
                    .build());

        }
        return this;
    }

    /**
     * Only stores the listener; passing null makes every click in this view do nothing.
     */
    public QgSelectLoginView setCallback(SelectLoginCallback callback){
        this.mSelectLoginCallback = callback;
        return this;
    }
}
