package checkout;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.elsadex.libs.spa.FujifilmSPASDKActivity;
import com.elsadex.libs.spa.models.PaymentResult;

/**
 * Stand-in for the print shop's Braintree (PayPal) checkout, a billing service the app does not
 * rebuild: no payment is taken. start() tells the print shop screen, on its main thread, that the
 * payment was cancelled (not paid, no billing details); a cancel from the Braintree client is
 * reported the same way.
 */
public class BraintreeCheckout implements BraintreeCancelListener {
    private final BraintreeFragment client;
    private final String description;
    private final String currencyCode;
    private final FujifilmSPASDKActivity activity;

    public BraintreeCheckout(BraintreeFragment client, String description, String currencyCode, FujifilmSPASDKActivity activity) {
        this.client = client;
        this.description = description;
        this.currencyCode = currencyCode;
        this.activity = activity;
    }

    public void start() {
        activity.runOnUiThread(this::reportUnpaid);
    }

    @Override
    public void onCancel(int requestCode) {
        activity.runOnUiThread(this::reportUnpaid);
    }

    private void reportUnpaid() {
        client.removeListener(this);
        activity.onPaymentResult(new PaymentResult(false, "cancelled"), null);
    }
}
