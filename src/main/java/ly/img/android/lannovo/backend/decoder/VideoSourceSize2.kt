/*
 * Reports the video's pixel size and rotation as an ARGB_8888 ImageSize, read from the source's
 * video format.
 */
package ly.img.android.lannovo.backend.decoder

import android.graphics.Bitmap
import android.media.MediaFormat
import ly.img.android.lannovo.backend.model.ImageSize

internal class VideoSourceSize2(private val source: VideoSource) : () -> ImageSize {
    override fun invoke(): ImageSize {
        return try {
            // A missing width or height key gives 0 for that side.
            val width = source.videoFormat.let { if (it.containsKey(MediaFormat.KEY_WIDTH)) it.getInteger(MediaFormat.KEY_WIDTH) else 0 }
            val height = source.videoFormat.let { if (it.containsKey(MediaFormat.KEY_HEIGHT)) it.getInteger(MediaFormat.KEY_HEIGHT) else 0 }
            val rotation: Int = source.rotation
            ImageSize(width, height, Bitmap.Config.ARGB_8888, rotation)
        } catch (e: Exception) {
            ImageSize.EMPTY
        }
    }
}
