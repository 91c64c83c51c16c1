/*
 * A bundle-task listener that declines every task and ignores progress, acting only when isDone is
 * called.
 */
package com.minonia.android.search.glue

import app.callback6.ResultCallback2 as ResultCallback
import transfer.BundleTask
import transfer.BundleTaskListener

class SelveTroActionListener internal constructor(
    private val provider: SearchItemActionProviderImpl,
    private val callback: ResultCallback<Int>
) : BundleTaskListener {
    override fun accepts(task: BundleTask?) = false
    override fun onTaskUpdated(task: BundleTask?, progress: Int) {}

    /**
     * These side effects run on every call, regardless of which task is passed, and the task may
     * be null.
     */
    override fun isDone(task: BundleTask?): Boolean {
        provider.log.d("SearchItemActionProviderImpl", "onSelveTroActionPerformed")
        callback.onSuccess(6)
        provider.scheduleVaultSyncDelayed()
        return true
    }
}
