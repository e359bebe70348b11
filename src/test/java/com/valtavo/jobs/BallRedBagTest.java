/*
 * With the open_red_packet and center flags, the ball after login is the red-bag view. A tap opens
 * the red navigate dialog, which lists a user-centre entry from the login's menu. It also loads
 * the first page, the server's h5/usercenter with a query string.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valtavo.host.Host;
import com.valtavo.msdk.custom.dialog.XiPuRedNavigateDialog;
import com.valtavo.msdk.custom.view.MenuRedBagBallView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With open_red_packet the ball is the red-bag button; a tap opens the red-bag dialog listing the login's menu, first page loaded. */
@RunWith(RobolectricTestRunner.class)
public class BallRedBagTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("open_red_packet=1", "center=1");
    }

    @Test
    public void redBagDialog() {
        AfterLoginSteps s = new AfterLoginSteps().login();
        assertTrue(s.await(() -> s.inDecor(MenuRedBagBallView.class) != null));
        AfterLoginSteps.touch(s.inDecor(MenuRedBagBallView.class), 5, 200, 5, 200);
        assertTrue(s.await(() -> s.dialog(XiPuRedNavigateDialog.class) != null));
        View dialog = s.dialog(XiPuRedNavigateDialog.class).getWindow().getDecorView();
        // The menu entry appears after the dialog shows, so it is awaited before the loaded URL is
        // read.
        assertTrue(s.await(() -> AfterLoginSteps.find(dialog, "用户中心") != null));
        String url = AfterLoginSteps.loaded(dialog);
        assertTrue(url, url.startsWith(Host.server.baseUrl() + "h5/usercenter?"));
    }
}
