package com.valtavo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valtavo.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Android's part for the starts and the tests: the stand-in server on a loopback port, the main
 * looper run in step with real time (the SDK's requests and timers run on real threads), activities
 * started as the SDK asks, and what a person would see: dialog and view texts, toasts, activities.
 */
public class Host {
    public static StandInServer server;
    public final List<Activity> activities = new ArrayList<>();
    private int toastsSeen;

    /** Starts the stand-in server and points the SDK at it; before the SDK's classes are first used. */
    public static StandInServer startServer(String... settings) throws Exception {
        server = new StandInServer();
        for (String setting : settings) {
            int eq = setting.indexOf('=');
            server.set(setting.substring(0, eq), setting.substring(eq + 1));
        }
        server.start(0);
        System.setProperty("xipu.server_url", server.baseUrl());
        return server;
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller.get());
        return controller.get();
    }

    /** Runs the main looper for about ms of real time, starting each activity the app asks for. */
    public void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        Application app = RuntimeEnvironment.getApplication();
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                launch(next);
            }
            for (Activity activity : new ArrayList<>(activities)) {
                while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                    launch(next);
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        System.out.println("[ACTIVITY] " + (name == null ? intent : name + " " + intent.getExtras()));
        if (name == null) return;
        try {
            start((Class<? extends Activity>) Class.forName(name), intent);
        } catch (Exception e) {
            System.out.println("[ACTIVITY] failed: " + e);
        }
    }

    /** The windows a person sees now: shown dialogs on top, else the top running activity. */
    public List<View> screens() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                roots.add(activity.getWindow().getDecorView());
                break;
            }
        }
        return roots;
    }

    /** Every visible text on screen, one window a line. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        for (View root : screens()) {
            StringBuilder line = new StringBuilder();
            collect(root, line);
            sb.append("[SCREEN]").append(line).append('\n');
        }
        return sb.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) out.append(" | ").append(text);
            else if (hint != null && hint.length() > 0) out.append(" | (").append(hint).append(')');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Toasts shown since the last call. */
    public List<String> toasts() {
        List<String> texts = new ArrayList<>();
        List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = toastsSeen; i < shown.size(); i++) texts.add(ReflectionHelpers.getField(shadowOf(shown.get(i)), "text"));
        toastsSeen = shown.size();
        return texts;
    }

    public void print(String heading) {
        System.out.println("== " + heading);
        System.out.print(texts());
        for (String toast : toasts()) System.out.println("[TOAST] " + toast);
    }

    /** The visible view showing this text (or hint), searched on the top windows first. */
    public View find(String text) {
        for (View root : screens()) {
            View found = find(root, text);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (text.contentEquals(tv.getText()) || (tv.getHint() != null && text.contentEquals(tv.getHint()))) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text, or its nearest clickable parent. */
    public void tap(String text) {
        View view = find(text);
        if (view == null) throw new AssertionError("nothing shows \"" + text + "\" on\n" + texts());
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** Types into the field whose hint is this text. */
    public void type(String hint, String value) {
        View view = find(hint);
        if (!(view instanceof EditText)) throw new AssertionError("no field \"" + hint + "\" on\n" + texts());
        ((EditText) view).setText(value);
    }
}
