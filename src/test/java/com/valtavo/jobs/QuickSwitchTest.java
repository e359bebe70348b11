/*
 * Creates two accounts on the server before the test and logs into each in turn through the
 * account-login screen, logging out with grid 3 after each, so both end up saved on the device.
 * The quick-login dialog must then show bob0001. Its arrow opens the saved list, and picking
 * alice01 and tapping quick login must log in through user/login/token as alice01.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With two saved accounts, the quick login dialog switches to the other one by its token. */
@RunWith(RobolectricTestRunner.class)
public class QuickSwitchTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
        LoginSteps.serverAccount("alice01", "secret01");
        LoginSteps.serverAccount("bob0001", "secret02");
    }

    @Test
    public void pickTheOtherSavedAccount() {
        LoginSteps s = new LoginSteps().start();
        s.grid(0);
        assertTrue(s.awaitText("其他登录方式"));
        s.tap("其他登录方式");
        accountLogin(s, "alice01", "secret01");
        s.grid(3);
        s.grid(0);
        // With an account saved, grid 0 offers the way to another login under a different label
        // than on the first visit.
        assertTrue(s.host.texts(), s.awaitText("其他方式登录"));
        s.tap("其他方式登录");
        accountLogin(s, "bob0001", "secret02");
        s.grid(3);

        s.grid(0);
        assertTrue(s.host.texts(), s.awaitText("bob0001"));
        s.tapArrowOf("bob0001");
        assertTrue(s.host.texts(), s.awaitText("alice01"));
        s.tap("alice01");
        // tapLast is used here and for the login label, where the same text can appear more than
        // once on screen.
        s.tapLast("快速登录");
        assertTrue(s.toasts().toString(), s.awaitToast(LoginSteps.JOINED));
        assertTrue(s.requested("user/login/token"));
        assertEquals("alice01", ParamUtil.getUserModel().getUsername());
    }

    /**
     * Shared by both logins: it needs the account-login entry to be visible, fills both fields and
     * fails unless the login toast arrives.
     */
    private static void accountLogin(LoginSteps s, String username, String password) {
        assertTrue(s.host.texts(), s.awaitText("账号登录"));
        s.tap("账号登录");
        s.type("请输入账号", username);
        s.type("请输入密码", password);
        s.tapLast("登录");
        assertTrue(s.toasts().toString(), s.awaitToast(LoginSteps.JOINED));
    }
}
