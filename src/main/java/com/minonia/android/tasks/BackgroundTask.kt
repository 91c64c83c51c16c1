/*
 * Runs a subclass's compute() in a coroutine on the pool's context and hands its result to
 * onResult() on the pool's main context. A running flag guards starts: execute() throws while it
 * is set, executeIfNotRunning() skips, and executeInBackground() starts regardless. The flag is
 * cleared on result delivery or by cancel(). The status properties read only the most recently
 * launched job and are false before any launch.
 */
package com.minonia.android.tasks

import concurrency.ContextPool
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public abstract class BackgroundTask<T>(private val contextPool: ContextPool) : CoroutineScope {

    private var job: Job? = null

    private var running = false

    /**
     * Asks the pool for a context on each access rather than caching one.
     */
    override val coroutineContext: CoroutineContext
        get() = contextPool.getContext()

    public abstract fun compute(): T?

    public open fun onResult(result: T?) {}

    public open fun onCancel() {

    }

    public fun setRunning(running: Boolean) {
        this.running = running
    }

    public fun cancel() {
        running = false
        onCancel()
        // onCancel() runs before the job is cancelled, so it sees the task still active.
        job?.cancel()
    }

    public fun execute() {
        if (running) throw IllegalStateException("Task is already running")
        executeInBackground()
    }

    public fun executeIfNotRunning() {
        if (!running)
            executeInBackground()
    }

    public fun executeInBackground() {
        running = true
        job = launch(contextPool.getContext()) {
            val result: T? = compute()
            // Deliver the result on the pool's result context
            withContext(contextPool.getMainContext()) {
                // Cleared before onResult() so that onResult() may start the task again without
                // execute() throwing.
                running = false
                onResult(result)
            }
        }
    }

    public val isCompleted: Boolean
        get() = job?.isCompleted ?: false

    public val isCancelled: Boolean
        get() = job?.isCancelled ?: false

    public val isActive: Boolean
        get() = job?.isActive ?: false
}
