/*
 * Releases a MediaExtractor and prints any exception the release throws instead of passing it on.
 */
package ly.img.android.lannovo.backend.decoder

import android.media.MediaExtractor

internal object VideoSourceExtractorReference2 : (MediaExtractor) -> Unit {
    override fun invoke(it: MediaExtractor) {
        try {
            it.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
