package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * An item of the config's "notice" list.
 */
public class NoticeModel implements Serializable {
}
