// Stand-in for the Square Reader SDK, which Maven Central does not serve: hears how a checkout ended.
package com.squareup.sdk.reader.checkout;

public interface CheckoutActivityCallback {

    void onResult(CheckoutResult result);
}
