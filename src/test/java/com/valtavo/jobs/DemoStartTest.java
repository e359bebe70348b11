package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.valtavo.host.Host;
import com.valtavo.msdk.ui.PrivacyPolicyActivity;
import com.valtavo.msdk.ui.WelcomeActivity;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.msdkdemo.MainActivity;
import com.valtavo.msdkdemo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.List;

/**
 * The start and the demo grid's start-up items: consent (agree, and decline), the init chain against the
 * stand-in server, device activation, grid 18 right after consent, grid 4/5/15/16, the login dialog on grid 0, then a later run
 * that skips the consent screen and meets the upgrade dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStartTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void consentInitGridThenLaterRunUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        // XiPuSDKApplication read the asset (tapClientId "" comes only from it; the model's default is null)
        assertEquals("", ParamUtil.getXpAppConfigModel().getTapClientId());
        assertEquals(1, ParamUtil.getSdkUI());
        assertEquals("demo", ParamUtil.getChannel());
        // a build with the splash on (manifest meta-data xp_use_splash)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("xp_use_splash", true);
        ParamUtil.loadConfig(app);
        assertTrue(ParamUtil.isUseSplash());

        Host host = new Host();
        Intent link = new Intent(app, MainActivity.class).setData(Uri.parse("xpdemo://open?extend=abc"));
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, link).setup();
        MainActivity main = first.get();
        host.activities.add(main);
        host.run(500);
        assertNotNull(host.texts(), host.find(main.getString(R.string.xp_rule_agree)));

        host.tap(main.getString(R.string.xp_rule_agree));
        GridView grid = main.findViewById(R.id.gridView);
        tapGrid(grid, host, 18); // the device id asked before the init chain has loaded the device
        assertTrue(logged("onAgreePrivacy()"));
        splashShownAndClosed(host);
        host.run(4000);
        String requests = Host.server.requests().toString();
        assertTrue(requests, requests.contains("app/upgrade"));
        assertTrue(requests, requests.contains("app/config"));
        assertTrue(requests, requests.contains("device/activate"));
        assertNotNull(ParamUtil.getConfigModel());
        // The device id the server handed out is stored
        assertTrue(SPUtil.isActivate(main));
        assertTrue(SPUtil.getDeviceId(), SPUtil.getDeviceId().matches("d[0-9a-f]{16}"));

        String kid = ParamUtil.getKid(main);
        assertTrue(logged("deviceId: " + kid));
        assertTrue(requests, requests.contains("kid=" + kid));

        tapGrid(grid, host, 4);
        assertEquals(List.of("不是模拟器"), host.toasts());
        tapGrid(grid, host, 5);
        assertEquals(List.of("oaid:"), host.toasts()); // the AppLog stand-in delivers no OAID
        tapGrid(grid, host, 15);
        assertTrue(logged("channelInfo: null")); // the test APK carries no signing-block channel
        tapGrid(grid, host, 16);
        assertTrue(logged("extend: abc"));

        tapGrid(grid, host, 0);
        assertNotNull(host.texts(), host.find("一键注册并登录"));

        // a later run: the consent is saved, so no policy screen; the server now offers an upgrade
        first.pause().stop().destroy();
        Host.server.set("upgrade_url", "https://example.com/xp.apk");
        int seen = Host.server.requests().size();
        int opened = host.activities.size();
        main = host.start(MainActivity.class, new Intent(app, MainActivity.class));
        host.run(300);
        for (Activity activity : host.activities.subList(opened, host.activities.size())) {
            assertFalse(activity instanceof PrivacyPolicyActivity);
        }
        splashShownAndClosed(host);
        host.run(3500);
        assertNotNull(host.texts(), host.find("修复了一些问题"));
        host.tap(main.getString(R.string.xp_confirm));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals("https://example.com/xp.apk", view.getDataString());
        List<String> later = Host.server.requests().subList(seen, Host.server.requests().size());
        assertTrue(later.toString(), later.get(0).startsWith("app/upgrade"));
        assertFalse(later.toString(), later.toString().contains("app/config")); // the chain waits for the upgrade
    }

    @Test
    public void declineClosesTheApp() {
        Host host = new Host();
        MainActivity main = host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(500);
        // System.exit would end the test JVM: refuse it here and note the status
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            host.tap(main.getString(R.string.xp_rule_no_agree));
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, exit[0]);
        assertTrue(main.isFinishing());
        assertFalse(logged("onAgreePrivacy()"));
    }

    private static void tapGrid(GridView grid, Host host, int position) {
        grid.getAdapter().getView(position, null, grid).performClick();
        host.run(position == 0 ? 1500 : 300);
    }

    /** The splash opened over the game (not as its task's root) closes by itself after 2 s. */
    private static void splashShownAndClosed(Host host) {
        Activity splash = host.activities.get(host.activities.size() - 1);
        assertTrue(String.valueOf(splash), splash instanceof WelcomeActivity);
        shadowOf(splash).setIsTaskRoot(false);
        host.run(2300);
        assertTrue(splash.isFinishing());
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(XiPuUtil.TAG)) {
            if (message.equals(item.msg)) return true;
        }
        return false;
    }
}
