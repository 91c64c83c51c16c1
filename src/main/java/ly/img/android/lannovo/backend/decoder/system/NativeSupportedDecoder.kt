package ly.img.android.lannovo.backend.decoder.system

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import androidx.annotation.Keep
import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.decoder.Decoder
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.decoder.RasterDecoder
import ly.img.android.lannovo.backend.model.ImageSize
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.RectRecycler
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.utils.ExifUtils
import ly.img.android.lannovo.utils.ResourceUtils
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.locks.ReentrantLock

/**
 * Runs [block] on this stream and closes it afterwards, printing errors that occur on closing.
 */
private inline fun <T> InputStream.readAndClose(block: (InputStream) -> T): T {
  // close runs only when block returns normally. Errors on closing are printed, not thrown, so the
  // result is still returned.
  val result = block(this)
  try {
    close()
  } catch (e: IOException) {
    e.printStackTrace()
  }
  return result
}

/**
 * Decoder for the image types Android can decode natively, using region decoding where possible.
 */
@Keep
open class NativeSupportedDecoder : RasterDecoder {
  private var drawable: Drawable? = null
  private var regionDecoder: BitmapRegionDecoder? = null
  /**
   * Once set, region decoding is skipped for the rest of this instance's life.
   */
  private var regionDecodeNotWorking = false
  private var rotationFix = 0
  /**
   * -1 means the EXIF rotation has not been read yet.
   */
  private var exifRotation = -1

  /**
   * Create a new NativeSupportedDecoder instance by giving resources and a resource id
   */
  @Keep constructor(resources: Resources, resourceId: Int) : super(resources, resourceId)

  /**
   * Create a new NativeSupportedDecoder instance by giving resources and an uri
   */
  @Keep constructor(resources: Resources, uri: Uri) : super(resources, uri)

  private fun destroyRegionDecoder() {
    regionDecoder?.recycle()
  }

  /**
   * Synchronized so concurrent callers create at most one region decoder per instance.
   */
  @Synchronized
  private fun getRegionDecoder(): BitmapRegionDecoder {
    if (regionDecoder == null) {
      regionDecoder = getInputStream()!!.use { BitmapRegionDecoder.newInstance(it, false) }
    }
    return regionDecoder!!
  }

  override fun decodeAsBitmap(multiRect: MultiRect?, inSampleSize: Int): Bitmap? {
    var b: Bitmap? = null
    val opts = BitmapFactory.Options()
    // For example, a sample size of 4 decodes a 4000x3000 image as 1000x750. inScaled false
    // prevents density scaling.
    opts.inSampleSize = inSampleSize
    opts.inScaled = false
    var rect: MultiRect? = multiRect
    // Only try region decoding, when a region is given
    if (rect != null && !regionDecodeNotWorking) {
      try {
        val roundOutRect = rect.roundOutRect
        val regionDecoder = getRegionDecoder()
        // If the region is larger than the image, rect is set to null and the whole image is
        // decoded by the fallback below.
        if (roundOutRect.width() <= regionDecoder.width && roundOutRect.height() <= regionDecoder.height) {
          b = regionDecoder.decodeRegion(roundOutRect, opts)
        } else {
          // The requested region does not fit into the image, use the common fall back method below
          rect = null
        }
        RectRecycler.recycle(roundOutRect)
      } catch (e: IOException) {
        e.printStackTrace()
        // An IOException, like other exceptions, disables region decoding and falls through to
        // the fallback.
        regionDecodeNotWorking = true
      } catch (e: Exception) {
        // unknown error with region decoding. Disable in the future now for this instance
        // and use native decoding or fallback cropping.
        Log.i("LANNOVO", "Region decoding not possible", e)
        regionDecodeNotWorking = true
      }

    }
    // Fallback, when region decoding did not work or was not requested
    if (b == null) {
      when (sourceType) {
        Decoder.SOURCE.URI -> try {
          getInputStream()!!.readAndClose { `in` ->
            BitmapFactory.decodeStream(`in`, null, opts)
          }?.let {
            b = Decoder.fallbackCrop(it, rect, inSampleSize)
            // fallbackCrop may return its input. The source is recycled only when a different
            // bitmap came back, so the result is never recycled.
            if (b !== it) {
              it.recycle()
            }
          }
        } catch (e: FileNotFoundException) {
          e.printStackTrace()
        }

        Decoder.SOURCE.RESOURCE -> {
          val bmp = BitmapFactory.decodeResource(resources, resourceId, opts)
          b = Decoder.fallbackCrop(bmp, rect, inSampleSize)
          if (b !== bmp) {
            bmp.recycle()
          }
        }
        else -> {
          // unsupported
        }
      }
    }
    if (b == null) {
      return null
    }
    // Rotate the bitmap by the fixed EXIF rotation.
    if (rotationFix != 0) {
      val matrix = Transformation.obtain()
      matrix.setRotate(rotationFix.toFloat())
      // A 90 or 270 degree rotation swaps width and height. The unrotated bitmap is recycled after
      // the copy.
      val tmp = Bitmap.createBitmap(b!!, 0, 0, b!!.width, b!!.height, matrix, false)
      b!!.recycle()
      b = tmp
    }
    return b
  }

