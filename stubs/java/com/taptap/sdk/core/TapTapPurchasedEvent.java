// Stand-in for the TapTap SDK's purchase event: holds the values for logging.
package com.taptap.sdk.core;

import org.json.JSONObject;

public class TapTapPurchasedEvent {
    private final String orderId;
    private final String productName;
    private final long amount;
    private final String currency;
    private final String payMethod;
    private final JSONObject properties;

    public TapTapPurchasedEvent(String orderId, String productName, long amount, String currency, String payMethod, JSONObject properties) {
        this.orderId = orderId;
        this.productName = productName;
        this.amount = amount;
        this.currency = currency;
        this.payMethod = payMethod;
        this.properties = properties;
    }

    @Override
    public String toString() {
        return "TapTapPurchasedEvent{orderId=" + orderId + ", productName=" + productName + ", amount=" + amount
                + ", currency=" + currency + ", payMethod=" + payMethod + ", properties=" + properties + "}";
    }
}
