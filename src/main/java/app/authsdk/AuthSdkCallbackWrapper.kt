/*
 * Sends authentication outcomes to registered ResultListener observers. Each notify method logs
 * the event, then calls every listener in the order it was registered. Adding a listener skips
 * duplicates, and removing an unknown listener is ignored. Dispatch and changes to the list all
 * hold the list's monitor, so a change made from another thread waits until the current dispatch
 * ends.
 */
package app.authsdk

import callback2.ResultListener
import com.minonia.android.util.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Dispatches authentication results to all of the registered [ResultListener] observers.
 */
class AuthSdkCallbackWrapper(private val log: Logger) {

    private val observers = CopyOnWriteArrayList<ResultListener>()

    companion object {
        private val TAG = AuthSdkCallbackWrapper::class.java.simpleName
    }

    fun notifyFailure(throwable: Throwable) {
        log.debug(TAG, "authenticationFailed", throwable)
        synchronized(observers) {
            // Iteration runs over a copy-on-write snapshot, so a listener that adds or removes
            // observers inside its callback does not disturb this pass.
            for (observer in observers) {
                observer.onFailure(throwable)
            }
        }
    }

    fun notifySuccess() {
        log.debug(TAG, "authenticationSucceeded")
        synchronized(observers) {
            for (observer in observers) {
                observer.onSuccess()
            }
        }
    }

    fun addObserver(observer: ResultListener) {
        synchronized(observers) {
            // The check and the add run under one lock, so two threads cannot both add the same
            // listener.
            if (!observers.contains(observer)) {
                observers.add(observer)
            }
        }
    }

    fun removeObserver(observer: ResultListener) {
        synchronized(observers) {
            if (observers.contains(observer)) {
                observers.remove(observer)
            }
        }
    }
}
