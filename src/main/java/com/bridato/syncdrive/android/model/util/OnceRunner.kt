package com.bridato.syncdrive.android.model.util

/**
 * Invokes the callback at most once; done is set before the call. Not synchronized, so concurrent
 * run calls may both proceed.
 */
class OnceRunner {
    private var done = false
    private var callback: (() -> Unit)? = null

    fun isDone() = done

    fun run() {
        if (!done) {
            done = true
            // A null callback still marks the runner done, so a callback set later never fires.
            callback?.invoke()
        }
    }

    /** Cancels what the runner guards (SyncState's scan wait): runs the callback, at most once. */
    fun cancel() = run()

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }
}
