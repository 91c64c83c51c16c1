package ly.img.android.lannovo.backend.model.state

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import app.config6.CropConfig
import ly.img.android.Feature
import ly.img.android.lannovo.backend.layer.TransformUILayer
import ly.img.android.lannovo.backend.layer.base.Layer
import ly.img.android.lannovo.backend.model.ImageSize
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings

/**
 * The crop, rotation and mirroring of the image. The crop rect is kept relative to the source
 * image (0..1 on both axes), so it stays valid whatever size the image is decoded at; the
 * rotation turns the image around its centre before the crop is taken.
 */
open class TransformSettings : AbsLayerSettings {

    private var relativeCropRect: RectF? by BrivatixSettings.PropertyImpl<RectF?>(
        null, RectF::class.java, RevertStrategy.CLONE_REVERT, true,
        arrayOf(CROP_RECT, TRANSFORMATION)
    )

    private var rotationValue: Float by BrivatixSettings.PropertyImpl(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(ROTATION, TRANSFORMATION), Feature.TRANSFORM
    )

    private var horizontalFlipValue: Boolean by BrivatixSettings.PropertyImpl(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(HORIZONTAL_FLIP, TRANSFORMATION), Feature.TRANSFORM
    )

    private var aspectConfigValue: CropConfig by BrivatixSettings.PropertyImpl(
        CropConfig.DEFAULT, CropConfig::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf(ASPECT), Feature.TRANSFORM
    )

    /** The size of the source image, taken from the load state; empty until it is known. */
    private var imageSize: ImageSize? = null

    constructor() : super()
    protected constructor(parcel: Parcel) : super(parcel)

    override fun getLayerName(): String? = null

    override fun isDetachable(): Boolean = false

    override fun isFeatureEnabled(): Boolean = hasFeature(Feature.TRANSFORM)

    override fun createLayer(): Layer = TransformUILayer(stateHandler!!)

    /** Reads the image size of a newly loaded source; a source without a crop gets the full image. */
    fun applyLoadState(loadState: LoadState) {
        imageSize = loadState.sourceSize
        if (relativeCropRect == null) {
            relativeCropRect = RectF(0f, 0f, 1f, 1f)
        }
    }

    /** Forgets the image size, so it is read again from the load state. */
    fun clearCache() {
        imageSize = null
    }

    private fun currentImageSize(): ImageSize =
        imageSize ?: getState(LoadState::class.java).sourceSize.also { imageSize = it }

    // region rotation and mirroring

    fun getRotation(): Float = rotationValue

    /** Sets the free rotation in degrees; the rotate button adds quarter turns on top. */
    fun setRotation(degrees: Float) {
        rotationValue = degrees
    }

    /** Turns the image a quarter turn counter clockwise. */
    fun rotateCounterClockwise() {
        rotationValue = ((rotationValue - 90f) % 360f + 360f) % 360f
    }

    val isHorizontalFlipped: Boolean
        get() = horizontalFlipValue

    fun setHorizontalFlipped(flipped: Boolean) {
        horizontalFlipValue = flipped
    }

    // endregion

    // region aspect

    fun getAspectConfig(): CropConfig = aspectConfigValue

    /** The aspect the crop must keep; frames are chosen to match it. */
    val frameConfig: CropConfig
        get() = aspectConfigValue

    fun hasFixedAspect(): Boolean = !aspectConfigValue.isFree

    fun getAspectRatio(): Double = aspectConfigValue.ratio.toDouble()

    /** Switches to the given aspect and fits the crop rect into it, around its centre. */
    fun setAspect(config: CropConfig) {
        aspectConfigValue = config
        if (!config.isFree) {
            val rect = obtainCropRect()
            rect.fitAspect(config.ratio.toDouble())
            setCropRect(rect)
            rect.recycle()
        }
    }

    /** Back to the full image: no crop, no rotation, no mirroring, free aspect. */
    fun resetCrop() {
        aspectConfigValue = CropConfig.DEFAULT
        rotationValue = 0f
        horizontalFlipValue = false
        relativeCropRect = RectF(0f, 0f, 1f, 1f)
    }

    // endregion

    // region crop rect

    /** The crop rect in source image pixels, as a pooled rect the caller recycles. */
    fun obtainCropRect(): MultiRect = fillCropRect(MultiRect.obtain())

    /** Fills the rect with the crop rect in source image pixels. */
    fun fillCropRect(rect: MultiRect): MultiRect {
        val size = currentImageSize()
        val relative = relativeCropRect ?: RectF(0f, 0f, 1f, 1f)
        rect.set(
            relative.left * size.width, relative.top * size.height,
            relative.right * size.width, relative.bottom * size.height
        )
        return rect
    }

    /** Fills the rect with the crop rect mapped by the given (screen) matrix. */
    fun fillCropRect(rect: MultiRect, matrix: Transformation): MultiRect {
        fillCropRect(rect)
        matrix.mapRect(rect)
        return rect
    }

    /** Same as [fillCropRect] with a matrix: the crop rect as the transformation shows it. */
    fun fillTransformedCropRect(rect: MultiRect, transformation: Transformation): MultiRect =
        fillCropRect(rect, transformation)

    /** The crop rect as the given transformation shows it, as a pooled rect. */
    fun getTransformedRect(transformation: Transformation): MultiRect =
        fillCropRect(MultiRect.obtain(), transformation)

    /** Stores a crop rect given in source image pixels. */
    fun setCropRect(rect: RectF) {
        val size = currentImageSize()
        if (size.width <= 0 || size.height <= 0) return
        relativeCropRect = RectF(
            rect.left / size.width, rect.top / size.height,
            rect.right / size.width, rect.bottom / size.height
        )
    }

    /** Stores a crop rect given as the matrix shows it (for example on screen). */
    fun setTransformedCropRect(matrix: Transformation, rect: RectF) {
        val inverse = matrix.obtainInverted()
        val imageRect = RectF(rect)
        inverse.mapRect(imageRect)
        inverse.recycle()
        setCropRect(imageRect)
    }

    // endregion

    /** The rotation and mirroring of the image around its centre, as a pooled matrix. */
    fun obtainImageTransformation(): Transformation {
        val size = currentImageSize()
        val centerX = size.width / 2f
        val centerY = size.height / 2f
        val matrix = Transformation.obtain()
        if (horizontalFlipValue) {
            matrix.postScale(-1f, 1f, centerX, centerY)
        }
        matrix.postRotate(rotationValue, centerX, centerY)
        return matrix
    }

    /** A new pooled copy of [obtainImageTransformation]. */
    val transformation: Transformation
        get() = obtainImageTransformation()

    companion object {
        const val ASPECT = "TransformSettings.ASPECT"
        const val ROTATION = "TransformSettings.ROTATION"
        const val HORIZONTAL_FLIP = "TransformSettings.HORIZONTAL_FLIP"
        const val CROP_RECT = "TransformSettings.CROP_RECT"
        const val TRANSFORMATION = "TransformSettings.TRANSFORMATION"

        @JvmField
        val CREATOR = object : Parcelable.Creator<TransformSettings> {
            override fun createFromParcel(parcel: Parcel) = TransformSettings(parcel)

            override fun newArray(size: Int) = arrayOfNulls<TransformSettings>(size)
        }
    }
}
