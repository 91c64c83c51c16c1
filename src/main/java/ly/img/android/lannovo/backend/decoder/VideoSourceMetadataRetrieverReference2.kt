/*
 * Releases a MediaMetadataRetriever; a failing release only prints its stack trace, so callers
 * never see the exception.
 */
package ly.img.android.lannovo.backend.decoder

import android.media.MediaMetadataRetriever

internal object VideoSourceMetadataRetrieverReference2 : (MediaMetadataRetriever) -> Unit {
    override fun invoke(it: MediaMetadataRetriever) {
        try {
            it.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
