/*
 * Shows a draggable floating ball as an ImageView placed inside a RelativeLayout by its left and
 * top margins. The start position comes from the saved location, or else from a preset corner.
 * Three seconds after reset or a touch ends, the handler tucks the ball half off its nearer side
 * edge and swaps its image. On a touch, pressing cancels the tuck and restores the ball fully onto
 * that edge, and moving drags it within the parent's bounds. Releasing either opens the shared
 * navigate dialog (a tap) or snaps to the nearer side, and then reports the margins through the
 * callback.
 */
package com.valtavo.msdk.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.custom.dialog.XiPuRedNavigateDialog;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * 红包悬浮导航View
 */
public class MenuRedBagBallView extends ImageView {
    private Context mContext;
    private XiPuBallMoveCallback mXiPuBallMoveCallback;
    private int mLocation;

    private Paint mPaint;

    /**
     * Width and height of the square ball, derived once from 60 by SODensityUtil; every clamp,
     * snap and tuck offset is computed from it.
     */
    private int mBallSize = 0;
    /**
     * Start as the constructor values; touch down and autoEdge replace them with the current size
     * of the ball parent's parent, so the bounds follow layout changes.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    private int mMarginLeft = 0;
    private int mMarginTop = 0;
    /**
     * Only negative after the right-edge tuck (-mBallSize / 2). Right-side presets set it back to
     * 0; left-side presets and the snaps leave it as is.
     */
    private int mMarginRight = 0;


    private float mRadius = 12;
    /**
     * Margins captured at touch down; each move adds the total finger offset to these rather than
     * to the current margins, so the offsets never accumulate error.
     */
    private int mLastMarginLeft = 0;
    private int mLastMarginTop = 0;

    /**
     * Raw screen position of the latest move or release, compared with mFirstX/mFirstY to tell a
     * tap from a drag.
     */
    private int mLastX;
    private int mLastY;

    private int mFirstX;
    private int mFirstY;

    private int xp_bubble_normal;
    private int xp_bubble_press;

    /**
     * Static, so one dialog is shared by every ball instance and survives between taps until
     * onDestroyView clears it.
     */
    private static XiPuRedNavigateDialog mXiPuRedNavigateDialog;

    /**
     * The screen sizes are assigned before initViews because reset uses them to place presets; the
     * callback is only read on touch up, so setting it afterwards is enough.
     */
    public MenuRedBagBallView(Context context, int location, int mScreenWidth, int mScreenHeight, XiPuBallMoveCallback mXiPuBallMoveCallback) {
        super(context);
        this.mScreenWidth = mScreenWidth;
        this.mScreenHeight = mScreenHeight;

        this.initViews(context, location);
        this.mXiPuBallMoveCallback = mXiPuBallMoveCallback;
    }

    private void initViews(Context context, int location) {
        this.mContext = context;
        this.mLocation = location;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        mBallSize = SODensityUtil.fromPxWidth(mContext, 60);

        reset();
    }

