/*
 * Fetches a MediaCodec's output buffers through the get operator, built from a codec or from an
 * AudioCodec's codec.
 */
package ly.img.android.lannovo.backend.decoder.media

import android.media.MediaCodec
import ly.img.android.lannovo.backend.encoder.AudioCodec
import java.nio.ByteBuffer

class OutputBufferCompat(private val decoder: MediaCodec) {

    private var decoderOutputBuffers: Array<ByteBuffer>? = null

    /**
     * There is no negative-index check here, so callers pass an index already dequeued from the
     * codec.
     */
    operator fun get(position: Int): ByteBuffer? {
        return decoder.getOutputBuffer(position)
    }

    // Nothing to refresh; buffers are fetched per index
    fun refresh() {
    }

    constructor(audioCodec: AudioCodec): this(audioCodec.getCodec())
}
