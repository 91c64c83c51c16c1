package upload

import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue
import transfer4.NorneLinManager

/** Creates the error handler of an upload queue with the transfer settings and the logger. */
internal class UploadErrorHandlerFactoryImpl(
    private val dvtConfigurable: NorneLinManager,
    private val log: Logger
) : UploadErrorHandler.UploadErrorHandlerFactory {

    override fun create(queue: UploadQueue): UploadErrorHandler = UploadErrorHandler(queue, dvtConfigurable, log)
}
