/*
 * With needbind=1 the bind-phone dialog follows registration and holds back loginSuccess(). A
 * wrong code gives the error toast and keeps the dialog open. The issued code gives both the bind
 * toast and loginSuccess(), and the phone is then stored on the server's account and on the local
 * user. Grid 14 reopens the dialog on request, and its skip button closes it.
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The bind-phone dialog after login when the server asks (needbind=1); also the demo's grid 14 entry. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    private static final String PHONE = "13900000022";

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("needbind=1");
    }

    @Test
    public void wrongCodeStaysThenBindFinishesLogin() {
        AccountSteps steps = new AccountSteps().start();
        Host host = steps.host;
        UserModel user = steps.register();
        assertNotNull(host.texts(), host.find("绑定手机"));
        assertFalse(host.toasts().contains("loginSuccess()"));

        steps.enterCode(PHONE);
        // Read before the wrong attempt, so the retry below uses the code issued by enterCode.
        String code = Host.server.lastCode(PHONE);
        // Being below that range, 000000 can never equal the issued code.
        host.type("请输入验证码", "000000"); // the server's codes are 100000-999999
        host.tap("确 定");
        host.run(1000);
        assertTrue(host.toasts().contains("验证码错误或已过期"));
        assertNotNull(host.find("绑定手机"));

        host.type("请输入验证码", code);
        host.tap("确 定");
        host.run(1500);
        assertTrue(host.toasts().containsAll(Arrays.asList("绑定成功", "loginSuccess()")));
        assertEquals(PHONE, Host.server.account(user.getUsername()).phone);
        assertEquals(PHONE, ParamUtil.getUserModel().getPhone());

        steps.grid(14);
        assertNotNull(host.texts(), host.find("绑定手机"));
        // Skipping needs no code; the dialog is gone after the short run that follows.
        host.tap("跳过");
        host.run(300);
        assertNull(host.find("绑定手机"));
    }
}
