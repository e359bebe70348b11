/*
 * Starts the server with game_outer_config=1 and logs in through AfterLoginSteps. It then checks
 * that a MenuGameView appears in the decor and that touching it brings BrowserActivity to the top
 * on the server's h5/game page with the current access token.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;
import com.valtavo.msdk.custom.view.MenuGameView;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The config's game_outer_config puts a game button on screen after login; tapping it opens its page in BrowserActivity. */
@RunWith(RobolectricTestRunner.class)
public class OuterGameTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("game_outer_config=1");
    }

    @Test
    public void gameButtonOpensBrowser() {
        AfterLoginSteps s = new AfterLoginSteps().login();
        assertTrue(s.await(() -> s.inDecor(MenuGameView.class) != null));
        // Both point pairs are the same (310, 100), so the gesture does not move between its start
        // and its end.
        AfterLoginSteps.touch(s.inDecor(MenuGameView.class), 310, 100, 310, 100);
        assertTrue(s.await(() -> s.top() instanceof BrowserActivity));
        String url = AfterLoginSteps.loaded(s.top().getWindow().getDecorView());
        assertTrue(url, url.startsWith(Host.server.baseUrl() + "h5/game?"));
        assertTrue(url, url.contains("accesstoken=" + ParamUtil.getAccessToken()));
    }
}
