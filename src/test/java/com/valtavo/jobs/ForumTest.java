/*
 * Checks that grid 7 opens the forum only for a logged-in user. Before login it must toast a login
 * request and leave some other activity on top. After login it must reach ForumWebActivity, whose
 * loaded page is the test server's h5/community route carrying the current access token.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;
import com.valtavo.msdk.ui.ForumWebActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Grid 7 asks for a login first; once logged in it opens ForumWebActivity on the config's community_url with the token. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void forumNeedsLoginThenOpens() {
        AfterLoginSteps s = new AfterLoginSteps().start();
        s.grid(7);
        assertTrue(s.toasts.toString(), s.awaitToast("Please log in first"));
        assertFalse(s.top() instanceof ForumWebActivity);

        s.login();
        s.grid(7);
        assertTrue(s.await(() -> s.top() instanceof ForumWebActivity));
        // loaded takes the activity's decor view and returns the URL it loaded; the URL also
        // serves as the assertion message.
        String url = AfterLoginSteps.loaded(s.top().getWindow().getDecorView());
        assertTrue(url, url.startsWith(Host.server.baseUrl() + "h5/community?"));
        assertTrue(url, url.contains("accesstoken=" + ParamUtil.getAccessToken()));
    }
}
