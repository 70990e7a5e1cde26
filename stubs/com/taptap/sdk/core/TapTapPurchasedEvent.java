// Stand-in for the TapTap core SDK's purchase event, which no registry here serves: it only holds
// what it gets, to be logged.
package com.taptap.sdk.core;

import org.json.JSONObject;

public class TapTapPurchasedEvent {
    private final String orderId;
    private final String productId;
    private final int amount;
    private final String currency;
    private final String paymentMethod;
    private final JSONObject properties;

    public TapTapPurchasedEvent(String orderId, String productId, int amount, String currency,
                                String paymentMethod, JSONObject properties) {
        this.orderId = orderId;
        this.productId = productId;
        this.amount = amount;
        this.currency = currency;
        this.paymentMethod = paymentMethod;
        this.properties = properties;
    }

    @Override
    public String toString() {
        return orderId + ", " + productId + ", " + amount + ", " + currency + ", " + paymentMethod + ", " + properties;
    }
}
