/*
 * Wraps a MediaCodec audio encoder together with the MediaFormat it was created from. The encoder
 * comes from MediaUtils.Audio.instance.createMatchingEncoder, either for a given format or for one
 * assembled from an AudioSource. The buffer and lifecycle methods pass straight to the codec, so
 * MediaCodec's rules apply: start before buffer calls, and no use after release.
 */
package ly.img.android.lannovo.backend.encoder

import android.media.MediaCodec
import android.media.MediaFormat
import ly.img.android.lannovo.backend.decoder.AudioSource
import ly.img.android.lannovo.backend.utils.MediaUtils

class AudioCodec {
    private val codec: MediaCodec
    private val format: MediaFormat

    /**
     * Keeps the given format unchanged and asks MediaUtils for an encoder that matches it.
     */
    constructor(format: MediaFormat) {
        this.format = format
        this.codec = MediaUtils.Audio.instance.createMatchingEncoder(format)
    }

    /**
     * Builds the format from the source's sample rate, channel count, channelMode (stored as the
     * channel mask) and bit rate.
     */
    constructor(source: AudioSource) {
        val audio = MediaUtils.Audio.instance
        val format = MediaFormat()
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, source.sampleRate)
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, source.channelCount)
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, source.channelMode)
        format.setInteger(MediaFormat.KEY_BIT_RATE, source.bitRate)
        this.format = format
        this.codec = audio.createMatchingEncoder(this.format)
    }

    /**
     * Returns a buffer index, or a negative MediaCodec INFO_ constant such as INFO_TRY_AGAIN_LATER
     * when no buffer frees up within timeoutUs.
     */
    fun dequeueInputBuffer(timeoutUs: Long): Int {
        return codec.dequeueInputBuffer(timeoutUs)
    }

    fun dequeueOutputBuffer(info: MediaCodec.BufferInfo, timeoutUs: Long): Int {
        return codec.dequeueOutputBuffer(info, timeoutUs)
    }

    /**
     * Returns the format given or built at construction, not the codec's output format.
     */
    fun getFormat(): MediaFormat {
        return format
    }

    fun getCodec(): MediaCodec {
        return codec
    }

    fun queueInputBuffer(
        index: Int,
        offset: Int,
        size: Int,
        presentationTimeUs: Long,
        flags: Int
    ) {
        return codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags)
    }

    fun release() {
        return codec.release()
    }

    fun  releaseOutputBuffer(index: Int, render: Boolean) {
        return codec.releaseOutputBuffer(index, render)
    }

    fun signalEndOfInputStream(): Unit {
        return codec.signalEndOfInputStream()
    }

    fun start(): Unit {
        return codec.start()
    }

    fun stop(): Unit {
        return codec.stop()
    }
}
