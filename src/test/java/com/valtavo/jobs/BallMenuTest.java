/*
 * Logs in with center=1, finds the image ball in the decor view and drags it from x 5 to x 250. On
 * release it must sit at the right edge, both in its left margin and in the saved menu location,
 * and showing the ball menu again must keep that place. A tap at one point then opens the popup.
 * Clicking the parent of its user-centre item opens BrowserActivity on the h5/usercenter page,
 * while the ball stays visible.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.host.Host;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.util.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ball and the user centre: the ball after login drags, snaps to the nearer edge and keeps that place; a tap opens the login's menu, whose item opens its page. */
@RunWith(RobolectricTestRunner.class)
public class BallMenuTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("center=1");
    }

    @Test
    public void dragSnapSaveAndMenu() {
        AfterLoginSteps s = new AfterLoginSteps().login();
        assertTrue(s.await(() -> s.inDecor(MenuBallImageView.class) != null));
        MenuBallImageView ball = s.inDecor(MenuBallImageView.class);
        // The right-edge left margin is the grandparent's width minus the ball's width; for
        // example, a 720-wide container and a 120-wide ball give 600.
        int edge = ((View) ball.getParent().getParent()).getWidth() - ball.getLayoutParams().width;

        AfterLoginSteps.touch(ball, 5, 200, 250, 100);
        // A release at x 250 must snap to the right, so the expected margin is edge rather than 0.
        assertEquals(edge, ((RelativeLayout.LayoutParams) ball.getLayoutParams()).leftMargin);
        assertEquals(edge, SPUtil.getSpMenuLocation().getLeft());
        // Showing the ball again must reuse the location saved in SPUtil, which the next assert
        // checks against edge.
        XiPuSDK.getInstance().showBallMenu(s.main, 101);
        s.host.run(200);
        assertEquals(edge, ((RelativeLayout.LayoutParams) ball.getLayoutParams()).leftMargin);

        AfterLoginSteps.touch(ball, 300, 150, 300, 150);
        assertTrue(ball.popupWindow.isShowing());
        View item = AfterLoginSteps.find(ball.popupWindow.getContentView(), "用户中心");
        assertNotNull(item);
        ((View) item.getParent()).performClick();
        assertTrue(s.await(() -> s.top() instanceof BrowserActivity));
        String url = AfterLoginSteps.loaded(s.top().getWindow().getDecorView());
        assertTrue(url, url.startsWith(Host.server.baseUrl() + "h5/usercenter?"));
        assertEquals(View.VISIBLE, ball.getVisibility());
    }
}
