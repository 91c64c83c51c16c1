/*
 * Receives backup session events: start, finish, per-item float progress and integer error codes.
 */
package backup

interface BackupProgressListener {

	fun onBackupStarted(backupSession: BackupSession)
	fun onBackupFinished(backupSession: BackupSession)
	fun onItemProgress(backupSession: BackupSession, progress: Float)
	fun onItemError(backupSession: BackupSession, errorCode: Int)
}
