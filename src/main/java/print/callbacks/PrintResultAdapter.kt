/*
 * Forwards each status result from the photo service to the wrapped IntCallback, passing only its
 * status value.
 */
package print.callbacks

import app.callbacks2.IntCallback
import com.minonia.print.service.fuji.FujiPhotoService

class PrintResultAdapter(
    private val callback: IntCallback,
) : FujiPhotoService.StatusCallback {

    override fun onStatus(statusResult: FujiPhotoService.StatusResult) {
        callback.onValue(statusResult.status)
    }
}
