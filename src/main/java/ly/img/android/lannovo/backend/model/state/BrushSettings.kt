package ly.img.android.lannovo.backend.model.state

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.lannovo.backend.brush.models.Painting
import ly.img.android.lannovo.backend.layer.PaintGlLayer
import ly.img.android.lannovo.backend.layer.base.Layer
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler

/**
 * This class holds all state values for the Brush Tool
 *
 */
open class BrushSettings : AbsLayerSettings {

    /**
     * Brush size stored as float factor.
     */
    var brushSize by BrivatixSettings.PropertyImpl(
            0.05f,
            Float::class.javaObjectType,
            RevertStrategy.NONE,
            false,
            arrayOf("BrushSettings.SIZE"),
            null,
            null,
            null,
            null,
            null
    )

    /**
     * Brush hardness stored as float factor.
     */
    var brushHardness by BrivatixSettings.PropertyImpl(
            0.5f,
            Float::class.javaObjectType,
            RevertStrategy.NONE,
            false,
            arrayOf("BrushSettings.HARDNESS"),
            null,
            null,
            null,
            null,
            null
    )

    /**
     * Brush color value; if null no color is selected
     */
    private var brushColorValue by BrivatixSettings.PropertyImpl<Int?>(
            null,
            Int::class.javaObjectType,
            RevertStrategy.NONE,
            false,
            arrayOf("BrushSettings.COLOR"),
            null,
            null,
            null,
            null,
            null
    )

    /**
     * The painting model.
     */
    var painting by BrivatixSettings.PropertyImpl(
            Painting(),
            Painting::class.java,
            RevertStrategy.REVERTIBLE_INTERFACE,
            true,
            arrayOf(),
            null,
            null,
            null,
            null,
            null
    )
        /**
         * Only this class can replace the painting, e.g. the no-argument constructor.
         */
        private set


    override fun hasNonDefaults(): Boolean {
        val list = painting.chunks
        // The chunk list is locked while its size is read. The finally block unlocks it even
        // though the return happens inside the try.
        list.lock()
        try {
            return list.size > 0
        } finally {
            list.unlock()
        }
    }

    /** Without the BRUSH feature the brush layer is not active. */
    private fun updateLayerEnabled() {
        if (!isBrushEnabled()) setActive(false)
    }

    protected fun isBrushEnabled(): Boolean {
        // The brush counts as enabled only when the BRUSH feature is available.
        return hasFeature(Feature.BRUSH)
    }

    override fun getLayerName(): String? {
            return "brivatix_tool_brush"
        }

    /**
     * Returns the ratio of the layer content.
     *
     * @return 1f by default
     */
    override fun getLayerRatio(): Float {
        // Fixed at 1f, whatever the image size.
        return 1f
    }

    override fun isDetachable(): Boolean {
        return true
    }

    override fun getShowState(): Int? =
        2

    /**
     * Returns the selected brush color or [defaultColor] if none is selected.
     */
    fun getBrushColorOrDefault(): Int {
        // defaultColor is read on each call, so changing it affects every instance with no color
        // selected.
        return if (brushColorValue == null) {
            defaultColor
        } else brushColorValue!!
    }

    /**
     * Selects the given brush color.
     */
    fun setBrushColor(color: Int) {
        // Once set, hasBrushColor is true. This class has no way to clear the color back to null.
        brushColorValue = color
    }

    /**
     * Creates a new [PaintGlLayer] for this [BrushSettings].
     *
     * @return The created [PaintGlLayer]
     */
    override fun createLayer(): Layer {
        // Throws a NullPointerException if stateHandler is null.
        return PaintGlLayer(stateHandler!!, this)
    }

    override fun attachToHandler(stateHandler: StateHandler) {
        // The parent's attach runs first, so updateLayerEnabled sees the attached state handler.
        super.attachToHandler(stateHandler)
        updateLayerEnabled()
    }

    /**
     * Returns true if the settings has a brush color
     */
    open fun hasBrushColor(): Boolean {
        return brushColorValue != null
    }

    // region -------------------------------------------- Constructor ------------------------------------------------------//

    /**
     * Creates a new state.
     *
     * @param parcel The parcel object.
     */
    protected constructor(parcel: Parcel) : super(parcel)

    /**
     * Creates a new state
     */
    constructor() {
        // Gives this instance its own new Painting.
        painting = Painting()
    }

    // endregion
    companion object {
        /**
         * Shared by all instances and mutable. It is used only while no brush color is selected.
         */
        @JvmField
        var defaultColor = Color.WHITE

        @JvmField
        val CREATOR: Parcelable.Creator<BrushSettings> = object : Parcelable.Creator<BrushSettings> {
            override fun createFromParcel(source: Parcel): BrushSettings {
                // The Parcel constructor is protected, and the companion can still call it.
                return BrushSettings(source)
            }

            override fun newArray(size: Int): Array<BrushSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

}
