/*
 * Turns on autoBackgroundLogin in the loaded app config before the demo starts, then expects init
 * alone to reach the joined toast. Along the way it must call user/anonymous_account and
 * user/register, with no one-key register view on screen. The new account must be the only saved
 * one and also the current user.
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

/** With autoBackgroundLogin on in xp_app_config.json, init makes a random account and logs it in without a dialog. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLoginTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void initRegistersAndLogsInSilently() {
        // Set before start(), because the silent login is expected to come from init itself with
        // no grid tap.
        ParamUtil.getXpAppConfigModel().setAutoBackgroundLogin(true);
        LoginSteps s = new LoginSteps().start();
        assertTrue(s.toasts().toString(), s.awaitToast(LoginSteps.JOINED));
        assertTrue(s.requested("user/anonymous_account"));
        assertTrue(s.requested("user/register"));
        assertNull(s.host.texts(), s.host.find("一键注册并登录"));
        assertEquals(1, ParamUtil.getUserModelList().size());
        assertEquals(ParamUtil.getUserModelList().get(0).getUsername(), ParamUtil.getUserModel().getUsername());
    }
}
