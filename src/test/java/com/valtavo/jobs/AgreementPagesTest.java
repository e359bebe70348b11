/*
 * Opens the one-key register view through the demo and taps register with the agreement unticked;
 * that must only show a toast and send no user/register request. Each of the two links is then
 * opened in turn. The register button leaves the screen, a WebView loads the server's base URL
 * plus the page path, and the title bar's cancel brings the register view back.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.valtavo.host.Host;
import com.valtavo.msdk.custom.view.TitleImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The agreement tick and the 《用户协议》/《隐私政策》 links of the one-key register view. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void linksOpenTheConfiguredPagesAndRegisterWaitsForTheTick() {
        AccountSteps steps = new AccountSteps().start();
        Host host = steps.host;
        steps.grid(0);
        host.tap("一键注册并登录");
        host.run(1500);

        // Drains the toasts gathered so far, so the contains-check below sees only what the
        // register tap produced.
        host.toasts();
        host.tap("立即注册");
        host.run(500);
        assertTrue(host.toasts().contains("请先阅读并同意用户协议和隐私政策"));
        assertFalse(Host.server.requests().toString().contains("user/register"));

        openAndClose(steps, "《用户协议》", "privacy_policy/agreement");
        openAndClose(steps, "《隐私政策》", "privacy_policy/policy");
    }

    private static void openAndClose(AccountSteps steps, String link, String page) {
        Host host = steps.host;
        host.tap(link);
        host.run(500);
        assertNull(host.find("立即注册"));
        assertNotNull(host.texts(), host.find(link)); // the page's title
        // The page is shown inside the same host, so the steps' view lookup finds its WebView, and
        // Robolectric's shadow reports the last URL it was asked to load.
        assertEquals(Host.server.baseUrl() + page, shadowOf(steps.view(WebView.class)).getLastLoadedUrl());
        // The close goes through the TitleImageView's cancel layout; the register button must be
        // back afterwards, because the second link is tapped from that same view.
        steps.view(TitleImageView.class).getCancelLayout().performClick();
        host.run(500);
        assertNotNull(host.texts(), host.find("立即注册"));
    }
}
