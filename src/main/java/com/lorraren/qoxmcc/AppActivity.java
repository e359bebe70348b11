/*
 * Hosts the Cocos game activity and connects it to XiPuSDK, Bugly crash reporting and the game's
 * JavaScript. Static call* methods take requests whose parameters are flat JSON strings, update
 * the shared static RoleModel and forward the requests to XiPuSDK using the activity held in
 * globalActivity. SDK callbacks come back through on* methods, which queue NativeAPIMgr calls onto
 * the game thread through CocosJavascriptJavaBridge.evalString. onCreate must run first, because
 * it sets globalActivity, starts Bugly, builds the default role and registers the SDK callbacks.
 * Each Bugly helper does nothing until sBuglyInited is set, and the lifecycle overrides pass each
 * event on to SDKWrapper and XiPuSDK.
 */
package com.lorraren.qoxmcc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuPrivacyCallback;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppActivity extends CocosActivity {
    /**
     * Set once by initCrashReport. buglyLog, postJsException, setBuglyUserData and setBuglyUserId
     * all return early while it is false, so nothing reaches Bugly before initialisation.
     */
    private static boolean sBuglyInited = false;
    /**
     * Static role shared by the pay and role-report calls. Each call overwrites only the fields it
     * receives, so later calls keep values from earlier ones and from _initData.
     */
    private static RoleModel mRoleEntity;

    /**
     * Set in onCreate so that static methods without an instance can reach the activity. It stays
     * null until then, and getNetworkInfo and setBuglyUserData check for that.
     */
    public static Activity globalActivity = null;

    private GridView mGridView;

    // 定义应用运行需要的权限列表
    private String[] grantPermission = {};

    private void _initData() {
        // Builds the default role that mRoleEntity holds until pay or role-report calls overwrite
        // its id, name and level. It must run before those calls, because they use mRoleEntity
        // without a null check.
        mRoleEntity = new RoleModel.Builder()
                .setServerid("1") // 区服ID
                .setServername("正式服") // 区服名称
                .setRoleid("3") // 角色ID
                .setRolename("Demo") // 角色昵称
                .setRolelevel("3") // 角色等级
                .setViplevel("10") // VIP等级
                .setRemainder("111") // 魂币余额
                .setVerifyRole(false) // 是否验证真实名称
                .build();
    }

    /**
     * Writes at info level, using the given level string as the tag. Nothing is written before
     * Bugly starts, or if either argument is null.
     */
    public static void buglyLog(String level, String msg) {
        if (!sBuglyInited || level == null || msg == null) {
            return;
        }
        BuglyLog.i(level, msg);
    }

    public static void callXiPuLogin() {
        Log.d("TEA", "[TEA_CLIENT]callXiPuLogin");
        Activity activity = AppActivity.globalActivity;
        // Passes globalActivity, which is null if onCreate has not run yet.
        XiPuSDK.getInstance().login(activity);
    }

    public static void callXiPuLogout() {
        Log.d("TEA", "[TEA_CLIENT]callXiPuLogoutG");
        XiPuSDK.getInstance().logout();
    }

    /**
     * If the parsed map has a non-empty "url", it goes to the forum in a Bundle. Otherwise the
     * forum opens with a null bundle. Unparseable input gives an empty map, so the forum also
     * opens with null.
     */
    public static void callXiPuOpenForum(String params) {
        Log.d("TEA", "[TEA_CLIENT]callXiPuOpenForum");
        try {
            HashMap<String, String> map = parseJsonToMap(params);
            String url = map.get("url");
            Activity activity = AppActivity.globalActivity;
            if (url != null && !url.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                XiPuSDK.getInstance().openForumView(activity, bundle);
            } else {
                XiPuSDK.getInstance().openForumView(activity, null);
            }
        } catch (Exception e) {
            Log.e("TEA", "[TEA_CLIENT]Open forum error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void callXiPuOpenTapReview() {
        Log.d("TEA", "[TEA_CLIENT]callXiPuOpenTapReview");
        try {
            XiPuSDK.getInstance().openTapReview();
        } catch (Exception e) {
            Log.e("TEA", "[TEA_CLIENT]openTapReview error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Copies any role_id, role_name and role_level from the parameters into mRoleEntity and into
     * Bugly user data. It then hands the role and the whole parsed map, including those keys, to
     * XiPuSDK.pay. Keys that are absent leave the earlier role values in place.
     */
    public static void callXiPuRechange(String params) {
        Log.d("TEA", "[TEA_CLIENT]callXiPuRechange");
        try{
            HashMap<String, String> map = parseJsonToMap(params);
            String roleid = map.get("role_id");
            if (roleid != null) {
                mRoleEntity.setRoleid(roleid);
                setBuglyUserData("roleId", roleid);
            }
            String rolename = map.get("role_name");
            if (rolename != null) {
                mRoleEntity.setRolename(rolename);
                setBuglyUserData("roleName", rolename);
            }
            String rolelevel = map.get("role_level");
            if (rolelevel != null) {
                mRoleEntity.setRolelevel(rolelevel);
                setBuglyUserData("roleLevel", rolelevel);
            }
            Log.d("TEA", "[TEA_CLIENT]Payment params: " + map.toString());
            Activity activity = AppActivity.globalActivity;
            XiPuSDK.getInstance().pay(activity, mRoleEntity, map);
        } catch (Exception e) {
            Log.e("TEA", "[TEA_CLIENT]Payment error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void callXiPuReportRole(String params) {
        Log.d("TEA", "[TEA_CLIENT]callXiPuReportRole");
        try{
            // Parses the same flat JSON as the pay call. Without a "type" key it returns before
            // the role is touched.
            HashMap<String, String> map = parseJsonToMap(params);
            String type = map.get("type");
            if (type == null) {
                return;
            }
            String roleid = map.get("role_id");
            if (roleid != null) {
                mRoleEntity.setRoleid(roleid);
                setBuglyUserData("roleId", roleid);
            }
            String rolename = map.get("role_name");
            if (rolename != null) {
                mRoleEntity.setRolename(rolename);
                setBuglyUserData("roleName", rolename);
            }
            String rolelevel = map.get("role_level");
            if (rolelevel != null) {
                mRoleEntity.setRolelevel(rolelevel);
                setBuglyUserData("roleLevel", rolelevel);
            }
            Log.d("TEA", "[TEA_CLIENT]Payment params: " + map.toString());
            Activity activity = AppActivity.globalActivity;
            // Only these three type values trigger an SDK call. Any other type still updates the
            // role and the Bugly data but sends nothing to the SDK.
            if (type.equals("createRole")) {
                XiPuSDK.getInstance().createRole(activity, mRoleEntity);
            } else if (type.equals("roleLogin")) {
                XiPuSDK.getInstance().loginRole(activity, mRoleEntity);
            } else if (type.equals("upgradeRole")) {
                XiPuSDK.getInstance().upgradeRole(activity, mRoleEntity);
            }
        } catch (Exception e) {
            Log.e("TEA", "[TEA_CLIENT]Payment error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void callXiPuShowAd() {
        Log.d("TEA", "[TEA_CLIENT]callXiPuShowAd");
        try {
            Activity activity = AppActivity.globalActivity;
            Log.d("TEA", "[TEA_CLIENT]callXiPuShowAd");
            // Close, reward and error are forwarded to JavaScript through the matching on*Callback
            // methods. Ad show is only logged here.
            XiPuSDK.getInstance().showRewardedAd(activity, new TTAdRewardedAdCallback() {
                @Override
                public void onAdShow() {
                    SOLogUtil.d(XiPuUtil.TAG, "展示广告");
                    Log.d("TEA", "[TEA_CLIENT]激励广告展示");
                }

                @Override
                public void onAdClose() {
                    Log.d("TEA", "[TEA_CLIENT]激励广告关闭");
                    onAdCloseCallback();
                }

                @Override
                public void onUserEarnedReward(String rewardName, int rewardAmount) {
                    Log.d("TEA", "[TEA_CLIENT]用户获得奖励: " + rewardName + " ; " + rewardAmount);
                    onAdRewardCallback();
                }
            }, new TTAdErrorCallback() {
                @Override
                public void onError(int code, String message) {
                    SOLogUtil.d(XiPuUtil.TAG, "广告加载失败：" + code + message);
                    Log.e("TEA", "[TEA_CLIENT]激励广告加载失败：" + code + " " + message);
                    onAdErrorCallback(code, message);
                }
            });
        } catch (Exception e) {
            Log.e("TEA", "[TEA_CLIENT]Payment error: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }
    
    /**
     * Reports the active network as WIFI, MOBILE, ETHERNET, CONNECTED for other types, or
     * DISCONNECTED. UNKNOWN is returned before onCreate has set globalActivity.
     */
    public static String getNetworkInfo() {
        Activity activity = globalActivity;
        if (activity == null) {
            return "UNKNOWN";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return "DISCONNECTED";
            }
            int type = networkInfo.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI: return "WIFI";
                case ConnectivityManager.TYPE_MOBILE: return "MOBILE";
                case ConnectivityManager.TYPE_ETHERNET: return "ETHERNET";
                default: return "CONNECTED";
            }
        } catch (SecurityException e) {
            return "NO_PERMISSION";
        } catch (Exception e) {
            return "ERROR";
        }
    }
    
    public static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Runs once and needs globalActivity. That is why onCreate sets the field before calling this
     * method.
     */
    private static void initCrashReport() {
        if (sBuglyInited) {
            return;
        }
        Activity activity = globalActivity;
        if (activity == null) {
            return;
        }
        // The flag is set before Bugly starts, so a second call returns even while the first is
        // still inside initCrashReport.
        sBuglyInited = true;
        CrashReport.initCrashReport(activity.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Sets Bugly's log cache before the first BuglyLog line is written.
        BuglyLog.setCache(100);
        BuglyLog.i("TEA", "[TEA_CLIENT]bugly init, version=5.1");
    }

    // Escapes a value for use inside a single-quoted JS string literal
    private static String escapeJs(String value) {
        // The backslash is replaced first, so the backslashes added for quotes and newlines are
        // not doubled again. For example, it's becomes it\'s. A null argument returns null, and
        // string concatenation then inserts the text null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public static void onAdCloseCallback() {
        // Each on* bridge method queues its script on Cocos's game thread, so NativeAPIMgr runs
        // where the JS engine runs, whichever thread the SDK callback came from.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String js = "NativeAPIMgr.onXIPUAdCloseG()";
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public static void onAdErrorCallback(int code, String message) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String escaped = escapeJs(message);
                // The code goes in as a bare number and the message is escaped into single quotes.
                // For example, code 5 with message can't load gives NativeAPIMgr.onXIPUAdErrorG(5,
                // 'can\'t load').
                String js = "NativeAPIMgr.onXIPUAdErrorG("+code+", '"+escaped+"')";
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public static void onAdRewardCallback() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String js = "NativeAPIMgr.onXIPUAdRewardG()";
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public static void onAdShowCallback() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String js = "NativeAPIMgr.onXIPUAdShowG()";
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public static void onLoginSuccess(String sign, String openid, String timestamp) {
        Log.d("TEA", "[TEA_CLIENT]onLoginSuccess");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Each value is escaped separately, so quotes or newlines in sign, openid or
                // timestamp cannot end the string literals early.
                String js = "NativeAPIMgr.onXIPULoginSuccessG('" + escapeJs(sign) + "', '" + escapeJs(openid) + "', '"
                        + escapeJs(timestamp) + "')";
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public static void onLogoutSuccess() {
        Log.d("TEA", "[TEA_CLIENT]onLoginSuccess");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String js = "NativeAPIMgr.onXIPULogoutSuccessG()";
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * Instance method called from the welcome privacy callback. It tells JavaScript that the user
     * has agreed.
     */
    private void onPrivacyAgree() {
        Log.d("TEA", "[TEA_CLIENT]用户同意隐私协议");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String js = "NativeAPIMgr.onPrivacyAgreeG()";
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public static void onRechangeFailed() {
        Log.d("TEA", "[TEA_CLIENT]onRechangeFailed");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String js = "NativeAPIMgr.onXIPURechangeFailedG()";
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public static void onRechangeSuccess() {
        Log.d("TEA", "[TEA_CLIENT]onRechangeSuccess");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String js = "NativeAPIMgr.onXIPURechangeSuccessG()";
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * Turns a JavaScript stack string into Java StackTraceElements with the class name JavaScript.
     * Lines that do not start with "at " are skipped. Null or empty input gives an empty array.
     */
    private static StackTraceElement[] parseJsStack(String stackLines) {
        List<StackTraceElement> elements = new ArrayList<>();
        if (stackLines == null || stackLines.isEmpty()) {
            return elements.toArray(new StackTraceElement[0]);
        }
        String[] lines = stackLines.split("\n");
        for (String line : lines) {
            line = line.trim();
            if (!line.startsWith("at ")) {
                continue;
            }
            // Example: "at foo (app.js:10:5)" gives rest "foo (app.js:10:5)" and parenStart 4.
            // That yields funcName foo and location app.js:10:5. Without parentheses, such as "at
            // app.js:10:5", funcName stays unknown.
            String rest = line.substring(3).trim();
            String funcName = "unknown";
            String location = rest;
            int parenStart = rest.indexOf('(');
            if (parenStart > 0 && rest.endsWith(")")) {
                funcName = rest.substring(0, parenStart).trim();
                location = rest.substring(parenStart + 1, rest.length() - 1).trim();
            }
            // The last two colons enclose the line number. For app.js:10:5, lastColon is before 5
            // and secondColon is before 10, so lineStr is 10 and the column is dropped.
            int lastColon = location.lastIndexOf(':');
            int secondColon = -1;
            if (lastColon > 0) {
                secondColon = location.lastIndexOf(':', lastColon - 1);
            }
            String filePath = location;
            int lineNum = -1;
            if (secondColon > 0) {
                String lineStr = location.substring(secondColon + 1, lastColon);
                try {
                    lineNum = Integer.parseInt(lineStr);
                    // filePath is cut only when the line number parses. A location with a
                    // non-numeric middle part keeps its full text and the line number -1.
                    filePath = location.substring(0, secondColon);
                } catch (NumberFormatException e) {
                    // keep original filePath, lineNum remains -1
                }
            }
            elements.add(new StackTraceElement("JavaScript", funcName, filePath, lineNum));
        }
        return elements.toArray(new StackTraceElement[0]);
    }

    /**
     * Reads a flat JSON object by dropping the first and last characters, splitting on commas,
     * then splitting each pair at its first colon and removing all double quotes. For example,
     * {"a":"1","b":"x:y"} gives a=1 and b=x:y. Null or empty input throws inside the try and
     * returns an empty map.
     */
    private static HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            String content = json.substring(1, json.length() - 1);
            String[] pairs = content.split(",");            
            for (String pair : pairs) {
                String[] keyValue = pair.split(":", 2);
                // A pair without a colon is skipped. For duplicate keys the later pair wins,
                // because of HashMap.put.
                if (keyValue.length == 2) {
                    String key = keyValue[0].trim().replace("\"", "");
                    String value = keyValue[1].trim().replace("\"", "");
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            Log.e("TEA", "JSON parse error: " + e.getMessage());
        }
        return map;
    }

    /**
     * Takes a URL-encoded error from JavaScript and reports it to Bugly as a caught exception. The
     * whole decoded text also goes to the Bugly log.
     */
    public static void postJsException(String encodedError) {
        if (!sBuglyInited || encodedError == null || encodedError.isEmpty()) {
            return;
        }
        try {
            String decoded = URLDecoder.decode(encodedError, "UTF-8");
            int firstLineEnd = decoded.indexOf('\n');
            // Example: "Error: boom\nat f (a.js:1:2)" gives the title Error: boom and a one-line
            // stack. With no newline, or a newline at index 0, the whole text becomes the title
            // and the stack is empty.
            String title = (firstLineEnd > 0) ? decoded.substring(0, firstLineEnd) : decoded;
            String stackTrace = (firstLineEnd > 0) ? decoded.substring(firstLineEnd + 1) : "";
            Throwable throwable = new Throwable("[JS] " + title);
            StackTraceElement[] stackElements = parseJsStack(stackTrace);
            // When no frames parse, the Throwable keeps the Java stack captured at its creation
            // here.
            if (stackElements.length > 0) {
                throwable.setStackTrace(stackElements);
            }
            BuglyLog.e("TEA_JS", decoded);
            CrashReport.postCatchedException(throwable);
        } catch (Exception e) {
            Log.e("TEA", "[TEA_CLIENT]postJsException error: " + e.getMessage());
        }
    }

    public static void setBuglyUserData(String key, String value) {
        // Needs Bugly started and globalActivity set, because the activity is passed as the
        // context. Null keys or values are ignored.
        if (!sBuglyInited || globalActivity == null || key == null || value == null) {
            return;
        }
        CrashReport.putUserData(globalActivity, key, value);
    }

    private static void setBuglyUserId(String userId) {
        // Called with the openid after a login is accepted. Empty ids are ignored.
        if (!sBuglyInited || userId == null || userId.isEmpty()) {
            return;
        }
        CrashReport.setUserId(userId);
        BuglyLog.i("TEA", "[TEA_CLIENT]bugly setUserId: " + userId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
        XiPuSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.shared().onBackPressed();
        // Runs SDKWrapper's handler and XiPuSDK's exit prompt before the default back handling.
        XiPuSDK.getInstance().exitShow();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initCrashReport, which returns early while globalActivity is null.
        globalActivity = this;
        initCrashReport();
        SDKWrapper.shared().init(this);
        XiPuSDK.getInstance().setJGIntentClass(AppActivity.class);
        // Builds mRoleEntity before the SDK callbacks can lead to any pay or role call that uses
        // it.
        _initData();
        // 欢迎界面模板类型、回调处理
        XiPuSDK.getInstance().welcome(this, 1, new XiPuPrivacyCallback() {
            @Override
            public void onAgreePrivacy() {
                SOLogUtil.d(XiPuUtil.TAG, "onAgreePrivacy()");
                onPrivacyAgree();
            }
        });
        XiPuSDK.getInstance().init(this, new XiPuSDKCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> userInfo) {
                // sign, openid and timestamp are read with toString. The timestamp is parsed as
                // seconds since the epoch and compared with the local clock in seconds.
                String sign = userInfo.get("sign").toString();
                String openID = userInfo.get("openid").toString();
                String timestamp = userInfo.get("timestamp").toString();
                long localTime = System.currentTimeMillis();
                long serverTimestamp = Long.parseLong(timestamp);
                long timestampInSeconds = localTime / 1000;
                // Ignore logins whose timestamp is more than 300 seconds off the local clock
                if (Math.abs(serverTimestamp - timestampInSeconds) > 300) {
                    return;
                }
                XiPuSDK.getInstance().showBallMenu(AppActivity.this, XiPuSDK.RIGHT_CENTER);
                onLoginSuccess(sign, openID, timestamp);
                setBuglyUserId(openID);
            }

            @Override
            public void changeAccount() {
                // Moves to the UI thread first. onLogoutSuccess then queues its script on the game
                // thread.
                AppActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLogoutSuccess();
                    }
                });
            }

            @Override
            public void exit() {
                // Tells JavaScript about the logout, finishes the activity, then ends the process
                // with System.exit.
                onLogoutSuccess();
                AppActivity.this.finish();
                System.exit(0);
            }

            @Override
            public void paySuccess() {
                onRechangeSuccess();
            }

            @Override
            public void payFailure(String msg) {
                onRechangeFailed();
            }
        }, 1, grantPermission);
        // Forwards the launch intent after init, so XiPuSDK sees it the same way as intents
        // arriving later through onNewIntent.
        XiPuSDK.getInstance().onCreate(this, getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // XiPuSDK is told each time this activity is destroyed. SDKWrapper is shut down only when
        // this activity is the root of its task.
        XiPuSDK.getInstance().onDestroy(this);
        if (!this.isTaskRoot()) {
            return;
        }
        SDKWrapper.shared().onDestroy();
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
        XiPuSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
        XiPuSDK.getInstance().onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
        XiPuSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
        XiPuSDK.getInstance().onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // SDKWrapper is notified before the superclass call and XiPuSDK after it. Other overrides
        // mostly call super first, except where the state or configuration is handed over.
        SDKWrapper.shared().onStart();
        super.onStart();
        XiPuSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
        XiPuSDK.getInstance().onStop(this);
    }
}
