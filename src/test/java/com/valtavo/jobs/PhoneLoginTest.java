/*
 * Walks the phone and code login through LoginSteps after ticking the agreement. A 7-digit number
 * must be rejected with a toast and no user/send_verifycode request. A code of 000000 must be
 * rejected while the login button stays on screen. The code the server last issued for PHONE must
 * log in and become the saved user's phone.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Phone + SMS code login; a bad number sends no code, a wrong code keeps the dialog. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    /**
     * The server keeps the codes it sends per number; lastCode reads back the newest one for this
     * number.
     */
    private static final String PHONE = "13800138000";

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void codeLoginAfterBadNumberAndWrongCode() {
        LoginSteps s = new LoginSteps().start();
        s.grid(0);
        assertTrue(s.awaitText("其他登录方式"));
        s.tap("其他登录方式");
        assertTrue(s.awaitText("请输入手机号"));
        s.tap("我已阅读并同意 ");

        s.type("请输入手机号", "1380013");
        s.tap("获取验证码");
        assertTrue(s.toasts().toString(), s.awaitToast("请输入正确的手机号"));
        assertFalse(s.requested("user/send_verifycode"));

        s.type("请输入手机号", PHONE);
        s.tap("获取验证码");
        assertTrue(s.toasts().toString(), s.awaitToast("验证码已发送"));
        s.type("请输入验证码", "000000");
        s.tap("注册/登录");
        assertTrue(s.toasts().toString(), s.awaitToast("验证码错误或已过期"));
        // The login label still being found shows that the failed attempt left the dialog open.
        assertNotNull(s.host.texts(), s.host.find("注册/登录"));

        s.type("请输入验证码", Host.server.lastCode(PHONE));
        s.tap("注册/登录");
        assertTrue(s.toasts().toString(), s.awaitToast(LoginSteps.JOINED));
        assertEquals(PHONE, ParamUtil.getUserModel().getPhone());
    }
}
