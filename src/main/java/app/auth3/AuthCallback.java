/*
 * Two hooks for reporting when authentication starts and when it finishes.
 */
package app.auth3;

public interface AuthCallback {
    void onAuthStarted();

    void onAuthFinished();
}
