/*
 * Parses the browser's return URI into a Result and records one tracking point that matches its
 * type. The parsed Result is returned unchanged.
 */
package app.onetouch;

import android.net.Uri;

import com.paypal.android.sdk.onetouch.core.fpti.TrackingPoint;

import app.paypal.PayPalOtcPreferences;
import com.paypal.android.sdk.onetouch.core.Request;
import com.paypal.android.sdk.onetouch.core.Result;

public class OneTouchResultHandler {

    /**
     * Error is tracked as Error, Cancel as Cancel, and Success as Return, with the context taken
     * from the preferences. A result type not listed is returned without tracking.
     */
    public static Result handleResult(PayPalOtcPreferences preferences, Request<?> oneTouch, Uri uri) {
        Result oneTouchResult = oneTouch.parseBrowserResponse(uri);

        switch (oneTouchResult.getResultType()) {
            case Error:
                oneTouch.trackFpti(preferences.getContext(), TrackingPoint.Error, null);
                break;
            case Cancel:
                oneTouch.trackFpti(preferences.getContext(), TrackingPoint.Cancel, null);
                break;
            case Success:
                oneTouch.trackFpti(preferences.getContext(), TrackingPoint.Return, null);
                break;
        }

        return oneTouchResult;
    }

}
