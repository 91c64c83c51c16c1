package image.editor

import android.content.res.Resources
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import java.util.Locale

/**
 * The photo editor's configuration: PhotoEditLauncher opens an item in the editor only when
 * [handleAction] accepts its file extension, one of the image types the editor reads and writes
 * (R.array.photo_editor_extensions). The editor is on ([isEnabled]), so an item without a local
 * copy is downloaded before it is opened.
 */
class EditorResourceHelper(private val log: Logger, private val resources: Resources) : ImageEditorConfiguration {

    override fun handleAction(action: String): Boolean {
        val supported = resources.getStringArray(R.array.photo_editor_extensions).contains(action.lowercase(Locale.ROOT))
        if (!supported) {
            log.d(TAG, "the photo editor does not open .%s files", action)
        }
        return supported
    }

    override fun isEnabled(): Boolean = true

    companion object {
        private const val TAG = "EditorResourceHelper"
    }
}
