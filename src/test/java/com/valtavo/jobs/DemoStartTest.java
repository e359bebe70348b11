package com.valtavo.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.valtavo.host.Host;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdkdemo.MainActivity;
import com.valtavo.msdkdemo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B1-B5 and A1's entry: consent, init against the stand-in server, then the login dialog on grid 0. */
@RunWith(RobolectricTestRunner.class)
public class DemoStartTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void consentInitConfigAndLoginDialog() {
        Host host = new Host();
        MainActivity main = host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(500);
        assertNotNull(host.texts(), host.find(main.getString(R.string.xp_rule_agree)));

        host.tap(main.getString(R.string.xp_rule_agree));
        host.run(5000);
        String requests = Host.server.requests().toString();
        assertTrue(requests, requests.contains("app/upgrade"));
        assertTrue(requests, requests.contains("app/config"));
        assertTrue(requests, requests.contains("device/activate"));
        assertNotNull(ParamUtil.getConfigModel());

        GridView grid = main.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).performClick();
        host.run(1500);
        assertNotNull(host.texts(), host.find("一键注册并登录"));
    }
}
