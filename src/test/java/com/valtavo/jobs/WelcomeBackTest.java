/*
 * Starts the server once with popup_list=1, logs in through AfterLoginSteps and polls with await:
 * the AutoLoginView must reach the window decor with welcome and switch-account text, a
 * XiPuVipDialog must appear and the banner must leave, and clicking the dialog's image must start
 * an activity whose data is the server's h5/game URL.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.valtavo.host.Host;
import com.valtavo.msdk.custom.dialog.XiPuVipDialog;
import com.valtavo.msdk.custom.view.AutoLoginView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "welcome back" banner shows after login and leaves after 3 s; then the login's popup_list image pops up and opens its page. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeBackTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("popup_list=1");
    }

    @Test
    public void bannerThenPopup() {
        AfterLoginSteps s = new AfterLoginSteps().login();
        assertTrue(s.await(() -> s.inDecor(AutoLoginView.class) != null));
        // The text is read while the banner is still up, and the same string is the assert
        // message, so a failure shows that screen.
        String banner = s.host.texts();
        assertTrue(banner, banner.contains("欢迎回来") && banner.contains("切换账号"));

        assertTrue(s.await(() -> s.dialog(XiPuVipDialog.class) != null));
        assertTrue(s.await(() -> s.inDecor(AutoLoginView.class) == null));
        XiPuVipDialog popup = s.dialog(XiPuVipDialog.class);
        ImageView image = AfterLoginSteps.view(popup.getWindow().getDecorView(), ImageView.class);
        assertNotNull(image);
        image.performClick();
        // Robolectric's shadow records the started intent instead of launching it, so its data
        // string can be compared with the page URL.
        assertEquals(Host.server.baseUrl() + "h5/game", shadowOf(s.main).getNextStartedActivity().getDataString());
    }
}
