/*
 * Runs the demo MainActivity against a server started with jpush=1, prepares the SDK through
 * ExtrasFlow.agreeAndInit and checks the JPush init log line. Grids 8 and 9 start a chooser for
 * result that wraps a text or an image send; the test feeds back a result and expects exactly one
 * onShareSuccess toast each time. After grid 11, a notification-opened broadcast must leave
 * WelcomeActivity on top with the extra passed through. Finally, a one-key register login must
 * send jpush/rid with the access token and a 19-digit hex rid.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.GridView;

import com.valtavo.host.Host;
import com.valtavo.msdk.ui.WelcomeActivity;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdkdemo.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;

/** Share text and image (grids 8, 9) and JPush: init, notification target (grid 11), rid after login. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndPushTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("jpush=1");
    }

    /**
     * Clicks the view the adapter builds for that position, so it relies on that item view
     * carrying its own click listener; the GridView's item-click listener is not involved.
     */
    private static void tapGrid(MainActivity main, int position) {
        GridView grid = main.findViewById(com.valtavo.msdkdemo.R.id.gridView);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void shareThroughChooserAndPushTargetAndRid() throws Exception {
        Host host = new Host();
        MainActivity main = host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ExtrasFlow.agreeAndInit(host, main);
        assertTrue(ExtrasFlow.logged("JPushInterface", "init appKey=a13c3f231e31b7f2f02e4de3"));
        ShadowActivity shadow = shadowOf(main);

        tapGrid(main, 8);
        ShadowActivity.IntentForResult text = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, text.intent.getAction());
        Intent send = text.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我是测试分享", send.getStringExtra(Intent.EXTRA_TEXT));
        // Drains the toasts raised so far, so the check after the result sees only the share
        // callback.
        host.toasts();
        shadow.receiveResult(text.intent, Activity.RESULT_OK, null);
        // The result is handled as the app runs, so the host is advanced 200 ms before the toasts
        // are read.
        host.run(200);
        assertEquals("[onShareSuccess]", host.toasts().toString());

        tapGrid(main, 9);
        ShadowActivity.IntentForResult image = shadow.getNextStartedActivityForResult();
        // The image reaches the chooser as a content URI of the app's provider, and the test opens
        // it through the resolver to prove it decodes as a bitmap.
        Uri uri = ((Intent) image.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.valtavo.mhxcz.provider", uri.getAuthority());
        try (InputStream in = main.getContentResolver().openInputStream(uri)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
        // A cancelled image share must still produce the same single success toast.
        shadow.receiveResult(image.intent, Activity.RESULT_CANCELED, null);
        host.run(200);
        assertEquals("[onShareSuccess]", host.toasts().toString());

        // Grid 11 sets the activity a tapped notification opens.
        tapGrid(main, 11);
        // setPackage limits the broadcast to receivers in the app's own package.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(main.getPackageName());
        main.sendBroadcast(opened.putExtra("cn.jpush.android.EXTRA", "{\"page\":\"mail\"}"));
        host.run(300);
        Activity top = host.activities.get(host.activities.size() - 1);
        assertTrue(String.valueOf(top), top instanceof WelcomeActivity);
        assertEquals("{\"page\":\"mail\"}", top.getIntent().getStringExtra("cn.jpush.android.EXTRA"));

        // After a login the registration id goes to jpush/rid.
        tapGrid(main, 0);
        host.run(1500);
        ExtrasFlow.oneKeyRegister(host);
        host.run(500);
        // Keeps the last jpush/rid request in the log, so a later send replaces an earlier one.
        String rid = null;
        for (String request : Host.server.requests()) {
            if (request.startsWith("jpush/rid ")) rid = request;
        }
        assertNotNull(Host.server.requests().toString(), rid);
        assertTrue(rid, rid.contains("accesstoken=" + ParamUtil.getAccessToken()));
        // The rid must be exactly 19 lowercase hex digits, with '{' or a space before it and ','
        // or '}' after it, so a longer value cannot match.
        assertTrue(rid, rid.matches(".*[{ ]rid=[0-9a-f]{19}[,}].*"));
    }
}
