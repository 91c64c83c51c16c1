/*
 * Contract for attaching an Activity and handling results through a void callback and errors
 * through an int callback.
 */
package app.shared.contracts;

import android.app.Activity;

import app.callbacks2.IntCallback;
import app.callbacks2.VoidCallback;

public interface ActivityHandler {
    void handleResult(Activity activity, VoidCallback callback);

    void handleError(Activity activity, IntCallback code);

    void attachActivity(Activity activity);
}
