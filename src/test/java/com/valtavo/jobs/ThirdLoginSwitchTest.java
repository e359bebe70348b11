/*
 * Starts the test server once for the class with isUseThirdLogin=1, then drives LoginSteps through
 * a one-key registration, waits for the joined toast, and opens the login again to check which
 * screen appears.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the server's third-login switch on, a saved account still gets the select screen, not the quick login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginSwitchTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("isUseThirdLogin=1");
    }

    @Test
    public void switchOnKeepsTheSelectScreen() {
        LoginSteps s = new LoginSteps().start();
        s.grid(0);
        // Each assert message is the host's visible texts or the toasts, so a failure shows what
        // was on screen.
        assertTrue(s.host.texts(), s.oneKeyRegister());
        assertTrue(s.toasts().toString(), s.awaitToast(LoginSteps.JOINED));
        s.grid(3);

        s.grid(0);
        assertTrue(s.host.texts(), s.awaitText("一键注册并登录"));
        assertNull(s.host.texts(), s.host.find("其他方式登录"));
    }
}
