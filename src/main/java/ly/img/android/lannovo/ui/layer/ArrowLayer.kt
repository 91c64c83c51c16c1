package ly.img.android.lannovo.ui.layer

import app.ui.switchmap.LayerPicker
import kotlin.math.max

/**
 * UI element with two arrow thumbs, one placed above and one placed below it.
 *
 * @param orderIndex value passed on to each [ArrowThumbUIElement]
 */
class ArrowLayer(orderIndex: Int): UiLayer() {
    private var mirrored = false
    private var layerWidth = 0F
    private var layerHeight = 0F
    /**
     * Both thumbs are built the same way; which one points up or down is decided only in
     * layoutElements, where the second one is rotated by 180 degrees.
     */
    private val thumbs: List<ArrowThumbUIElement> =
        (0 until 2).map {
            ArrowThumbUIElement(
                ArrowThumbUIElement.THUMB_ALIGNMENT.CENTER,
                orderIndex
            ).apply {
                // The base scale is set on the thumb, using the density of this element
                setBaseScale(28F * this@ArrowLayer.density)
                // mirrored is still false while the list is being built, so both thumbs start
                // inactive and hidden until setMirrored(true).
                setActive(mirrored)
                setVisible(mirrored)
            }
        }.also {
            // The thumbs are handed to addElements together with the elements the layer already
            // holds.
            addElements(it, getElements())
        }
    private var thumbSizeRatio = 0F

    init {
        val thumbLayer = baseRadius
        // The thumb size of 28 dp, scaled by density, is added to whatever base radius the layer
        // already had.
        baseRadius = thumbLayer + 28F * density
        thumbs[0].setSharedId(sharedId)
        thumbs[1].setSharedId(sharedId)
        // With the default ratio of 0.1, a 400 x 300 layer moves the thumbs 40 px out, unless
        // baseRadius is larger.
        thumbSizeRatio = 0.1F
    }

    /**
     * Places the arrow thumbs centered above and below the element
     */
    override fun layoutElements(width: Float, height: Float) {
        super.layoutElements(width, height)

        // The offset is never smaller than baseRadius, so on a tiny or zero sized layer the thumbs
        // still sit clear of the element.
        val thumbLayerOffset = max(max(layerWidth, layerHeight) * thumbSizeRatio, baseRadius)
        thumbs[0].apply {
            setPositionX(width / 2f)
            // A negative Y places the top thumb above the element's top edge.
            setPositionY(0 - thumbLayerOffset)
        }

        thumbs[1].apply {
            setPositionX(width / 2f)
            setPositionY(height + thumbLayerOffset)
            rotation = 180f
        }
    }

    /**
     * Save the width and height of the layer and pass it on to the super class
     */
    override fun setLayerSize(width: Float, height: Float) {
        // The size is stored before calling super, because layoutElements reads layerWidth and
        // layerHeight to work out the thumb offset.
        layerWidth = width
        layerHeight = height
        super.setLayerSize(width, height)
    }

    /**
     * Shows or hides the arrow thumbs.
     */
    fun setMirrored(value: Boolean) {
        // The thumbs are only touched when the value really changes; setting the same value again
        // does nothing.
        if (mirrored != value) {
            thumbs.forEach {
                it.setVisible(value)
                it.setActive(value)
            }
        }
        mirrored = value
    }

    /**
     * Sets the share of the layer size by which the thumbs are moved away from the element.
     */
    fun setThumbSizeRatio(ratio: Float) {
        thumbSizeRatio = ratio
    }

    companion object {

        @JvmField
        val EMPTY: ArrowLayer? = null

        /**
         * Id taken once from the [LayerPicker] counter and given to the thumbs of every arrow layer
         */
        @JvmStatic
        val sharedId = LayerPicker.getIdCounter().apply { LayerPicker.setIdCounter(this + 1) }
    }
}
