/*
 * Uses the same login path with an image announcement: the notify dialog's image view must get a
 * drawable, and the server must have served h5/notice.png. Tapping the image starts an activity
 * whose data is the server's h5/notice page, read from the main activity's next started intent.
 * Only the close button then lets loginSuccess() reach the host and dismisses the dialog.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.valtavo.host.Host;
import com.valtavo.msdk.custom.dialog.XiPuImageNotifyDialog;
import com.valtavo.msdkdemo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The image announcement loads the server's picture; tapping it opens its page; close → loginSuccess. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementImgTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("notification=img");
    }

    @Test
    public void imageAnnouncementThenLoginSuccess() {
        AfterLoginSteps s = new AfterLoginSteps().login();
        assertTrue(s.await(() -> s.dialog(XiPuImageNotifyDialog.class) != null));
        XiPuImageNotifyDialog dialog = s.dialog(XiPuImageNotifyDialog.class);
        ImageView image = dialog.findViewById(R.id.xp_notify_iv_content);
        // The picture arrives asynchronously, so both the drawable and the server request are
        // awaited rather than checked once.
        assertTrue(s.await(() -> image.getDrawable() != null));
        assertTrue(Host.server.requests().toString(), s.awaitRequest("h5/notice.png"));
        assertFalse(s.toasts.contains("loginSuccess()"));

        image.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so this check can be
        // made only once per tap.
        assertEquals(Host.server.baseUrl() + "h5/notice", shadowOf(s.main).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.xp_notify_ib_close).performClick();
        assertTrue(s.toasts.toString(), s.awaitToast("loginSuccess()"));
        assertFalse(dialog.isShowing());
    }
}
