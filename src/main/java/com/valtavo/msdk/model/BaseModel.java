package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * Base of the server models. retString gives "" for a missing value, so getters that return
 * through it never return null.
 */
public class BaseModel implements Serializable {

    protected String retString(String value) {
        return value == null ? "" : value;
    }
}
