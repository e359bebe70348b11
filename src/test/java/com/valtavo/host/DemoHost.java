package com.valtavo.host;

import android.content.Intent;
import android.widget.GridView;

import com.valtavo.msdkdemo.MainActivity;
import com.valtavo.msdkdemo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The demo app's start (not part of the suite): the stand-in server, then the app as Android starts
 * it (XiPuSDKApplication, then the launcher MainActivity). Consent is agreed with -Dagree (default 1).
 * -Dtaps=0,3 taps those grid items in turn; -Dserver=ui=3,needbind=1 sets the server's settings.
 * Run: mvn -B -q test -Dtest=DemoHost -Dsurefire.failIfNoSpecifiedTests=false -Dtaps=0
 */
@RunWith(RobolectricTestRunner.class)
public class DemoHost {
    @BeforeClass
    public static void server() throws Exception {
        String settings = System.getProperty("server", "");
        Host.startServer(settings.isEmpty() ? new String[0] : settings.split(","));
    }

    @Test
    public void run() {
        Host host = new Host();
        MainActivity main = host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(1000);
        host.print("start");
        if (!"0".equals(System.getProperty("agree", "1"))) {
            host.tap(main.getString(R.string.xp_rule_agree));
            host.run(5000);
            host.print("after consent and init");
        }
        GridView grid = main.findViewById(R.id.gridView);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty()) continue;
            int position = Integer.parseInt(tap.trim());
            grid.getAdapter().getView(position, null, grid).performClick();
            host.run(3000);
            host.print("after tap " + position + " (" + grid.getAdapter().getItem(position) + ")");
        }
    }
}
