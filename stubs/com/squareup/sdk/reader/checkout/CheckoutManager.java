// Stand-in for the Square Reader SDK, which Maven Central does not serve: a checkout that takes no payment; every checkout ends cancelled unless a test says otherwise.
package com.squareup.sdk.reader.checkout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.sdk.reader.core.CallbackReference;

import java.util.ArrayList;
import java.util.List;

public class CheckoutManager {

    private static boolean paidForTest;

    private final List<CheckoutActivityCallback> callbacks = new ArrayList<>();

    public CheckoutManager() {
    }

    /**
     * For tests only: nothing in the app calls it. While true, checkouts end paid.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public CallbackReference addCheckoutActivityCallback(final CheckoutActivityCallback callback) {
        callbacks.add(callback);
        return new CallbackReference() {
            @Override
            public void clear() {
                callbacks.remove(callback);
            }
        };
    }

    /**
     * Every callback added so far hears the result on the main thread, after this call returns.
     */
    public void startCheckoutActivity(Context context, CheckoutParameters parameters) {
        final CheckoutResult result = new CheckoutResult(paidForTest);
        final List<CheckoutActivityCallback> listeners = new ArrayList<>(callbacks);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (CheckoutActivityCallback callback : listeners) {
                    callback.onResult(result);
                }
            }
        });
    }
}
