package ly.img.android.lannovo.ui.layer

import android.graphics.Canvas
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.utils.TransformedVector

/**
 * The handles drawn around a layer's box (a sticker or a text) that the user can grab. The layer
 * is placed like a [ThumbUIElement]: its position is mapped by the layer transformation (image to
 * screen) and it turns with its rotation; [setLayerSize] gives the box size in screen pixels.
 * Elements are laid out in box coordinates, (0,0) at the box's top left, and by default the four
 * corners hold [EdgeUIElement]s.
 */
open class UiLayer : ThumbUIElement() {

    private val elements = ArrayList<ThumbUIElement>()
    private var layerTransformation: Transformation? = null
    private var boxWidth = 0f
    private var boxHeight = 0f
    /** Box coordinates to screen, rebuilt before each draw and touch lookup. */
    private val elementMatrix = Transformation.permanent()

    private val corners = List(4) { EdgeUIElement() }.also { addElements(it, getElements()) }

    fun getElements(): MutableList<ThumbUIElement> = elements

    /** Adds [newElements] to [target] (the element list of a layer). */
    fun addElements(newElements: List<ThumbUIElement>, target: MutableList<ThumbUIElement>) {
        target.addAll(newElements)
    }

    /** Places the elements for a box of this size (box coordinates). */
    open fun layoutElements(width: Float, height: Float) {
        corners[0].setPosition(0f, 0f)
        corners[1].setPosition(width, 0f)
        corners[2].setPosition(0f, height)
        corners[3].setPosition(width, height)
    }

    /** Sets the box size in screen pixels and lays the elements out for it. */
    open fun setLayerSize(width: Float, height: Float) {
        boxWidth = width
        boxHeight = height
        layoutElements(width, height)
    }

    override fun setTransformation(transformation: Transformation?) {
        layerTransformation = transformation
        super.setTransformation(transformation)
    }

    /** A vector whose transformation is the layer transformation: source = image, destination = screen. */
    fun obtainVector(): TransformedVector = TransformedVector.obtain().apply {
        setTransformation(layerTransformation)
    }

    /** The topmost visible element whose touch radius holds the screen point, or null. */
    fun findElementAt(screenPosition: FloatArray): ThumbUIElement? {
        updateElementMatrix()
        return elements.lastOrNull {
            it.isVisible && (it !is ArrowThumbUIElement || it.isActive) &&
                Math.hypot((screenPosition[0] - it.x).toDouble(), (screenPosition[1] - it.y).toDouble()) <= it.radius
        }
    }

    override fun setColor(color: Int) {
        super.setColor(color)
        elements.forEach { it.setColor(color) }
    }

    override fun disableColorFilter() {
        super.disableColorFilter()
        elements.forEach { it.disableColorFilter() }
    }

    /** The canvas comes in this layer's local matrix; the elements draw in screen coordinates. */
    override fun onDraw(canvas: Canvas) {
        updateElementMatrix()
        val inverse = getLocalMatrix().obtainInverted()
        canvas.concat(inverse)
        inverse.recycle()
        elements.forEach { it.draw(canvas) }
    }

    private fun updateElementMatrix() {
        elementMatrix.set(getLocalMatrix())
        elementMatrix.preTranslate(-boxWidth / 2f, -boxHeight / 2f)
        elements.forEach { it.setTransformation(elementMatrix) }
    }
}
