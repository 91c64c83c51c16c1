// Stand-in for the Square Reader SDK, which Maven Central does not serve: an ISO 4217 currency code.
package com.squareup.sdk.reader.checkout;

import java.util.Currency;
import java.util.Locale;

public final class CurrencyCode {

    private final String code;

    private CurrencyCode(String code) {
        this.code = code;
    }

    /**
     * The currency of the default locale; "XXX", ISO's code for no currency, when the locale has
     * none.
     */
    public static CurrencyCode current() {
        Currency currency = null;
        try {
            currency = Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            // a locale with no country
        }
        return new CurrencyCode(currency != null ? currency.getCurrencyCode() : "XXX");
    }

    @Override
    public String toString() {
        return code;
    }
}
