/*
 * Declares the contract for the SDK request queue (set its run flag, enqueue a request, start the
 * worker) plus tag strings that requests carry and that the implementation matches to pick a
 * callback or a report channel.
 */
package com.valtavo.msdk.manager.thread.queue.request;

import com.valtavo.msdk.manager.thread.queue.p.XiPuSDKP;
import com.valtavo.msdk.model.RequestModel;

import java.util.concurrent.ExecutorService;

public interface XiPuSDKM {
    String SDK_ACTIVATE = "activate";
    String SDK_CREATE_ROLE = "createRole";
    String SDK_LOGIN_ROLE = "loginRole";
    String SDK_UPGRADE_ROLE = "upgradeRole";

    String SDK_HEARTBEAT = "heartbeat";

    /**
     * Passed to onSDKReportThird to name the forward channel.
     */
    String SDK_REPORT_KS = "report_ks";
    String SDK_REPORT_JRTT = "report_jrtt";
    String SDK_REPORT_UC = "report_uc";

    String SDK_REPORT_GDT = "report_gdt";

    String SDK_BIND_ID_STATUS = "bindIdStatus";

    /**
     * 设置SDK请求队列状态
     * @param isRunThread
     */
    void onSDKRequestQueueStatue(boolean isRunThread);

    /**
     * 加入SDK请求队列
     * @param model
     */
    void onJoinSDKRequestQueue(RequestModel model);

    /**
     * 运行SDK请求队列
     */
    void onRunSDKRequestQueue(ExecutorService executorService, XiPuSDKP sdkp);
}
