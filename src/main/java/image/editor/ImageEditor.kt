package image.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.activity.callbacks.ActivityPermissionCallback
import app.activity.callbacks.UriResultCallback
import app.toast.ToastHelper
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.model.EditorSDKResult
import java.lang.ref.WeakReference

/**
 * The app's photo editor action: opens the editor for a picture and, when the editor returns an
 * exported image, hands its uri to the save callback (which backs it up).
 */
class ImageEditor(
    private val log: Logger,
    private val context: Context,
    private val eventHandler: ImageEditorEventHandler,
    private val toastHelper: ToastHelper,
    private val saveCallback: UriResultCallback,
    private val editorData: EditorData
) : ActivityPermissionCallback {

    private var pendingRequestCode = -1
    private var pendingItem: Any? = null
    private var lastActivity: WeakReference<Activity>? = null

    override fun onStartAction(activity: Activity, data: Any, requestCode: Int) {
        pendingRequestCode = requestCode
        pendingItem = data
        lastActivity = WeakReference(activity)
        toastHelper.makeToastWithResId(R.string.please_wait_fetching_image_for_editing, Toast.LENGTH_SHORT).show()
        eventHandler.openPhotoEditorWithImageItem(activity, data, requestCode, editorData)
    }

    /**
     * Handles the editor's own request code only. An image exported by the editor goes to the save
     * callback; a cancelled or unchanged edit saves nothing.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != pendingRequestCode) {
            return false
        }
        pendingRequestCode = -1
        pendingItem = null
        editorData.trackEvent(context.getString(R.string.event_photo_editor_closed), if (resultCode == Activity.RESULT_OK) "APPLY" else "CANCEL")
        if (resultCode == Activity.RESULT_OK && data != null) {
            val result = EditorSDKResult(data)
            val resultUri = result.resultUri
            if (resultUri != null && result.resultIsDifferentThanSource) {
                log.d(TAG, "edited image exported to %s", resultUri)
                saveCallback.onUriPicked(activity, resultUri)
            }
        }
        return true
    }

    /**
     * A start that had to ask for permissions is tried again once they were answered.
     */
    override fun onRequestPermissionsResult(activity: Activity, permissions: List<String>, requestCode: Int) {
        val item = pendingItem
        if (requestCode == pendingRequestCode && item != null) {
            onStartAction(activity, item, requestCode)
        }
    }

    /**
     * A result delivered without its activity is handled with the activity that started the edit,
     * while that one is still alive.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val activity = lastActivity?.get() ?: return false
        return onActivityResult(activity, requestCode, resultCode, data)
    }

    private companion object {
        const val TAG = "ImageEditor"
    }
}
