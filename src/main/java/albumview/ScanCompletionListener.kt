package albumview

/**
 * Told when the scan that fills an album (such as the screenshots album) has finished.
 */
interface ScanCompletionListener {

    fun onScanCompleted()
}
