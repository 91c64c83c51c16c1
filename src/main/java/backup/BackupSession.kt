/*
 * Controls one backup run: starting, cancelling, listeners, and its transfer trackers.
 */
package backup

import app.transfer3.TransferTracker

interface BackupSession {
	fun startBackup()
	fun cancel()
	fun addListener(listener: BackupProgressListener)
	fun removeListener(listener: BackupProgressListener)
	val items: List<TransferTracker>
}
