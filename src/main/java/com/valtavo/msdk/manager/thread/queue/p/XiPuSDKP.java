package com.valtavo.msdk.manager.thread.queue.p;

import com.valtavo.msdk.model.RequestModel;

/**
 * Results of the SDK request queue (XiPuSDKMImpl), delivered on the queue's worker thread.
 */
public interface XiPuSDKP {

    /**
     * 设备激活结果
     *
     * @param response SOJsonMapper.fromJson result of the activate reply
     */
    void onSDKActivate(String[] response);

    /**
     * 实名认证状态查询结果
     *
     * @param response SOJsonMapper.fromJson result of the identity status reply
     */
    void onSDKUserBindID(String[] response);

    /**
     * 转发第三方媒体上报
     *
     * @param reportTag    one of the XiPuSDKM.SDK_REPORT_* tags
     * @param requestModel the request that succeeded
     */
    void onSDKReportThird(String reportTag, RequestModel requestModel);
}
