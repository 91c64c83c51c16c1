/*
 * Resolves a DownloadFileAction for a given download item id.
 */
package app.timeline

import app.backup.di.DownloadFileAction

interface DownloadFileActionFactory {
    fun resolve(downloadItemId: Long): DownloadFileAction
}
