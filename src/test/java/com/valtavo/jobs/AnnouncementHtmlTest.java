/*
 * Logs in through AfterLoginSteps with the server set to an html announcement, waits for the web
 * notify dialog and reads the URL its WebView loaded. That URL must be the server's h5/notice page
 * with the current access token as a query parameter. loginSuccess() must not reach the host until
 * the dialog's close button is clicked; after that the toast appears and the dialog is dismissed.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;
import com.valtavo.msdk.custom.dialog.XiPuWebNotifyDialog;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdkdemo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web announcement loads the server's page with the user's token; close → loginSuccess. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementHtmlTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("notification=html");
    }

    @Test
    public void webAnnouncementThenLoginSuccess() {
        AfterLoginSteps s = new AfterLoginSteps().login();
        // The dialog appears after login rather than at once, so the test polls for it instead of
        // looking it up directly.
        assertTrue(s.await(() -> s.dialog(XiPuWebNotifyDialog.class) != null));
        XiPuWebNotifyDialog dialog = s.dialog(XiPuWebNotifyDialog.class);
        String url = AfterLoginSteps.loaded(dialog.getWindow().getDecorView());
        assertTrue(url, url.startsWith(Host.server.baseUrl() + "h5/notice?"));
        assertTrue(url, url.contains("accesstoken=" + ParamUtil.getAccessToken()));
        // The host's callback is held back while the announcement is on screen.
        assertFalse(s.toasts.contains("loginSuccess()"));

        dialog.findViewById(R.id.xp_notify_ib_close).performClick();
        assertTrue(s.toasts.toString(), s.awaitToast("loginSuccess()"));
        assertFalse(dialog.isShowing());
    }
}