  override fun decodeSize(): ImageSize {
    return when (sourceType) {
      Decoder.SOURCE.RESOURCE -> ResourceUtils.getResourceSize(resources!!, resourceId).let {
        // Resource sizes always report rotation 0, while URI sizes carry the EXIF rotation.
        ImageSize(it[0], it[1], Bitmap.Config.ARGB_8888, 0)
      }

      Decoder.SOURCE.URI -> try {
        getInputStream()!!.readAndClose { inputStream ->
          BitmapFactory.Options().apply { inJustDecodeBounds = true }.run {
            // With inJustDecodeBounds no bitmap is returned, only outWidth and outHeight. Values
            // that are not positive mean the stream could not be read.
            BitmapFactory.decodeStream(inputStream, null, this)
            intArrayOf(outWidth, outHeight)
          }.let {
            if (it[0] > 0 && it[1] > 0)
              ImageSize(it[0], it[1], Bitmap.Config.ARGB_8888, getRotation())
            else
              ImageSize.EMPTY
          }
        }
      } catch (e: FileNotFoundException) {
        ImageSize.EMPTY
      }

      else -> throw ImageSource.UnsupportedSourceException()
    }
  }

  override fun fixExifRotation() {
    // After this, decodeAsBitmap rotates every result by the EXIF angle.
    rotationFix = getRotation()
  }

  override fun getDrawable(): Drawable? {
    var drawable = this.drawable
    if (drawable == null) {
      // The lock lives in the companion object, so drawable creation is serialized across all
      // instances.
      lock.lock()
      try {
        val size = size
        val d = BitmapDrawable(resources, getBitmap(size.width, size.height, true, null))
        // Only drawables up to maxCacheSize pixels are cached. Larger ones are rebuilt on each
        // call.
        if (size.width * size.height <= maxCacheSize) {
          this.drawable = d
        }
        drawable = d
      } finally {
        lock.unlock()
      }
    }
    return drawable
  }

  override fun getRotation(): Int {
    if (exifRotation == -1) {
      try {
        getInputStream()!!.readAndClose { inputStream ->
          exifRotation = ExifUtils.readExifRotation(inputStream)
        }
      } catch (e: FileNotFoundException) {
        // A missing file is treated as having no rotation.
        exifRotation = 0
      }
    }
    return exifRotation
  }

  companion object {
    private val density = LANNOVO.getAppResource().displayMetrics.density
    /**
     * Max pixel count up to which a created bitmap drawable is cached.
     *
     * This is 16384 square dp at the current display density.
     */
    private val maxCacheSize = Math.ceil((16384 * density * density).toDouble()).toInt()

    private val lock = ReentrantLock(true)

  }
}
