// Stand-in for the Square Reader SDK, which Maven Central does not serve: an amount in the smallest unit of a currency, e.g. cents.
package com.squareup.sdk.reader.checkout;

public class Money {

    private final long amount;
    private final CurrencyCode currencyCode;

    public Money(long amount, CurrencyCode currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }
}
