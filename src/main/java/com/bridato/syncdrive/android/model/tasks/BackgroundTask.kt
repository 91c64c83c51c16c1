/*
 * Runs one unit of work as a coroutine and delivers its result on a second context. start and
 * startIfNotRunning call executeInBackground, which sets the running flag, runs doInBackground on
 * the background context, then switches to the result context to clear the flag and call onResult.
 * cancel clears the flag, calls onPreExecute and cancels the stored job.
 */
package com.bridato.syncdrive.android.model.tasks

import concurrency.ContextPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

abstract class BackgroundTask<T>(private val contextPool: ContextPool) : CoroutineScope {

    private var job: Job? = null

    private var running: Boolean = false

    override val coroutineContext: CoroutineContext
        get() = contextPool.backgroundContext()

    open fun onPreExecute() {
        /* do nothing */
    }

    open fun onResult(result: T) {
        /* do nothing */
    }

    abstract fun doInBackground(): T

    fun setRunning(isRunning: Boolean) {
        this.running = isRunning
    }

    fun cancel() {
        this.running = false
        onPreExecute()
        job?.cancel()
    }

    fun start() {
        if (running) {
            throw IllegalStateException("Task is already running")
        }
        executeInBackground()
    }

    fun startIfNotRunning() {
        if (!running) {
            executeInBackground()
        }
    }

    fun executeInBackground() {
        running = true
        // Called directly, this skips the running check, and each call replaces job, so cancel
        // only reaches the latest launch.
        job = launch(contextPool.backgroundContext()) {
            val result = doInBackground()
            withContext(contextPool.resultContext()) {
                setRunning(false)
                onResult(result)
            }
        }
    }
}
