/*
 * Runs one GET per call on a shared thread pool and builds the URL from SORequestParams. The
 * worker picks one outcome: a 200 body goes to onSuccess, a non-200 status to onCodeError, and any
 * other Exception to onHttpError. That branch and onFinished are posted together as a single
 * Runnable to a main-looper Handler, which is created on first use.
 */
package com.valtavo.startobj.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous HTTP GET: the request runs on a worker thread, the callbacks on the main thread
 * (see {@link SOCallBack.SOCommonCallBack} for their order).
 */
public final class SOHttpConnection {

    /**
     * The client waits 8 s to connect and then up to 8 s on each read before failing with a
     * timeout.
     */
    private static final int TIMEOUT = 8000;
    /**
     * Threads are created on demand, so calls made at the same time run in parallel instead of
     * queueing.
     */
    private static final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Created only by getMainHandler, under the class lock.
     */
    private static Handler mMainHandler;

    private SOHttpConnection() {
    }

    /**
     * GET url?params (joined with "&" when the URL already has a query), 8 s connect and read
     * timeouts, the body read as UTF-8.
     */
    public static void get(Context context, final SORequestParams params, final SOCallBack.SOCommonCallBack<String> callBack) {
        // Taken on the calling thread before the task is queued, so the Handler exists before the
        // worker needs it.
        final Handler mainHandler = getMainHandler();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only one of the three Runnables below is assigned and posted once. This gives
                // the callbacks their order: one outcome, then onFinished.
                Runnable result;
                // A non-200 status arrives as CodeErrorException and goes to the first catch.
                // IOException and other exceptions fall through to the broader catch.
                try {
                    final String body = request(params);
                    result = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callBack.onSuccess(body);
                            } catch (Throwable t) {
                                // A throw from onSuccess is reported with isOnCallback true, and
                                // onFinished still runs afterwards.
                                callBack.onHttpError(t, true);
                            }
                            callBack.onFinished();
                        }
                    };
                } catch (final SOCallBack.CodeErrorException e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callBack.onCodeError(e);
                            callBack.onFinished();
                        }
                    };
                } catch (final Exception e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callBack.onHttpError(e, false);
                            callBack.onFinished();
                        }
                    };
                }
                // The callbacks run on the main looper, never on this worker thread.
                mainHandler.post(result);
            }
        });
    }

    private static String request(SORequestParams params) throws IOException, SOCallBack.CodeErrorException {
        String url = params.getUrl();
        String query = params.getParamsStr();
        if (query.length() > 0) {
            // Example: "/p?a=1" with the query "b=2" gives "/p?a=1&b=2", while "/p" gives
            // "/p?b=2". An empty query leaves the URL unchanged.
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        // openConnection does not contact the server yet; the request is sent at the first
        // getResponseCode call below.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            // Every status except 200 fails, including other 2xx codes such as 204, and its body
            // is not read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new SOCallBack.CodeErrorException("HTTP " + code + " " + conn.getResponseMessage());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on every path, including the non-200 throw, so the connection is released
            // either way.
            conn.disconnect();
        }
    }

    /**
     * Synchronized, so two threads calling for the first time cannot create two handlers. The
     * Handler is bound to the main looper, not to the caller's thread.
     */
    private static synchronized Handler getMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }
}
