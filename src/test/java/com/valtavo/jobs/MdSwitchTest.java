/*
 * Covers the MD account flow on the demo app in one ordered run. chooseMDSDK must request
 * api/muda, report md false to the callback and store the config's first text. saveMDUserModel
 * then shows that text in a dialog; confirming it leads to a success dialog, with the account
 * saved first in the user list. Tapping restart must reach onRestartApp. The next grid-0 login
 * then shows a hint about keeping the password safe before the saved account.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;

import com.valtavo.common.md.callback.XiPuChooseSDKCallback;
import com.valtavo.host.Host;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdkdemo.MainActivity;
import com.valtavo.msdkdemo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** chooseMDSDK fetches the MD config; saveMDUserModel saves the account, then asks for the restart; the next login offers it. */
@RunWith(RobolectricTestRunner.class)
public class MdSwitchTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void chooseThenSaveAccountAndRestart() {
        Host host = new Host();
        MainActivity main = host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ExtrasFlow.agreeAndInit(host, main);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Callback calls are kept in order, so the list's string shows both which calls came and
        // their sequence.
        List<String> calls = new ArrayList<>();
        XiPuChooseSDKCallback callback = new XiPuChooseSDKCallback() {
            @Override
            public void onMDMDSdk(boolean isUse) {
                calls.add("md " + isUse);
            }

            @Override
            public void onRestartApp() {
                calls.add("restart");
            }
        };
        XiPuSDK.getInstance().chooseMDSDK(main, callback);
        host.run(1000);
        assertTrue(Host.server.requests().toString(), Host.server.requests().stream().anyMatch(r -> r.startsWith("api/muda ")));
        assertEquals("[md false]", calls.toString());
        // The config text stored here is the one the save dialog shows later.
        assertEquals("账号已保存到相册", SPUtil.getMDConfig().getTxt1());

        UserModel account = new UserModel();
        account.setOpenid("xpmd0001");
        account.setUsername("mdplayer01");
        account.setPassword("secret01");
        account.setType("xipu");
        // A hand-built account, not one from the server; saveMDUserModel must still put it at
        // index 0 of the user list.
        XiPuSDK.getInstance().saveMDUserModel(main, account);
        host.run(300);
        assertNotNull(host.texts(), host.find("账号已保存到相册"));
        host.tap("确定");
        host.run(300);
        assertNotNull(host.texts(), host.find("账号密码保存相册成功"));
        assertEquals("mdplayer01", ParamUtil.getUserModelList().get(0).getUsername());
        host.tap("重启");
        // The check follows the tap with no host.run, so onRestartApp must be called during the
        // tap itself.
        assertEquals("[md false, restart]", calls.toString());

        // After the restart the login first shows the MD hint, then the saved account.
        GridView grid = main.findViewById(R.id.gridView);
        // The same grid-0 tap as LoginSteps.grid, done by hand because this test builds its own
        // Host and activity.
        grid.getAdapter().getView(0, null, grid).performClick();
        host.run(1000);
        assertNotNull(host.texts(), host.find("请妥善保管账号密码"));
        host.tap("确定");
        host.run(1000);
        assertNotNull(host.texts(), host.find("mdplayer01"));
    }
}
