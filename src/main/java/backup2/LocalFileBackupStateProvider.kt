package backup2

interface LocalFileBackupStateProvider {

    fun hasLocalBackup(): Boolean
    /**
     * Returns backups matching the checksum pattern for the given enqueue time.
     */
    fun findBackups(databaseChecksumPattern: String, uploadEnqueueTime: Long): List<LocalFileBackupState>

    data class LocalFileBackupState(val checksum: String, val timestamp: Long)
}
