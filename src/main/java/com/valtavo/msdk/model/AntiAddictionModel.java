package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * Anti-addiction state from the heartbeat: the alert text (empty when none), whether the game
 * must quit (1), and the play hours.
 */
public class AntiAddictionModel implements Serializable {

    private String alert_text;
    private int is_quit;
    private String hour;

    public AntiAddictionModel(String alert_text, int is_quit, String hour) {
        this.alert_text = alert_text;
        this.is_quit = is_quit;
        this.hour = hour;
    }

    public String getAlert_text() {
        return alert_text;
    }

    public int getIs_quit() {
        return is_quit;
    }
}
