package com.valtavo.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valtavo.host.Host;
import com.valtavo.msdkdemo.R;

import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/** Shared steps of the ads, share, push, TapTap, carrier and game-bridge tests. */
final class ExtrasFlow {
    private ExtrasFlow() {
    }

    /** Keeps a copy of what is printed (the Cocos stand-in prints the JS it would run as [JS] lines). */
    static ByteArrayOutputStream captureOut() {
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                copy.write(b);
                out.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                copy.write(b, off, len);
                out.write(b, off, len);
            }
        }, true));
        return copy;
    }

    /** Consent, then the init chain (upgrade, config, activation). */
    static void agreeAndInit(Host host, Activity activity) {
        host.run(500);
        host.tap(activity.getString(R.string.xp_rule_agree));
        host.run(4500);
    }

    /** From the default skin's first login screen: one-key register, tick the agreement, register. */
    static void oneKeyRegister(Host host) {
        host.tap("一键注册并登录");
        host.run(1500);
        host.tap("我已阅读并同意 ");
        host.tap("立即注册");
        host.run(2500);
    }

    /** Whether the stand-ins logged a line with this tag containing this text. */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg != null && item.msg.contains(text)) return true;
        }
        return false;
    }

    /** Taps the visible image button that shows this drawable (buttons without text). */
    static void tapImage(Host host, int drawable) {
        for (View root : host.screens()) {
            View found = findImage(root, drawable);
            if (found != null) {
                found.performClick();
                return;
            }
        }
        throw new AssertionError("no image " + drawable + " on\n" + host.texts());
    }

    private static View findImage(View view, int drawable) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findImage(((ViewGroup) view).getChildAt(i), drawable);
                if (found != null) return found;
            }
        }
        return null;
    }
}
