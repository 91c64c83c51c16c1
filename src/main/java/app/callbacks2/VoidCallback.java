/*
 * Callback notified, with no arguments, when an operation completes.
 */
package app.callbacks2;

public interface VoidCallback {
    void onComplete();
}
