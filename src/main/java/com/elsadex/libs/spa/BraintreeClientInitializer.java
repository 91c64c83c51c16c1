/*
 * Runnable that builds the payment fragment from a tokenization key and wraps it in a
 * BraintreeCheckout stored on the activity as paymentHandler. It registers that handler as the
 * fragment's listener and starts checkout. If newInstance rejects the key, the activity gets a
 * failed PaymentResult instead.
 */
package com.elsadex.libs.spa;

import checkout.BraintreeCheckout;
import com.elsadex.libs.spa.models.PaymentResult;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.minonia.syncdrive.btcloud.R;

class BraintreeClientInitializer implements Runnable {
    private final FujifilmSPASDKActivity activity;
    private final String tokenizationKey;
    private final String description;

    BraintreeClientInitializer(final FujifilmSPASDKActivity activity, final String tokenizationKey, final String description) {
        this.activity = activity;
        this.tokenizationKey = tokenizationKey;
        this.description = description;
    }

    @Override
    public void run() {
        try {
            final String currencyCode = activity.getString(R.string.paypal_currency_code);
            final BraintreeFragment client = BraintreeFragment.newInstance(activity, tokenizationKey);

            activity.paymentHandler = new BraintreeCheckout(client, description, currencyCode, activity);
            // The handler is registered before start() so results raised by the checkout reach it.
            client.addListener(activity.paymentHandler);
            activity.paymentHandler.start();
        } catch (final InvalidArgumentException e) {
            // A rejected key ends the flow here with a failed result, and no handler is created or
            // started.
            activity.onPaymentResult(new PaymentResult(false, "Bad Tokenization Key"), null);
        }
    }
}
