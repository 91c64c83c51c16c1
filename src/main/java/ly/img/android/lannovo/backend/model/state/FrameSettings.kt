/*
 * Holds the chosen frame asset, its group id, the frame scale and the frame opacity for a layer
 * built as a FrameGlLayer. setFrameConfig handles a user's choice: it stores the config, takes the
 * asset's scale when that scale is fixed, and remembers the asset's group. updateFrameConfig can
 * later swap the config for one that fits the crop ratio, preferring that remembered group.
 * Equality and hashing depend only on the class, not on any stored value.
 */
package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.lannovo.backend.layer.FrameGlLayer
import ly.img.android.lannovo.backend.layer.base.Layer
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import app.config6.FrameConfig

/**
 *
 * ## FrameSettings
 *
 * Holds the frame asset, the frame scale and the frame opacity of the frame layer.
 */
open class FrameSettings : AbsLayerSettings {
    /**
     * This returns the companion's BASE_SCALE, a mutable static field, so changing it affects
     * every instance.
     */
    override fun getLayerRatio(): Float =
        BASE_SCALE

    override fun getShowState(): Int? =
        0

    constructor() : super()
    constructor(parcel: Parcel) : super(parcel)

    override fun getLayerName(): String {
        return "brivatix_tool_frame"
    }

    override fun isDetachable() = true

    /**
     * The current frame model configured by the user
     */
    private var frameConfigValue by BrivatixSettings.PropertyImpl(FrameConfig.NONE, FrameConfig::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * Starts at -1 and is set only by setFrameConfig; until then updateFrameConfig matches only
     * assets whose groupId is -1.
     */
    private var groupId by BrivatixSettings.PropertyImpl(-1, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * The current frame scale configured by user or asset
     */
    var frameScale by BrivatixSettings.PropertyImpl(0.2f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("FrameSettings.FRAME_SCALE"), null, null, null, null, null)

    /**
     * Opacity of the frame 1 => 100% 0 => 0%
     */
    var frameOpacity by BrivatixSettings.PropertyImpl(1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("FrameSettings.FRAME_OPACITY"), null, null, null, null, null)

    final override fun isFeatureEnabled() = hasFeature(Feature.FRAME)

    public override fun createLayer(): Layer? {
        // stateHandler must already be attached, or the !! throws.
        return FrameGlLayer(stateHandler!!, this)
    }

    /**
     * Any two instances of the same class compare equal, whatever frame, scale or opacity they
     * hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    /**
     * Hashes on the class alone, matching equals.
     */
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FrameSettings> {
            override fun createFromParcel(parcel: Parcel) = FrameSettings(parcel)

            override fun newArray(size: Int) = arrayOfNulls<FrameSettings>(size)
        }

        /**
         * Value returned as [layerRatioX]
         */
        @JvmField
        var BASE_SCALE = 1.1f
    }

    /**
     * The base class attaches the handler first, and only then are these settings marked dirty.
     */
    override fun attachToHandler(stateHandler: StateHandler) {
        super.attachToHandler(stateHandler)
        markDirty()
    }

    /**
     * Update the frame config to a config from the current asset pack that matches the current transform settings.
     */
    fun updateFrameConfig(transformSettings: TransformSettings, assetConfig: AssetConfig) {
        // Nothing changes when the current config has no sources or already fits the crop's frame
        // config. Otherwise the first asset in the remembered group with a matching ratio is
        // chosen, falling back to the first asset in the list; an empty asset list makes first()
        // throw.
        val cropConfig = transformSettings.frameConfig
        if (frameConfigValue.hasNoSources || frameConfigValue.matchesRatio(transformSettings.frameConfig)) return
        val frameAssets = assetConfig.getAssetList(FrameConfig::class.java)
        val matchingConfig = frameAssets.firstOrNull {
            it.groupId == groupId && it.matchesRatio(cropConfig)
        }
        this@FrameSettings.frameConfigValue = matchingConfig ?: frameAssets.first()
        notifyChanged("FrameSettings.FRAME_CONFIG")
    }

    fun getFrameConfig(): FrameConfig {
        return frameConfigValue
    }

    fun setFrameConfig(config: FrameConfig) {
        frameConfigValue = config
        // A config without a fixed scale keeps the current scale, so a user's 0.3 survives
        // switching to such an asset.
        frameScale = if (config.hasFixedScale()) config.scale else frameScale
        // The group is stored so that a later updateFrameConfig prefers assets from the same
        // group.
        groupId = config.groupId
        notifyChanged("FrameSettings.FRAME_CONFIG")
    }
}
