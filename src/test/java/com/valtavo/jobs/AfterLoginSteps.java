package com.valtavo.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.valtavo.host.Host;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdkdemo.MainActivity;
import com.valtavo.msdkdemo.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the after-login jobs on the demo app: consent, init, one-key register, then waits and taps. */
final class AfterLoginSteps {
    final Host host = new Host();
    final List<String> toasts = new ArrayList<>();
    MainActivity main;

    /** Starts the demo, agrees and lets init run. */
    AfterLoginSteps start() {
        main = host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(500);
        host.tap(main.getString(R.string.xp_rule_agree));
        host.run(4000);
        return this;
    }

    /** After start, registers a one-key account from grid 0. */
    AfterLoginSteps login() {
        if (main == null) start();
        grid(0);
        await(() -> host.find("一键注册并登录") != null);
        host.tap("一键注册并登录");
        await(() -> host.find("立即注册") != null && Host.server.requests().toString().contains("user/anonymous_account"));
        host.run(300);
        host.tap("我已阅读并同意 ");
        host.tap("立即注册");
        await(() -> ParamUtil.getUserModel() != null);
        return this;
    }

    void grid(int position) {
        GridView grid = main.findViewById(R.id.gridView);
        grid.getAdapter().getView(position, null, grid).performClick();
        host.run(200);
    }

    /** Runs the host until the condition holds, for at most 8 s. */
    boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            host.run(100);
            toasts.addAll(host.toasts());
        }
        return true;
    }

    boolean awaitToast(String text) {
        return await(() -> toasts.contains(text));
    }

    boolean awaitText(String text) {
        return await(() -> host.find(text) != null);
    }

    boolean awaitRequest(String path) {
        return await(() -> Host.server.requests().stream().anyMatch(r -> r.startsWith(path + " ")));
    }

    /** The shown dialog of this type, if any. */
    <T extends Dialog> T dialog(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return type.cast(dialog);
        }
        return null;
    }

    /** The first view of this type under root. */
    static <T extends View> T view(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = view(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first visible text view under root showing this text. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    <T extends View> T inDecor(Class<T> type) {
        return view(main.getWindow().getDecorView(), type);
    }

    /** A finger down at (x, y) and up at (toX, toY): a tap when both points are the same, else a drag. */
    static void touch(View view, int x, int y, int toX, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (x != toX || y != toY) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The URL the web view was last asked to load. */
    static String loaded(View root) {
        return shadowOf(view(root, WebView.class)).getLastLoadedUrl();
    }

    /** What a page's link does when tapped: the web view's client decides on its URL. */
    static void followLink(View root, String url) {
        WebView webView = view(root, WebView.class);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** The activity the app started last, as the host launched it. */
    Activity top() {
        return host.activities.get(host.activities.size() - 1);
    }
}
