package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * The user's real-name state from the identity query: identity_status and birth date.
 */
public class AuthenticationModel implements Serializable {

    private int identity_status;
    private String birth;

    public AuthenticationModel(int identity_status, String birth) {
        this.identity_status = identity_status;
        this.birth = birth;
    }
}
