package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.lannovo.backend.filter.FilterAsset
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.utils.MathUtils

/**
 * This state holds all information of what filter and intensity has to be shown.
 * @see FilterAsset
 */
open class FilterSettings : BrivatixSettings {
    /**
     * Returns the current [FilterAsset].
     */
    /**
     * Set the current [FilterAsset].
     */
    var filterValue by BrivatixSettings.PropertyImpl(
        FilterAsset.NONE,
        FilterAsset::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("FilterSettings.FILTER"),
        null,
        null,
        null,
        null,
        null
    )

    private val intensityProperty: BrivatixSettings.PropertyImpl<Float> = BrivatixSettings.PropertyImpl(
        1f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("FilterSettings.INTENSITY"),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Returns the current light-value of the filter. The range is between `0` and `1`
     */
    /**
     * Set the current light-value of the filter. The value is clamped to the range between `0` and `1`.
     */
    var filterIntensityValue: Float
        get() = intensityProperty.getValue(this, FilterSettings::filterIntensityValue)
        set(value) {
            // Values outside the range are clamped rather than rejected, for example 1.5 becomes 1
            // and -0.2 becomes 0.
            val clamped = MathUtils.clamp(value, 0f, 1f)
            intensityProperty.setValue(this, FilterSettings::filterIntensityValue, clamped)
        }

    /**
     * The setting is enabled only when the filter feature is available.
     */
    final override fun isFeatureEnabled(): Boolean =
        hasFeature(Feature.FILTER)

    /**
     * {@inheritDoc}
     */
    override fun attachToHandler(stateHandler: StateHandler) {
        super.attachToHandler(stateHandler)
        // A newly attached state is marked dirty so that its current filter and intensity get
        // applied.
        markDirty()
    }

    // region Parcelable stuff

    /**
     * Creates a new [FilterSettings]
     */
    constructor()

    /**
     * Creates a new [FilterSettings] from a [Parcel].
     *
     * @param parcel used to construct the object
     */
    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterSettings> = object : Parcelable.Creator<FilterSettings> {
            override fun createFromParcel(source: Parcel): FilterSettings = FilterSettings(source)
            // The array entries stay null until the Parcelable system fills them.
            override fun newArray(size: Int): Array<FilterSettings?> = Array(size) { null }
        }
    }

    // endregion
}
