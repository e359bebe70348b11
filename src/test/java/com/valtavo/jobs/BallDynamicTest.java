/*
 * With ball_config on, the test logs in, waits for the dynamic ball in the decor view and taps it.
 * The tap opens the navigate dialog on the user-centre page with enable_close_ball=1 and the
 * access token in its URL. Following the page's close_ball link hides the ball. A strong
 * accelerometer reading sent to the sensor manager's listeners then shows it again.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.valtavo.host.Host;
import com.valtavo.msdk.custom.dialog.XiPuNavigateDialog;
import com.valtavo.msdk.custom.view.MenuBallDynamicView;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The config's ball_config ball opens the navigate dialog on its page; the page's "hide" link hides the ball and a shake brings it back. */
@RunWith(RobolectricTestRunner.class)
public class BallDynamicTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("ball_config=1");
    }

    @Test
    public void navigateHideAndShake() {
        AfterLoginSteps s = new AfterLoginSteps().login();
        assertTrue(s.await(() -> s.inDecor(MenuBallDynamicView.class) != null));
        MenuBallDynamicView ball = s.inDecor(MenuBallDynamicView.class);

        // The touch starts and ends at the same point (5, 200), so it counts as a tap rather than
        // a drag.
        AfterLoginSteps.touch(ball, 5, 200, 5, 200);
        assertTrue(s.await(() -> s.dialog(XiPuNavigateDialog.class) != null));
        View page = s.dialog(XiPuNavigateDialog.class).getWindow().getDecorView();
        String url = AfterLoginSteps.loaded(page);
        assertTrue(url, url.startsWith(Host.server.baseUrl() + "h5/usercenter?"));
        assertTrue(url, url.contains("enable_close_ball=1") && url.contains("accesstoken=" + ParamUtil.getAccessToken()));

        ShadowSensorManager sensors = shadowOf((SensorManager) s.main.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered with the shadow sensor manager before the hide link is
        // followed; the shake later reaches only listeners that this manager holds.
        sensors.addSensor(accelerometer);
        AfterLoginSteps.followLink(page, "kwsdk://close_ball");
        s.host.run(200);
        assertEquals(View.GONE, ball.getVisibility());

        // Worked number: 30 on x with 9.8 on z gives a magnitude of about 31.6, roughly 3.2 times
        // gravity alone.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 0f, 9.8f}).build());
        s.host.run(200);
        // The ball is looked up again instead of reusing ball, so the check still holds if a new
        // view was put in the decor.
        assertEquals(View.VISIBLE, s.inDecor(MenuBallDynamicView.class).getVisibility());
    }
}
