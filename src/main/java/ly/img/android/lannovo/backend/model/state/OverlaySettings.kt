/*
 * Holds one overlay layer's state: the asset shown, its blend mode and its intensity. Each is a
 * delegated BrivatixSettings property, with defaults of NONE, NORMAL and 0.5. As AbsLayerSettings
 * it reports whether the OVERLAY feature is on, that it is detachable, a ratio of 1 and no name.
 * It also builds an OverlayGlLayer bound to its state handler and to itself. CREATOR rebuilds
 * instances from a Parcel.
 */
package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.model.config.OverlayAsset
import ly.img.android.Feature
import ly.img.android.lannovo.backend.layer.OverlayGlLayer
import ly.img.android.lannovo.backend.layer.base.Layer
import ly.img.android.lannovo.backend.model.constant.BlendMode
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings

open class OverlaySettings : AbsLayerSettings {
    var overlayAsset: OverlayAsset by BrivatixSettings.PropertyImpl(
            OverlayAsset.NONE,
            OverlayAsset::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf("OverlaySettings.BACKDROP"),
            null, null, null, null, null
    )

    var blendMode: BlendMode by BrivatixSettings.PropertyImpl(
            BlendMode.NORMAL,
            BlendMode::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf("OverlaySettings.BLEND_MODE"),
            null, null, null, null, null
    )

    /**
     * Kept private so that outside writes pass through intensity and its clamp.
     */
    private var overlayIntensity: Float by BrivatixSettings.PropertyImpl(
            0.5f,
            Float::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf("OverlaySettings.INTENSITY"),
            null, null, null, null, null
    )

    final override fun isFeatureEnabled(): Boolean = hasFeature(Feature.OVERLAY)

    override fun getShowState(): Int? = 15

    override fun isDetachable(): Boolean = true

    override fun getLayerName(): String? = null
    override fun getLayerRatio(): Float = 1f

    /**
     * The !! throws NullPointerException if no state handler is attached yet, so call this only
     * once the settings are bound.
     */
    override fun createLayer(): Layer = OverlayGlLayer(stateHandler!!, this)

    // Intensity is kept within 0..1.
    var intensity: Float
        get() = overlayIntensity
        set(value) {
            // For example, 1.3 stores 1, -0.2 stores 0 and 0.4 stays as it is; NaN fails both
            // comparisons and is stored unchanged.
            overlayIntensity = when {
                value < 0f -> 0f
                value > 1f -> 1f
                else -> value
            }
        }

    /**
     * A null parcel sends new instances through the same constructor chain as restored ones.
     */
    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OverlaySettings> = object : Parcelable.Creator<OverlaySettings> {
            override fun createFromParcel(source: Parcel): OverlaySettings = OverlaySettings(source)

            override fun newArray(size: Int): Array<OverlaySettings?> = arrayOfNulls(size)
        }
    }
}
