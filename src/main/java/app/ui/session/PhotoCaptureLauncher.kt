/*
 * Starts the device camera app so it writes a photo into a new temporary JPEG under the app's
 * external pictures directory. The file is shared with the camera through a FileProvider uri, and
 * the uri and file are returned together so the caller can read the photo once the activity result
 * arrives. cameraLaunched records whether a capture intent was handed off.
 */
package app.ui.session

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.bridato.syncdrive.android.model.util.AppInfo
import app.config5.SelectionController
import app.capture.ImageContainer
import app.permission.PermissionManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class PhotoCaptureLauncher(
    private val permissionManager: PermissionManager,
    private val packageNameHelper: AppInfo,
    private val reachability: SelectionController
) {

    /**
     * Becomes true just before the capture intent is started and goes back to false when no
     * activity can handle it.
     */
    var cameraLaunched = false
        private set

    fun takePhoto(context: Context) : ImageContainer? {
        // The context must be an Activity because the result comes back through
        // startActivityForResult; any other Context throws ClassCastException here.
        val activity = context as Activity
        var imageContainer : ImageContainer? = null

        if (permissionManager.checkCameraPermission(activity)) {
            cameraLaunched = true
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val filename = "pic_" + SimpleDateFormat("HHmmss").format(Date())
            // createTempFile puts a generated suffix between the prefix and ".jpg", so two photos
            // taken in the same second, such as pic_142530, still get distinct files.
            val imageFile = File.createTempFile(filename, ".jpg", dir)

            // generate uri from path using the file provider
            val uri = FileProvider.getUriForFile( context, packageNameHelper.packageName.toString() + ".provider", imageFile)
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE);//Fire cam intent
            cameraIntent.resolveActivity(context.packageManager)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            try {
                activity.startActivityForResult(cameraIntent, 101)
            } catch (e: ActivityNotFoundException) {
                // With no camera app the empty file is removed and null returned, so no container
                // points to a file that will never be written.
                imageFile.delete()
                cameraLaunched = false
                return null
            }

            imageContainer = ImageContainer(uri, imageFile)
        }
        // Null here also means the camera permission check failed, in which case no file was
        // created.
        return imageContainer
    }

    /**
     * Asks the reachability controller whether the id "Any" is contained.
     */
    val isConnected: Boolean
        get() = reachability.containsId("Any")
}
