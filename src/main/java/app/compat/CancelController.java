/*
 * Lets one thread request cancellation while others register a listener or obtain a platform
 * CancellationSignal that follows the same state. All state is guarded by the object's monitor,
 * but callbacks run outside it. The cancelling flag, with wait and notifyAll, makes
 * setOnCancelListener block until a running cancel has finished its callbacks.
 */
package app.compat;

import android.os.CancellationSignal;

public final class CancelController {

    private OnCancelListener listener;

    private Object cancellationSignal;

    private boolean cancelled;

    private boolean cancelling;

    public CancelController() {
    }

    /**
     * Only the first call acts, and later calls return at once. The listener and signal are copied
     * under the lock and invoked after it is released, so the lock is not held while they run.
     */
    public void cancel() {
        OnCancelListener listener2;
        Object o;
        synchronized (this) {
            if (!this.cancelled) {
                this.cancelled = true;
                this.cancelling = true;
                listener2 = this.listener;
                o = this.cancellationSignal;
            } else {
                return;
            }
        }
        try {
            if (listener2 != null) {
                listener2.onCancel();
            }
            if (o != null) {
                ((CancellationSignal) o).cancel();
            }
        } finally {
            // Runs even if a callback throws, so threads waiting in setOnCancelListener are always
            // released.
            synchronized (this) {
                this.cancelling = false;
                this.notifyAll();
            }
        }
    }

    /**
     * The signal is created lazily; one created after cancel() is cancelled at once so that it
     * matches the controller's state.
     */
    public Object getCancellationSignal() {
        synchronized (this) {
            if (this.cancellationSignal == null) {
                this.cancellationSignal = new CancellationSignal();
                if (this.cancelled) {
                    ((CancellationSignal) this.cancellationSignal).cancel();
                }
            }
            return this.cancellationSignal;
        }
    }

    public boolean isCanceled() {
        synchronized (this) {
            return this.cancelled;
        }
    }

    public void setOnCancelListener(final OnCancelListener listener) {
        synchronized (this) {
            // Waits out a running cancel() before the listener can be replaced; an interrupt is
            // swallowed and the loop keeps waiting.
            while (this.cancelling) {
                try {
                    this.wait();
                } catch (final InterruptedException ex) {
                }
            }
            if (this.listener == listener) {
                return;
            }
            this.listener = listener;
            // Registering on an already cancelled controller calls the new listener immediately,
            // outside the lock, while null just clears the listener.
            if (!this.cancelled || listener == null) {
                return;
            }
        }
        listener.onCancel();
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
