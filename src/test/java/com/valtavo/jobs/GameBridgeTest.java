/*
 * Drives AppActivity's static bridge methods as script code would, and reads the results from the
 * [JS] lines copied by ExtrasFlow.captureOut and from the Robolectric log. The first test walks
 * one session in order: consent, then device and log helpers, an ad before login, one-key login, a
 * rewarded ad, a cancelled payment and logout. Each step relies on the state the one before left.
 * The second test runs TapADPkgConfig alone on a bare activity and checks that the callbacks fire
 * in the order show, reward, close.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;

import com.lorraren.qoxmcc.AppActivity;
import com.valtavo.common.tapad.model.TapAdModel;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.host.Host;
import com.valtavo.msdk.manager.invoke.tapad.TapADPkgConfig;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The game bridge (AppActivity's static methods as JS calls them), the rewarded ad to JS, and TapAd. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    @BeforeClass
    public static void server() throws Exception {
        // The server starts with ttad=1; later the login config is expected to carry a ttad app
        // id.
        Host.startServer("ttad=1");
    }

    @Test
    public void bridgeInfoBuglyAndJsCallbacksForLoginAdPayLogout() throws Exception {
        // Capture starts before the activity, so the privacy-agree JS call printed during init
        // lands in the copy.
        ByteArrayOutputStream out = ExtrasFlow.captureOut();
        Host host = new Host();
        AppActivity game = host.start(AppActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppActivity.class));
        ExtrasFlow.agreeAndInit(host, game);
        assertTrue(out.toString(), out.toString().contains("[JS] NativeAPIMgr.onPrivacyAgreeG()"));

        assertEquals(Build.MODEL, AppActivity.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, AppActivity.getOSVersion());
        assertEquals("MOBILE", AppActivity.getNetworkInfo());
        AppActivity.buglyLog("js", "scene loaded");
        AppActivity.setBuglyUserData("stage", "3");
        AppActivity.postJsException(URLEncoder.encode("TypeError: x is undefined\nat onTap (assets/main.js:12:7)", "UTF-8"));
        assertTrue(ExtrasFlow.logged("js", "scene loaded"));
        assertTrue(ExtrasFlow.logged("Bugly", "putUserData stage=3"));
        // Takes the first Bugly entry that carries a throwable; get() fails the test if there is
        // none.
        ShadowLog.LogItem crash = ShadowLog.getLogsForTag("Bugly").stream().filter(i -> i.throwable != null).findFirst().get();
        assertEquals("[JS] TypeError: x is undefined", crash.throwable.getMessage());
        assertEquals(new StackTraceElement("JavaScript", "onTap", "assets/main.js", 12), crash.throwable.getStackTrace()[0]);

        // Before a login the ad module has no config yet: the error reaches JS.
        AppActivity.callXiPuShowAd();
        host.run(500);
        assertTrue(out.toString(), out.toString().contains("[JS] NativeAPIMgr.onXIPUAdErrorG(0, '注意:未配置广告参数')"));

        AppActivity.callXiPuLogin();
        host.run(1500);
        ExtrasFlow.oneKeyRegister(host);
        String openid = ParamUtil.getUserModel().getOpenid();
        // The openid must appear as a quoted argument between two others in the login-success JS
        // call.
        assertTrue(out.toString(), out.toString().contains("', '" + openid + "', '"));
        assertTrue(out.toString().contains("[JS] NativeAPIMgr.onXIPULoginSuccessG('"));

        // The ttad config came from app/config; Pangle shows, rewards and closes.
        assertEquals("standin-ttad", ParamUtil.getConfigModel().getTtad().getAppId());
        AppActivity.callXiPuShowAd();
        host.run(1000);
        assertTrue(ExtrasFlow.logged("TEA", "[TEA_CLIENT]激励广告展示"));
        String js = out.toString();
        // The reward call must be printed, and close must follow it; a missing close gives -1,
        // which fails the comparison.
        int reward = js.indexOf("[JS] NativeAPIMgr.onXIPUAdRewardG()");
        assertTrue(js, reward > 0 && js.indexOf("[JS] NativeAPIMgr.onXIPUAdCloseG()") > reward);

        AppActivity.callXiPuRechange("{\"amount\":\"600\",\"product_id\":\"gold60\",\"role_id\":\"7\"}");
        host.run(1500);
        // The latest dialog is the one the recharge call opened. Pressing back cancels it, and the
        // cancel must reach JS as a recharge failure.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(host.texts(), pay.isShowing());
        pay.onBackPressed();
        host.run(1500);
        assertTrue(out.toString(), out.toString().contains("[JS] NativeAPIMgr.onXIPURechangeFailedG()"));

        AppActivity.callXiPuLogout();
        host.run(500);
        assertTrue(out.toString(), out.toString().contains("[JS] NativeAPIMgr.onXIPULogoutSuccessG()"));
    }

    @Test
    public void tapAdRewardThroughDirichlet() {
        // A plain Robolectric activity, set up without the demo app, the server or a login.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        TTAdRewardedAdCallback rewarded = new TTAdRewardedAdCallback() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onUserEarnedReward(String rewardName, int rewardAmount) {
                events.add(rewardName + "x" + rewardAmount);
            }
        };
        TTAdErrorCallback error = (code, message) -> events.add("error " + code);
        TapAdModel model = new TapAdModel();
        model.setMediaId(1001);
        model.setMediaName("demo");
        model.setMediaKey("key");
        model.setSpaceId(Collections.singletonList("2002"));
        model.setRewardName("coin");
        model.setRewardAmount(5);

        TapADPkgConfig tapAd = TapADPkgConfig.getInstance();
        assertTrue(tapAd.isExistSDK());
        tapAd.init(activity, model);
        tapAd.setUserId("u1");
        // Idling the main looper after init and again after load runs the posted work, so the
        // events list is complete before the assertion.
        ShadowLooper.idleMainLooper();
        tapAd.loadRewardAd(activity, true, rewarded, error);
        ShadowLooper.idleMainLooper();
        assertEquals("[show, coinx5, close]", events.toString());
        // extra1 is empty because the model sets none; userId comes from setUserId.
        assertTrue(ExtrasFlow.logged("DirichletAdNative", "spaceId=2002, rewardName=coin, rewardAmount=5, extra1=, userId=u1"));
    }
}
