/*
 * The first grid-0 login shows the select screen, where one-key register joins a new account. The
 * second grid-0 login must join again through user/login/token with the same openid, and show
 * neither the register button nor the quick-login screen.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first login shows the screen the config picks; the next one logs the last account in by its token, with no dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginEntryTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void firstLoginShowsSelectThenTokenLoginReachesHost() {
        LoginSteps s = new LoginSteps().start();
        s.grid(0);
        assertTrue(s.host.texts(), s.oneKeyRegister());
        assertTrue(s.toasts().toString(), s.awaitToast(LoginSteps.JOINED));
        String openid = ParamUtil.getUserModel().getOpenid();

        s.grid(0);
        // awaitToast removes the toast it matched, so this wait needs a fresh loginSuccess toast
        // from the token login.
        assertTrue(s.toasts().toString(), s.awaitToast(LoginSteps.JOINED));
        assertTrue(s.requested("user/login/token"));
        assertEquals(openid, ParamUtil.getUserModel().getOpenid());
        assertNull(s.host.texts(), s.host.find("一键注册并登录"));
        assertNull(s.host.texts(), s.host.find("快速登录"));
    }
}
