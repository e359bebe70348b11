/*
 * Checks navigation only: from grid 0, the other-login entry must lead to a screen with a code
 * field, and its account-login entry to a screen with the forget-password label and a password
 * field.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the select screen to the phone login, and on to the account login. */
@RunWith(RobolectricTestRunner.class)
public class SelectLoginTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void otherWaysLeadToPhoneThenAccountLogin() {
        LoginSteps s = new LoginSteps().start();
        s.grid(0);
        // Each assertion carries host.texts(), so a failure shows what was on screen.
        assertTrue(s.host.texts(), s.awaitText("其他登录方式"));
        s.tap("其他登录方式");
        assertTrue(s.host.texts(), s.awaitText("请输入验证码"));
        s.tap("账号登录");
        assertTrue(s.host.texts(), s.awaitText("忘记密码"));
        assertTrue(s.host.texts(), s.host.find("请输入密码") != null);
    }
}
