package ly.img.android.lannovo.ui.model

/**
 * The title the title bar shows while the tool with this id is open.
 */
class ToolTitle(val id: String, val titleResId: Int)
