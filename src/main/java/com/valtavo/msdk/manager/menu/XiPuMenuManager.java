/*
 * Places SDK overlay views on a host Activity: a short-lived auto-login hint chosen by the
 * configured SDK UI, one of three floating menu balls chosen by the config model, and a game view,
 * and tears them down again. A single shared instance remembers the last Activity, ball location,
 * root view group and every view it created, so the no-argument show and hide calls act on
 * whatever an earlier show call set up. View changes are posted through Activity.runOnUiThread,
 * and the show paths do nothing unless ParamUtil reports a logged-in user when the posted code
 * runs. Ball moves are saved through SPUtil, and the hint's switch-account action logs out through
 * XiPuSDK.
 */
package com.valtavo.msdk.manager.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuAutoLoginCallback;
import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.cq.CqAutoLoginView;
import com.valtavo.msdk.custom.game.jh.JhAutoLoginView;
import com.valtavo.msdk.custom.game.mhxcz.MhAutoLoginView;
import com.valtavo.msdk.custom.game.mr.MrAutoLoginView;
import com.valtavo.msdk.custom.game.qg.QgAutoLoginView;
import com.valtavo.msdk.custom.view.AutoLoginView;
import com.valtavo.msdk.custom.view.MenuBallDynamicView;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.custom.view.MenuGameView;
import com.valtavo.msdk.custom.view.MenuRedBagBallView;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.listener.XPSensorEventListener;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * Description 悬浮菜单管理器
 */
public class XiPuMenuManager {

    private static final String TAG = XiPuMenuManager.class.getCanonicalName();

    /**
     * Created lazily by getInstance and never reset here, so the activity and location it stores
     * outlive onDestroy, which clears only the view fields.
     */
    private static XiPuMenuManager mInstance;
    /**
     * Each showAutoLogin call sets at most one of these six fields, but earlier ones stay set, so
     * hideAutoLogin and onDestroy check every one of them.
     */
    private AutoLoginView mAutoLoginView; // 自动登录
    private CqAutoLoginView mCqAutoLoginView; // 自动登录
    private MrAutoLoginView mMrAutoLoginView; // 自动登录
    private QgAutoLoginView mQgAutoLoginView; // 自动登录
    private JhAutoLoginView mJhAutoLoginView; // 自动登录
    private MhAutoLoginView mMhAutoLoginView; // 自动登录
    /**
     * Each ball field is built once and then reused; showSDKMenu picks which one to show on each
     * call, so if the config changes between calls more than one can sit in the container.
     */
    private MenuBallImageView mMenuView; // 悬浮球
    private MenuBallDynamicView mDynamicMenuView; // 动态悬浮球
    private MenuRedBagBallView mMenuRedBagView; // 领取红包悬浮按钮
    private MenuGameView mMenuGameView;
    private XiPuAutoLoginCallback mXiPuAutoLoginCallback; // 自动登录回调
    private XiPuBallMoveCallback mXiPuBallMoveCallback;
    /**
     * Activity from the latest showAutoLogin or showSDKMenu call; hideSDKMenu, showGameView and
     * hideGameView return early while it is null.
     */
    private Activity mActivity;
    /**
     * Last location given to showSDKMenu, reused by showSDKMenu() and by the shake listener.
     */
    private int mLocation; // 悬浮球位置
    /**
     * Root that the latest show call worked on: the content frame for the login hint and game
     * view, the decor view for the ball container.
     */
    private ViewGroup mBallIVRoot;
    /**
     * Container holding the ball views; kept across calls so the balls stay in one place, and
     * brought to the front in onResume.
     */
    private RelativeLayout mBallIVRl;
    /**
     * Built on the first hideSDKMenu(true) and kept until onDestroy stops it and sets it to null.
     */
    private XPSensorEventListener mXPSensorEventListener;

    /**
     * Builds the two callbacks once, so all three ball views share one move callback and every
     * login hint shares one switch-account callback.
     */
    public XiPuMenuManager() {
        mXiPuBallMoveCallback = new XiPuBallMoveCallback() {
            @Override
            public void onSaveLocation(int left, int top, int right, int bottom) {
                // Each move report overwrites the stored position with a new model built from
                // left, top and right.
                MenuLocationModel menuLocationModel = new MenuLocationModel.Builder()
                        .setLeft(left)
                        .setTop(top)
                        .setRight(right)
                        .build();
                SPUtil.setSpMenuLocation(menuLocationModel);
            }
        };
        // 响应用户切换账户
        mXiPuAutoLoginCallback = new XiPuAutoLoginCallback() {
            @Override
            public void onSwitchAccount() {
                XiPuSDK.getInstance().logout();
            }
        };
    }

