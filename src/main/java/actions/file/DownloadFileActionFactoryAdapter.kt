/*
 * Adapts the backup module's download action factory to the timeline's factory interface by
 * passing each batch id straight to its create method.
 */
package actions.file

import app.backup.di.DownloadFileAction
import app.timeline.DownloadFileActionFactory

class DownloadFileActionFactoryAdapter(
    private val uiDownloadFileActionFactory: app.backup.di.DownloadFileActionFactory
) : DownloadFileActionFactory {
    override fun resolve(batchId: Long): DownloadFileAction {
        return uiDownloadFileActionFactory.create(batchId)
    }
}
