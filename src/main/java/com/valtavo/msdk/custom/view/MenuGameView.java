/*
 * Shows a draggable floating image ball whose size and picture come from the game outer config,
 * and opens a browser screen when the ball is tapped. Placement is done through the margins of
 * RelativeLayout parameters anchored to the parent's top-left corner. The constructor runs
 * reset(), which sizes the ball, turns the location code into margins and applies them. Touch
 * handling and autoEdge move the ball by rewriting the same margin fields. A delayed handler
 * message then pushes the ball half off the nearest side edge, and every touch cancels or restarts
 * that 3000 ms timer.
 */
package com.valtavo.msdk.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

public class MenuGameView extends ImageView {

    private static final String TAG = MenuGameView.class.getCanonicalName();

    private Context mContext;

    private int mMenuBallWidth;
    private int mMenuBallHeight;

    private int mScreenWidth;
    private int mScreenHeight;

    private int mMarginLeft;
    private int mMarginTop;
    private int mMarginRight;

    private int mLastMarginLeft;
    private int mLastMarginTop;

    private Paint mPaint;

    /**
     * Location code from the constructor. Only 100 to 106 are accepted; initCoordinate throws for
     * any other value.
     */
    private int mLocation;

    /**
     * Raw screen coordinates at ACTION_DOWN. The move offset and the click test are both measured
     * from these.
     */
    private int mFirstX;
    private int mFirstY;
    private int mLastX;
    private int mLastY;

    private String mMenuBallUrl;

    private XiPuBallMoveCallback mOnBallMoveListener;

    /**
     * Message 0 hides half of the ball behind the nearest side edge. With a 100 px ball on a 1080
     * px screen and a left margin of 980, 980 is more than 540, so the left margin becomes 1030
     * and the right margin becomes -50. A ball on the left half instead gets a left margin of -50.
     */
    @SuppressLint("HandlerLeak")
    private Handler mBallHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                if (mMarginLeft <= mScreenWidth / 2) {
                    mMarginLeft = 0 - mMenuBallWidth / 2;
                    layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(layoutParams);
                } else {
                    mMarginLeft = mScreenWidth - mMenuBallWidth / 2;
                    mMarginRight = 0 - mMenuBallWidth / 2;
                    layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(layoutParams);
                }
                initMenuBall();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * reset() runs inside initViews, so the ball is placed and the hide timer is queued before the
     * move callback is stored.
     */
    public MenuGameView(Context context, int mLocation, int mScreenWidth, int mScreenHeight, XiPuBallMoveCallback onBallMoveListener) {
        super(context);
        mMenuBallWidth = 0;
        mMenuBallHeight = 0;
        mMarginLeft = 0;
        mMarginTop = 0;
        mMarginRight = 0;
        mLastMarginLeft = 0;
        mLastMarginTop = 0;

        this.mScreenWidth = mScreenWidth;
        this.mScreenHeight = mScreenHeight;

        initViews(context, mLocation);
        this.mOnBallMoveListener = onBallMoveListener;
    }

    private void initViews(Context context, int mLocation) {
        this.mContext = context;
        this.mLocation = mLocation;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);

