/*
 * Logs in and taps grid 1. For each of the three role paths, it waits until the server has logged
 * that request and checks that the first one carries the current access token, role_id=3 and
 * role_name=Demo.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Grid 1 reports the demo role's create, login and upgrade through the request queue to the server. */
@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void createLoginUpgradeReachServer() {
        AfterLoginSteps s = new AfterLoginSteps().login();
        s.grid(1);
        for (String path : new String[]{"user/create_role", "user/role_login", "user/role_upgrade"}) {
            assertTrue(path, s.awaitRequest(path));
            // The trailing space keeps one path from matching a longer path that starts the same
            // way; findFirst takes the earliest such request.
            String request = Host.server.requests().stream().filter(r -> r.startsWith(path + " ")).findFirst().get();
            assertTrue(request, request.contains("accesstoken=" + ParamUtil.getAccessToken()) && request.contains("role_id=3")
                    && request.contains("role_name=Demo"));
        }
    }
}
