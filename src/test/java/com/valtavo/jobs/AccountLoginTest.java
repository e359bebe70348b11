package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account + password login; a wrong password shows the server's message and the dialog stays. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
        // Set up before the test so the server can check the password typed later.
        LoginSteps.serverAccount("player01", "secret01");
    }

    @Test
    public void wrongPasswordStaysThenRightOneLogsIn() {
        LoginSteps s = new LoginSteps().start();
        s.grid(0);
        assertTrue(s.awaitText("其他登录方式"));
        s.tap("其他登录方式");
        assertTrue(s.awaitText("账号登录"));
        s.tap("账号登录");
        assertTrue(s.awaitText("忘记密码"));

        s.type("请输入账号", "player01");
        s.type("请输入密码", "wrong001");
        s.tapLast("登录");
        assertTrue(s.toasts().toString(), s.awaitToast("账号或密码错误"));
        // The forgotten-password link is still shown, so the failed login left the account page
        // open.
        assertNotNull(s.host.texts(), s.host.find("忘记密码"));

        s.type("请输入密码", "secret01");
        s.tapLast("登录");
        assertTrue(s.toasts().toString(), s.awaitToast(LoginSteps.JOINED));
        // The user is both the current one and first in the saved account list.
        assertEquals("player01", ParamUtil.getUserModel().getUsername());
        assertEquals("player01", ParamUtil.getUserModelList().get(0).getUsername());
    }
}
