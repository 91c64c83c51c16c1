package scanpaths

/**
 * Reports which media folders are scanned for backup, and how large they are.
 */
interface ScanPathAnalyticsManager {
    fun tagMediaFolderAndSize()
}
