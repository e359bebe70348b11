/*
 * Runs one payment round twice against the server's order table. openCashier taps grid 2, waits
 * for PayDialog, checks the newest h5pay/make_order request and that exactly one order was added,
 * then maps the loaded cashier URL back to that order's number. Backing out of the dialog makes
 * the client query the order. The first, unpaid order must give payFailure and no paySuccess,
 * while the second is marked paid on the server before closing and must give paySuccess.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;
import com.valtavo.msdk.ui.PayDialog;
import com.valtavo.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Grid 2 makes a signed order and opens the cashier on it; closing asks the order's state: unpaid → payFailure, paid (set here) → paySuccess. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void unpaidThenPaid() {
        AfterLoginSteps s = new AfterLoginSteps().login();
        s.awaitToast("loginSuccess()");

        String order = openCashier(s);
        s.dialog(PayDialog.class).onBackPressed();
        assertTrue(s.awaitRequest("h5pay/query_order"));
        assertTrue(s.toasts.toString(), s.awaitToast("payFailure()"));
        assertFalse(s.toasts.contains("paySuccess()"));

        String paid = openCashier(s);
        // A different number shows that make_order ran again rather than reusing the first order.
        assertFalse(paid.equals(order));
        // The order is changed on the server between opening and closing, so only the query sent
        // on close can report it as paid.
        Host.server.orders().get(paid).status = 2;
        s.dialog(PayDialog.class).onBackPressed();
        assertTrue(s.toasts.toString(), s.awaitToast("paySuccess()"));
    }

    /** Grid 2 → h5pay/make_order (amount, sign) → the cashier page on the new order; returns its number. */
    private static String openCashier(AfterLoginSteps s) {
        int orders = Host.server.orders().size();
        s.grid(2);
        assertTrue(s.await(() -> s.dialog(PayDialog.class) != null));
        // reduce((a, b) -> b) keeps the last matching request, which is the one just sent, because
        // earlier rounds leave theirs in the log; get() fails if none was sent.
        String request = Host.server.requests().stream().filter(r -> r.startsWith("h5pay/make_order ")).reduce((a, b) -> b).get();
        assertTrue(request, request.contains("amount=9800") && request.matches(".*sign=[0-9a-f]{32}.*"));
        assertTrue(Host.server.orders().size() == orders + 1);
        String url = AfterLoginSteps.loaded(s.dialog(PayDialog.class).getWindow().getDecorView());
        assertTrue(url, url.startsWith(Host.server.baseUrl() + "h5/pay?"));
        for (StandInServer.Order order : Host.server.orders().values()) {
            // An order is picked only if its number appears in the URL as out_trade_no; if no
            // order matches, the URL is thrown as the failure message.
            if (url.contains("out_trade_no=" + order.outTradeNo)) return order.outTradeNo;
        }
        throw new AssertionError(url);
    }
}
