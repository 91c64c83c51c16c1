/*
 * Declares a source of encoded media described by a MediaFormat, whose samples are read either as
 * raw frames through a callback or into ByteBuffers, and then released.
 */
package ly.img.android.lannovo.backend.decoder

import android.media.MediaCodec
import android.media.MediaFormat

import java.nio.ByteBuffer

interface MediaSource {

  val format: MediaFormat

  fun pullNextRawData(onFrameReached: (bufferInfo: MediaCodec.BufferInfo, buffer: ByteArray) -> Unit): Boolean

  fun pullNextSampleData(buffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo)

  fun createSampleBuffer(): ByteBuffer

  fun release()
}
