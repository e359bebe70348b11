/*
 * Drives one full one-key registration through the demo against a server started with identity,
 * bind-phone and text-announcement flags, and checks that the steps come in order: the identity
 * form, then the bind-phone form (recognised by its skip button), then the announcement. Only
 * confirming the announcement produces the joined toast. The final checks read the server's stored
 * account to prove that both the ID number and the phone reached it.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Identity, then bind phone, then the announcement, and only then the host's loginSuccess (sign and seconds checked by the demo). */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {
    private static final String PHONE = "13900139000";

    @BeforeClass
    public static void server() throws Exception {
        // The three flags are set once for the whole class, so every test here meets all three
        // post-login steps.
        Host.startServer("need_identity=1", "needbind=1", "notification=txt");
    }

    @Test
    public void identityBindAnnouncementThenHost() {
        LoginSteps s = new LoginSteps().start();
        s.grid(0);
        assertTrue(s.host.texts(), s.oneKeyRegister());

        assertTrue(s.host.texts(), s.awaitText("请输入身份证号"));
        s.type("请输入真实姓名", "张三");
        s.type("请输入身份证号", "11010519491231002X");
        s.tap("确 定");

        assertTrue(s.host.texts(), s.awaitText("跳过"));
        s.type("请输入手机号", PHONE);
        s.tap("获取验证码");
        // The code field is filled only after the server has recorded a code for this phone;
        // reading it earlier would type null.
        assertTrue(s.await(() -> Host.server.lastCode(PHONE) != null));
        s.type("请输入验证码", Host.server.lastCode(PHONE));
        s.tap("确 定");

        assertTrue(s.host.texts(), s.awaitText("欢迎来到游戏"));
        // Checked while the announcement is still open, so a joined toast here would mean the host
        // was told too early.
        assertFalse(s.toasts().contains(LoginSteps.JOINED));
        s.tap("确定");
        assertTrue(s.toasts().toString(), s.awaitToast(LoginSteps.JOINED));
        StandInServer.Account account = Host.server.account(ParamUtil.getUserModel().getUsername());
        assertEquals("11010519491231002X", account.idNo);
        assertEquals(PHONE, account.phone);
    }
}
