/*
 * Blocks the calling thread until a callback-style executor signals completion, by bridging it
 * into a suspended coroutine inside runBlocking.
 */
package com.bridato.syncdrive.android.model.util

import com.minonia.android.util.Logger
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ThreadHelper(val log: Logger) {

    fun runSynchronously(executor: (() -> Unit) -> Unit) {
        runBlocking {
            log.debug("javaClass", "runSynchronously")
            runSynchronouslySuspended(executor)
        }
    }

    /**
     * Resumes only when the executor invokes the callback passed to it, so the blocked thread
     * waits until that happens. Invoking the callback a second time throws IllegalStateException.
     */
    private suspend fun runSynchronouslySuspended(executor: (() -> Unit) -> Unit) {
        suspendCoroutine<Unit> {
            continuation ->
            log.debug("javaClass", "runSynchronouslySuspended")
            executor {
                continuation.resume(Unit)
            }
        }
    }

}
