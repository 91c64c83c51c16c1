package ly.img.android.lannovo.utils

/**
 * A thread that runs [body] with itself as the [ThreadLoop] and can be asked to stop.
 */
class TerminableThread(name: String, private val body: (ThreadLoop) -> Unit) : Thread(name), ThreadLoop {

    @Volatile
    override var isRunning = true

    @Volatile
    override var isIdle = false
        private set

    override val lockObject = Object()

    override fun run() {
        try {
            body(this)
        } finally {
            isRunning = false
        }
    }

    override fun goIdle() {
        isIdle = true
    }

    override fun wakeUp() {
        synchronized(lockObject) {
            isIdle = false
            lockObject.notifyAll()
        }
    }

    /** Asks the body to stop; with [join] waits until it has. */
    @JvmOverloads
    fun terminate(join: Boolean = false) {
        isRunning = false
        wakeUp()
        if (join && currentThread() !== this) {
            try {
                join()
            } catch (e: InterruptedException) {
                currentThread().interrupt()
            }
        }
    }

    fun terminateSync() = terminate(true)

    /** Stops the thread without waiting and runs [onTerminated] once it has ended. */
    fun terminateAsync(onTerminated: () -> Unit) {
        terminate(false)
        Thread({
            try {
                join()
            } catch (e: InterruptedException) {
                currentThread().interrupt()
            }
            onTerminated()
        }, "$name-terminate").start()
    }
}
