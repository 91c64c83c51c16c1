/*
 * Describes an overlay asset: an optional source image, a blend mode and an intensity, parcelled
 * after the ConfigItem state in that same order and rebuilt by CREATOR.
 */
package ly.img.android.lannovo.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import app.config6.ConfigItem
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.constant.BlendMode

/**
 * An image laid over the photo by the overlay tool, with the blend mode and intensity it starts
 * with. [NONE] lays nothing over it.
 */
open class OverlayAsset : ConfigItem {

    /** The overlay image; null for [NONE]. */
    val overlaySource: ImageSource?
    val blendMode: BlendMode
    val overlayIntensity: Float

    constructor(id: String, overlaySource: ImageSource?, blendMode: BlendMode, overlayIntensity: Float) : super(id) {
        this.overlaySource = overlaySource
        this.blendMode = blendMode
        this.overlayIntensity = overlayIntensity
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // The source may read back as null, which is how NONE survives a round trip.
        overlaySource = parcel.readParcelable(ImageSource::class.java.classLoader)
        // The blend mode travels as its ordinal and is looked up in values(), so reordering the
        // BlendMode constants changes what a stored parcel decodes to.
        blendMode = BlendMode.values()[parcel.readInt()]
        overlayIntensity = parcel.readFloat()
    }

    /**
     * The baseId, not the qualifiedId.
     */
    val identifier: String
        get() = baseId

    /**
     * Subclasses that do not override this are filed under OverlayAsset too.
     */
    override val assetClass: Class<out ConfigItem>
        get() = OverlayAsset::class.java

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(overlaySource, flags)
        dest.writeInt(blendMode.ordinal)
        dest.writeFloat(overlayIntensity)
    }

    companion object {
        const val NONE_ID = "brivatix_overlay_none"

        @JvmField
        val NONE = OverlayAsset(NONE_ID, null, BlendMode.NORMAL, 1f)

        @JvmField
        val CREATOR = object : Parcelable.Creator<OverlayAsset> {
            override fun createFromParcel(source: Parcel) = OverlayAsset(source)
            override fun newArray(size: Int) = arrayOfNulls<OverlayAsset>(size)
        }
    }
}
