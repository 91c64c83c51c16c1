package app.ui.switchmap

import ly.img.android.lannovo.ui.layer.EdgeUIElement
import ly.img.android.lannovo.ui.layer.UiLayer

/**
 * The handles of a text layer: the corner handles of [UiLayer] and a width handle in the middle
 * of the left and right sides, which widens or narrows the text box (the wrap width). It also
 * hands out the ids that group elements (see [getIdCounter]).
 */
open class LayerPicker : UiLayer() {

    private val widthHandles = List(2) { EdgeUIElement(WIDTH_HANDLE) }.also { addElements(it, getElements()) }

    override fun layoutElements(width: Float, height: Float) {
        super.layoutElements(width, height)
        widthHandles[0].setPosition(0f, height / 2f)
        widthHandles[1].setPosition(width, height / 2f)
    }

    companion object {
        /** The [EdgeUIElement.type] of the width handles. */
        const val WIDTH_HANDLE = "LayerPicker.WIDTH_HANDLE"

        private var nextId = 0

        /** The next free group id; the taker stores the following one with [setIdCounter]. */
        @JvmStatic
        fun getIdCounter(): Int = nextId

        @JvmStatic
        fun setIdCounter(value: Int) {
            nextId = value
        }
    }
}
