package app.config6

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.ImageSize
import ly.img.android.lannovo.backend.model.chunk.RectRecycler
import app.render.FrameSettings2
import java.math.BigDecimal
import java.math.MathContext

/**
 * Encapsulates all the data for a frame.
 */
open class FrameConfig : ConfigItem {

    val frameSource: ImageSource?
    val imageSource: ImageSource?
    private val targetSize: CropConfig?
    private val mirrored: Boolean
    private val enabled: Boolean
    private var imageLimit: Rect? = null
    val ratio: Float
    val sortKey: Int
    var cropSettings: FrameSettings2?
        private set

    override val assetClass: Class<FrameConfig>
        get() = FrameConfig::class.java

    @JvmOverloads
    constructor(id: String, cropSettings: FrameSettings2?, ratio: Float,
                enabled: Boolean = false) : super(id) {
        this.frameSource = null
        this.imageSource = null
        this.targetSize = null
        this.cropSettings = cropSettings
        this.enabled = enabled
        this.ratio = ratio
        this.mirrored = false
        // Instances built here all share sortKey Int.MIN_VALUE, which is also their hash code.
        this.sortKey = Int.MIN_VALUE
    }

    /**
     * Order must match writeToParcel exactly, from the mirrored flag through cropRect last; a
     * mismatch shifts every later value.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        mirrored = parcel.readByte() != 0.toByte()
        frameSource = parcel.readParcelable(ImageSource::class.java.classLoader)
        imageSource = parcel.readParcelable(ImageSource::class.java.classLoader)
        targetSize = parcel.readParcelable(CropConfig::class.java.classLoader)
        imageLimit = parcel.readParcelable(Rect::class.java.classLoader)
        sortKey = parcel.readInt()
        cropSettings = parcel.readParcelable(FrameSettings2::class.java.classLoader)
        ratio = parcel.readFloat()
        enabled = parcel.readInt() != 0
        cropRect = parcel.readParcelable(Rect::class.java.classLoader)
    }

    open val hasNoSources: Boolean
        get() = frameSource == null && cropSettings == null

    /**
     * Requires the exact class and equal sortKey, frameSource, imageSource and ratio. Both
     * cropSettings must be equal, where two null values count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || FrameConfig::class.java != other.javaClass) {
            return false
        }
        val that = other as FrameConfig?
        return this.sortKey == that!!.sortKey && (this.frameSource != null && this.frameSource == that.frameSource || this.frameSource == null && that.frameSource == null)
                && (this.imageSource != null && this.imageSource == that.imageSource || this.imageSource == null && that.imageSource == null)
                && this.ratio == that.ratio && this.cropSettings == that.cropSettings
    }

    /**
     * Only sortKey is hashed, which stays consistent with equals because equals always compares
     * it.
     */
    override fun hashCode(): Int {
        return sortKey
    }

    private var cropRect: Rect? = null

    open fun matchesRatio(cropConfig: CropConfig?): Boolean {
        // The same instance, including both null, counts as a match.
        if (targetSize === cropConfig) {
            return true
        }

        if (cropConfig == null) {
            return false
        }

        // A fixed crop leaves fixed null, so the difference becomes zero and any non-null config
        // matches.
        val fixed: BigDecimal? = if (isCropFixed) {
            null
        } else if (targetSize == null || targetSize.isFree) {
            // With no target or a free one, the ratio comes from imageLimit. It is lazily set to a
            // rect built from frameSource's size, or ImageSize.EMPTY when absent, and cached in
            // cropRect.
            if (imageLimit == null) {
                if (cropRect == null) {
                    val size: ImageSize = frameSource?.getSize() ?: ImageSize.EMPTY
                    val rect: Rect = RectRecycler.obtainWithBounds(0, 0, size.width, size.height)
                    cropRect = rect
                }
                imageLimit = cropRect
            }

            // Width over height to 7 significant digits: 1920x1080 gives 1.777778. A zero height
            // throws ArithmeticException.
            BigDecimal(imageLimit!!.width()).divide(BigDecimal(imageLimit!!.height()), MathContext.DECIMAL32)
        } else {
            targetSize.ratio
        }
        // The absolute difference of the two ratios must not exceed ratioTolerance.
        return cropConfig.ratio.subtract(fixed ?: cropConfig.ratio).abs() <= BigDecimal(ratioTolerance)
    }

    open fun isEnabled(): Boolean {
        return enabled
    }

    open val isMirrored: Boolean
        get() = mirrored

    /**
     * A frame without any source (no frame image, no crop settings) that is not the "no frame"
     * entry ([NONE], which takes a frame off): it only holds a place and draws nothing.
     */
    open fun isPlaceholder(): Boolean = hasNoSources && baseId != NONE.baseId

    /** Locked: the asset data holds no lock mark (enabled is false for every built frame), so only a subclass locks itself. */
    open fun isLocked(): Boolean = false

    /** Marked hidden: the asset data holds no such mark, so only a subclass hides itself. */
    open fun isHidden(): Boolean = false

    /**
     * Crop counts as fixed when cropSettings is set, or when there is neither a frame source nor
     * crop settings.
     */
    open val isCropFixed: Boolean
        get() = cropSettings != null || hasNoSources

    open val hasNoTargetSize: Boolean
        get() = targetSize == null || targetSize.isFree

    /**
     * The design group the frame belongs to, so another crop ratio can keep the design; -1 = none.
     */
    val groupId: Int = -1

    /**
     * The frame thickness the asset sets, relative to the image's shorter side.
     */
    val scale: Float = 0.2f

    /**
     * True when the asset sets its own scale, which then replaces the user's.
     */
    open fun hasFixedScale(): Boolean = false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeByte((if (mirrored) 1 else 0).toByte())
        dest.writeParcelable(frameSource, flags)
        dest.writeParcelable(imageSource, flags)
        dest.writeParcelable(targetSize, flags)
        dest.writeParcelable(imageLimit, flags)
        dest.writeInt(sortKey)
        dest.writeParcelable(cropSettings, flags)
        dest.writeFloat(ratio)
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeParcelable(cropRect, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * ratioTolerance is a shared var, so changing it affects every matchesRatio call. NONE has
     * null cropSettings and a ratio of 1.0.
     */
    companion object {
        /**
         * Frame configuration for `none` frame.
         */
        @JvmField
        val NONE = FrameConfig("brivatix_frame_none", null, 1.0f)

        /**
         * The maximum allowed difference of two ratios to be considered equal.
         */
        @JvmField
        var ratioTolerance: Double = 0.001
        @JvmField
        val CREATOR: Parcelable.Creator<FrameConfig> = object : Parcelable.Creator<FrameConfig> {
            override fun createFromParcel(`in`: Parcel): FrameConfig {
                return FrameConfig(`in`)
            }

            override fun newArray(size: Int): Array<FrameConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
