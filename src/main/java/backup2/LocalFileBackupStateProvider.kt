package backup2

interface LocalFileBackupStateProvider {

    fun isBackupInProgress(): Boolean
    /**
     * Returns the backups recorded for the local file of the given path and size.
     */
    fun getBackupRecords(localFilePath: String, localFileSize: Long): List<BackupRecord>

    data class BackupRecord(val checksum: String, val timestamp: Long)
}
