package com.valtavo.host;

import android.content.Intent;

import com.lorraren.qoxmcc.AppActivity;
import com.valtavo.msdkdemo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * The game's start (not part of the suite): the stand-in server, then AppActivity on the Cocos
 * stand-in. -Dcalls="callXiPuLogin;callXiPuRechange={...}" calls those bridge methods in turn, with
 * their JSON argument, as the engine's JS would; what goes back to JS is printed as [JS] lines.
 * Run: mvn -B -q test -Dtest=GameHost -Dsurefire.failIfNoSpecifiedTests=false -Dcalls=callXiPuLogin
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    @BeforeClass
    public static void server() throws Exception {
        String settings = System.getProperty("server", "");
        Host.startServer(settings.isEmpty() ? new String[0] : settings.split(","));
    }

    @Test
    public void run() throws Exception {
        Host host = new Host();
        AppActivity game = host.start(AppActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppActivity.class));
        host.run(1000);
        host.print("start");
        if (!"0".equals(System.getProperty("agree", "1"))) {
            host.tap(game.getString(R.string.xp_rule_agree));
            host.run(5000);
            host.print("after consent and init");
        }
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.trim().isEmpty()) continue;
            int eq = call.indexOf('=');
            String name = eq < 0 ? call.trim() : call.substring(0, eq).trim();
            Object result;
            if (eq < 0) {
                result = AppActivity.class.getMethod(name).invoke(null);
            } else {
                Method method = AppActivity.class.getMethod(name, String.class);
                result = method.invoke(null, call.substring(eq + 1));
            }
            host.run(3000);
            host.print(name + (result == null ? "" : " returned " + result));
        }
    }
}
