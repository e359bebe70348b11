/*
 * Thin wrapper around the JPush SDK. init turns off auto wake-up, enables debug mode and starts
 * the SDK. The other methods set the app badge count, store the class that PushMessageReceiver is
 * given, and read the device registration ID. The wrapper holds no state of its own, but
 * setJGIntentClass writes a static field shared process-wide.
 */
package com.valtavo.jpush;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.valtavo.jpush.receiver.PushMessageReceiver;

public class JPUSHSDK {
    private static final String TAG = JPUSHSDK.class.getName();

    public void init(Activity context) {
        Log.d(TAG, "init()");
        //禁用自动唤醒
        JCollectionAuth.enableAutoWakeup(context, false);
        //极光推送初始化
        JPushInterface.setDebugMode(true);
        // Runs after the wake-up and debug settings, so the SDK starts with them already set.
        JPushInterface.init(context);
    }

    /**
     * Tries two routes independently: the JPush badge call, then a Huawei launcher content
     * provider. A failure in either is logged and does not stop the other.
     */
    public void setBadgeNumber(Context context, int number){
        Log.d(TAG, "setBadgeNumber()");
        // 极光自带角标处理
        try {
            JPushInterface.setBadgeNumber(context, number);
        } catch (Exception e) {
            Log.e(TAG, "jpush setBadgeNumber() error" + e.getMessage());
            e.printStackTrace();
        }

        // 华为桌面角标处理
        try {
            Bundle bundle = new Bundle();
            // The package and class names are fixed strings, not read from context.
            bundle.putString("package", "com.example.badgeapp");
            bundle.putString("class", "com.cocos.game.SplashActivity");
            bundle.putInt("badgenumber", number);
            // This throws when no provider answers at that URI, and the catch below absorbs it.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (Exception e) {
            Log.e(TAG, "huawei setBadgeNumber() error" + e.getMessage());
        }
    }
    public void setJGIntentClass(Class<?> cls) {
        Log.d(TAG, "setJGIntentClass(): " + cls);
        // The value lands in a static field, so one call applies to every receiver instance.
        PushMessageReceiver.IntentClass = cls;
    }
    public String getRegistrationID(Activity context) {
        String registrationID = JPushInterface.getRegistrationID(context);
        Log.d(TAG, "getRegistrationID(): " + registrationID);
        return registrationID;
    }
}