    /**
     * Recomputes the position, installs fresh layout params, restores the normal image and
     * schedules the tuck; calling it again while a tuck is pending queues a second message.
     */
    public void reset() {
        initCoordinate();
        setLocation();
        xp_bubble_normal = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_bubble_normal_redbag");
        setBackgroundResource(xp_bubble_normal);

        //3秒后半隐藏贴边
        mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private void initCoordinate() {

        // A saved location takes precedence, so mLocation only matters when nothing has been
        // saved.
        MenuLocationModel sPLocationModel = SPUtil.getSpMenuLocation();
        if (sPLocationModel != null) {
            mMarginLeft = sPLocationModel.getLeft();
            mMarginTop = sPLocationModel.getTop();
            mMarginRight = sPLocationModel.getRight();

        } else {
            switch (mLocation) {
                case XiPuSDK.LEFT_TOP: //左上角
                    mMarginTop = 0;
                    mMarginLeft = 0;
                    break;
                case XiPuSDK.LEFT_CENTER: //左中
                    mMarginLeft = 0;
                    // Centers vertically: with a height of 1920 and a ball of 180, the top becomes
                    // 960 - 90 = 870.
                    mMarginTop = mScreenHeight / 2 - mBallSize / 2;
                    break;
                case XiPuSDK.LEFT_BOTTOM: //左下角
                    mMarginLeft = 0;
                    mMarginTop = mScreenHeight - mBallSize;
                    break;
                case XiPuSDK.RIGHT_TOP: //右上角
                    mMarginTop = 0;
                    mMarginLeft = mScreenWidth - mBallSize;
                    mMarginRight = 0;
                    break;
                case XiPuSDK.RIGHT_CENTER: //右中
                    mMarginTop = mScreenHeight / 2 - mBallSize / 2;
                    mMarginLeft = mScreenWidth - mBallSize;
                    mMarginRight = 0;
                    break;
                case XiPuSDK.RIGHT_BOTTOM: //右下角
                    mMarginTop = mScreenHeight - mBallSize;
                    mMarginLeft = mScreenWidth - mBallSize;
                    mMarginRight = 0;
                    break;
                default:
                    // Any location value other than the six presets fails construction.
                    throw new RuntimeException("Params Error in position");
            }
        }

    }

    //触摸
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a pending tuck so it cannot move the ball in the middle of a gesture.
                mBallHideHandler.removeMessages(0);
                RelativeLayout.LayoutParams downParams = (RelativeLayout.LayoutParams) MenuRedBagBallView.this.getLayoutParams();
                //贴边初始化
                if (mMarginLeft <= mScreenWidth / 2) {
                    mMarginLeft = 0;
                } else {
                    mMarginLeft = mScreenWidth - mBallSize;
                }
                downParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                MenuRedBagBallView.this.setLayoutParams(downParams);
                MenuRedBagBallView.this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_bubble_normal_redbag"));

                // The parent is cast to RelativeLayout and the bounds come from its parent; when
                // the view is detached the previous sizes stay in use.
                RelativeLayout relativeLayout = (RelativeLayout) this.getParent();
                if (relativeLayout != null) {
                    ViewGroup viewGroup = (ViewGroup) relativeLayout.getParent();
                    mScreenWidth = viewGroup.getWidth();
                    mScreenHeight = viewGroup.getHeight();
                }
                mFirstX = (int) event.getRawX();
                mFirstY = (int) event.getRawY();
                // 获取上次移动后悬浮球的左边与屏幕左边的距离 ( 也可理解为获取X轴坐标)
                mLastMarginLeft = mMarginLeft;
                // 获取上次移动后悬浮球的顶部与状态栏底边的距离 ( 也可理解为获取Y轴坐标)
                mLastMarginTop = mMarginTop;
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动中动态设置位置
                int dx = (int) event.getRawX() - mFirstX;
                int dy = (int) event.getRawY() - mFirstY;

                // 算出总偏移量
                mMarginLeft = mLastMarginLeft + dx;
                mMarginTop = mLastMarginTop + dy;

                // 控制不要越出屏幕

                if (mMarginLeft <= 0) {
                    mMarginLeft = 0;
                } else if (mMarginLeft + mBallSize >= mScreenWidth) {
                    mMarginLeft = mScreenWidth - mBallSize;
                }

                if (mMarginTop <= 0) {
                    mMarginTop = 0;
                } else if (mMarginTop + mBallSize >= mScreenHeight) {
                    mMarginTop = mScreenHeight - mBallSize;
                }

                // 重新布局
                RelativeLayout.LayoutParams dragParams = (RelativeLayout.LayoutParams) getLayoutParams();
                dragParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                setLayoutParams(dragParams);

                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 获取移动后的最终位置，并记录
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                // A movement under 8 px on both axes counts as a tap; anything larger is treated
                // as a drag.
                if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8) {
                    //弹导航网页
                    showNavigateDialog();
                    this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_bubble_normal_redbag"));
                    //3秒后半隐藏贴边
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    //3秒后半隐藏贴边
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                    // The tuck message runs later on the handler's looper, so this snap is applied
                    // first and the tuck follows three seconds after.
                    autoEdge();
                }
                // Reports the final margins, with the bottom always 0; after a tap these are the
                // edge values set at touch down.
                if (mXiPuBallMoveCallback != null) {
                    mXiPuBallMoveCallback.onSaveLocation(mMarginLeft, mMarginTop, mMarginRight, 0);
                }
                break;
        }
        // Consumes every event, so the whole gesture stays with this view.
        return true;
    }

    //弹出网页
    private void showNavigateDialog() {
        if (mContext == null) {
            Log.d(XiPuUtil.TAG, "mContext is null");
            return;
        }
        // The first tap constructs the dialog; later taps reuse it and reload its default URL
        // before showing it.
        if (mXiPuRedNavigateDialog == null) {
            mXiPuRedNavigateDialog = new XiPuRedNavigateDialog(mContext);
        } else {
            mXiPuRedNavigateDialog.loadDefaultUrl();
        }
        mXiPuRedNavigateDialog.show();
    }

    public XiPuRedNavigateDialog getRedNavigateDialog() {
        if (mXiPuRedNavigateDialog != null) {
            return mXiPuRedNavigateDialog;
        }
        return null;
    }

    @SuppressLint("HandlerLeak")
    private Handler mBallHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) MenuRedBagBallView.this.getLayoutParams();
                    if (mMarginLeft <= mScreenWidth / 2) {
                        mMarginLeft = 0 - mBallSize / 2;
                        layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                        MenuRedBagBallView.this.setLayoutParams(layoutParams);
                        MenuRedBagBallView.this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cicle_red_bag"));
                    } else {
                        mMarginLeft = mScreenWidth - mBallSize / 2;
                        mMarginRight = 0 - mBallSize / 2;
                        layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                        MenuRedBagBallView.this.setLayoutParams(layoutParams);
                        MenuRedBagBallView.this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_right"));
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /*
     *初始化位置
     */
    private void setLocation() {
        // Aligning to the parent's left and top makes the margins plain offsets from its top-left
        // corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBallSize, mBallSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        this.setLayoutParams(params);
    }

    /**
     * Reloads the bounds from the parent's parent and snaps the ball flush to the nearer side
     * edge; the top margin is left unchanged, and nothing changes when that parent is missing.
     */
    public void autoEdge() {
        RelativeLayout relativeLayout = (RelativeLayout) this.getParent();
        ViewGroup viewGroup = (ViewGroup) relativeLayout.getParent();
        if (viewGroup == null) return;
        mScreenWidth = viewGroup.getWidth();
        mScreenHeight = viewGroup.getHeight();
        // 重新布局
        RelativeLayout.LayoutParams adsorbParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // 靠右靠左
        if (mMarginLeft <= mScreenWidth / 2) {
            mMarginLeft = 0;
        } else {
            mMarginLeft = mScreenWidth - mBallSize;
        }
        adsorbParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        this.setLayoutParams(adsorbParams);
    }

    /**
     * 销毁
     */
    public void onDestroyView() {
        // Dismisses and clears the shared dialog, so the next tap from any instance builds a new
        // one; any Glide request on this view is cleared, and failures are only logged.
        if (mXiPuRedNavigateDialog != null) {
            mXiPuRedNavigateDialog.dismiss();
            mXiPuRedNavigateDialog = null;
        }
        try {
            Glide.with(mContext).clear(this);
        } catch (Exception e) {
            SOLogUtil.e(XiPuUtil.TAG, "onDestroyView() Exception: " + e.getMessage());
        }
    }

}
