/*
 * Runs every login skin from 2 to 15 in one process. The server starts with ui=2 and taptap=1. For
 * each later skin, the test changes the server's ui value, refetches the config and waits until
 * ParamUtil reports that skin. login(ui) walks that skin's screens by waiting for view classes and
 * tapping labels or image buttons. After the login toast, the test checks the skin's banner, waits
 * for it to leave and logs out with grid 3; skin 5 also runs the forget-password countdown.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtavo.host.Host;
import com.valtavo.msdk.custom.game.cq.CqAutoLoginView;
import com.valtavo.msdk.custom.game.cq.CqOneKeyRegisterView;
import com.valtavo.msdk.custom.game.cq.CqSelectLoginView;
import com.valtavo.msdk.custom.game.def.ALoginView;
import com.valtavo.msdk.custom.game.def.PhoneLoginView;
import com.valtavo.msdk.custom.game.def.SelectLoginView;
import com.valtavo.msdk.custom.game.jh.JhAutoLoginView;
import com.valtavo.msdk.custom.game.jh.JhForgetView;
import com.valtavo.msdk.custom.game.jh.JhPhoneLoginView;
import com.valtavo.msdk.custom.game.jh.JhSelectLoginView;
import com.valtavo.msdk.custom.game.mhxcz.MhAutoLoginView;
import com.valtavo.msdk.custom.game.mhxcz.MhFullPhoneLoginView;
import com.valtavo.msdk.custom.game.mr.MrAutoLoginView;
import com.valtavo.msdk.custom.game.mr.MrPhoneLoginView;
import com.valtavo.msdk.custom.game.mr.MrSelectLoginView;
import com.valtavo.msdk.custom.game.qg.QgAutoLoginView;
import com.valtavo.msdk.custom.game.qg.QgLoginView;
import com.valtavo.msdk.custom.game.qg.QgPhoneLoginView;
import com.valtavo.msdk.custom.game.qg.QgSelectLoginView;
import com.valtavo.msdk.custom.game.third.OnlySelectLoginView;
import com.valtavo.msdk.custom.game.third.TapAccPhoneSelectLoginView;
import com.valtavo.msdk.custom.game.third.TapOnlySelectLoginView;
import com.valtavo.msdk.custom.game.third.TapQQWxSelectLoginView;
import com.valtavo.msdk.custom.game.third.ThirdFullALoginView;
import com.valtavo.msdk.custom.game.third.ThirdFullPhoneLoginView;
import com.valtavo.msdk.custom.game.third.ThirdPhoneLoginView;
import com.valtavo.msdk.custom.game.third.ThirdWxLoginView;
import com.valtavo.msdk.custom.game.third.WxAccPhoneSelectLoginView;
import com.valtavo.msdk.custom.game.third.WxSelectLoginView;
import com.valtavo.msdk.custom.view.AutoLoginView;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdkdemo.MainActivity;
import com.valtavo.msdkdemo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Login skins 2-15 (notes/jobs.md §2): the server's third_config.sdk.ui picks the skin; each shows
 * its own first login screen and completes one login (one-key, phone + code, account, TapTap).
 */
@RunWith(RobolectricTestRunner.class)
public class SkinsTest {
    /**
     * One account serves every skin: skin 2 registers it, so the account logins of skins 4, 6, 10
     * and 15 log into an account that already exists.
     */
    private static final String USER = "skin2user";
    private static final String PASS = "pass1234";

