package auth;

import android.app.Activity;

/**
 * Turns the outcome of the web sign-in screen into the sign-in listener's events.
 */
public class AuthHandler {

    private final AuthListener listener;

    public AuthHandler(AuthListener listener) {
        this.listener = listener;
    }

    /**
     * A sign-in that ended without credentials, with the page's status.
     */
    public void handleStatus(Activity activity, int status) {
        listener.onAuthFailure2(activity, status);
    }

    public void login(WebAuthResponse response) {
        listener.onAuthSuccess(toResult(response));
    }

    /**
     * The default handling of a response also stores the device's phone number.
     */
    public void loginWithDefaultHandler(WebAuthResponse response) {
        listener.onAuthSuccessSaveNumber(toResult(response));
    }

    private static AuthResult toResult(WebAuthResponse response) {
        return new AuthResult(response.getLcid(), response.getRefreshToken(), response.getSncOverlay());
    }
}