    /**
     * Checks for null twice, so only the first thread to get the lock creates the instance and
     * later callers skip the lock.
     */
    public static XiPuMenuManager getInstance() {
        if (mInstance == null) {
            synchronized (XiPuMenuManager.class) {
                if (mInstance == null) {
                    mInstance = new XiPuMenuManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 显示自动登录框
     *
     * @param activity
     */
    public void showAutoLogin(final Activity activity) {
        if (activity == null) {
            return;
        }
        // status becomes 1 when the app config asks for background auto-login, and then no hint is
        // shown; with no app config the hint is always shown.
        int status = 0;
        try {
            if (ParamUtil.getXpAppConfigModel() != null) {
                status = ParamUtil.getXpAppConfigModel().isAutoBackgroundLogin() ? 1 : 0;
                if (status == 1) {
                    return;
                }
            }
            // Stored before posting, because hideAutoLogin, called inside the runnable, posts to
            // mActivity.
            mActivity = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The login check runs when the runnable runs, not when showAutoLogin is
                    // called.
                    if (ParamUtil.getUserModel() == null) {
                        SOLogUtil.d(TAG, "showAutoLogin() no login");
                        return;
                    }
                    // This already runs on the UI thread, so runOnUiThread inside hideAutoLogin
                    // runs its body at once and earlier hints stop animating before the new one is
                    // added.
                    hideAutoLogin();

                    // 获取根布局
                    mBallIVRoot = (ViewGroup) activity.findViewById(android.R.id.content);
                    int sdkUI = ParamUtil.getSdkUI();
                    // Picks the hint view from the SDK UI setting; for example SDK_UI_QG builds a
                    // QgAutoLoginView, and any value without its own case gets the generic
                    // AutoLoginView.
                    switch (sdkUI) {
                        case XiPuConfigInfo.UI.SDK_UI_CQ:
                            mCqAutoLoginView = (CqAutoLoginView) new CqAutoLoginView(activity)
                                    .setCallback(mXiPuAutoLoginCallback)
                                    .build();
                            mBallIVRoot.addView(mCqAutoLoginView);
                            break;
                        case XiPuConfigInfo.UI.SDK_UI_MR:
                            mMrAutoLoginView = (MrAutoLoginView) new MrAutoLoginView(activity)
                                    .setCallback(mXiPuAutoLoginCallback)
                                    .build();
                            mBallIVRoot.addView(mMrAutoLoginView);
                            break;
                        case XiPuConfigInfo.UI.SDK_UI_QG:
                            mQgAutoLoginView = (QgAutoLoginView) new QgAutoLoginView(activity)
                                    .setCallback(mXiPuAutoLoginCallback)
                                    .build();
                            mBallIVRoot.addView(mQgAutoLoginView);
                            break;
                        case XiPuConfigInfo.UI.SDK_UI_JH:
                            mJhAutoLoginView = (JhAutoLoginView) new JhAutoLoginView(activity)
                                    .setCallback(mXiPuAutoLoginCallback)
                                    .build();
                            mBallIVRoot.addView(mJhAutoLoginView);
                            break;
                        case XiPuConfigInfo.UI.SDK_UI_COMMON_MH_ALL:
                            mMhAutoLoginView = new MhAutoLoginView(activity, mXiPuAutoLoginCallback);
                            mBallIVRoot.addView(mMhAutoLoginView);
                            break;
                        default:
                            mAutoLoginView = new AutoLoginView(activity, mXiPuAutoLoginCallback);
                            mBallIVRoot.addView(mAutoLoginView);
                            break;
                    }

                    // 3000 ms after the hint is added, a HIDE_AUTO_SDK_LOGIN_HINT message is
                    // queued on the SDK handler; each call queues its own message.
                    XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessageDelayed(XiPuHandler.HIDE_AUTO_SDK_LOGIN_HINT, 3000);
                }
            });
        } catch (Exception e) {
            SOLogUtil.d(TAG, "showAutoLogin() Exception: " + e.getMessage());
        }
    }

    /**
     * 隐藏自动登录框
     */
    public void hideAutoLogin() {
        try {
            // Only calls removeAnimation on each hint; the views stay attached and their fields
            // stay set until onDestroy removes them. With mActivity null the call throws inside
            // the try and is only logged.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAutoLoginView != null) {
                        mAutoLoginView.removeAnimation();
                    }
                    if (mCqAutoLoginView != null) {
                        mCqAutoLoginView.removeAnimation();
                    }
                    if (mMrAutoLoginView != null) {
                        mMrAutoLoginView.removeAnimation();
                    }
                    if (mQgAutoLoginView != null) {
                        mQgAutoLoginView.removeAnimation();
                    }
                    if (mJhAutoLoginView != null) {
                        mJhAutoLoginView.removeAnimation();
                    }
                    if (mMhAutoLoginView != null) {
                        mMhAutoLoginView.removeAnimation();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "hideAutoLogin() Exception: " + e.getMessage());
        }
    }

