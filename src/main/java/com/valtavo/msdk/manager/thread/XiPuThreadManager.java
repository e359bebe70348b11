/*
 * Runs the SDK's polling work. Each run* method cancels its own previous schedule, reads the
 * server config from ParamUtil, snapshots request params with userParams and schedules a Runnable
 * on one lazily built scheduled pool. Each run checks the login state first. The network jobs make
 * a blocking GET through httpGet and hand the parsed message/data pair to a callback or to
 * ParamUtil; pay reports go to the media reporters on the UI thread. Public start, stop and
 * destroy methods synchronize on the instance, so a schedule is never swapped halfway. onDestroy
 * shuts both executors down and nulls them so later starts rebuild them.
 */
package com.valtavo.msdk.manager.thread;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.manager.invoke.fgsw.FGSWPkgConfig;
import com.valtavo.msdk.manager.invoke.taptap.TapTapPkgConfig;
import com.valtavo.msdk.manager.thread.game.p.GameP;
import com.valtavo.msdk.manager.thread.heartbeat.p.XiPuSDKHBP;
import com.valtavo.msdk.manager.thread.queue.m.I.XiPuSDKMImpl;
import com.valtavo.msdk.manager.thread.queue.p.XiPuSDKP;
import com.valtavo.msdk.manager.thread.queue.request.XiPuSDKM;
import com.valtavo.msdk.manager.thread.recommend.p.GameRecommendP;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.GameRecommendModel;
import com.valtavo.msdk.util.BaiDuUtils;
import com.valtavo.msdk.util.GDTUtils;
import com.valtavo.msdk.util.JRTTUtils;
import com.valtavo.msdk.util.KSUtils;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.UCUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.http.SOJsonMapper;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Owns the SDK's background work: the request queue (XiPuSDKMImpl on its own executor) and the
 * periodic jobs started after login (heartbeat, outer game view, game recommend, pay report and
 * FGSW transmit). Each periodic job is one ScheduledFuture; starting a job again replaces it.
 * All threads are daemons, so they never keep the process alive.
 */
public class XiPuThreadManager {

    private static final String TAG = XiPuThreadManager.class.getName();

    /**
     * Used when the config gives no interval (the int fields read 0 when unset). Seconds.
     */
    private static final int DEFAULT_INTERVAL = 60;
    /**
     * How often the game-view job re-checks whether the outer game button should show. Seconds.
     */
    private static final int GAME_VIEW_INTERVAL = 30;
    /**
     * Milliseconds, used for both the connect timeout and the read timeout in httpGet.
     */
    private static final int TIMEOUT = 8000;

    /**
     * volatile so that the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile XiPuThreadManager instance;

    /**
     * Created with the manager and never replaced. onDestroy only switches its status off, so
     * getSDKRequestQueue returns the same queue before and after.
     */
    private final XiPuSDKM mSDKRequestQueue = new XiPuSDKMImpl();
    /**
     * Null or shut down means the queue is not running; runSDKRequestThread checks both.
     */
    private ExecutorService mRequestExecutor;
    /**
     * Built lazily by getScheduledExecutor and shared by all five periodic jobs. onDestroy shuts
     * it down and sets it to null.
     */
    private ScheduledExecutorService mScheduledExecutor;

    /**
     * Each future field holds its job's current schedule or null. Cancelling it goes through
     * cancel, which also clears the field.
     */
    private ScheduledFuture<?> mHeartbeatFuture;
    private ScheduledFuture<?> mGameViewFuture;
    private ScheduledFuture<?> mGameRecommendFuture;
    private ScheduledFuture<?> mPayReportFuture;
    private ScheduledFuture<?> mFGSWFuture;

    public static XiPuThreadManager getInstance() {
        if (instance == null) {
            synchronized (XiPuThreadManager.class) {
                if (instance == null) {
                    instance = new XiPuThreadManager();
                }
            }
        }
        return instance;
    }

    private XiPuThreadManager() {
    }

    /**
     * SDK请求队列
     */
    public XiPuSDKM getSDKRequestQueue() {
        return mSDKRequestQueue;
    }

