// Stand-in for the Square Reader SDK, which Maven Central does not serve: how a checkout ended, paid or cancelled.
package com.squareup.sdk.reader.checkout;

public class CheckoutResult {

    private final boolean success;

    CheckoutResult(boolean success) {
        this.success = success;
    }

    /**
     * False when the checkout was cancelled and nothing was paid.
     */
    public boolean isSuccess() {
        return success;
    }
}
