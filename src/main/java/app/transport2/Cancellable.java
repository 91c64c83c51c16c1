/*
 * Cancellable operation whose availability is queried per waterFallError value, with a listener
 * for availability changes.
 */
package app.transport2;

public interface Cancellable {

    void cancel();

    boolean isAvailable(final int waterFallError);

    interface ProgressListener {
        void onStateChanged(int waterFallError, final boolean isAvailable);
    }
}
