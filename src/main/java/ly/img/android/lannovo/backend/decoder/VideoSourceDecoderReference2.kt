/*
 * On each call, builds a MediaCodec through the source's initDecoder, passing the source's own
 * surface.
 */
package ly.img.android.lannovo.backend.decoder

import android.media.MediaCodec

internal class VideoSourceDecoderReference2(private val source: VideoSource) : () -> MediaCodec {
    override fun invoke(): MediaCodec {
        return source.initDecoder(source.surface)
    }
}
