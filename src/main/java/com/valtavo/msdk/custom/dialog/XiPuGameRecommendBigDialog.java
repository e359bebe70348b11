package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 游戏推荐第一版（大图）
 * <p>
 * One large recommendation image loaded with Glide, with a close icon at its top right. Tapping
 * the image confirms and the close icon cancels. Neither click dismisses the dialog here, so the
 * callback decides.
 */
public class XiPuGameRecommendBigDialog extends Dialog {
    private static final String TAG = XiPuGameRecommendBigDialog.class.getName();
    private Activity mActivity;
    private RelativeLayout mRootLayout;
    private String mImgUrl; // 推荐图地址
    private XiPuDialogCallback mXiPuDialogCallback;

    public XiPuGameRecommendBigDialog(Activity activity, String url, XiPuDialogCallback callback) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_Mask_NavigateDialog"));
        mActivity = activity;
        mImgUrl = url;
        mXiPuDialogCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    /**
     * Rebuilds the layout from the current screen size and loads the image again. Before the
     * first show there is nothing to rebuild.
     */
    public void resetView() {
        if (mRootLayout == null) {
            return;
        }
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    private View initView() {
        // 根布局，铺满全屏并拦截外部点击
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);

        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        // The image is sized from the shorter screen side: 90% of it wide and 60% of it high, e.g.
        // 972 x 648 on a 1080-wide portrait screen; landscape gets a wider 1.3 : 0.8 frame.
        int shortSide = Math.min(screenHeight, screenWidth);
        int imgWidth;
        int imgHeight;
        if (screenHeight > screenWidth) {
            imgWidth = (int) (shortSide * 0.9);
            imgHeight = (int) (shortSide * 0.6);
        } else {
            imgWidth = (int) (shortSide * 1.3);
            imgHeight = (int) (shortSide * 0.8);
        }
        int closeIconSize = (int) (shortSide * 0.0666);

        RelativeLayout centerLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        ImageView recommendImg = new ImageView(mActivity);
        recommendImg.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image loads asynchronously, so the view stays empty until Glide delivers it.
        Glide.with(mActivity).load(mImgUrl).into(recommendImg);
        centerLayout.addView(recommendImg, new RelativeLayout.LayoutParams(imgWidth, imgHeight));
        recommendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXiPuDialogCallback != null) {
                    mXiPuDialogCallback.onConfirm(XiPuGameRecommendBigDialog.this);
                }
            }
        });

        ImageView closeIcon = new ImageView(mActivity);
        closeIcon.setImageResource(XiPuUtil.selectFindRes(mActivity, "mipmap", "xp_icon_vip_identity_close"));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeIconSize, closeIconSize);
        // Added after the image, so it is drawn on top of the image's top right corner.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXiPuDialogCallback != null) {
                    mXiPuDialogCallback.onCancel(XiPuGameRecommendBigDialog.this);
                }
            }
        });
        centerLayout.addView(closeIcon, closeParams);

        mRootLayout.addView(centerLayout, centerParams);
        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }
}
