package com.minonia.mobilecomponents.android.clientsync.provider

/**
 * Sync action versions.
 *
 * @param[value] sync action version
 */
enum class SyncVersion(val value: Int) {
    /**
     * Each constant carries an integer value; None uses 0 and the migration step uses 1.
     */
    None(0),
    NodeIdMigrationPerformed(1)
}
