/*
 * Logs every backup session callback through the given Logger, and removes itself from the session
 * after an item error or after the backup finishes, so either of those events ends its logging.
 */
package app.factory.backup

import backup.BackupProgressListener
import backup.BackupSession
import com.minonia.android.util.Logger

open class BackUpLogListener(private val log: Logger) : BackupProgressListener {
    override fun onItemError(backUpService: BackupSession, error: Int) {
        log.error(TAG, "onBackUpFailed error=$error")
        // After the first item error, this listener stops hearing progress and finish events from
        // that session.
        backUpService.removeListener(this)
    }

    override fun onItemProgress(backUpService: BackupSession, progress: Float) {
        log.debug(TAG, "onBackUpProgress progress=$progress")
    }

    override fun onBackupStarted(backUpService: BackupSession) {
        log.debug(TAG, "onBackUpStarted")
    }

    override fun onBackupFinished(backUpService: BackupSession) {
        log.debug(TAG, "onBackUpCompleted")
        backUpService.removeListener(this)
    }

    companion object {
        private val TAG = BackUpLogListener::class.java.simpleName
    }
}
