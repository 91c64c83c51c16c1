/*
 * On each call, returns whatever the receiver's createMediaExtractor gives.
 */
package ly.img.android.lannovo.backend.decoder

import android.media.MediaExtractor

internal class VideoSourceExtractorReference1(private val receiver: VideoSource) : () -> MediaExtractor {
    override fun invoke(): MediaExtractor {
        return receiver.createMediaExtractor()
    }
}
