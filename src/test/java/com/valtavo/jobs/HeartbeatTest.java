/*
 * Starts the server with heartbeat_alert set to ALERT, logs in and waits for that text to appear.
 * It then checks that the server saw a user/heartbeat request carrying the current access token,
 * and that tapping confirm removes the text.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After login the heartbeat goes to the config's heartbeat_url; its anti-addiction text shows in a dialog that confirm closes. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {
    private static final String ALERT = "您今日的游戏时间已用完";

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("heartbeat_alert=" + ALERT);
    }

    @Test
    public void heartbeatAlertShowsAndCloses() {
        AfterLoginSteps s = new AfterLoginSteps().login();
        assertTrue(s.host.texts(), s.awaitText(ALERT));
        // Requests are recorded as the route followed by a space, so this prefix matches heartbeat
        // calls only.
        assertTrue(Host.server.requests().stream().anyMatch(r -> r.startsWith("user/heartbeat ")
                && r.contains("accesstoken=" + ParamUtil.getAccessToken())));

        s.host.tap("确定");
        s.host.run(300);
        assertNull(s.host.texts(), s.host.find(ALERT));
    }
}
