package ly.img.android.lannovo.ui.model

import ly.img.android.lannovo.ui.panels.AbstractToolPanel

/**
 * A tool the editor can open: its id and the panel class that shows it.
 */
class ToolDescriptor(val id: String, val panelClass: Class<out AbstractToolPanel>) {
    override fun equals(other: Any?): Boolean =
        other is ToolDescriptor && other.id == id && other.panelClass == panelClass

    override fun hashCode(): Int = 31 * id.hashCode() + panelClass.hashCode()
}
