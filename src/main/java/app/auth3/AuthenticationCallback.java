package app.auth3;

/**
 * Told how a sign-in ended: success, failure, or an exception it may handle (true when it was a
 * network error).
 */
public interface AuthenticationCallback {
    void onAuthSucceed();

    void onAuthFailure();

    boolean handleAuthException(Exception exception);
}
