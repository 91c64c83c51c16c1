/*
 * Sorts a picture into a screenshot album state using its file path and, for JPEGs, its EXIF
 * metadata, then writes that state onto the description item. classifyPicture picks the state, and
 * every return path calls applyStatus exactly once, either before an early return or at the final
 * fall-through. The state is stored as the enum ordinal turned into a string.
 */
package com.minonia.android.features.screenshotsalbum

import android.media.ExifInterface
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.minonia.android.screenshots.api.util.ScreenshotsAlbumState
import com.minonia.android.util.Logger
import app.config4.ConfigManager
import java.io.IOException

class PictureScreenshotClassifier(
    private val log: Logger,
    private val apiConfigManager: ConfigManager
) {
    fun classifyPicture(filePath: String?, descriptionItem: PictureDescriptionItem) {
        log.debug(this.javaClass.simpleName, "File path : $filePath")
        if (filePath != null) {
            val path = filePath.split("file://").let { result ->
                if (result.size >= 2) {
                    result[1]
                } else {
                    filePath
                }
            }
            // The match ignores case, so "/screenshots/a.png" also qualifies. Any other path falls
            // through to UNKNOWN.
            if (path.contains("/Screenshot", true)) {
                // The dot must not be the first character and must leave at least two characters
                // after it. So "a.png" gives "png", while "ab.j" gives an empty extension.
                val extension = filePath.lastIndexOf('.')
                    .takeIf { index -> index > 0 && index < filePath.length - 2 }
                    ?.let { index -> filePath.substring(index + 1) }.orEmpty()

                if (extension.equals("png", true)) {
                    // Mark as screenshot
                    applyStatus(descriptionItem, ScreenshotsAlbumState.SCREENSHOT.ordinal.toString())
                    return
                }

                // A JPEG counts as a screenshot when its EXIF cannot be read, it has no DateTime
                // tag, or it has no real GPS coordinates. A JPEG that has both a date and a
                // location keeps the UNKNOWN state.
                if (extension.equals("jpg", true) || extension.equals("jpeg", true)) {
                    val exifInterface = try {
                        ExifInterface(path)
                    } catch (e: IOException) {
                        log.debug(
                            this.javaClass.simpleName,
                            "exception getting Exif : $e"
                        )
                        null
                    }
                    val dateTime = exifInterface?.getAttribute("DateTime")
                    log.debug(
                        this.javaClass.simpleName,
                        "hasValidDateTaken called with $dateTime"
                    )
                    if (dateTime.isNullOrBlank()) {
                        // Mark as screenshot
                        applyStatus(descriptionItem, ScreenshotsAlbumState.SCREENSHOT.ordinal.toString())
                        return
                    }
                    val latitude = exifInterface?.getAttribute("GPSLatitude")
                    val longitude = exifInterface?.getAttribute("GPSLongitude")
                    log.debug(
                        this.javaClass.simpleName,
                        "hasValidGeoLocation called with $latitude and $longitude"
                    )
                    // A value of "0.0" in either coordinate is treated the same as a missing
                    // location.
                    if (latitude.isNullOrEmpty() || longitude.isNullOrEmpty() || latitude == "0.0" || longitude == "0.0") {
                        // Mark as screenshot
                        applyStatus(descriptionItem, ScreenshotsAlbumState.SCREENSHOT.ordinal.toString())
                        return
                    }
                }
            }
        }
        // Mark as unknown
        applyStatus(descriptionItem, ScreenshotsAlbumState.UNKNOWN.ordinal.toString())
    }

    /**
     * The status is stored under the album key taken from the config manager. Callers pass an
     * ordinal string, such as the ones built in classifyPicture.
     */
    fun applyStatus(descriptionItem: PictureDescriptionItem, status: String) {
        descriptionItem.setSystemAttributes(apiConfigManager.screenshotAlbum, status)
    }
}
