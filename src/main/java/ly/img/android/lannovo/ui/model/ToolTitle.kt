package ly.img.android.lannovo.ui.model

import ly.img.android.LANNOVO

/**
 * The title the title bar shows while the tool with this id is open.
 */
class ToolTitle(val id: String, val titleResId: Int) {

    /** The title text, read from the app's resources. */
    val name: String
        get() = LANNOVO.getAppResource().getString(titleResId)
}
