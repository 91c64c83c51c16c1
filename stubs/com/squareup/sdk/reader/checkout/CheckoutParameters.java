// Stand-in for the Square Reader SDK, which Maven Central does not serve: what a checkout asks for.
package com.squareup.sdk.reader.checkout;

public class CheckoutParameters {

    private final Money amountMoney;

    private CheckoutParameters(Builder builder) {
        amountMoney = builder.amountMoney;
    }

    public static Builder newBuilder(Money amountMoney) {
        return new Builder(amountMoney);
    }

    public static class Builder {

        private final Money amountMoney;

        private Builder(Money amountMoney) {
            this.amountMoney = amountMoney;
        }

        public CheckoutParameters build() {
            return new CheckoutParameters(this);
        }
    }
}