        reset();
    }

    /**
     * The order matters. initCoordinate needs the size set by initMenuBall, and initMenuLocation
     * needs both the size and the margins. If no config exists, the size stays 0 and the ball is
     * laid out as 0 by 0.
     */
    public void reset() {
        initMenuBall();
        initCoordinate();
        initMenuLocation();
        mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Reads the config again on every call, converts the configured width and height through
     * fromPxWidth, and loads the image into this view at that size with every disk cache kind
     * enabled. A missing config is only logged, and the old size and URL are kept.
     */
    private void initMenuBall() {
        ConfigModel configModel = ParamUtil.getConfigModel();
        if (configModel != null && configModel.getGame_outer_config() != null) {
            mMenuBallWidth = SODensityUtil.fromPxWidth(mContext, configModel.getGame_outer_config().getWidth());
            mMenuBallHeight = SODensityUtil.fromPxWidth(mContext, configModel.getGame_outer_config().getHeight());
            mMenuBallUrl = configModel.getGame_outer_config().getImage();

            Glide.with(mContext)
                    .load(mMenuBallUrl)
                    .override(mMenuBallWidth, mMenuBallHeight)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(this);
        } else {
            SOLogUtil.e(TAG, "initMenuBall() getGame_outer_config is null");
        }
    }

    /**
     * Margins are taken from the screen size given to the constructor. Right-side cases also set
     * the right margin to 0.
     */
    private void initCoordinate() {
        switch (mLocation) {
            // left top
            case XiPuSDK.LEFT_TOP:
                mMarginTop = 0;
                mMarginLeft = 0;
                break;

            // left center
            case XiPuSDK.LEFT_CENTER:
                mMarginLeft = 0;
                // For example, a 720 px screen height and a 100 px ball give a top margin of 360 -
                // 50 = 310.
                mMarginTop = mScreenHeight / 2 - mMenuBallHeight / 2;
                break;

            // left bottom
            case XiPuSDK.LEFT_BOTTOM:
                mMarginLeft = 0;
                mMarginTop = mScreenHeight - mMenuBallHeight;
                break;

            // right top
            case XiPuSDK.RIGHT_TOP:
                mMarginTop = 0;
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginRight = 0;
                break;

            // right center
            case XiPuSDK.RIGHT_CENTER:
                mMarginTop = mScreenHeight / 2 - mMenuBallHeight / 2;
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginRight = 0;
                break;

            // right bottom
            case XiPuSDK.RIGHT_BOTTOM:
                mMarginTop = mScreenHeight - mMenuBallHeight;
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginRight = 0;
                break;

            // right, at a quarter of the height
            case XiPuSDK.RIGHT_TOP_CENTER:
                // With a 720 px screen height and a 100 px ball, the top margin is 180 - 50 = 130.
                mMarginTop = mScreenHeight / 4 - mMenuBallHeight / 2;
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginRight = 0;
                break;

            default:
                throw new RuntimeException("Params Error in position");
        }
    }

    /**
     * Always returns true, so this view receives the MOVE and UP events of every gesture that
     * starts on it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Removes any pending hide so the ball is not pushed half off screen while it is
                // being held.
                mBallHideHandler.removeMessages(0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
                // A ball that was half hidden is first snapped fully inside on its side. That
                // snapped margin is the start point for the drag.
                if (mMarginLeft <= mScreenWidth / 2) {
                    mMarginLeft = 0;
                } else {
                    mMarginLeft = mScreenWidth - mMenuBallWidth;
                }
                layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                this.setLayoutParams(layoutParams);
                initMenuBall();

                // The screen size is refreshed from the grandparent's current size, so later
                // clamping follows the real container.
                RelativeLayout parent = (RelativeLayout) getParent();
                if (parent != null) {
                    ViewGroup parentFull = (ViewGroup) parent.getParent();

                    mScreenWidth = parentFull.getWidth();
                    mScreenHeight = parentFull.getHeight();
                }

                mFirstX = (int) event.getRawX();
                mFirstY = (int) event.getRawY();

                mLastMarginLeft = mMarginLeft;
                mLastMarginTop = mMarginTop;

                break;

            case MotionEvent.ACTION_UP:
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();

                // a short movement counts as a click
                if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8) {
                    showGameView();
                    initMenuBall();
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                    autoEdge();
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the DOWN position, not from the previous MOVE. The
                // new margin is therefore the start margin plus the total drag.
                int newX = (int) event.getRawX() - mFirstX;
                int newY = (int) event.getRawY() - mFirstY;
                mMarginLeft = mLastMarginLeft + newX;
                mMarginTop = mLastMarginTop + newY;

                // Clamps the ball inside the screen. With a 1080 px width and a 100 px ball,
                // starting at 0 and dragging 1200 px gives 1200, which is clamped to 980.
                if (mMarginLeft <= 0) {
                    mMarginLeft = 0;
                } else if (mMarginLeft + mMenuBallWidth >= mScreenWidth) {
                    mMarginLeft = mScreenWidth - mMenuBallWidth;
                }

                if (mMarginTop <= 0) {
                    mMarginTop = 0;
                } else if (mMarginTop + mMenuBallHeight >= mScreenHeight) {
                    mMarginTop = mScreenHeight - mMenuBallHeight;
                }

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) this.getLayoutParams();
                layoutParams1.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                this.setLayoutParams(layoutParams1);

                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Opens BrowserActivity with the configured URL and orientation plus two fixed flags. It reads
     * the config without a null check.
     */
    private void showGameView() {
        Intent intent = new Intent(getContext(), BrowserActivity.class);
        intent.putExtra("url", ParamUtil.getConfigModel().getGame_outer_config().getOpen_url());
        intent.putExtra("is_close_view", true);
        intent.putExtra("mini_game_task", true);
        intent.putExtra("orientation", ParamUtil.getConfigModel().getGame_outer_config().getOrientation());
        getContext().startActivity(intent);
    }

    /**
     * Builds fresh parameters aligned to the parent's left and top, so the margins act as absolute
     * offsets from that corner.
     */
    private void initMenuLocation() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mMenuBallWidth, mMenuBallHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(layoutParams);
    }

    /**
     * Snaps the ball to whichever side its left margin is nearer, after refreshing the screen
     * size. On a 1080 px screen, a left margin of 600 is more than 540, so with a 100 px ball it
     * becomes 980. Returns early when there is no grandparent.
     */
    public void autoEdge() {
        RelativeLayout parent = (RelativeLayout) this.getParent();
        ViewGroup parentFull = (ViewGroup) parent.getParent();
        if (parentFull == null) {
            return;
        }
        mScreenWidth = parentFull.getWidth();
        mScreenHeight = parentFull.getHeight();

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if (mMarginLeft <= mScreenWidth / 2) {
            mMarginLeft = 0;
        } else {
            mMarginLeft = mScreenWidth - mMenuBallWidth;
        }
        layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(layoutParams);
    }

    /**
     * Cancels the pending hide and this view's Glide request. Any exception is logged and not
     * rethrown.
     */
    public void onDestroyView() {
        mBallHideHandler.removeCallbacksAndMessages(null);
        try {
            Glide.with(mContext).clear(this);
        } catch (Exception e) {
            SOLogUtil.e(XiPuUtil.TAG, "onDestroyView() Exception: " + e.getMessage());
        }
    }

}
