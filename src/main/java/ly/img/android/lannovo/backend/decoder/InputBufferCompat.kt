/*
 * Maps a MediaCodec input buffer index to its ByteBuffer, reading from an array fetched once at
 * construction below Lollipop and asking the codec on each call from Lollipop on.
 */
package ly.img.android.lannovo.backend.decoder

import android.media.MediaCodec
import android.os.Build
import java.nio.ByteBuffer

internal class InputBufferCompat(var currentDecoder: MediaCodec) {
  private val decoderInputBuffers: Array<out ByteBuffer>?

  init {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      @Suppress("DEPRECATION")
      decoderInputBuffers = currentDecoder.inputBuffers
    } else {
      // From Lollipop on the array stays null, and get never reads it there.
      decoderInputBuffers = null
    }
  }

  operator fun get(index: Int) = when {
    Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> decoderInputBuffers!![index]
    else -> currentDecoder.getInputBuffer(index)
  }
}
