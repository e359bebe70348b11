package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.lorraren.qoxmcc.AppActivity;
import com.taptap.sdk.login.TapTapLogin;
import com.valtavo.host.Host;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdkdemo.R;
import com.valtavo.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/** On the game: TapTap init, compliance and update from app/config; Tap login; real-name step; events; review. */
@RunWith(RobolectricTestRunner.class)
public class TapTapTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("taptap=1", "useTapVerified=1", "tapVersionCode=5", "ui=11", "pay_report=1");
    }

    @Test
    public void tapInitLoginVerifiedEventsAndReview() {
        ByteArrayOutputStream out = ExtrasFlow.captureOut();
        Host host = new Host();
        AppActivity game = host.start(AppActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppActivity.class));
        ExtrasFlow.agreeAndInit(host, game);
        // Init with the server's client id; the installed version (0) is older than 5, so the update check runs.
        assertTrue(ExtrasFlow.logged("TapTapSdk", "standin-client"));
        assertTrue(ExtrasFlow.logged("TapTapUpdate", "updateGame"));

        // The Tap button of the Tap-only select screen → TapTap login → third/login.
        AppActivity.callXiPuLogin();
        host.run(1500);
        ExtrasFlow.tapImage(host, R.mipmap.xp_tap_bg_login_tap);
        host.run(2000);
        String third = Host.server.requests().stream().filter(r -> r.startsWith("third/login ")).findFirst().orElse("");
        assertTrue(Host.server.requests().toString(), third.contains("third_type=taptap"));
        assertTrue(third, third.contains("third_openid=" + TapTapLogin.getCurrentTapAccount().getOpenId()));
        assertEquals("taptap", ParamUtil.getUserModel().getType());

        // Compliance started with the union id, verified (500), then the login reached the game.
        assertTrue(ExtrasFlow.logged("TapTapCompliance", "startup " + TapTapLogin.getCurrentTapAccount().getUnionId()));
        assertFalse(ParamUtil.getXpAppConfigModel().isUseTapVerified());
        String openid = ParamUtil.getUserModel().getOpenid();
        assertTrue(out.toString(), out.toString().contains("[JS] NativeAPIMgr.onXIPULoginSuccessG('"));
        // The user id event.
        assertTrue(ExtrasFlow.logged("TapTapEvent", "setUserId " + openid));

        // A paid order gives the purchase event.
        AppActivity.callXiPuRechange("{\"amount\":\"600\",\"product_id\":\"gold60\"}");
        host.run(1500);
        Dialog pay = ShadowDialog.getLatestDialog();
        for (StandInServer.Order order : Host.server.orders().values()) order.status = 2;
        pay.onBackPressed();
        host.run(1500);
        assertTrue(out.toString(), out.toString().contains("[JS] NativeAPIMgr.onXIPURechangeSuccessG()"));
        assertTrue(ExtrasFlow.logged("TapTapEvent", "logPurchasedEvent"));

        AppActivity.callXiPuOpenTapReview();
        assertTrue(ExtrasFlow.logged("TapTapReview", "openReview"));

        // Logout clears the Tap user and session; the real-name step is armed again.
        AppActivity.callXiPuLogout();
        host.run(500);
        assertTrue(ExtrasFlow.logged("TapTapEvent", "clearUser"));
        assertTrue(ExtrasFlow.logged("TapTapCompliance", "exit"));
        assertEquals(null, TapTapLogin.getCurrentTapAccount());
        assertTrue(ParamUtil.getXpAppConfigModel().isUseTapVerified());
    }
}
