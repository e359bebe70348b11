package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * The scrolling announcement config (first item of "game_announce_config"): its text, and the
 * seconds between passes (0 = once). XiPuMarqueeManager reads both.
 */
public class MarqueeModel implements Serializable {

    private String content;
    private int interval;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
