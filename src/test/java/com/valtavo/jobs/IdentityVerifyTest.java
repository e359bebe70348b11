/*
 * With need_identity=1, registration ends in the identity dialog instead of the host's
 * loginSuccess toast. The test submits a name alone, then a bad ID number, then a good one. The
 * first must stop on the client with no user/identity request. The second must be refused while
 * the server account keeps no ID. The third must close the dialog, store the number on the server
 * account and set the identity status to 1.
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

import java.util.List;

/** The identity dialog the server asks for after login (need_identity=1); the client's and the server's ID checks. */
@RunWith(RobolectricTestRunner.class)
public class IdentityVerifyTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("need_identity=1");
    }

    @Test
    public void badIdNumberStaysThenValidOneFinishesLogin() {
        AccountSteps steps = new AccountSteps().start();
        Host host = steps.host;
        UserModel user = steps.register();
        assertNotNull(host.texts(), host.find("实名认证"));
        assertFalse(host.toasts().contains("loginSuccess()"));

        host.type("请输入真实姓名", "张三");
        host.tap("确 定");
        host.run(500);
        assertTrue(host.toasts().contains("请输入身份证号"));
        // Shows that the empty-ID check runs on the client, before any request is sent.
        assertFalse(Host.server.requests().toString().contains("user/identity"));

        host.type("请输入身份证号", "110105194912310021"); // wrong GB 11643 check character (X)
        host.tap("确 定");
        host.run(1000);
        List<String> toasts = host.toasts();
        assertTrue(toasts.toString(), toasts.contains("身份信息不正确"));
        assertNotNull(host.find("实名认证"));
        // The rejected number must not be saved on the server account.
        assertNull(Host.server.account(user.getUsername()).idNo);

        host.type("请输入身份证号", "11010519491231002X");
        host.tap("确 定");
        host.run(1500);
        assertTrue(host.toasts().contains("loginSuccess()"));
        assertNull(host.find("实名认证"));
        assertEquals("11010519491231002X", Host.server.account(user.getUsername()).idNo);
        assertEquals("1", ParamUtil.getIdentityStatus());
    }
}
