package com.valtavo.jpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 极光推送消息接收器
 * <p>
 * When a push notification is tapped, JPush broadcasts NOTIFICATION_OPENED. This receiver then
 * opens IntentClass (set through JPUSHSDK.setJGIntentClass), or the app's launcher activity while
 * none is set, and passes the notification's extras on to it. Other JPush actions are only logged.
 */
public class PushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = PushMessageReceiver.class.getName();

    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /**
     * The activity a tapped notification opens. Static, so the last setJGIntentClass call applies
     * to the whole process.
     */
    public static Class<?> IntentClass;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        Log.d(TAG, "onReceive(): " + action);
        if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            openNotification(context, intent);
        }
    }

    private void openNotification(Context context, Intent intent) {
        Intent target;
        if (IntentClass != null) {
            target = new Intent(context, IntentClass);
        } else {
            target = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (target == null) {
                Log.e(TAG, "no activity to open for the notification");
                return;
            }
        }
        if (intent.getExtras() != null) {
            target.putExtras(intent.getExtras());
        }
        // A receiver has no task of its own. An instance already on top of the task is reused
        // instead of being created again.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(target);
        } catch (Exception e) {
            Log.e(TAG, "open notification failed: " + e.getMessage());
        }
    }
}
