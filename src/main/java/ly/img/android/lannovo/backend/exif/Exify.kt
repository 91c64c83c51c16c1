package ly.img.android.lannovo.backend.exif

import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * EXIF metadata of an exported image: read from the original, changed by tag, and written into
 * the encoded output. Reading and writing go through androidx ExifInterface; an output is written
 * through a temporary file, because ExifInterface saves only to files.
 */
class Exify {

    /** The tags an export may set. */
    enum class TAG(val attribute: String) {
        ORIENTATION(ExifInterface.TAG_ORIENTATION),
        SOFTWARE(ExifInterface.TAG_SOFTWARE),
        DATETIME(ExifInterface.TAG_DATETIME),
        DATETIME_ORIGINAL(ExifInterface.TAG_DATETIME_ORIGINAL),
        MAKE(ExifInterface.TAG_MAKE),
        MODEL(ExifInterface.TAG_MODEL),
        IMAGE_WIDTH(ExifInterface.TAG_IMAGE_WIDTH),
        IMAGE_LENGTH(ExifInterface.TAG_IMAGE_LENGTH),
        GPS_LATITUDE(ExifInterface.TAG_GPS_LATITUDE),
        GPS_LATITUDE_REF(ExifInterface.TAG_GPS_LATITUDE_REF),
        GPS_LONGITUDE(ExifInterface.TAG_GPS_LONGITUDE),
        GPS_LONGITUDE_REF(ExifInterface.TAG_GPS_LONGITUDE_REF),
        USER_COMMENT(ExifInterface.TAG_USER_COMMENT)
    }

    private val attributes = LinkedHashMap<String, String>()

    /**
     * Reads the metadata of an image. The size and orientation of the original are not taken
     * over: the export has its own.
     */
    @Throws(IOException::class)
    fun readExif(input: InputStream) {
        val exif = ExifInterface(input)
        for (name in COPIED_ATTRIBUTES) {
            exif.getAttribute(name)?.let { attributes[name] = it }
        }
    }

    fun setTagValue(tag: TAG, value: Any?) {
        if (value == null) attributes.remove(tag.attribute) else attributes[tag.attribute] = value.toString()
    }

    /**
     * Copies the encoded image to the output with the metadata written into it; with [overwrite]
     * the metadata replaces what the encoded image holds, else only unset tags are added.
     */
    @Throws(IOException::class)
    fun writeExif(input: InputStream, output: OutputStream, overwrite: Boolean) {
        val temp = File.createTempFile("exify", ".jpg")
        try {
            temp.outputStream().use { input.copyTo(it) }
            val exif = ExifInterface(temp.absolutePath)
            for ((name, value) in attributes) {
                if (overwrite || exif.getAttribute(name) == null) {
                    exif.setAttribute(name, value)
                }
            }
            exif.saveAttributes()
            temp.inputStream().use { it.copyTo(output) }
        } finally {
            temp.delete()
        }
    }

    companion object {
        private val COPIED_ATTRIBUTES = arrayOf(
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_ISO_SPEED_RATINGS,
            ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_FLASH, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_ARTIST, ExifInterface.TAG_COPYRIGHT
        )
    }
}
