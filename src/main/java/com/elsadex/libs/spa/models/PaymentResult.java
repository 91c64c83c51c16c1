package com.elsadex.libs.spa.models;

/**
 * How a payment ended, as the SPA page is told: whether it succeeded and its status text.
 */
public class PaymentResult {

    private final boolean success;
    private final String status;

    public PaymentResult(boolean success, String status) {
        this.success = success;
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }
}
