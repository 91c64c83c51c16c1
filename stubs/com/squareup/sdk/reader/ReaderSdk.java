// Stand-in for the Square Reader SDK, which Maven Central does not serve: hands out the checkout manager; there is no card reader or Square account behind it.
package com.squareup.sdk.reader;

import com.squareup.sdk.reader.checkout.CheckoutManager;

public final class ReaderSdk {

    private static final CheckoutManager checkoutManager = new CheckoutManager();

    private ReaderSdk() {
    }

    public static CheckoutManager checkoutManager() {
        return checkoutManager;
    }
}
