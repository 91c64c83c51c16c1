/*
 * Callbacks that a transfer task sends when it starts, makes progress, changes state and
 * completes.
 */
package app.transfer.progress2

interface TransferListener {
    fun onProgress(task: TransferTask, progress: Float)
    fun onStart(task: TransferTask)
    fun onStateChanged(task: TransferTask, state: Int)
    fun onComplete(task: TransferTask)
}
