package com.valtavo.jobs;

import static org.junit.Assert.assertTrue;

import com.valtavo.host.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An announcement of a type the SDK has no dialog for still lets the login reach the host's loginSuccess. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementOtherTypeTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("notification=video");
    }

    @Test
    public void loginSuccessWithoutADialog() {
        AfterLoginSteps s = new AfterLoginSteps().login();
        assertTrue(s.toasts.toString(), s.awaitToast("loginSuccess()"));
    }
}
