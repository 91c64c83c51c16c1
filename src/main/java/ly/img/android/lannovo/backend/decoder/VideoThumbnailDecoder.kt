/*
 * Decodes a VideoSource frame at a given time into a Bitmap, backed by an LRU cache in the
 * companion object and keyed by ThumbInfo. On a cache miss, decodeAsBitmap asks the source for a
 * thumbnail shrunk by the sample size, passes it through fallbackCrop and stores the result.
 * getDrawable wraps a 64 dp square bitmap for display.
 */
package ly.img.android.lannovo.backend.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.LruCache
import androidx.annotation.Keep
import kotlin.math.max
import kotlin.math.roundToInt
import ly.img.android.lannovo.backend.model.ImageSize
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.utils.SingletonReference

@Keep
open class VideoThumbnailDecoder(
    context: Context,
    private val source: VideoSource,
    private val time: Long
) : RasterDecoder() {
    private var uiDensity: Float = context.resources.displayMetrics.density

    override fun decodeAsBitmap(rect: MultiRect, sampleSize: Int): Bitmap? {
        // Sample sizes below 1 are treated as 1, so the divisions below never divide by zero.
        val safeSampleSize = max(sampleSize, 1)
        // The key time is divided by 1000. For example, 2500 and 2999 both map to 2 and share one
        // cached bitmap, and any negative time maps to -1.
        val info = ThumbInfo(source, if (time < 0) -1L else time / 1000)
        return lruCache[info]
            ?: run {
                // The requested size is the full size divided by the sample size, so 1920x1080 at
                // sample size 4 asks for 480x270. Only a non-null result is cached.
                val size = size
                source.getThumbnail(
                    time = time * 1000,
                    width = size.width / safeSampleSize,
                    height = size.height / safeSampleSize
                )
                    .fallbackCrop(rect, safeSampleSize)
                    ?.also { lruCache.put(info, it) }
            }
    }


    override fun decodeSize(): ImageSize = source.size

    override fun getDrawable(): Drawable? {
            // Converts 64 dp to pixels, so a density of 2.0 gives 128.
            val thumbSize = (uiDensity * 64).roundToInt()
            return BitmapDrawable(
                resources,
                getBitmap(thumbSize, thumbSize, true, null)
            )
        }

    /**
     * Two keys are equal when both the source, by its own equals, and the divided time match.
     */
    class ThumbInfo(val source: VideoSource, val time: Long) {
        override fun equals(other: Any?): Boolean {
            return source == (other as? ThumbInfo)?.source && time == (other as? ThumbInfo)?.time
        }

        override fun hashCode(): Int {
            return 31 * source.hashCode() + time.hashCode()
        }
    }

    companion object {
        private val lruCacheReference = SingletonReference<LruCache<ThumbInfo, Bitmap?>> {
            // Cache budget of 10 MiB, measured in bitmap bytes
            object : LruCache<ThumbInfo, Bitmap?>(10485760) {
                /**
                 * Each pixel costs 4 bytes, so the 10 MiB budget fits exactly ten 512x512 bitmaps.
                 * Null entries cost nothing.
                 */
                override fun sizeOf(info: ThumbInfo, bitmap: Bitmap?): Int {
                    return bitmap?.let {
                        it.width * it.height * 4
                    } ?: 0
                }
            }
        }

        val lruCache by lruCacheReference
    }

}
