/*
 * Drives the one-key register flow through LoginSteps against the server that Host starts once for
 * the class. The register screen arrives with an account name already filled in, and the test
 * later looks that name up on the server. A register tap without the agreement ticked must only
 * toast and must send no user/register request. After the agreement is ticked, the same tap must
 * create that account, put it first in ParamUtil's saved user list and insert a MediaStore image
 * whose display name starts with xp_account_.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.widget.TextView;

import com.valtavo.host.Host;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** One-key register fills a random account, needs the agreement ticked, registers, saves it and screenshots the credentials. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyRegisterTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void randomAccountRegisteredSavedAndCaptured() {
        LoginSteps s = new LoginSteps().start();
        s.grid(0);
        assertTrue(s.awaitText("一键注册并登录"));
        s.tap("一键注册并登录");
        assertTrue(s.awaitText("立即注册"));
        // The account field is filled after the screen appears, so the test waits for a non-empty
        // value; reading it earlier would pass an empty name to the server lookup.
        assertTrue(s.await(() -> ((TextView) s.host.find("请输入账号")).length() > 0));
        String username = ((TextView) s.host.find("请输入账号")).getText().toString();

        s.tap("立即注册");
        assertTrue(s.toasts().toString(), s.awaitToast("请先阅读并同意用户协议和隐私政策"));
        assertFalse(s.requested("user/register"));

        s.tap("我已阅读并同意 ");
        s.tap("立即注册");
        assertTrue(s.toasts().toString(), s.awaitToast(LoginSteps.JOINED));
        assertNotNull(Host.server.account(username));
        assertEquals(username, ParamUtil.getUserModelList().get(0).getUsername());
        boolean captured = false;
        for (ShadowContentResolver.InsertStatement insert : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            // Any one matching insert among all recorded inserts is enough; the |= keeps a match
            // once it has been seen.
            captured |= insert.getUri().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())
                    && insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("xp_account_");
        }
        assertTrue("no screenshot of the credentials", captured);
    }
}
