package ly.img.android.lannovo.backend.decoder

import android.graphics.Bitmap
import android.media.MediaFormat
import ly.img.android.lannovo.backend.model.ImageSize
import tagging.TaggingUtils

internal class VideoSourceSize2(private val source: VideoSource) : () -> ImageSize {
    override fun invoke(): ImageSize {
        // Missing width or height keys give 0; any exception yields ImageSize.EMPTY.
        return try {
            val width = TaggingUtils.getIntegerOrDefault(source.videoFormat, MediaFormat.KEY_WIDTH, 0)
            val height = TaggingUtils.getIntegerOrDefault(source.videoFormat, MediaFormat.KEY_HEIGHT, 0)
            val rotation: Int = source.rotation
            ImageSize(width, height, Bitmap.Config.ARGB_8888, rotation)
        } catch (e: Exception) {
            ImageSize.EMPTY
        }
    }
}
