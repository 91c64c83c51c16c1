package ly.img.android.lannovo.utils

import androidx.exifinterface.media.ExifInterface
import java.io.IOException
import java.io.InputStream

object ExifUtils {
    /** The clockwise rotation in degrees that the EXIF orientation asks for; 0 without EXIF. */
    @JvmStatic
    fun readExifRotation(inputStream: InputStream?): Int {
        if (inputStream == null) return 0
        return try {
            ExifInterface(inputStream).rotationDegrees
        } catch (e: IOException) {
            0
        }
    }
}
