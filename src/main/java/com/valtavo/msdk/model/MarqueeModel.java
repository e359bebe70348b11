package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * The scrolling announcement config (first item of "game_announce_config").
 */
public class MarqueeModel implements Serializable {
}
