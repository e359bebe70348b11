package com.valtavo.jobs;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valtavo.host.Host;
import com.valtavo.msdkdemo.MainActivity;
import com.valtavo.msdkdemo.R;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the account jobs on the demo app (skin 1): consent and init, grid taps, waits. */
class LoginSteps {
    /** The demo's loginSuccess toasts this only when the sign and the 300 s window check out. */
    static final String JOINED = "loginSuccess()";

    final Host host = new Host();
    private final List<String> toasts = new ArrayList<>();
    MainActivity main;

    /** Starts the demo, agrees to the policy and lets the init chain (upgrade, config, activate) run. */
    LoginSteps start() {
        main = host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(500);
        host.tap(main.getString(R.string.xp_rule_agree));
        host.run(4500);
        return this;
    }

    void grid(int position) {
        GridView grid = main.findViewById(R.id.gridView);
        grid.getAdapter().getView(position, null, grid).performClick();
        host.run(300);
    }

    void tap(String text) {
        host.tap(text);
        host.run(300);
    }

    void type(String hint, String value) {
        host.type(hint, value);
    }

    boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 6000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            host.run(100);
        }
        return true;
    }

    boolean awaitText(String text) {
        return await(() -> host.find(text) != null);
    }

    /** Waits for a toast not seen by an earlier call, and takes it. */
    boolean awaitToast(String text) {
        return await(() -> {
            toasts.addAll(host.toasts());
            return toasts.remove(text);
        });
    }

    List<String> toasts() {
        toasts.addAll(host.toasts());
        return toasts;
    }

    /** From the select screen: one-key register with the given account, terms agreed; false if a screen does not show. */
    boolean oneKeyRegister() {
        if (!awaitText("一键注册并登录")) return false;
        tap("一键注册并登录");
        if (!awaitText("立即注册")) return false;
        tap("我已阅读并同意 ");
        tap("立即注册");
        return true;
    }

    boolean requested(String route) {
        for (String request : Host.server.requests()) {
            if (request.startsWith(route + " ")) return true;
        }
        return false;
    }

    /** Taps the last view showing this text: the button rather than a dialog title with the same words. */
    void tapLast(String text) {
        List<View> found = new ArrayList<>();
        for (View root : host.screens()) {
            collect(root, text, found);
            if (!found.isEmpty()) break;
        }
        if (found.isEmpty()) throw new AssertionError("nothing shows \"" + text + "\" on\n" + host.texts());
        View view = found.get(found.size() - 1);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        host.run(300);
    }

    /** Taps the arrow at the end of the row that shows this text (the saved-account drop-down). */
    void tapArrowOf(String text) {
        View view = host.find(text);
        if (view == null) throw new AssertionError("nothing shows \"" + text + "\" on\n" + host.texts());
        ViewGroup row = (ViewGroup) view.getParent().getParent();
        row.getChildAt(row.getChildCount() - 1).performClick();
        host.run(300);
    }

    private static void collect(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** An account that already exists on the server, made through the server's own register call. */
    static void serverAccount(String username, String password) throws Exception {
        URL url = new URL(Host.server.baseUrl() + "user/register?username=" + username
                + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8.name()));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection.getResponseCode() != 200) throw new AssertionError("register " + username);
        connection.getInputStream().close();
    }
}
