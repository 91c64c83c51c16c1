package ly.img.android.lannovo.backend.model.state.layer

import android.graphics.Color
import android.graphics.ColorMatrix
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import ly.img.android.Feature
import ly.img.android.lannovo.backend.layer.base.Layer
import ly.img.android.lannovo.backend.model.config.ImageStickerAsset
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings

/**
 * The settings of one image sticker layer: the sticker asset, its placement relative to the image
 * (centre, radius, rotation, flip), its colours (ink for colorized, tint for solid stickers) and
 * its adjustments (brightness, contrast, saturation, opacity), which make up [colorMatrix].
 */
open class ImageStickerLayerSettings : SpriteLayerSettings {
    private var stickerValue: ImageStickerAsset? by BrivatixSettings.PropertyImpl(
        null, ImageStickerAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(CONFIG), null, null, null, null, null
    )
    private var xValue: Double by BrivatixSettings.PropertyImpl(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(POSITION), null, null, null, null, null
    )
    private var yValue: Double by BrivatixSettings.PropertyImpl(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(POSITION), null, null, null, null, null
    )
    private var radiusValue: Double by BrivatixSettings.PropertyImpl(
        -1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(POSITION), null, null, null, null, null
    )
    private var rotationValue: Float by BrivatixSettings.PropertyImpl(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(POSITION), null, null, null, null, null
    )
    private var flippedValue: Boolean by BrivatixSettings.PropertyImpl(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(POSITION), null, null, null, null, null
    )
    private var inkColorValue: Int by BrivatixSettings.PropertyImpl(
        Color.TRANSPARENT, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(COLORIZE_COLOR, COLOR_FILTER), null, null, null, null, null
    )
    private var tintColorValue: Int by BrivatixSettings.PropertyImpl(
        Color.TRANSPARENT, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(SOLID_COLOR, COLOR_FILTER), null, null, null, null, null
    )
    private var brightnessValue: Float by BrivatixSettings.PropertyImpl(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(COLOR_FILTER), null, null, null, null, null
    )
    private var contrastValue: Float by BrivatixSettings.PropertyImpl(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(COLOR_FILTER), null, null, null, null, null
    )
    private var saturationValue: Float by BrivatixSettings.PropertyImpl(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(COLOR_FILTER), null, null, null, null, null
    )
    private var opacityValue: Float by BrivatixSettings.PropertyImpl(
        1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(COLOR_FILTER), null, null, null, null, null
    )
    private var editModeValue: Boolean by BrivatixSettings.PropertyImpl(
        false, Boolean::class.javaObjectType, RevertStrategy.NONE, false, arrayOf(EDIT_MODE), null, null, null, null, null
    )
    private var placementInvalidValue: Boolean by BrivatixSettings.PropertyImpl(
        true, Boolean::class.javaObjectType, RevertStrategy.NONE, false, arrayOf(PLACEMENT_INVALID), null, null, null, null, null
    )

    /** Width to height of the loaded sticker image; the layer writes it once the image size is known. */
    var aspectRatio: Double = 1.0

    @Keep
    constructor(sticker: ImageStickerAsset) : super() {
        stickerValue = sticker
    }

    protected constructor(parcel: Parcel) : super(parcel)

    /** The sticker asset; a new one sends [CONFIG], so the layer loads the new image. */
    var sticker: ImageStickerAsset
        get() = stickerValue!!
        set(value) {
            stickerValue = value
        }

    val isFlipped: Boolean
        get() = flippedValue

    /** Mirrors the sticker horizontally about its centre. */
    fun flipHorizontal() {
        flippedValue = !flippedValue
    }

    /**
     * Takes the image transform's mirroring over, so that a sticker placed on a mirrored image
     * shows the right way round on screen (the layer draws it through the image transform).
     */
    fun applyTransformSettings() {
        flippedValue = getStateModel(TransformSettings::class.java).isHorizontalFlipped
    }

    fun relativeX(): Double = xValue
    fun relativeY(): Double = yValue
    fun relativeWidth(): Double = radiusValue
    fun relativeRotation(): Float = rotationValue

    /**
     * Places the sticker: centre (relative to the image), rotation in degrees and radius (relative
     * to the image); a placed sticker's placement is valid.
     */
    fun updateCropRect(x: Double, y: Double, rotation: Float, radius: Double) {
        xValue = x
        yValue = y
        rotationValue = rotation
        radiusValue = radius
        placementInvalidValue = false
    }