    /**
     * 运行SDK请求队列. A second call while the queue runs is ignored.
     */
    public synchronized void runSDKRequestThread(XiPuSDKP sdkp) {
        // After onDestroy the field is null, so the queue can start again. While it runs, repeated
        // calls keep the first sdkp.
        if ((mRequestExecutor != null) && !mRequestExecutor.isShutdown()) {
            SOLogUtil.d(TAG, "runSDKRequestThread() already running");
            return;
        }
        SOLogUtil.d(TAG, "runSDKRequestThread()");
        mRequestExecutor = Executors.newSingleThreadExecutor(new DaemonThreadFactory("xp-request"));
        // Status is switched on before the queue starts running on the executor.
        mSDKRequestQueue.onSDKRequestQueueStatue(true);
        mSDKRequestQueue.onRunSDKRequestQueue(mRequestExecutor, sdkp);
    }

    /**
     * 心跳(防沉迷). Sends to the config's heartbeat_url every status_interval seconds while a user
     * is logged in and the game is in the foreground (4006/4007 set ParamUtil.isActivate()).
     * Every parsed reply goes to the callback, which decides on the anti-addiction dialog.
     */
    public synchronized void runSDKHeartbeat(final XiPuSDKHBP hbp) {
        // Cancelling first means a restart replaces the old schedule rather than running two
        // heartbeats.
        stopSDKHeartbeat();
        ConfigModel configModel = ParamUtil.getConfigModel();
        if ((configModel == null) || TextUtils.isEmpty(configModel.getHeartbeat_url())) {
            SOLogUtil.d(TAG, "runSDKHeartbeat() no heartbeat url");
            return;
        }
        // The app config can switch the heartbeat off even when a URL is present.
        if ((ParamUtil.getXpAppConfigModel() != null) && ParamUtil.getXpAppConfigModel().isCloseHeartbeat()) {
            SOLogUtil.d(TAG, "runSDKHeartbeat() heartbeat closed");
            return;
        }
        final String url = configModel.getHeartbeat_url();
        // Params are captured now, so every beat sends the token read at start until the job is
        // started again.
        final HashMap<String, String> params = userParams();
        int interval = intervalOf(configModel.getStatus_interval());
        SOLogUtil.d(TAG, "runSDKHeartbeat() every " + interval + "s");
        // Fixed delay with no initial delay: the first beat runs at once, and each later one
        // starts interval seconds after the previous one finished. A slow reply therefore pushes
        // later beats back.
        mHeartbeatFuture = getScheduledExecutor().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // A beat that is not logged in, or that runs in the background, is skipped but the
                // schedule remains, so beats resume on their own.
                if (!isLogin()) {
                    return;
                }
                if (!ParamUtil.isActivate()) {
                    SOLogUtil.d(TAG, "heartbeat skipped: game in background");
                    return;
                }
                try {
                    String[] msg = SOJsonMapper.fromJson(httpGet(url, params));
                    // Only replies that parsed into at least a message and a data element reach
                    // the callback.
                    if ((msg != null) && (msg.length > 1)) {
                        hbp.onSDKHeartBeat(msg);
                    }
                } catch (Throwable e) {
                    SOLogUtil.e(TAG, "heartbeat Exception: " + e.getMessage());
                }
            }
        }, 0, interval, TimeUnit.SECONDS);
    }

    public synchronized void stopSDKHeartbeat() {
        mHeartbeatFuture = cancel(mHeartbeatFuture);
    }

    /**
     * 游戏外部按钮. Shows the button while a user is logged in and the config has
     * game_outer_config; otherwise asks to hide it (the callback then stops this job).
     */
    public synchronized void runShowGameViewThread(final GameP gameP) {
        stopShowGameViewThread();
        SOLogUtil.d(TAG, "runShowGameViewThread()");
        // This job needs no URL and keeps running while logged out, since that is when it asks to
        // hide the button.
        mGameViewFuture = getScheduledExecutor().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfigModel configModel = ParamUtil.getConfigModel();
                    if (isLogin() && (configModel != null) && (configModel.getGame_outer_config() != null)) {
                        gameP.onShowGameView();
                    } else {
                        gameP.onHideGameView();
                    }
                } catch (Throwable e) {
                    SOLogUtil.e(TAG, "game view Exception: " + e.getMessage());
                }
            }
        }, 0, GAME_VIEW_INTERVAL, TimeUnit.SECONDS);
    }

    public synchronized void stopShowGameViewThread() {
        mGameViewFuture = cancel(mGameViewFuture);
    }

    /**
     * 游戏推荐. Asks the config's recommend_url once, or every recommend_interval seconds when it
     * is set, stores the parsed GameRecommendModel in ParamUtil (handler 4091 reads it there) and
     * passes it to the callback.
     */
    public synchronized void runGameRecommendThread(final GameRecommendP gameRecommendP) {
        stopGameRecommendThread();
        ConfigModel configModel = ParamUtil.getConfigModel();
        if ((configModel == null) || TextUtils.isEmpty(configModel.getRecommend_url())) {
            SOLogUtil.d(TAG, "runGameRecommendThread() no recommend url");
            return;
        }
        final String url = configModel.getRecommend_url();
        final HashMap<String, String> params = userParams();
        Runnable job = new Runnable() {
            @Override
            public void run() {
                if (!isLogin()) {
                    return;
                }
                try {
                    String[] msg = SOJsonMapper.fromJson(httpGet(url, params));
                    // A reply with no data element, or with data that is empty or the text "null",
                    // leaves the stored model unchanged.
                    if ((msg == null) || (msg.length < 2) || TextUtils.isEmpty(msg[1]) || "null".equals(msg[1])) {
                        return;
                    }
                    // fastjson maps the data JSON onto GameRecommendModel; a parse failure lands
                    // in the catch below.
                    GameRecommendModel gameRecommendModel = JSON.parseObject(msg[1], GameRecommendModel.class);
                    if (gameRecommendModel != null) {
                        ParamUtil.setGameRecommendModel(gameRecommendModel);
                        gameRecommendP.onShowGameRecommend(gameRecommendModel);
                    }
                } catch (Throwable e) {
                    SOLogUtil.e(TAG, "game recommend Exception: " + e.getMessage());
                }
            }
        };
        int interval = configModel.getRecommend_interval();
        SOLogUtil.d(TAG, "runGameRecommendThread() interval " + interval + "s");
        // Example: recommend_interval 300 repeats 300 s after each finished run, while 0 or unset
        // makes one request only.
        if (interval > 0) {
            mGameRecommendFuture = getScheduledExecutor().scheduleWithFixedDelay(job, 0, interval, TimeUnit.SECONDS);
        } else {
            mGameRecommendFuture = getScheduledExecutor().schedule(job, 0, TimeUnit.SECONDS);
        }
    }

    public synchronized void stopGameRecommendThread() {
        mGameRecommendFuture = cancel(mGameRecommendFuture);
    }

    /**
     * 支付上报查询. When the config's open_query_pay_report is 1, polls QUERY_PAY_REPORT every
     * status_interval seconds. A reply with is_report=1 (the same keys as the order query:
     * out_trade_no, report_amount, or is_report_batch + report_batch) is reported to the media
     * SDKs once per order; reported orders are kept in the saved order list.
     */
    public synchronized void runPayReportThread() {
        stopPayReportThread();
        ConfigModel configModel = ParamUtil.getConfigModel();
        // Only the exact value 1 turns polling on.
        if ((configModel == null) || (configModel.getOpen_query_pay_report() != 1)) {
            SOLogUtil.d(TAG, "runPayReportThread() pay report query off");
            return;
        }
        final HashMap<String, String> params = userParams();
        // userParams returns a fresh map, so adding media_type here does not touch the shared
        // common map.
        params.put("media_type", ParamUtil.getCurrentMediaType());
        int interval = intervalOf(configModel.getStatus_interval());
        SOLogUtil.d(TAG, "runPayReportThread() every " + interval + "s");
        mPayReportFuture = getScheduledExecutor().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (!isLogin()) {
                    return;
                }
                try {
                    String[] msg = SOJsonMapper.fromJson(httpGet(XiPuConfigInfo.QUERY_PAY_REPORT, params));
                    if ((msg == null) || (msg.length < 2) || TextUtils.isEmpty(msg[1]) || "null".equals(msg[1])) {
                        return;
                    }
                    onPayReport(new JSONObject(msg[1]));
                } catch (Throwable e) {
                    SOLogUtil.e(TAG, "pay report Exception: " + e.getMessage());
                }
            }
        }, 0, interval, TimeUnit.SECONDS);
    }

    public synchronized void stopPayReportThread() {
        mPayReportFuture = cancel(mPayReportFuture);
    }

    /**
     * 防沉迷数据透传. Only when the FGSW module is present: every fg_transmit_interval seconds its
     * transmit data (if any) is sent to the config's fg_transmit_url, or REPORT_FGSW_URL.
     */
    public synchronized void runFGSWGameInfoThread() {
        mFGSWFuture = cancel(mFGSWFuture);
        if (!FGSWPkgConfig.getInstance().isExistSDK()) {
            SOLogUtil.d(TAG, "runFGSWGameInfoThread() no FGSW sdk");
            return;
        }
        ConfigModel configModel = ParamUtil.getConfigModel();
        // A non-empty config URL wins; a missing config or an empty URL falls back to the fixed
        // report URL.
        final String url = ((configModel != null) && !TextUtils.isEmpty(configModel.getFg_transmit_url()))
                ? configModel.getFg_transmit_url() : XiPuConfigInfo.REPORT_FGSW_URL;
        final HashMap<String, String> params = userParams();
        // A missing config gives 0, which intervalOf turns into 60 s.
        int interval = intervalOf(configModel != null ? configModel.getFg_transmit_interval() : 0);
        SOLogUtil.d(TAG, "runFGSWGameInfoThread() every " + interval + "s");
        mFGSWFuture = getScheduledExecutor().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (!isLogin()) {
                    return;
                }
                try {
                    String data = FGSWPkgConfig.getInstance().getTransmitData();
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    // Copied per run, so one run's data never stays in the captured params.
                    HashMap<String, String> transmit = new HashMap<>(params);
                    transmit.put("data", data);
                    SOLogUtil.d(TAG, "FGSW transmit: " + httpGet(url, transmit));
                } catch (Throwable e) {
                    SOLogUtil.e(TAG, "FGSW transmit Exception: " + e.getMessage());
                }
            }
        }, 0, interval, TimeUnit.SECONDS);
    }

    /**
     * Stops every job and the request queue. Any later run* call starts them afresh.
     */
    public synchronized void onDestroy() {
        SOLogUtil.d(TAG, "onDestroy()");
        stopSDKHeartbeat();
        stopShowGameViewThread();
        stopGameRecommendThread();
        stopPayReportThread();
        // The FGSW job is cancelled directly here, while the other four go through their stop
        // methods.
        mFGSWFuture = cancel(mFGSWFuture);
        if (mScheduledExecutor != null) {
            // shutdownNow interrupts a job in the middle of a request. Setting the field to null
            // makes the next run* call build a fresh pool.
            mScheduledExecutor.shutdownNow();
            mScheduledExecutor = null;
        }
        // The queue is told to stop before its executor is shut down.
        mSDKRequestQueue.onSDKRequestQueueStatue(false);
        if (mRequestExecutor != null) {
            mRequestExecutor.shutdownNow();
            mRequestExecutor = null;
        }
    }

    private void onPayReport(JSONObject jsonObject) throws Exception {
        // optInt gives 0 when is_report is absent or not numeric, so such replies report nothing.
        if (jsonObject.optInt("is_report") != 1) {
            return;
        }
        final String outTradeNO = jsonObject.optString("out_trade_no", "");
        final List<String> spXPOrder = SPUtil.getSpXPOrder();
        // An order number already saved is skipped, so polls that repeat the same reply report it
        // once. An empty number bypasses this check.
        if (!TextUtils.isEmpty(outTradeNO) && spXPOrder.contains(outTradeNO)) {
            SOLogUtil.d(TAG, "pay report already done: " + outTradeNO);
            return;
        }
        final long[] amounts;
        JSONArray reportBatch = jsonObject.optJSONArray("report_batch");
        // Batch mode needs is_report_batch 1 and a non-empty array. For example, report_batch
        // [600, 300] yields amounts {600, 300}, and each reporter below is called twice. Otherwise
        // one amount comes from report_amount, which is 0 when absent.
        if ((jsonObject.optInt("is_report_batch") == 1) && (reportBatch != null) && (reportBatch.length() > 0)) {
            amounts = new long[reportBatch.length()];
            for (int i = 0; i < amounts.length; i++) {
                // getLong throws on a non-numeric element; the exception reaches the job's catch,
                // and nothing is reported for that poll.
                amounts[i] = reportBatch.getLong(i);
            }
        } else {
            amounts = new long[]{jsonObject.optLong("report_amount", 0L)};
        }
        final Activity activity = XiPuUtil.mActivity;
        // Without an activity the reply is dropped unsaved, so a later poll that returns it again
        // reports it then.
        if (activity == null) {
            return;
        }
        // The media reporters touch the network helpers and SDK stand-ins, so they run on the UI
        // thread as they do after an order query.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (long reportAmount : amounts) {
                    SOLogUtil.d(TAG, "pay report amount: " + reportAmount);
                    GDTUtils.getInstance().gdtPayReport(reportAmount);
                    JRTTUtils.getInstance().jrttPayReport(activity, outTradeNO, reportAmount);
                    UCUtils.getInstance().ucPayReport(activity, outTradeNO, reportAmount);
                    KSUtils.getInstance().onKSPayReport(reportAmount);
                    BaiDuUtils.getInstance().baiduPurchaseReport(reportAmount);
                    if ((ParamUtil.getXpAppConfigModel() != null) && ParamUtil.getXpAppConfigModel().isUseTapTap()) {
                        TapTapPkgConfig.getInstance().pay(outTradeNO, reportAmount);
                    }
                }
                // The order is saved once, after all of its amounts are reported; an empty order
                // number is never saved.
                if (!TextUtils.isEmpty(outTradeNO) && !spXPOrder.contains(outTradeNO)) {
                    spXPOrder.add(outTradeNO);
                    SPUtil.setSpXPOrder(spXPOrder);
                }
            }
        });
    }

    private static boolean isLogin() {
        // Needs both the started flag and a user model. Jobs return early otherwise but stay
        // scheduled.
        return ParamUtil.isIsStart() && (ParamUtil.getUserModel() != null);
    }

    private static int intervalOf(int seconds) {
        // Example: status_interval 0 or -5 gives 60, while 30 stays 30.
        return seconds > 0 ? seconds : DEFAULT_INTERVAL;
    }

    /**
     * Common params plus app_id and accesstoken, copied: getCommonParams returns one shared map.
     */
    private static HashMap<String, String> userParams() {
        HashMap<String, String> params = new HashMap<>();
        // Prefers the current activity and falls back to the stored context. With neither, only
        // app_id and accesstoken are sent.
        Context context = XiPuUtil.mActivity != null ? XiPuUtil.mActivity : ParamUtil.getContext();
        if (context != null) {
            params.putAll(ParamUtil.getCommonParams(context));
        }
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        return params;
    }

    private static ScheduledFuture<?> cancel(ScheduledFuture<?> future) {
        if (future != null) {
            // false lets a run already in progress finish and drops only later runs. Returning
            // null lets callers clear their field in one assignment.
            future.cancel(false);
        }
        return null;
    }

    private synchronized ScheduledExecutorService getScheduledExecutor() {
        if (mScheduledExecutor == null) {
            // Two threads serve up to five jobs, so while two requests are blocked on the network
            // the other jobs wait their turn.
            mScheduledExecutor = Executors.newScheduledThreadPool(2, new DaemonThreadFactory("xp-job"));
        }
        return mScheduledExecutor;
    }

    /**
     * GET url?params with the queue's timeouts; the body is read as UTF-8. A status other than 200
     * is an IOException.
     */
    private static String httpGet(String url, HashMap<String, String> params) throws IOException {
        SORequestParams requestParams = new SORequestParams(url, params);
        // Params go into the query string built by SORequestParams, and a '?' is always appended
        // to the URL.
        HttpURLConnection conn = (HttpURLConnection) new URL(requestParams.getUrl() + "?" + requestParams.getParamsStr()).openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int responseCode = conn.getResponseCode();
            if (responseCode != 200) {
                throw new IOException("HTTP " + responseCode);
            }
            InputStream inStream = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
            StringBuilder buffer = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line body comes back joined into one line.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
            return buffer.toString();
        } finally {
            // disconnect runs on both the success path and the error path.
            conn.disconnect();
        }
    }

    private static class DaemonThreadFactory implements ThreadFactory {
        private final String mName;
        /**
         * Numbers each factory's threads from 1, for example xp-job-1 and xp-job-2.
         */
        private final AtomicInteger mCount = new AtomicInteger();

        DaemonThreadFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, mName + "-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
