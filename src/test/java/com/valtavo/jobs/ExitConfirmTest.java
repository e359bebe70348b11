package com.valtavo.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.valtavo.host.Host;
import com.valtavo.msdk.XiPuSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The back key opens the exit dialog; cancel keeps the game. Confirm posts the SDK's exit
 * message (4004), which calls the host's exit(), and the demo's exit() ends in System.exit; so the
 * message is checked and taken back before the looper runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitConfirmTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void backKeyShowsExitDialogCancelStaysConfirmPostsExit() {
        AccountSteps steps = new AccountSteps().start();
        Host host = steps.host;
        steps.main.onBackPressed();
        host.run(300);
        assertNotNull(host.texts(), host.find("确定要退出游戏吗？"));
        host.tap("取消");
        host.run(300);
        assertNull(host.find("确定要退出游戏吗？"));
        assertFalse(steps.main.isFinishing());

        steps.main.onBackPressed();
        host.run(300);
        Handler sdk = XiPuSDK.getInstance().getXiPuHandler();
        host.tap("确定");
        assertNull(host.find("确定要退出游戏吗？"));
        assertTrue(sdk.hasMessages(4004));
        sdk.removeMessages(4004);
    }
}
