package ly.img.android.lannovo.utils

import android.app.Activity
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import ly.img.android.lannovo.backend.model.constant.ExportFormat

/**
 * Gallery entries for exported files: the media store row that the export is written to.
 */
object DatabaseInfo {

    /**
     * Creates the gallery entry for a file named [name] in [folder] and hands its uri to [callback]
     * (null if the media store refused it).
     */
    @JvmStatic
    fun createOutputUri(activity: Activity, format: ExportFormat, folder: String, name: String, callback: (Uri?) -> Unit) {
        val isVideo = format == ExportFormat.VIDEO_MP4
        val fileName = name + "." + format.fileExtension
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, format.mimeType)
        }
        val baseDir = if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, if (folder.isEmpty()) baseDir else "$baseDir/$folder")
        } else {
            @Suppress("DEPRECATION")
            val directory = File(Environment.getExternalStoragePublicDirectory(baseDir), folder)
            directory.mkdirs()
            @Suppress("DEPRECATION")
            values.put(MediaStore.MediaColumns.DATA, File(directory, fileName).absolutePath)
        }
        val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val uri = try {
            activity.contentResolver.insert(collection, values)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        callback(uri)
    }
}
