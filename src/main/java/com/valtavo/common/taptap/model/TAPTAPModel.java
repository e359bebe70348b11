package com.valtavo.common.taptap.model;

import java.io.Serializable;

/**
 * TapTap settings held by the config ("taptapModel").
 */
public class TAPTAPModel implements Serializable {
}
