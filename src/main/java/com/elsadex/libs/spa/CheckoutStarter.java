/*
 * Runnable that starts a card-reader checkout for a decimal amount string and hands the single
 * result back to the activity through onCheckoutResult.
 */
package com.elsadex.libs.spa;

import com.squareup.sdk.reader.ReaderSdk;
import com.squareup.sdk.reader.checkout.CheckoutManager;
import com.squareup.sdk.reader.checkout.CheckoutParameters;
import com.squareup.sdk.reader.checkout.CurrencyCode;
import com.squareup.sdk.reader.checkout.Money;
import com.squareup.sdk.reader.core.CallbackReference;

class CheckoutStarter implements Runnable {
    private final FujifilmSPASDKActivity activity;
    private final String amount;
    private CallbackReference checkoutCallbackRef;

    CheckoutStarter(final FujifilmSPASDKActivity activity, final String amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void run() {
        final CheckoutManager checkoutManager = ReaderSdk.checkoutManager();

        // The point is dropped rather than parsed, so the string must carry two decimal places:
        // "12.34" becomes 1234 cents. A non-numeric amount throws NumberFormatException out of
        // run.
        final long amountCents = Long.parseLong(amount.replace(".", ""));
        final CheckoutParameters.Builder builder = CheckoutParameters.newBuilder(new Money(amountCents, CurrencyCode.current()));

        checkoutCallbackRef = checkoutManager.addCheckoutActivityCallback(result -> {
            // Clearing the reference first unregisters the callback, so it fires once per checkout
            // started here.
            checkoutCallbackRef.clear();
            activity.onCheckoutResult(result);
        });

        checkoutManager.startCheckoutActivity(activity, builder.build());
    }
}
