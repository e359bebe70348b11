/*
 * Draggable floating menu ball that snaps to the side edges, half-hides after three seconds
 * without touch and opens a navigation dialog when tapped. Construction calls reset(), which loads
 * the unfolded image, picks a start position from the saved location or the location constant, and
 * applies it as RelativeLayout margins. reset() also schedules the hide message. The margin fields
 * are shared by the hide handler, the touch handling and autoEdge, and each rewrites the layout
 * params from them. On touch up, the margins are passed to the move callback.
 */
package com.valtavo.msdk.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.dialog.XiPuNavigateDialog;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * description:悬浮窗UI
 */
public class MenuBallDynamicView extends ImageView {
    private static final String TAG = MenuBallDynamicView.class.getCanonicalName();
    private Context mContext;
    private XiPuNavigateDialog mXiPuNavigateDialog;
    /**
     * Raw touch coordinates of the last move or up event; only the up values feed the tap test.
     */
    private int mLastX;
    private int mLastY;
    /**
     * Raw touch coordinates at the last down event, the origin for drag offsets and the tap test.
     */
    private int mFirstX;
    private int mFirstY;

    private int mMarginLeft = 0;
    private int mMarginTop = 0;

    /**
     * Only set by right-side placements, the hide handler and a saved location; left placements
     * keep its previous value.
     */
    private int mMarginRight = 0;

    private int mMenuBallWidth = 0;
    private int mMenuBallHeight = 0;

    /**
     * One of the XiPuSDK position constants, used only when no saved location exists.
     */
    private int mLocation;
    /**
     * Size of the area the ball moves in. It starts from the constructor and is refreshed from the
     * grandparent view on touch down and in autoEdge.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    private XiPuBallMoveCallback mOnBallMoveListener;
    private Paint mPaint;
    /**
     * 按下时的边距,拖动时使用
     */
    private int mLastMarginLeft = 0;
    private int mLastMarginTop = 0;
    /**
     * Remembers which image the latest initMenuBall asked for, so a later image load failure falls
     * back to the matching local icon.
     */
    private boolean mIsDefault;
    private String mMenuBallUrl;

