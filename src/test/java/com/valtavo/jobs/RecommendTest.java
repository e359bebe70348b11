/*
 * Starts the server with recommend=2 and, after login, expects the recommendation dialog with its
 * text and a game/recommend request. Confirming the dialog must start an activity whose data is
 * the server's h5/game URL.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valtavo.host.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After login the config's recommend_url is asked; a small recommendation (pop_type 2) shows and confirm opens the game's link. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("recommend=2");
    }

    @Test
    public void recommendationOpensLink() {
        AfterLoginSteps s = new AfterLoginSteps().login();
        assertTrue(s.host.texts(), s.awaitText("推荐游戏"));
        assertTrue(s.host.texts(), s.host.find("好玩的新游戏") != null);
        assertTrue(s.awaitRequest("game/recommend"));

        s.host.tap("确定");
        // The link is read from the intent started by the demo's main activity, not from a loaded
        // page.
        assertEquals(Host.server.baseUrl() + "h5/game", shadowOf(s.main).getNextStartedActivity().getDataString());
    }
}
