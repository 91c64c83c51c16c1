/*
 * Forwards each photo service close notification to the wrapped VoidCallback as onComplete.
 */
package print.callbacks

import app.callbacks2.VoidCallback
import com.minonia.print.service.fuji.FujiPhotoService

class PrintCompletionAdapter(
    private val callback: VoidCallback,
) : FujiPhotoService.CloseCallback {

    override fun onClosed() {
        callback.onComplete()
    }
}
