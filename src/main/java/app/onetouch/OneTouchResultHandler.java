package app.onetouch;

import android.net.Uri;

import com.paypal.android.sdk.onetouch.core.fpti.TrackingPoint;

import app.paypal.PayPalOtcPreferences;
import app.paypalcore.OneTouchRequest;
import app.paypalcore.OneTouchResult;

public class OneTouchResultHandler {

    /**
     * Parses the returned URI and records one tracking point for the result type before returning
     * the result unchanged to the caller.
     */
    public static OneTouchResult handleResult(PayPalOtcPreferences preferences, OneTouchRequest oneTouch, Uri uri) {
        OneTouchResult oneTouchResult = oneTouch.parseResponse(uri);

        // Result types other than Error, Cancel and Success fall through without tracking.
        switch (oneTouchResult.getResultType()) {
            case Error:
                oneTouch.track(preferences.getContext(), TrackingPoint.Error, null);
                break;
            case Cancel:
                oneTouch.track(preferences.getContext(), TrackingPoint.Cancel, null);
                break;
            case Success:
                oneTouch.track(preferences.getContext(), TrackingPoint.Return, null);
                break;
        }

        return oneTouchResult;
    }

}
