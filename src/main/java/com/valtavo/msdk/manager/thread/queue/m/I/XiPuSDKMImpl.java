/*
 * Runs a background retry queue for SDK HTTP requests. Callers enqueue RequestModel objects, and a
 * worker submitted to a caller-supplied executor takes them one at a time. While the device is
 * offline the worker requeues each model; otherwise it holds a model back until the delay for its
 * attempt count has passed, then sends it with HttpURLConnection. On a 200 reply the model is
 * forwarded to the enabled report channels on the XiPuSDKP callback and the parsed result is
 * dispatched by tag, while failures before that point put the model back on the queue. The queue
 * and the run flag are static, so every instance and every worker shares them.
 */
package com.valtavo.msdk.manager.thread.queue.m.I;

import com.valtavo.msdk.manager.thread.queue.request.XiPuSDKM;
import com.valtavo.msdk.manager.thread.queue.p.XiPuSDKP;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.http.SOJsonMapper;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.network.SONetworkUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public class XiPuSDKMImpl implements XiPuSDKM {

    private final static String TAG = XiPuSDKMImpl.class.getName();
    /**
     * 同步请求队列
     */
    private static LinkedBlockingQueue<RequestModel> mRequestQueue = new LinkedBlockingQueue<>();
    /**
     * Written by onSDKRequestQueueStatue and read by the worker loop on another thread, hence
     * volatile. The loop checks it only before each take(), so clearing it while a worker is
     * blocked on an empty queue does not end that worker until another model arrives.
     */
    private static volatile boolean mIsRunThread = true;
    @Override
    public void onSDKRequestQueueStatue(boolean isRunThread) {
        // Setting false lets each running worker exit after its current item; setting true again
        // does not restart a worker that has exited, which needs a new onRunSDKRequestQueue call.
        mIsRunThread = isRunThread;
    }

    @Override
    public void onJoinSDKRequestQueue(RequestModel model) {
       // The queue is unbounded, so add never blocks and it wakes a worker waiting in take().
       // Nothing checks for duplicates: adding the same model twice queues it twice, and both
       // entries share one count.
       mRequestQueue.add(model);
    }

    @Override
    public void onRunSDKRequestQueue(ExecutorService executorService, final XiPuSDKP sdkp) {
        // Each call submits one more looping worker; several workers would drain the same static
        // queue at the same time.
        executorService.execute(new Runnable() {
            // Held on the runnable and overwritten by each sendRequest, so one worker works on one
            // connection at a time; the finally block in sendRequest disconnects it.
            HttpURLConnection mConn;
            URL mUrl;
            @Override
            public void run() {
                long currentTime;
                RequestModel model;
                while (mIsRunThread) {
                    try {
                        // Blocks until a model is available; an interrupt while waiting throws
                        // InterruptedException and ends the worker.
                        model = mRequestQueue.take();
                        // 本地没有网络，则加入当前待请求队列中
                        if (!SONetworkUtil.isNetworkAvailable(XiPuUtil.mActivity)) {
                            // Waits one second before requeueing so an offline device does not
                            // spin; the count stays unchanged because no attempt was made, and the
                            // model goes to the tail behind any others.
                            TimeUnit.SECONDS.sleep(1);
                            mRequestQueue.offer(model);
                        } else {
                            // 检查是否到达重试时间
                            currentTime = System.currentTimeMillis();
                            // When ready, sendRequest does its own requeueing on failure, so this
                            // branch never offers the model back itself.
                            if (isReadyToSend(model, currentTime)) {
                                sendRequest(model);

                            } else if (model.getCount() <= 6) {
                                // 将请求放回队列继续等待
                                mRequestQueue.offer(model);
                                // 暂停一段时间，发送下一个请求
                                TimeUnit.MILLISECONDS.sleep(500);

                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt flag that take() or sleep() cleared, then leaves
                        // the loop, so shutting down the executor with interrupts stops the
                        // worker.
                        Thread.currentThread().interrupt();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any other exception is logged and the loop carries on with the next
                        // model.
                        SOLogUtil.e(TAG, "Queue Exception: " + e.getMessage());
                    }
                }
            }

            // Backoff by attempt count. For example, a model with count 2 and times at 10:00:00
            // becomes ready at 10:00:30 or later. Counts above 6 match no tier and return false,
            // so the loop drops such a model instead of requeueing it.
            private boolean isReadyToSend(RequestModel model, long currentMillis) {
                // 首次请求立即执行
                if (model.getCount() == 0)
                    return true;
                // Distance from the model's times in either direction. Nothing here updates times,
                // so every tier measures from the same stamp: with times one minute ago, count 3
                // gives diff 60000 >= 60000 and sends, while count 4 still waits for 300000.
                long diff = Math.abs(model.getTimes() - currentMillis);
                // 15秒后执行
                if (model.getCount() == 1 && diff >= 1000 * 15)
                    return true;
                // 30秒后执行
                if (model.getCount() == 2 && diff >= 1000 * 30)
                    return true;
                // 1分钟后执行
                if (model.getCount() == 3 && diff >= 1000 * 60)
                    return true;
                // 5分钟后执行
                if (model.getCount() == 4 && diff >= 1000 * 60 * 5)
                    return true;
                // 30分钟后执行
                if (model.getCount() == 5 && diff >= 1000 * 60 * 30)
                    return true;
                // 120分钟后执行
                if (model.getCount() == 6 && diff >= 1000 * 60 * 120)
                    return true;
                return false;
            }

            // Builds the URL, opens the connection, writes a POST body, reads the whole reply,
            // then on 200 forwards and dispatches the result and otherwise requeues; each attempt,
            // whatever its outcome, ends by raising the count in finally.
            private void sendRequest(RequestModel model) {
                SORequestParams params = new SORequestParams(model.getUrl(), model.getParams());
                try {
                    if (model.getMethod().equalsIgnoreCase("POST")) {
                        mUrl = new URL(params.getUrl());
                    } else if (model.getMethod().equalsIgnoreCase("GET")) {
                        // For GET the encoded parameter string from SORequestParams becomes the
                        // query string; for POST the same string is written as the body below.
                        mUrl = new URL(params.getUrl()+"?" + params.getParamsStr());
                    }

                    if (params.getUrl().contains("http"))
                        mConn = (HttpURLConnection) mUrl.openConnection();
                    else if (params.getUrl().contains("https"))
                        mConn = (HttpsURLConnection) mUrl.openConnection();
                    mConn.setRequestMethod(model.getMethod());
                    // 设置是否使用缓存
                    mConn.setUseCaches(false);
                    // 设置连接超时（记住要在连接之前完成此操作）
                    mConn.setConnectTimeout(8000);
                    // 设置读取超时（毫秒）（记住要在连接之前完成此操作）
                    mConn.setReadTimeout(8000);
                    // 获取URLConnection对象对应的输出流
                    if ((model.getMethod().equalsIgnoreCase("POST")) && params.getParamsStr() != null) {
                        OutputStream out = mConn.getOutputStream();
                        // 发送请求参数
                        out.write(params.getParamsStr().getBytes());
                        // flush输出流的缓冲
                        out.flush();
                        // The body is fully written and closed before getResponseCode, which sends
                        // the request and waits for the status line.
                        out.close(); // 关闭输出流
                    }
                    // 获取返回码
                    int responseCode = mConn.getResponseCode();
                    // 处理服务器返回的响应信息
                    InputStream inStream = mConn.getInputStream();
                    // getInputStream above throws IOException for error statuses such as 404 or
                    // 500, so those reach the outer catch rather than the non-200 branch. The
                    // reply is decoded as UTF-8 and readLine drops line breaks, so a multi-line
                    // body is joined into one string before parsing.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
                    StringBuffer buffer = new StringBuffer();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }
                    inStream.close(); // 关闭输入流
                    SOLogUtil.d(TAG, "sendRequest()" + "\nurl:" + mUrl + "\nTag: " + model.getTag() + "\ncode: " + responseCode + "\nmsg: " + buffer.toString());
					// 处理上报
                    if (200 == responseCode) {
                        // Forwards run before the reply is parsed, so a parse failure still leaves
                        // them done.
                        try {
                        // Each enabled flag sends its own forward with the same model, so one
                        // reply can trigger up to four onSDKReportThird calls.
                        if (ParamUtil.isUseKS()) {
                            // 转发上报[快手]
                            sdkp.onSDKReportThird(XiPuSDKM.SDK_REPORT_KS, model);

                        }
                        if (ParamUtil.isUseJrtt()) {
                            // 转发上报[今日头条]
                            sdkp.onSDKReportThird(XiPuSDKM.SDK_REPORT_JRTT, model);

                        }
                        if (ParamUtil.isUseUC()) {
						   // 转发上报[UC]
                            sdkp.onSDKReportThird(XiPuSDKM.SDK_REPORT_UC, model);
                        }
                        if (ParamUtil.isUseGDT()) {
                            // 转发上报[广点通]
                            sdkp.onSDKReportThird(XiPuSDKM.SDK_REPORT_GDT, model);
                        }
					   // 处理返回结果
                        String[] result = SOJsonMapper.fromJson(buffer.toString());
                        // 激活
                        if (SDK_ACTIVATE.equals(model.getTag())) {
                            // Only activate and bindIdStatus replies reach a callback; for any
                            // other tag the parsed result is dropped.
                            sdkp.onSDKActivate(result);
                        } else if (SDK_BIND_ID_STATUS.equals(model.getTag())) {
                            sdkp.onSDKUserBindID(result);
                        }
                        } catch (Exception e) {
                            // The server has already accepted this request, so it is not requeued.
                            e.printStackTrace();
                            SOLogUtil.e(TAG, "Exception: " + e.getMessage());
                        }
                    } else {
                        // 将请求放入队列尾部
                        mRequestQueue.offer(model);
				    }
                } catch (Exception e) {
                    // Any failure before a 200 response is handled puts the model back at the
                    // tail.
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "Exception: " + e.getMessage());
                    // 将请求放入队列尾部
                    mRequestQueue.offer(model);
                }  finally {
					// 增加请求次数并断开连接
                    try {
                        // Runs after any requeue in the catch or else branch; the queued entry is
                        // this same object, so it is retried at the raised count. Example: a first
                        // attempt at count 0 that fails is requeued and becomes count 1, sending
                        // again once 15 seconds have passed since times.
                        model.setCount(model.getCount() + 1);
                        if (mConn != null)
                            mConn.disconnect();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        SOLogUtil.e(TAG, "Exception: " + e1.getMessage());
                    }
                }
            }
        });
    }
}
