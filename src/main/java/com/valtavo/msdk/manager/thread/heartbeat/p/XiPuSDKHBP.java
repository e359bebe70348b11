package com.valtavo.msdk.manager.thread.heartbeat.p;

/**
 * Heartbeat (anti-addiction) replies, delivered on the heartbeat worker thread.
 */
public interface XiPuSDKHBP {

    /**
     * 心跳返回
     *
     * @param msg SOJsonMapper.fromJson result: msg[0] message, msg[1] data JSON
     */
    void onSDKHeartBeat(String[] msg);
}
