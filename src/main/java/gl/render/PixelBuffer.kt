package gl.render

import android.graphics.Bitmap
import android.opengl.GLES20
import java.nio.IntBuffer

/**
 * A buffer of pixels.
 *
 * @param width The with of the pixel buffer.
 * @param height The height of the pixel buffer.
 */
open class PixelBuffer(val width: Int, val height: Int) {
   private var dataBuffer: IntBuffer
   /**
    * Holds one Int per pixel in row order, for example 4x2 gives 8 entries.
    */
   val data = IntArray(width * height)

   init {
      // The buffer wraps the array, so glReadPixels writes straight into data.
      dataBuffer = IntBuffer.wrap(data)
   }

   /**
    * Converts the pixels to a bitmap
    *
    * @param copyData If set to <code>true</code> the underlying data array of this pixel buffer will be converted.
    *
    * @return A new [Bitmap] with the converted pixels from this pixel buffer.
    */
   fun toBitmap(copyData: Boolean = true): Bitmap {
      // Without copyData the bitmap is built from this zeroed array, so every pixel is transparent
      // black.
      val pixels = IntArray(data.size)
      if (copyData) {
         copyToArgb(pixels)
      }

      return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
   }

   open fun copyToArgb(bitmapFormat: IntArray) {
      for (y in 0 until height) {
         for (x in 0 until width) {
            // GL rows start at the bottom, so row y goes to row height - y - 1 to flip the image
            // upright.
            val rgba = data[y * width + x]
            // Convert from glReadPixels format (little endian RGBA order) to bitmap format (ARGB order)
            bitmapFormat[(height - y - 1) * width + x] = rgba and -0xff0100 or (rgba shl 16 and 0xff0000) or (rgba shr 16 and 0xFF)
         }
      }
   }

   /**
    * Reads a block out of data pixels and stores them in the underlying data array ([data]).
    *
    * @param x Specifies the starting x coordinate of the area to read.
    * @param y Specifies the starting y coordinate of the area to read.
    * @param readWidth Specifies the width of the area to read.
    * @param readHeight Specifies the height of the area to read.
    * @param format Specifies the format of the pixel data.
    * @param type Specifies the data type for the pixel data.
    */
   fun readPixels(x: Int = 0, y: Int = 0, readWidth: Int = width, readHeight: Int = height, format: Int = GLES20.GL_RGBA, type: Int = GLES20.GL_UNSIGNED_BYTE) {
      // Position is reset to 0 so each read fills the array from its start; a read larger than
      // width by height overflows the buffer.
      GLES20.glReadPixels(x, y, readWidth, readHeight, format, type, dataBuffer.position(0))
   }
}
