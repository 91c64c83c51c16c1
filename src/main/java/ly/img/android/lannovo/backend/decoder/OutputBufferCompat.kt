/*
 * Does the same for MediaCodec output buffers: below Lollipop it indexes a cached array, and from
 * Lollipop on it calls getOutputBuffer per index.
 */
package ly.img.android.lannovo.backend.decoder

import android.media.MediaCodec
import android.os.Build
import java.nio.ByteBuffer

internal class OutputBufferCompat(var currentDecoder: MediaCodec) {

  private val decoderOutputBuffers: Array<out ByteBuffer>?

  init {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      @Suppress("DEPRECATION")
      decoderOutputBuffers = currentDecoder.outputBuffers
    } else {
      decoderOutputBuffers = null
    }
  }

  operator fun get(index: Int) = when {
    // The not-null assertion holds because the init block fills the array under this same version
    // check.
    Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> decoderOutputBuffers!![index]
    else -> currentDecoder.getOutputBuffer(index)
  }
}
