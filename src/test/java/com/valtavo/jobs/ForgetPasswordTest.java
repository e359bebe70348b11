/*
 * Registers an account, gives its server record a phone, logs out through grid 3, then walks from
 * grid 0 through the other-login and account-login screens to forget-password. There a code for
 * that phone and a new password reset the account. The test then expects the account field to hold
 * the phone, the old password to be refused with the forget link still shown, and the new password
 * to log the same username back in.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;
import com.valtavo.msdk.custom.game.def.ALoginView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forget password from the account login dialog; afterwards only the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    /**
     * The same number is written onto the server account and passed to enterCode for the
     * verification step.
     */
    private static final String PHONE = "13800000011";

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void resetByCodeThenOldPasswordFailsAndNewLogsIn() {
        AccountSteps steps = new AccountSteps().start();
        Host host = steps.host;
        UserModel user = steps.register();
        String username = user.getUsername(), oldPassword = user.getPassword();
        Host.server.account(username).phone = PHONE; // the account has a bound phone
        // Grid 3 logs the new account out, so the next grid 0 opens the login dialogs instead of
        // logging straight back in.
        steps.grid(3);

        steps.grid(0);
        host.tap("其他方式登录");
        host.run(500);
        host.tap("账号登录");
        host.run(500);
        host.tap("忘记密码");
        host.run(500);
        steps.enterCode(PHONE);
        host.type("请设置新密码", "newpass99");
        host.toasts();
        host.tap("确 定");
        host.run(1500);
        assertTrue(host.toasts().contains("密码已重置"));
        assertEquals(PHONE, steps.view(ALoginView.class).getAccountEdit().getEditText());

        host.type("请输入账号", username);
        host.type("请输入密码", oldPassword);
        host.tap("登录");
        host.run(1500);
        // The server refuses the old password after the reset, and the dialog stays open with its
        // forget-password link.
        assertTrue(host.toasts().contains("账号或密码错误"));
        assertNotNull(host.texts(), host.find("忘记密码"));

        host.type("请输入密码", "newpass99");
        host.tap("登录");
        host.run(1500);
        assertTrue(host.toasts().contains("loginSuccess()"));
        assertEquals(username, ParamUtil.getUserModel().getUsername());
    }
}