    /**
     * 显示悬浮球
     */
    public void showSDKMenu() {
        // Reuses the activity and location of the last showSDKMenu or showAutoLogin call; if none
        // set an activity, the overload returns at once.
        showSDKMenu(mActivity, mLocation);
    }

    /**
     * Gets the window's decor view on the UI thread and hands it back to the calling thread,
     * rethrowing any failure as a RuntimeException.
     */
    private ViewGroup getRootView(Activity activity) {
        // 使用多种方式尝试获取根布局
        ViewGroup[] rootView = new ViewGroup[1];
        Exception[] exception = new Exception[1];

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 首先尝试使用getDecorView()
                    rootView[0] = (ViewGroup) activity.getWindow().getDecorView();
                    SOLogUtil.d(TAG, "Got root view via getDecorView");

                    // 如果失败，尝试使用getRootView()
                    if (rootView[0] == null) {
                        View decorView = activity.getWindow().getDecorView();
                        rootView[0] = (ViewGroup) decorView.getRootView();
                        SOLogUtil.d(TAG, "Got root view via getRootView");
                    }
                } catch (Exception e) {
                    exception[0] = e;
                    SOLogUtil.e(TAG, "Failed to get root view: " + e.getMessage());
                }
            }
        });

        // 等待主线程完成获取根布局的操作
        while (rootView[0] == null && exception[0] == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (exception[0] != null) {
            throw new RuntimeException("Failed to get root view", exception[0]);
        }

        return rootView[0];
    }

    /**
     * 显示悬浮球
     *
     * @param activity
     * @param location 悬浮球位置
     */
    public void showSDKMenu(final Activity activity, final int location) {
        // A null activity leaves the stored activity and location untouched.
        if (activity == null) {
            return;
        }
        SOLogUtil.d(TAG, "activity: " + activity.getClass().getName() + " ; location: " + location);

        try {
            // Stored before the UI checks, so showSDKMenu() and the shake listener can retry later
            // even if this call shows nothing.
            mActivity = activity;
            mLocation = location;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ParamUtil.getUserModel() == null) {
                        SOLogUtil.d(TAG, "showSDKMenu() no login");
                        return;
                    }
                    ConfigModel configModel = ParamUtil.getConfigModel();
                    if (configModel == null) {
                        SOLogUtil.d(TAG, "showSDKMenu() config is null");
                        return;
                    }
                    // 获取根布局
                    mBallIVRoot = getRootView(activity);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mBallIVRoot.getAccessibilityClassName();
                    }
                    // A new container is added only when none is attached to this root yet. A
                    // ball view created by an earlier call stays in the container it was first
                    // added to and is only reset here.
                    if (mBallIVRl == null || mBallIVRl.getParent() != mBallIVRoot) {
                        mBallIVRl = new RelativeLayout(activity);
                        mBallIVRoot.addView(mBallIVRl);
                    }
                    // A high Z translation draws the container above sibling views with lower
                    // elevation.
                    mBallIVRl.setTranslationZ(1000f);
                    // Chooses the ball: a ball config that is open gives the dynamic ball; with no
                    // ball config, open_red_packet false gives the image ball and true gives the
                    // red-packet button.
                    if (configModel.getBall_config() != null) { // 显示动态的悬浮球
                        if (configModel.getBall_config().isOpen()) {
                            SOLogUtil.d(TAG, "showSDKMenu() mDynamicMenuView");
                            if (mDynamicMenuView == null) {
                                // The location and root size are passed only when the view is
                                // first built; later calls reuse it and call reset(), so they pass
                                // no new location or size to it.
                                mDynamicMenuView = new MenuBallDynamicView(activity, location, mBallIVRoot.getWidth()
                                        , mBallIVRoot.getHeight(), mXiPuBallMoveCallback);
                                mDynamicMenuView.setClickable(true);
                                mBallIVRl.addView(mDynamicMenuView);
                            } else {
                                mDynamicMenuView.reset();
                            }
                            // Brings the ball back after hideSDKMenu set it to GONE.
                            if (mDynamicMenuView.getVisibility() != View.VISIBLE) {
                                mDynamicMenuView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A ball config that is present but closed shows no ball at all; the
                            // code does not fall back to the other two.
                            SOLogUtil.d(TAG, "showSDKMenu() ball config isopen = false");
                        }
                    } else if (!configModel.isOpen_red_packet()) { // 显示悬浮球
                        SOLogUtil.d(TAG, "showSDKMenu() mMenuView");
                        if (mMenuView == null) {
                            mMenuView = new MenuBallImageView(activity, location, mBallIVRoot.getWidth()
                                    , mBallIVRoot.getHeight(), mXiPuBallMoveCallback);
                            mMenuView.setClickable(true);
                            mBallIVRl.addView(mMenuView);
                        } else {
                            mMenuView.reset();
                        }
                        if (mMenuView.getVisibility() != View.VISIBLE) {
                            mMenuView.setVisibility(View.VISIBLE);
                        }
                    } else { // 显示领取红包悬浮按钮
                        SOLogUtil.d(TAG, "showSDKMenu() mMenuRedBagView");
                        if (mMenuRedBagView == null) {
                            mMenuRedBagView = new MenuRedBagBallView(activity, location, mBallIVRoot.getWidth()
                                    , mBallIVRoot.getHeight(), mXiPuBallMoveCallback);
                            mMenuRedBagView.setClickable(true);
                            mBallIVRl.addView(mMenuRedBagView);
                        } else {
                            mMenuRedBagView.reset();
                        }
                        if (mMenuRedBagView.getVisibility() != View.VISIBLE) {
                            mMenuRedBagView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "showSDKMenu() Exception: " + e.getMessage());
        }
    }

    /**
     * 隐藏全部悬浮球
     */
    public void hideSDKMenu() {
        // Hides the balls without arming the shake listener.
        hideSDKMenu(false);
    }

    /**
     * 隐藏悬浮球
     *
     * @param shakeToShow 是否设置摇一摇恢复悬浮球
     */
    public void hideSDKMenu(boolean shakeToShow) {
        try {
            if (mActivity == null) {
                return;
            }
            // The balls are only set to GONE and stay attached, so showSDKMenu can show them again
            // with reset() and without rebuilding them.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDynamicMenuView != null && mDynamicMenuView.getVisibility() != View.GONE) {
                        mDynamicMenuView.setVisibility(View.GONE);
                    }
                    if (mMenuView != null && mMenuView.getVisibility() != View.GONE) {
                        mMenuView.setVisibility(View.GONE);
                    }
                    if (mMenuRedBagView != null && mMenuRedBagView.getVisibility() != View.GONE) {
                        mMenuRedBagView.setVisibility(View.GONE);
                    }
                }
            });
            if (shakeToShow) {
                if (mXPSensorEventListener == null) {
                    // The listener is built once with the activity current at that moment; later
                    // calls with shakeToShow true only start it again.
                    mXPSensorEventListener = XPSensorEventListener.getInstance(mActivity)
                            .setOnShakeListener(new XPSensorEventListener.OnShakeListener() {

                                @Override
                                public void onShake() {
                                    // Stopped before showing, so one shake brings the ball back
                                    // once; another hideSDKMenu(true) is needed to listen again.
                                    mXPSensorEventListener.stop();
                                    // Uses mActivity and mLocation as they are when the shake
                                    // happens, not when the ball was hidden.
                                    showSDKMenu(mActivity, mLocation);
                                }
                            });
                }
                mXPSensorEventListener.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "hideSDKMenu() Exception: " + e.getMessage());
        }
    }

    /**
     * Adds a game view wrapped in its own RelativeLayout to the content frame when the config has
     * a game outer config; at most one game view exists at a time.
     */
    public void showGameView(final int location) {
        try {
            if (mActivity == null) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ParamUtil.getUserModel() == null) {
                        SOLogUtil.e(TAG, "showGameView() no login");
                        return;
                    }
                    ConfigModel configModel = ParamUtil.getConfigModel();
                    if (configModel == null) {
                        SOLogUtil.d(TAG, "showGameView() config is null");
                        return;
                    }
                    // An existing game view ends the call here, so a second showGameView neither
                    // moves nor rebuilds it.
                    if (mMenuGameView != null) {
                        return;
                    }
                    hideGameView();

                    // 获取根布局
                    mBallIVRoot = (ViewGroup) mActivity.findViewById(android.R.id.content);
                    if (configModel.getGame_outer_config() != null) {
                        if (mMenuGameView == null) {
                            // The extra wrapper gives hideGameView a single view to remove from
                            // the content frame.
                            RelativeLayout relativeLayout = new RelativeLayout(mActivity);
                            mMenuGameView = new MenuGameView(mActivity, location, mBallIVRoot.getWidth()
                                    , mBallIVRoot.getHeight(), null);
                            mMenuGameView.setClickable(true);
                            relativeLayout.addView(mMenuGameView);
                            mBallIVRoot.addView(relativeLayout);
                        } else {
                            mMenuGameView.reset();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "showGameView() Exception: " + e.getMessage());
        }
    }

    /**
     * Removes the game view's wrapper from its parent, found by walking up two levels from the
     * game view.
     */
    public void hideGameView() {
        try {
            if (mActivity == null) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout relativeLayout = null;
                    if (mMenuGameView != null) {
                        relativeLayout = (RelativeLayout) mMenuGameView.getParent();
                    }
                    // A game view that was never attached, or already detached, leaves
                    // mMenuGameView set and returns.
                    if (relativeLayout == null) {
                        return;
                    }
                    ViewGroup viewGroup = (ViewGroup) relativeLayout.getParent();
                    if (viewGroup == null) {
                        return;
                    }
                    viewGroup.removeView(relativeLayout);
                    // Cleared only after removal, which lets the next showGameView build a new
                    // view.
                    mMenuGameView = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "hideGameView() Exception: " + e.getMessage());
        }
    }

    /**
     * 转发页面结果给悬浮菜单中的网页
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the web view in the navigate dialog of the red-packet and dynamic
        // balls; an exception in the first forward skips the second and is only logged.
        try {
            if (mMenuRedBagView != null) {
                mMenuRedBagView.getRedNavigateDialog().getWebView().onActivityResult(requestCode, resultCode, data);
            }
            if (mDynamicMenuView != null) {
                mDynamicMenuView.getNavigateDialog().getWebView().onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "onActivityResult() Exception: " + e.getMessage());
        }
    }

    public void onResume(Activity activity) {
        if (mBallIVRl != null) {
            // Moves the ball container to the end of its parent's children so views added while
            // away do not cover it.
            mBallIVRl.bringToFront();
        }
    }

    public void onDestroy() {
        try {
            // The shake listener is stopped first so a shake during teardown cannot show the ball
            // again, and is set to null so a later hideSDKMenu(true) builds a new one.
            if (mXPSensorEventListener != null) {
                mXPSensorEventListener.stop();
                mXPSensorEventListener = null;
            }
            if (mDynamicMenuView != null) {
                mDynamicMenuView.onDestroyView();
            }
            if (mMenuView != null) {
                mMenuView.onDestroyView();
            }
            if (mMenuRedBagView != null) {
                mMenuRedBagView.onDestroyView();
            }
            if (mMenuGameView != null) {
                mMenuGameView.onDestroyView();
                // Removes the game view's wrapper, not just the game view, from the content frame.
                if (mMenuGameView.getParent() instanceof View) {
                    removeFromParent((View) mMenuGameView.getParent());
                }
            }
            removeFromParent(mAutoLoginView);
            removeFromParent(mCqAutoLoginView);
            removeFromParent(mMrAutoLoginView);
            removeFromParent(mQgAutoLoginView);
            removeFromParent(mJhAutoLoginView);
            removeFromParent(mMhAutoLoginView);
            // The ball views are not removed one by one; they leave with the container removed
            // below.
            mDynamicMenuView = null;
            mMenuView = null;
            mMenuRedBagView = null;
            mAutoLoginView = null;
            mCqAutoLoginView = null;
            mMrAutoLoginView = null;
            mQgAutoLoginView = null;
            mJhAutoLoginView = null;
            mMhAutoLoginView = null;
            mMenuGameView = null;
            if (mBallIVRoot != null) {
                // Removes only the ball container; the root's other children stay.
                removeFromParent(mBallIVRl);
            }
            // Cleared so the next showSDKMenu adds a new container; mActivity and mLocation are
            // kept, so showSDKMenu() still has an activity and location to use.
            mBallIVRl = null;
            mBallIVRoot = null;
        } catch (Exception e) {
            SOLogUtil.e(TAG, "XiPuMenuManager Exception: " + e.getMessage());
        }
    }

    /**
     * Does nothing for a null view or one not attached to a ViewGroup, so onDestroy can pass every
     * field unchecked.
     */
    private void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

}
