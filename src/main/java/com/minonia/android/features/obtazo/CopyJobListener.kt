/*
 * Callback told which copy-and-monitor operation has completed.
 */
package com.minonia.android.features.obtazo

interface CopyJobListener {
    fun operationCompleted(copyFileAndMonitorJobOperation: CopyFileAndMonitorJobOperation)
}
