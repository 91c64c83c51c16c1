package app.actions

/**
 * The screen that hosts the backup header: execute() is the header switch's "turn backup on", and
 * BackupHeaderController shows or removes the header through it.
 */
interface VoidAction {
    fun execute()

    fun showBackupHeader()

    fun removeBackupHeader()
}