    private Host host;
    private MainActivity main;
    /**
     * until() adds every toast it sees here across polls; the list is cleared after each login
     * check, so a loginSuccess() left from one skin cannot satisfy the next.
     */
    private final List<String> toasts = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("ui=2", "taptap=1");
    }

    @Test
    public void eachSkinShowsItsOwnLoginAndLogsIn() {
        host = new Host();
        main = host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(500);
        // The first 500 ms lets the agreement screen appear; after accepting it, 4.5 s covers init
        // and the first config fetch, and skin 2 must be in effect before the loop starts.
        host.tap(main.getString(R.string.xp_rule_agree));
        host.run(4500);
        assertEquals(2, ParamUtil.getSdkUI());

        for (int ui = 2; ui <= 15; ui++) {
            // The lambdas below need an effectively final copy of the loop variable.
            final int skin = ui;
            if (ui > 2) {
                Host.server.set("ui", String.valueOf(ui));
                // The config is refetched with a null callback, so the loop polls ParamUtil until
                // the new ui value has been applied.
                NetworkUtil.getInstance().obtainConfig(main, null);
                until(ui, () -> ParamUtil.getSdkUI() == skin);
            }
            // A process keeps one skin: the dialogs are cached with their first view and the saved
            // accounts would open the quick switch, so each skin starts as a fresh install would.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
            ParamUtil.getUserModelList().clear();
            ReflectionHelpers.setStaticField(DialogUtil.class, "mInstance", null);

            // Grid 0 opens the login, and which first screen appears depends on the skin now in
            // effect.
            grid(0);
            login(ui);
            if (ui == 8) {
                continue; // WeChat only, and the WeChat module is not part of the build
            }
            until(ui, () -> toasts.contains("loginSuccess()"));
            toasts.clear();
            // The banner view is found once after login and then watched until it has no parent.
            View banner = find(bannerOf(ui));
            assertNotNull("skin " + ui + " banner\n" + host.texts(), banner);
            until(ui, () -> banner.getParent() == null); // the welcome banner leaves after 3 s
            grid(3); // logout
            until(ui, () -> toasts.contains("changeAccount()"));
            // Only skin 5 gets the forget-password check, and it runs after logout.
            if (ui == 5) {
                forgetCountdown();
            }
        }
    }

    /**
     * For skins 9 and 11, a single image click is the whole login; the loop then waits for
     * loginSuccess() as it does for the others.
     */
    private void login(int ui) {
        // The last two digits are the skin, so each skin asks for a code for its own number; for
        // example, skin 7 gives 13800000107 and skin 12 gives 13800000112.
        String phone = String.format("138000001%02d", ui);
        switch (ui) {
            case 2: // one-key register
                show(ui, CqSelectLoginView.class);
                tap(ui, "一键注册并登录", CqOneKeyRegisterView.class);
                // The fields are collected depth-first in layout order; the first is treated as
                // the account and the second as the password.
                List<EditText> fields = edits(find(CqOneKeyRegisterView.class), new ArrayList<>());
                fields.get(0).setText(USER);
                fields.get(1).setText(PASS);
                agree();
                host.tap("立即注册");
                break;
            case 3:
                show(ui, MrSelectLoginView.class);
                tap(ui, "其他登录方式", MrPhoneLoginView.class);
                phoneLogin(phone, "发送验证码", "注册/登录");
                break;
            case 4:
                show(ui, QgSelectLoginView.class);
                tap(ui, "其他登录方式", QgPhoneLoginView.class);
                tap(ui, "账号登录", QgLoginView.class);
                accountLogin(false);
                break;
            case 5:
                show(ui, JhSelectLoginView.class);
                tap(ui, "其他登录方式", JhPhoneLoginView.class);
                phoneLogin(phone, "获取验证码", "注册/登录");
                break;
            case 6:
                show(ui, TapQQWxSelectLoginView.class);
                tap(ui, "账号登录", ALoginView.class);
                accountLogin(false);
                break;
            case 7: // the row of icons: WeChat, phone, account
                show(ui, WxSelectLoginView.class);
                ((ViewGroup) find(ThirdWxLoginView.class)).getChildAt(1).performClick();
                until(ui, () -> find(PhoneLoginView.class) != null);
                phoneLogin(phone, "获取验证码", "注册/登录");
                break;
            case 8:
                show(ui, OnlySelectLoginView.class);
                host.tap("微信登录");
                until(ui, () -> toasts.contains("暂不支持微信登录"));
                break;
            case 9: // icons: TapTap, phone, account
                show(ui, TapAccPhoneSelectLoginView.class);
                // images() counts only visible, clickable ImageViews that are direct children, so
                // index 0 is the first such icon.
                images(find(TapAccPhoneSelectLoginView.class)).get(0).performClick();
                break;
            case 10: // icons: phone, account, WeChat
                show(ui, WxAccPhoneSelectLoginView.class);
                // Index 1 is the account icon, following the listed order.
                images(find(WxAccPhoneSelectLoginView.class)).get(1).performClick();
                until(ui, () -> find(ALoginView.class) != null);
                accountLogin(false);
                break;
            case 11:
                show(ui, TapOnlySelectLoginView.class);
                images(find(TapOnlySelectLoginView.class)).get(0).performClick();
                break;
            case 12: // phone login comes first
                show(ui, ThirdPhoneLoginView.class);
                phoneLogin(phone, "获取验证码", "登录/注册");
                break;
            case 13:
                show(ui, SelectLoginView.class);
                tap(ui, "其他登录方式", ThirdFullPhoneLoginView.class);
                phoneLogin(phone, "获取验证码", "登录/注册");
                break;
            case 14: // image buttons: the login button is the view's own ImageView
                show(ui, SelectLoginView.class);
                tap(ui, "其他登录方式", MhFullPhoneLoginView.class);
                // A null label skips phoneLogin's final tap; the login is started by the view's
                // first own image instead.
                phoneLogin(phone, "获取验证码", null);
                images(find(MhFullPhoneLoginView.class)).get(0).performClick();
                break;
            case 15:
                show(ui, SelectLoginView.class);
                tap(ui, "其他登录方式", PhoneLoginView.class);
                tap(ui, "账号登录", ThirdFullALoginView.class);
                accountLogin(true);
                break;
            default:
                throw new AssertionError(ui);
        }
    }

    /** Skin 5's forget-password dialog (demo grid 10): the countdown runs on its send button, the code stays editable. */
    private void forgetCountdown() {
        // Skin 5 is still in effect here, and 5 is passed to until() only for its timeout message.
        grid(10);
        assertNotNull(host.texts(), find(JhForgetView.class));
        host.type("请输入手机号", "13800000105");
        // The button is taken before the tap so that the same view is watched while its text
        // changes.
        TextView send = (TextView) host.find("获取验证码");
        host.tap("获取验证码");
        // The label ending in "s" shows that the countdown has replaced the button's text.
        until(5, () -> send.getText().toString().endsWith("s"));
        // The countdown must not disable the code field.
        assertTrue(host.find("请输入验证码").isEnabled());
    }

    /**
     * Waits until the server has issued a code for this number before typing it; the 0 passed to
     * until() only labels a timeout. The agreement is ticked after both fields are filled.
     */
    private void phoneLogin(String phone, String sendText, String loginText) {
        host.type("请输入手机号", phone);
        host.tap(sendText);
        until(0, () -> Host.server.lastCode(phone) != null);
        host.type("请输入验证码", Host.server.lastCode(phone));
        agree();
        if (loginText != null) host.tap(loginText);
    }

    /**
     * Only skin 15 passes true, because its account screen needs the agreement ticked.
     */
    private void accountLogin(boolean agreement) {
        host.type("请输入账号", USER);
        host.type("请输入密码", PASS);
        if (agreement) agree();
        host.tap("登录");
    }

    /**
     * Clicks the first visible TextView, on any screen, whose text contains the agreement phrase;
     * matching by contains also accepts labels with extra text such as a trailing space.
     */
    private void agree() {
        for (View root : host.screens()) {
            View box = containing(root, "我已阅读并同意");
            if (box != null) {
                box.performClick();
                return;
            }
        }
        throw new AssertionError("no agreement on\n" + host.texts());
    }

    private void show(int ui, Class<?> first) {
        // Only waits; it fails after 8 s with the skin number if the first screen's class never
        // becomes visible.
        until(ui, () -> find(first) != null);
    }

    /**
     * A wrong transition after the tap times out with the skin number and the screen texts.
     */
    private void tap(int ui, String text, Class<?> next) {
        host.tap(text);
        until(ui, () -> find(next) != null);
    }

    private void grid(int position) {
        // Clicks the adapter's item view for that position, as in the other demo-grid helpers,
        // without going through the GridView's item-click listener.
        GridView grid = main.findViewById(R.id.gridView);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    /**
     * Skins 2 to 5 and skin 14 have their own banner class; every other skin that reaches the
     * banner check uses the shared AutoLoginView.
     */
    private static Class<?> bannerOf(int ui) {
        switch (ui) {
            case 2: return CqAutoLoginView.class;
            case 3: return MrAutoLoginView.class;
            case 4: return QgAutoLoginView.class;
            case 5: return JhAutoLoginView.class;
            case 14: return MhAutoLoginView.class;
            default: return AutoLoginView.class;
        }
    }

    /** Runs the app until the condition holds (at most 8 s), collecting toasts. */
    private void until(int ui, BooleanSupplier condition) {
        // The deadline is wall-clock time while the app is advanced 100 ms per round. The
        // condition is checked right after collecting toasts, so a condition that already holds
        // returns without running the app.
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            toasts.addAll(host.toasts());
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("skin " + ui + ": timed out; toasts " + toasts + "\n" + host.texts());
            }
            host.run(100);
        }
    }

    private View find(Class<?> type) {
        // Screens are searched in the order host.screens() returns them, and the first hit wins.
        for (View root : host.screens()) {
            View found = find(root, type);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, Class<?> type) {
        // An invisible view hides its whole subtree, so a view inside a screen that is not VISIBLE
        // is never returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View containing(View view, String text) {
        // Uses the same visibility pruning as find, so agreement text on a hidden screen is never
        // clicked.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = containing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Unlike find and containing, this does not skip invisible views, so hidden fields would shift
     * the indices that login uses.
     */
    private static List<EditText> edits(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) edits(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The view's own clickable images, in order (its direct children). */
    private static List<View> images(View view) {
        List<View> out = new ArrayList<>();
        // The cast fails for a view that is not a ViewGroup; images nested deeper than the direct
        // children are not collected.
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView && child.isClickable() && child.getVisibility() == View.VISIBLE) out.add(child);
        }
        return out;
    }
}
