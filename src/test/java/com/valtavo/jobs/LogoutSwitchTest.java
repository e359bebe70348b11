/*
 * Registers and logs in, then taps grid 3 and expects the host's changeAccount toast, with both
 * the current user and the last-account record cleared. The next grid 0 must open the quick-login
 * screen listing the saved username, without sending a token login.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Demo grid 3 "登出" logs out, calls the host's changeAccount, and the next login offers the saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class LogoutSwitchTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void logoutCallsChangeAccountAndNextLoginAsksForAnAccount() {
        AccountSteps steps = new AccountSteps().start();
        Host host = steps.host;
        UserModel user = steps.register();
        assertTrue(host.toasts().contains("loginSuccess()"));
        assertEquals(user.getOpenid(), SPUtil.getLastAccount().getOpenid());

        steps.grid(3);
        assertTrue(host.toasts().contains("changeAccount()"));
        assertNull(ParamUtil.getUserModel());
        assertNull(SPUtil.getLastAccount());

        // Counts the requests before the new login, so only those sent after it are searched for a
        // token login.
        int sent = Host.server.requests().size();
        steps.grid(0);
        assertNotNull(host.texts(), host.find("快速登录"));
        assertNotNull(host.find(user.getUsername()));
        assertFalse(Host.server.requests().subList(sent, Host.server.requests().size()).toString().contains("user/login/token"));
    }
}
