/*
 * Fetches a MediaCodec's input buffers by index, built from a codec or from an AudioCodec's codec.
 */
package ly.img.android.lannovo.backend.decoder.media

import android.media.MediaCodec
import ly.img.android.lannovo.backend.encoder.AudioCodec
import java.nio.ByteBuffer

class InputBufferCompat(var currentDecoder: MediaCodec) {

    private val decoderInputBuffers: Array<ByteBuffer>? = null

    fun get(index: Int): ByteBuffer? {
        // A negative index, such as the -1 that dequeueInputBuffer gives on timeout, yields null
        // without asking the codec.
        return if (index >= 0) currentDecoder.getInputBuffer(index) else null
    }

    constructor(audioCodec: AudioCodec): this(audioCodec.getCodec())
}
