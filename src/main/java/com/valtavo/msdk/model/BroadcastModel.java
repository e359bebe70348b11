package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * An item of the config's "broadcast" list.
 */
public class BroadcastModel implements Serializable {
}
