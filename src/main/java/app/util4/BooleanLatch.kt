package app.util4

/**
 * A simple thread-safe boolean latch implementation. Use the [BooleanLatch.setValue] to set a new
 * value and the [BooleanLatch.await] to wait until the value is true.
 */
class BooleanLatch(private var value: Boolean) {
    /**
     * The latch's own monitor is used, so outside code synchronizing on this object shares the
     * lock.
     */
    private val lock = this as java.lang.Object

    /**
     * Modify the boolean latch's current value, and wake the awaiting threads
     * if the value was changed.
     * @param newValue the new value
     */
    fun setValue(newValue: Boolean) {
        synchronized(lock) {
            // Waiters are woken only on a real change; setting the same value does nothing.
            if (value != newValue) {
                value = newValue
                lock.notifyAll()
            }
        }
    }

    /**
     * Waits until the latch is true. This will immediately return if
     * the latch is already true.
     */
    fun await() {
        synchronized(lock) {
            // Waits in a loop, so a spurious wakeup or a later reset to false keeps the caller
            // waiting until the value is true.
            while (!value) lock.wait()
        }
    }
}