    /**
     * 如果用户3秒之内不操作,那么自己半隐藏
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
                //隐藏
                initMenuBall(false);
            }
            super.handleMessage(msg);
        }
    };

    public MenuBallDynamicView(Context context, int location, int screenWidth, int screenHeight, XiPuBallMoveCallback onBallMoveListener) {
        super(context);
        // Screen size must be stored before initViews, because initCoordinate computes the preset
        // positions from it.
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
        initViews(context, location);
        this.mOnBallMoveListener = onBallMoveListener;
    }

    private void initViews(final Context context, final int location) {
        this.mContext = context;
        this.mLocation = location;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        // Runs before the move callback is assigned; reset does not use the callback.
        reset();
    }

    /**
     * Can be called again to reload the image and position. Any hide message still pending is not
     * removed, so it may fire sooner than three seconds.
     */
    public void reset() {
        initMenuBall(true);
        initCoordinate();
        initMenuLocation();
        //如果用户3秒之内不操作
        mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 设置悬浮球图片
     * 对于hide and show 位置是在左右边中间 只需要设置是图标 不需要坐标
     */
    private void initMenuBall(boolean isShow) {
        mIsDefault = isShow;
        // Default size for the 60 passed to fromPxWidth. It is kept when the ball config is
        // missing or closed, and in that case no image is loaded at all.
        mMenuBallWidth = SODensityUtil.fromPxWidth(mContext, 60);
        mMenuBallHeight = SODensityUtil.fromPxWidth(mContext, 60);
        ConfigModel configModel = ParamUtil.getConfigModel();
        if (configModel != null && configModel.getBall_config() != null && configModel.getBall_config().isOpen()) {
            if (isShow) {
                mMenuBallUrl = configModel.getBall_config().getImages().getUnfold().getUrl();
                mMenuBallWidth = SODensityUtil.fromPxWidth(mContext, configModel.getBall_config().getImages().getUnfold().getWidth());
                mMenuBallHeight = SODensityUtil.fromPxWidth(mContext, configModel.getBall_config().getImages().getUnfold().getHeight());
            } else {
                mMenuBallUrl = configModel.getBall_config().getImages().getFold().getUrl();
                mMenuBallWidth = SODensityUtil.fromPxWidth(mContext, configModel.getBall_config().getImages().getFold().getWidth());
                mMenuBallHeight = SODensityUtil.fromPxWidth(mContext, configModel.getBall_config().getImages().getFold().getHeight());
            }
            SOLogUtil.d(XiPuUtil.TAG, "mMenuBallUrl: " + mMenuBallUrl);
            // The image is loaded at the configured size and cached on disk. On failure, the local
            // icon matching mIsDefault is applied as the background. On success, the drawable is
            // set as the background too. Returning false lets Glide still deliver the result into
            // this view.
            Glide.with(mContext).load(mMenuBallUrl).override(mMenuBallWidth, mMenuBallHeight).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    //网络图片加载失败时使用本地图标
                    setLocationMenu(mIsDefault);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    setBackground(resource);
                    return false;
                }
            }).into(this);
        } else {
            SOLogUtil.e(TAG, "initMenuBall() ball config isopen = false");
        }
    }

    /**
     * Picks the local bubble icon by SDK type rw, then yw, then the JH UI, then a generic icon.
     * The pressed variant is used when isShow is true.
     */
    private void setLocationMenu(boolean isShow) {
        if (ParamUtil.getSdkType().equals("rw")){
            if (isShow) {
                setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press_rw"));
            } else {
                setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal_rw"));
            }
        } else if (ParamUtil.getSdkType().equals("yw")){
            if (isShow) {
                setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press_yw"));
            } else {
                setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal_yw"));
            }
        } else if (ParamUtil.getSdkUI() ==XiPuConfigInfo.UI.SDK_UI_JH) {
            if (isShow) {
                setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_bubble_press"));
            } else {
                setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_bubble_normal"));
            }
        } else {
            if (isShow) {
                setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_press"));
            } else {
                setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bubble_normal"));
            }
        }
    }

    private void initCoordinate() {
        //刚进入app的坐标
        MenuLocationModel menuLocationModel = SPUtil.getSpMenuLocation();
        if (menuLocationModel != null) {
            mMarginLeft = menuLocationModel.getLeft();
            mMarginTop = menuLocationModel.getTop();
            mMarginRight = menuLocationModel.getRight();
            return;
        }
        switch (mLocation) {
            case XiPuSDK.LEFT_TOP://左上
                mMarginLeft = 0;
                mMarginTop = 0;
                break;
            case XiPuSDK.LEFT_CENTER://左中
                mMarginLeft = 0;
                // Vertically centred: with screen height 1920 and ball height 120, the top margin
                // is 900.
                mMarginTop = mScreenHeight / 2 - mMenuBallHeight / 2;
                break;
            case XiPuSDK.LEFT_BOTTOM://左下
                mMarginLeft = 0;
                mMarginTop = mScreenHeight - mMenuBallHeight;
                break;
            case XiPuSDK.RIGHT_TOP://右上
                // Right placements put the ball flush against the right edge, e.g. left margin 960
                // for a 1080 px screen and a 120 px ball.
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginTop = 0;
                mMarginRight = 0;
                break;
            case XiPuSDK.RIGHT_CENTER://右中
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginTop = mScreenHeight / 2 - mMenuBallHeight / 2;
                mMarginRight = 0;
                break;
            case XiPuSDK.RIGHT_BOTTOM://右下
                mMarginLeft = mScreenWidth - mMenuBallWidth;
                mMarginTop = mScreenHeight - mMenuBallHeight;
                mMarginRight = 0;
                break;
            default:
                // Reached only without a saved location, when the location is not one of the six
                // constants.
                throw new RuntimeException("Params Error in position");

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Cancels the pending half-hide so it cannot fire while the user is dragging.
                mBallHideHandler.removeMessages(0);
                //左右半隐藏的坐标
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                // Pulls a half-hidden ball fully back in on its side. A left margin of -60 becomes
                // 0, and 1020 becomes 960 on a 1080 px screen with a 120 px ball.
                if (mMarginLeft <= mScreenWidth / 2) {
                    mMarginLeft = 0;
                    layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(layoutParams);
                } else {
                    mMarginLeft = mScreenWidth - mMenuBallWidth;
                    layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(layoutParams);
                }
                initMenuBall(true);

                // Refreshes the movement bounds from the grandparent. This assumes the parent is a
                // RelativeLayout inside a ViewGroup.
                RelativeLayout parent = (RelativeLayout) getParent();
                if (parent != null) {
                    ViewGroup rootView = (ViewGroup) parent.getParent();
                    mScreenWidth = rootView.getWidth();
                    mScreenHeight = rootView.getHeight();
                }
                mFirstX = (int) event.getRawX();
                mFirstY = (int) event.getRawY();

                // Margins at touch down; move events add the finger's total displacement to these,
                // not a per-event delta.
                mLastMarginLeft = mMarginLeft;
                mLastMarginTop = mMarginTop;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) event.getRawX() - mFirstX;
                int dy = (int) event.getRawY() - mFirstY;
                // Example: a start margin of 100 and dx of -150 gives -50, which the clamp below
                // raises to 0.
                mMarginLeft = mLastMarginLeft + dx;
                mMarginTop = mLastMarginTop + dy;
                //左右边界
                if (mMarginLeft <= 0) {
                    mMarginLeft = 0;
                } else if (mMarginLeft + mMenuBallWidth >= mScreenWidth) {
                    mMarginLeft = mScreenWidth - mMenuBallWidth;
                }

                //上下边界
                if (mMarginTop <= 0) {
                    mMarginTop = 0;
                } else if (mMarginTop + mMenuBallHeight >= mScreenHeight) {
                    mMarginTop = mScreenHeight - mMenuBallHeight;
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                setLayoutParams(layoutParams);
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            }

            case MotionEvent.ACTION_UP:
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                // Less than 8 raw pixels of travel on both axes counts as a tap and opens the
                // dialog; anything else is a drag and snaps to the nearer edge.
                if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8) {
                    showNavigateDialog();
                    //3s还是变成隐藏
                    initMenuBall(true);
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    mBallHideHandler.sendEmptyMessageDelayed(0, 3000);
                    autoEdge();
                }
                // Both taps and drags report the final margins, with the bottom margin always 0.
                if (mOnBallMoveListener != null) {
                    mOnBallMoveListener.onSaveLocation(mMarginLeft, mMarginTop, mMarginRight, 0);
                }
                break;
        }
        return true;
    }
    /**
     * The first tap creates the dialog. Later taps reuse it and call loadDefaultUrl before showing
     * it again.
     */
    private void showNavigateDialog() {
        if (mContext == null) {
            return;
        }
        if (mXiPuNavigateDialog == null) {
            mXiPuNavigateDialog = new XiPuNavigateDialog(mContext);
        } else {
            mXiPuNavigateDialog.loadDefaultUrl();
        }
        mXiPuNavigateDialog.show();
    }

    public XiPuNavigateDialog getNavigateDialog() {
        return mXiPuNavigateDialog;
    }

    /**
     * 设置 悬浮图标的位置 对于外层是个relation
     */
    private void initMenuLocation() {
        // Size and margins come from the fields set just before in reset. Aligning to the parent's
        // top-left makes the margins act as x and y offsets.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mMenuBallWidth, mMenuBallHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(layoutParams);
    }

    /**
     * 自动相邻边缘 mMenuBallWidth：代表图标的宽度
     */
    public void autoEdge() {
        // The grandparent supplies the current bounds. A missing grandparent returns early,
        // leaving the margins unchanged.
        ViewGroup rootView = (ViewGroup) ((RelativeLayout) getParent()).getParent();
        if (rootView == null) {
            return;
        }
        mScreenWidth = rootView.getWidth();
        mScreenHeight = rootView.getHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // Snaps to the nearer side. With width 1080, a left margin of 540 goes to 0, and 541 goes
        // to 1080 minus the ball width.
        if (mMarginLeft <= mScreenWidth / 2) {
            mMarginLeft = 0;
        } else {
            mMarginLeft = mScreenWidth - mMenuBallWidth;
        }
        layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(layoutParams);
    }

    public void onDestroyView() {
        // The null token removes every pending message, so no half-hide runs after the view is
        // torn down.
        mBallHideHandler.removeCallbacksAndMessages(null);
        // Any exception from clearing the Glide request is logged instead of propagated.
        try {
            Glide.with(mContext).clear(this);
        } catch (Exception e) {
            SOLogUtil.e(TAG, "onDestroyView() Exception: " + e.getMessage());
        }
    }
}
