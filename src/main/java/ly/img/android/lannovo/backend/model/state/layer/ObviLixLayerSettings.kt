package ly.img.android.lannovo.backend.model.state.layer

import android.graphics.ColorMatrix
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import ly.img.android.Feature
import ly.img.android.lannovo.backend.layer.ObviLixLayer
import ly.img.android.lannovo.backend.layer.base.Layer
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.backend.text_design.layout.ObviLix

/**
 * Settings of a text design layer: the design (an [ObviLix] asset), the text, its colour, the seed
 * the design's random choices start from, the inverted mode (text cut out of a coloured frame with
 * a padding) and the placement (relative centre, radius and rotation in the image).
 */
open class ObviLixLayerSettings : SpriteLayerSettings {
    private var obviLixValue: ObviLix? by BrivatixSettings.PropertyImpl(
        null, ObviLix::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(CONFIG), null, null, null, null, null
    )
    private var textValue: String by BrivatixSettings.PropertyImpl(
        "", String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(TEXT), null, null, null, null, null
    )
    private var colorValue: Int by BrivatixSettings.PropertyImpl(
        -1, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(COLOR), null, null, null, null, null
    )
    private var seedValue: Long by BrivatixSettings.PropertyImpl(
        0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(SEED), null, null, null, null, null
    )
    private var invertedValue: Boolean by BrivatixSettings.PropertyImpl(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(INVERT), null, null, null, null, null
    )
    private var paddingValue: Double by BrivatixSettings.PropertyImpl(
        0.05, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(PADDING), null, null, null, null, null
    )
    private var xValue: Double by BrivatixSettings.PropertyImpl(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(POSITION), null, null, null, null, null
    )
    private var yValue: Double by BrivatixSettings.PropertyImpl(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(POSITION), null, null, null, null, null
    )
    private var radiusValue: Double by BrivatixSettings.PropertyImpl(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(POSITION), null, null, null, null, null
    )
    private var rotationValue: Float by BrivatixSettings.PropertyImpl(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(POSITION), null, null, null, null, null
    )
    private var mirroredValue: Boolean by BrivatixSettings.PropertyImpl(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(POSITION), null, null, null, null, null
    )
    private var sourceSetValue: Boolean by BrivatixSettings.PropertyImpl(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    private var colorMatrixValue: ColorMatrix? by BrivatixSettings.PropertyImpl<ColorMatrix?>(
        null, null, RevertStrategy.PRIMITIVE, true, arrayOf(COLOR_FILTER), null, null, null, null, null
    )

    @Keep
    constructor(obviLix: ObviLix) : super() {
        obviLixValue = obviLix
    }

    protected constructor(parcel: Parcel) : super(parcel)

    /** The text design; setting it lays the text out anew. */
    open var obviLixObject: ObviLix
        get() = obviLixValue!!
        set(value) {
            obviLixValue = value
            notifyChanged(CONFIG)
        }

    open var text: String
        get() = textValue
        set(value) {
            textValue = value
            notifyChanged(TEXT)
        }

    open var color: Int
        get() = colorValue
        set(value) {
            colorValue = value
            notifyChanged(COLOR)
        }

    /** The seed of the design's random choices (rows, fonts, masks); a new seed gives a new look. */
    open var timeOffset: Long
        get() = seedValue
        set(value) {
            seedValue = value
            notifyChanged(SEED)
        }

    /** Inverted mode: the text is cut out of a frame in the text colour, with a padding round it. */
    open var isPaddingVisible: Boolean
        get() = invertedValue
        set(value) {
            invertedValue = value
            notifyChanged(INVERT)
        }

    /** The frame's padding in inverted mode, as the layer keeps it (relative radius times its max scale). */
    open var touchRadius: Double
        get() = paddingValue
        set(value) {
            paddingValue = value
            notifyChanged(PADDING)
        }

    open val thumbSize: Double
        get() = paddingValue

    open val relativeX: Double
        get() = xValue

    open val relativeY: Double
        get() = yValue

    /** The radius relative to the image; the layer widens it for a portrait design when [isRadiusClamped]. */
    open var relativeRadius: Double
        get() = radiusValue
        set(value) {
            radiusValue = value
            notifyChanged(POSITION)
        }

    open val rotation: Float
        get() = rotationValue

    /** False until the layer has placed the design once. */
    open val isSourceSet: Boolean
        get() = sourceSetValue

    open var isRadiusClamped = false

    /** The aspect of the design's last layout, written by the layer. */
    open var layerScale = 1f

    open val isMirrored: Boolean
        get() = mirroredValue

    open val colorMatrix: ColorMatrix
        get() {
            if (colorMatrixValue == null) {
                colorMatrixValue = ColorMatrix()
            }
            return colorMatrixValue!!
        }

    open fun setSourceRect(x: Double, y: Double, rotation: Float, radius: Double) {
        sourceSetValue = true
        xValue = x
        yValue = y
        rotationValue = rotation
        radiusValue = radius
        notifyChanged(POSITION)
        notifyChanged(PLACEMENT_INVALID)
    }

    /** The image was mirrored: the design moves to the mirrored place and turns the other way. */
    open fun invertMirror() {
        mirroredValue = !mirroredValue
        xValue = 1.0 - xValue
        rotationValue = -rotationValue
        notifyChanged(POSITION)
        notifyChanged(PLACEMENT_INVALID)
    }

    /** Takes the image's mirroring as this design's own, without moving it (a new design). */
    open fun resetMirror() {
        mirroredValue = !mirroredValue
    }

    override fun createLayer(): Layer {
        return ObviLixLayer(stateHandler!!, this)
    }

    override fun getLayerName(): String = "brivatix_tool_text_design_options"

    override fun isDetachable() = false

    override fun isFeatureEnabled(): Boolean = hasFeature(Feature.TEXT_DESIGN)

    companion object {
        const val CONFIG = "ObviLixLayerSettings.CONFIG"
        const val TEXT = "ObviLixLayerSettings.TEXT"
        const val COLOR = "ObviLixLayerSettings.COLOR"
        const val SEED = "ObviLixLayerSettings.SEED"
        const val INVERT = "ObviLixLayerSettings.INVERT"
        const val PADDING = "ObviLixLayerSettings.PADDING"
        const val POSITION = "ObviLixLayerSettings.POSITION"
        const val COLOR_FILTER = "ObviLixLayerSettings.COLOR_FILTER"
        const val PLACEMENT_INVALID = "ObviLixLayerSettings.PLACEMENT_INVALID"

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixLayerSettings?> = object : Parcelable.Creator<ObviLixLayerSettings?> {
            override fun createFromParcel(source: Parcel): ObviLixLayerSettings? = ObviLixLayerSettings(source)
            override fun newArray(size: Int): Array<ObviLixLayerSettings?> = arrayOfNulls(size)
        }
    }
}