    /** True until the sticker was placed (a new sticker, or one whose placement was reset). */
    val isPlacementInvalid: Boolean
        get() = placementInvalidValue

    /** Marks the current placement as invalid, keeping the position. */
    fun resetPlacement() {
        placementInvalidValue = true
    }

    var editMode: Boolean
        get() = editModeValue
        set(value) {
            editModeValue = value
        }

    var inkColor: Int
        get() = inkColorValue
        set(value) {
            inkColorValue = value
        }

    var tintColor: Int
        get() = tintColorValue
        set(value) {
            tintColorValue = value
        }

    var brightness: Float
        get() = brightnessValue
        set(value) {
            brightnessValue = value
        }

    var contrast: Float
        get() = contrastValue
        set(value) {
            contrastValue = value
        }

    var saturation: Float
        get() = saturationValue
        set(value) {
            saturationValue = value
        }

    var opacity: Float
        get() = opacityValue
        set(value) {
            opacityValue = value
        }

    /**
     * The colour filter the layer draws the sticker with: a solid sticker takes the tint colour
     * (keeping its alpha), a colorized sticker its luminance times the ink colour; then
     * saturation, contrast and brightness (each 0 = unchanged, -1..1) and the opacity.
     */
    open val colorMatrix: ColorMatrix
        get() {
            val matrix = ColorMatrix()
            when (stickerValue?.getOptionMode()) {
                ImageStickerAsset.OPTION_MODE.SOLID_STICKER -> if (Color.alpha(tintColor) != 0) {
                    matrix.set(floatArrayOf(
                        0f, 0f, 0f, 0f, Color.red(tintColor).toFloat(),
                        0f, 0f, 0f, 0f, Color.green(tintColor).toFloat(),
                        0f, 0f, 0f, 0f, Color.blue(tintColor).toFloat(),
                        0f, 0f, 0f, Color.alpha(tintColor) / 255f, 0f))
                }
                ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER -> if (Color.alpha(inkColor) != 0) {
                    val r = Color.red(inkColor) / 255f
                    val g = Color.green(inkColor) / 255f
                    val b = Color.blue(inkColor) / 255f
                    matrix.set(floatArrayOf(
                        0.299f * r, 0.587f * r, 0.114f * r, 0f, 0f,
                        0.299f * g, 0.587f * g, 0.114f * g, 0f, 0f,
                        0.299f * b, 0.587f * b, 0.114f * b, 0f, 0f,
                        0f, 0f, 0f, Color.alpha(inkColor) / 255f, 0f))
                }
                else -> {}
            }
            val adjust = ColorMatrix()
            adjust.setSaturation(saturation + 1f)
            matrix.postConcat(adjust)
            val scale = contrast + 1f
            val offset = (1f - scale) * 127.5f + brightness * 255f
            matrix.postConcat(ColorMatrix(floatArrayOf(
                scale, 0f, 0f, 0f, offset,
                0f, scale, 0f, 0f, offset,
                0f, 0f, scale, 0f, offset,
                0f, 0f, 0f, opacity, 0f)))
            return matrix
        }

    /** Layers are drawn by [ly.img.android.lannovo.backend.layer.StickerLayer]. */
    override fun createLayer(): Layer = ly.img.android.lannovo.backend.layer.StickerLayer(stateHandler!!, this)

    override fun getLayerName(): String = "brivatix_tool_sticker_options"

    override fun isDetachable() = false

    final override fun isFeatureEnabled(): Boolean = hasFeature(Feature.STICKER)

    companion object {
        const val CONFIG = "ImageStickerLayerSettings.CONFIG"
        const val POSITION = "ImageStickerLayerSettings.POSITION"
        const val PLACEMENT_INVALID = "ImageStickerLayerSettings.PLACEMENT_INVALID"
        const val EDIT_MODE = "ImageStickerLayerSettings.EDIT_MODE"
        const val COLOR_FILTER = "ImageStickerLayerSettings.COLOR_FILTER"
        const val COLORIZE_COLOR = "ImageStickerLayerSettings.COLORIZE_COLOR"
        const val SOLID_COLOR = "ImageStickerLayerSettings.SOLID_COLOR"

        @JvmField
        val CREATOR: Parcelable.Creator<ImageStickerLayerSettings?> = object : Parcelable.Creator<ImageStickerLayerSettings?> {
            override fun createFromParcel(source: Parcel): ImageStickerLayerSettings? = ImageStickerLayerSettings(source)

            override fun newArray(size: Int): Array<ImageStickerLayerSettings?> = arrayOfNulls(size)
        }
    }
}
