package auth;

import android.app.Activity;

/**
 * Hears how a sign-in ended: a failure status for the screen that ran it, or the credentials of a
 * successful one.
 */
public interface AuthListener {

    /**
     * @param responseCode the failure status; -1 and -2 ask to sign in again, -3 to exit the app
     */
    void onAuthFailure2(Activity activity, int responseCode);

    void onAuthSuccess(AuthResult authResult);

    /**
     * A success after which the device's phone number is stored with the credentials.
     */
    void onAuthSuccessSaveNumber(AuthResult authResult);
}
