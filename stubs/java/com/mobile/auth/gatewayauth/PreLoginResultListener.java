// Stand-in for the Ali number-auth pre-login (prefetch) listener.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String code, String message);
}
