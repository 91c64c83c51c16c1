package actions.file

import app.backup.di.UiDownloadFileActionFactory
import app.download.DownloadFileActionFactory
import transfer.TransferAction

/**
 * Passes batch ids straight through to the UI download factory.
 */
class DownloadFileActionFactoryAdapter(
    private val uiDownloadFileActionFactory: UiDownloadFileActionFactory
) : DownloadFileActionFactory {
    override fun createAction(batchId: Long): TransferAction {
        return uiDownloadFileActionFactory.createDownloadFileAction(batchId)
    }
}
