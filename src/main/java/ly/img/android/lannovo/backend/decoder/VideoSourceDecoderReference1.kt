/*
 * Stops and then releases a MediaCodec, ignoring any exception from either step so release still
 * runs after a failed stop.
 */
package ly.img.android.lannovo.backend.decoder

import android.media.MediaCodec

internal object VideoSourceDecoderReference1 : (MediaCodec) -> Unit {
    override fun invoke(it: MediaCodec) {
        try {
            it.stop()
        } catch (ignored: Exception) {
        }
        try {
            it.release()
        } catch (ignored: Exception) {
        }
    }
}
