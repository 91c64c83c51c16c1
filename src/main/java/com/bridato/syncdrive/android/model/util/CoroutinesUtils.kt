/*
 * Starts a function in GlobalScope on the ContextPool's executor context. The returned Job is the
 * caller's only handle for cancelling it.
 */
package com.bridato.syncdrive.android.model.util

import concurrency.ContextPool
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CoroutinesUtils (private val contextPool: ContextPool){

    fun launchWithIO(function: () -> Unit): Job = GlobalScope.launch(contextPool.executor()) {
        function()
    }
}
