/*
 * Starts the demo directly, agrees and inits through ExtrasFlow, then taps grid 19 to log in with
 * the carrier token. The user/login/carrier request must carry token=carrier, the user's type must
 * become number_auth, the server account must gain a phone and the host must get loginSuccess().
 * After grid 3's account switch, the next grid 0 login first opens the carrier page. The switch
 * tap there leads to the phone-login form without a second carrier request.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.valtavo.host.Host;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdkdemo.MainActivity;
import com.valtavo.msdkdemo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Carrier one-key login (grid 19): the Ali token logs in at user/login/carrier; "other ways" on the page → phone login. */
@RunWith(RobolectricTestRunner.class)
public class CarrierLoginTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("open_carrier_login=1");
    }

    @Test
    public void carrierTokenLogsInAndSwitchOpensPhoneLogin() {
        Host host = new Host();
        MainActivity main = host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ExtrasFlow.agreeAndInit(host, main);
        GridView grid = main.findViewById(R.id.gridView);
        // Clears earlier toasts, so the contains-checks below see only this login's toasts.
        host.toasts();

        grid.getAdapter().getView(19, null, grid).performClick();
        host.run(2000);
        // Requests are recorded as the path, a space, then the fields; taking the first carrier
        // one, or "" if there is none, keeps the failure message readable.
        String carrier = Host.server.requests().stream().filter(r -> r.startsWith("user/login/carrier ")).findFirst().orElse("");
        assertTrue(Host.server.requests().toString(), carrier.contains(" token=carrier"));
        assertEquals("number_auth", ParamUtil.getUserModel().getType());
        assertNotNull(Host.server.account(ParamUtil.getUserModel().getUsername()).phone);
        assertTrue(host.toasts().contains("loginSuccess()"));

        grid.getAdapter().getView(3, null, grid).performClick();
        host.run(500);
        assertTrue(host.toasts().contains("changeAccount()"));

        // Login now opens the carrier page first; the player leaves it for another way.
        PhoneNumberAuthHelper.tapSwitchOnNextPage();
        grid.getAdapter().getView(0, null, grid).performClick();
        host.run(1500);
        assertNotNull(host.texts(), host.find("请输入手机号"));
        // Still one carrier request: leaving the carrier page through the switch sends no token.
        assertEquals(1, Host.server.requests().stream().filter(r -> r.startsWith("user/login/carrier ")).count());
    }
}
