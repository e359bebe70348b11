package com.valtavo.msdk.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * 闪屏页面
 * <p>
 * Shows the mipmap xp_welcome full screen for a fixed time, then closes. It is started on top of
 * the game activity once privacy consent is settled (BXiPuSDK.welcome, PrivacyPolicyActivity), so
 * closing it hands control back to the game. When it is the root of its task, as when a push
 * notification opened it with no game running, it starts the app's launcher activity before
 * closing.
 */
public class WelcomeActivity extends XiPuBaseActivity {
    private static final String TAG = WelcomeActivity.class.getName();
    /**
     * 闪屏显示时长（毫秒）
     */
    private static final long SPLASH_DURATION = 2000L;

    private RelativeLayout mRootLayout;
    private Handler mHandler;

    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            next();
        }
    };

    @Override
    public void initExecute() {
        // The splash follows the orientation configured for the game.
        XiPuUtil.setRequestedOrientation(this);
    }

    @Override
    public void initView() {
        mRootLayout = new RelativeLayout(this);
        ImageView welcomeImage = new ImageView(this);
        welcomeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        welcomeImage.setImageResource(XiPuUtil.selectFindRes(this, "mipmap", "xp_welcome"));
        mRootLayout.addView(welcomeImage, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mRootLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(mNextRunnable, SPLASH_DURATION);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemUiUtils.getInstance().hideSystemUi(this);
    }

    /**
     * Back is ignored, so the splash always runs its full time.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Closes the splash. As the root of its task there is no game below it, so the launcher
     * activity is started first (unless the launcher is this class itself).
     */
    private void next() {
        if (isFinishing()) {
            return;
        }
        if (isTaskRoot()) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            ComponentName component = launchIntent == null ? null : launchIntent.getComponent();
            if (component != null && !WelcomeActivity.class.getName().equals(component.getClassName())) {
                SOLogUtil.d(TAG, "start launcher " + component.getClassName());
                startActivity(launchIntent);
            }
        }
        finish();
    }

    @Override
    public void releaseView() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mNextRunnable);
        }
        mHandler = null;
        if (mRootLayout != null) {
            mRootLayout.removeAllViews();
        }
        mRootLayout = null;
    }
}
