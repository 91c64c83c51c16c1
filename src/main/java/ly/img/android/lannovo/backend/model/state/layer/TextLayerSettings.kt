package ly.img.android.lannovo.backend.model.state.layer

import android.graphics.ColorMatrix
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import ly.img.android.Feature
import ly.img.android.lannovo.backend.layer.TextGlLayer
import ly.img.android.lannovo.backend.layer.base.Layer
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.utils.MathUtils

import app.config6.TextStickerConfig

open class TextLayerSettings : SpriteLayerSettings {
    private var stickerRotationValue: Float by BrivatixSettings.PropertyImpl(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    private var stickerXValue: Double by BrivatixSettings.PropertyImpl(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    private var stickerYValue: Double by BrivatixSettings.PropertyImpl(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    private var stickerTextSizeValue: Double by BrivatixSettings.PropertyImpl(
        0.05, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    private var stickerWidthValue: Double by BrivatixSettings.PropertyImpl(
        -1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    private var horizontalMirrored: Boolean by BrivatixSettings.PropertyImpl(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    private var stickerConfigValue: TextStickerConfig? by BrivatixSettings.PropertyImpl(
        null, TextStickerConfig::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf(CONFIG), null, null, null, null, null
    )
    private var colorMatrixValue: ColorMatrix? by BrivatixSettings.PropertyImpl<ColorMatrix?>(
        null, null, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    private var tintColorValue: Int by BrivatixSettings.PropertyImpl(
        0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    private var inkColorValue: Int by BrivatixSettings.PropertyImpl(
        0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * This text specific value is false for a new sticker and becomes true
     * once the sticker has been positioned.
     */
    private var hasInitialPosition: Boolean by BrivatixSettings.PropertyImpl(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf(), null, null, null, null, null
    )

    @Keep
    constructor(stickerConfig: TextStickerConfig) : super() {
        // The config property is tagged with CONFIG, so this assignment can raise that event
        // during construction.
        stickerConfigValue = stickerConfig
    }

    protected constructor(parcel: Parcel) : super(parcel)

    /**
     * Setting the width changes the layer's extent, so both the bounding box and the placement are
     * invalidated.
     */
    var stickerWidth: Double
        get() = stickerWidthValue
        set(value) {
            stickerWidthValue = value
            notifyChanged(BOUNDING_BOX)
            notifyChanged(PLACEMENT_INVALID)
        }

    open val stickerX: Double
        get() = stickerXValue

    open val stickerY: Double
        get() = stickerYValue

    open val colorMatrix: ColorMatrix
        get() {
            // The matrix is created lazily on the first read and kept afterwards, so callers
            // always get a non-null matrix and edit the stored instance.
            if (colorMatrixValue == null) {
                colorMatrixValue = ColorMatrix()
            }
            return colorMatrixValue!!
        }

    /**
     * Gets the text sticker config.
     *
     * @return the [TextStickerConfig]
     * @see TextStickerConfig
     */
    val stickerConfig: TextStickerConfig
        get() = stickerConfigValue!!

    /**
     * A fixed show state for text layers.
     */
    override fun getShowState(): Int? = 12

    open fun notifyConfigChanged() {
        notifyChanged(CONFIG)
    }

    /**
     * Gets if this texture is horizontal mirrored.
     *
     * @return true if the texture is flipped
     * @see TextLayerSettings.toggleHorizontalMirror
     * @see TextLayerSettings.toggleVerticalMirror
     */
    open val isHorizontalMirrored: Boolean
        get() = horizontalMirrored

    /**
     * Flips the texture horizontal.
     *
     * @see TextLayerSettings.toggleVerticalMirror
     * @see TextLayerSettings.isHorizontalMirrored
     */
    open fun toggleHorizontalMirror(): TextLayerSettings {
        // Only the mirror flag changes, and the rotation is left as it is, unlike the vertical
        // flip.
        horizontalMirrored = !isHorizontalMirrored
        notifyChanged(FLIP_HORIZONTAL)
        notifyChanged(PLACEMENT_INVALID)
        return this
    }

    /**
     * Flips the texture vertical, by rotating it by 180 degrees and mirroring it horizontal.
     *
     * @see TextLayerSettings.toggleHorizontalMirror
     * @see TextLayerSettings.isHorizontalMirrored
     */
    open fun toggleVerticalMirror(): TextLayerSettings {
        // The result stays in the range [0, 360) only while the rotation already is. For example,
        // 270 becomes 90, but -90 becomes 90 and -270 stays -90.
        stickerRotationValue = (stickerRotationValue + 180) % 360
        // A 180 degree turn plus a horizontal mirror gives a vertical flip. Changing only one of
        // the two would turn or mirror the text instead of flipping it.
        horizontalMirrored = !isHorizontalMirrored
        notifyChanged(FLIP_VERTICAL)
        notifyChanged(PLACEMENT_INVALID)
        return this
    }

    override fun createLayer(): Layer {
        TextGlLayer.antiAlias
        return TextGlLayer(stateHandler!!, this)
    }

    /**
     * Gets if the sticker was positioned at least once.
     */
    open val isHasInitialPosition: Boolean
        get() = hasInitialPosition

    /**
     * Gets the sticker rotation.
     */
    open val stickerRotation: Float
        get() = stickerRotationValue

    /**
     * Change the position of the text sticker in nearly every way,
     * so all values are set at once before the update calls.
     *
     * @param x        the new x position.
     * @param y        the new y position.
     * @param rotation the rotation of the text sticker.
     * @param scale    the new text size, clamped between [NORMAL_TEXT_SIZE] and [BASE_TEXT_SIZE].
     * @param width    the width of the text sticker at the given text size.
     * @return this
     */
    open fun setTransform(x: Double, y: Double, rotation: Float, scale: Double, width: Double): TextLayerSettings {
        // This is set first and never reset here, so any transform marks the sticker as positioned
        // from then on. Its property passes false where the others pass true.
        hasInitialPosition = true
        stickerXValue = x
        stickerYValue = y
        stickerRotationValue = rotation
        // The size is compared before clamping, so a stored clamped value of 1.5 against a
        // requested 2.0 clamps again and fires TEXT_SIZE on every call, even though the value is
        // unchanged.
        if (stickerTextSizeValue != scale) {
            // The stored size is kept within [NORMAL_TEXT_SIZE, BASE_TEXT_SIZE], which default to
            // 0.01 and 1.5.
            stickerTextSizeValue = MathUtils.clamp(scale, NORMAL_TEXT_SIZE, BASE_TEXT_SIZE)
            notifyChanged(TEXT_SIZE)
        }
        // The width is rescaled by the ratio of the stored size to the requested scale, because
        // the scale may have been clamped. Example: scale 2.0 clamps to 1.5, so a width of 0.4
        // becomes 1.5 / 2.0 * 0.4 = 0.3. If scale equals the stored size, the ratio is 1 and the
        // width is kept as given.
        stickerWidthValue = stickerTextSizeValue / scale * width
        notifyChanged(POSITION)
        notifyChanged(BOUNDING_BOX)
        notifyChanged(PLACEMENT_INVALID)

        return this
    }

    /**
     * Sets the rotation of the sticker and calls the [POSITION] update.
     *
     * @param newRotation the new rotation
     * @return this
     * @see .getStickerRotation
     */
    open fun setRotation(newRotation: Float): TextLayerSettings {
        // Rotation alone fires POSITION but not BOUNDING_BOX, unlike setTransform.
        stickerRotationValue = newRotation
        notifyChanged(POSITION)
        notifyChanged(PLACEMENT_INVALID)
        return this
    }

    /**
     * Gets the text size, clamped between [NORMAL_TEXT_SIZE] and [BASE_TEXT_SIZE].
     */
    val stickerTextSize: Double
        get() = MathUtils.clamp(
            stickerTextSizeValue,
            NORMAL_TEXT_SIZE,
            BASE_TEXT_SIZE
        )

    companion object {
        const val CONFIG = "TextLayerSettings.CONFIG"

        /**
         * The update event for a new text size.
         */
        const val TEXT_SIZE = "TextLayerSettings.TEXT_SIZE"

        /**
         * The update event for a new position.
         */
        const val POSITION = "TextLayerSettings.POSITION"

        /**
         * The update event for a new bounding box.
         */
        const val BOUNDING_BOX = "TextLayerSettings.BOUNDING_BOX"

        /**
         * The update event for an invalid placement.
         */
        const val PLACEMENT_INVALID = "TextLayerSettings.PLACEMENT_INVALID"

        /**
         * The update event for flipping the texture horizontal.
         */
        const val FLIP_HORIZONTAL = "TextLayerSettings.FLIP_HORIZONTAL"

        /**
         * The update event for flipping the texture vertical.
         */
        const val FLIP_VERTICAL = "TextLayerSettings.FLIP_VERTICAL"

        // These bounds are mutable and shared by every instance, so changing them affects every
        // clamp from then on.
        @JvmField
        var NORMAL_TEXT_SIZE = 0.01

        @JvmField
        var BASE_TEXT_SIZE = 1.5

        @JvmField
        val CREATOR: Parcelable.Creator<TextLayerSettings?> = object : Parcelable.Creator<TextLayerSettings?> {
            override fun createFromParcel(source: Parcel): TextLayerSettings? {
                return TextLayerSettings(source)
            }

            // Unfilled slots stay null, which matches the creator's nullable element type.
            override fun newArray(size: Int): Array<TextLayerSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun getLayerName(): String = "brivatix_tool_text_options"

    override fun isDetachable() = false

    fun hasOption() = true
    fun needsEraser(): Boolean = false
    final override fun isFeatureEnabled(): Boolean = hasFeature(Feature.TEXT)

    fun getWidthToHeightRatioOrigin(): Float = 1f

}
