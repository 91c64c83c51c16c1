package backup

/**
 * A back-up that can be started and watched; the back-up manager keeps one per back-up id.
 */
interface BackUpService {

    fun startBackUp()

    fun addListener(listener: BackupProgressListener)

    fun removeListener(listener: BackupProgressListener)
}
