package ly.img.android.lannovo.backend.views

import android.graphics.Canvas
import android.graphics.Rect
import ly.img.android.lannovo.utils.TouchEvent

/**
 * What the editor's preview does with a layer: attach it while its settings are shown, activate it
 * while it is edited, size it, hand it touches and let it draw its UI over the preview.
 */
interface LayerLifecycle {

    /** Whether the layer takes touches at all. */
    val isInteractive: Boolean

    /** Attaches the layer to the UI; false if it was attached already. */
    fun attach(): Boolean

    /** Detaches the layer from the UI; false if it was not attached. */
    fun detach(): Boolean

    fun activate()

    fun deactivate()

    /** Size of the preview view. */
    fun setSize(width: Int, height: Int)

    /** The rect of the image in the preview view. */
    fun onRectChanged(rect: Rect)

    /** Whether the layer takes a touch that starts here, e.g. because it hits the layer's content. */
    fun consumeEvent(event: TouchEvent): Boolean

    /** A touch of a gesture that goes to this layer. */
    fun onEvent(event: TouchEvent)

    /** Draws the layer's UI (handles, guides) over the preview. */
    fun draw(canvas: Canvas)
}
