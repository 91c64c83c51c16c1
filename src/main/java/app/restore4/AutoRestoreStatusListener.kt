/*
 * Receives auto restore type, status and progress from AutoRestoreService.
 */
package app.restore4

interface AutoRestoreStatusListener {
    fun onAutoRestoreStatusChanged(type: Int, status: Int, progress: Int)
}
