/*
 * Holds twelve image adjustment values as Float properties, each backed by a PropertyImpl delegate
 * built from its default, the boxed Float type, RevertStrategy.PRIMITIVE and an array of two keys.
 * Every property's key array pairs its own private constant with the shared PREVIEW_DIRTY key.
 * resetToDefaults writes the same defaults back through those delegates. The Parcel constructor
 * and CREATOR let instances be rebuilt from a Parcel.
 */
package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings

/**
 * This Settings-Model holds the color adjustment values.
 */
open class ColorAdjustmentSettings : BrivatixSettings {

    /**
     * Returns the available state.
     *
     * @return `true` if available, `false` otherwise
     */
    final override fun isFeatureEnabled(): Boolean =
        hasFeature(Feature.ADJUSTMENTS)

    /**
     * Reset to defaults.
     */
    fun resetToDefaults() {
        // Each assignment goes through that property's delegate setter, so these values must match
        // the defaults passed to PropertyImpl below: gamma 1f and the other eleven 0f. If a
        // default changes there but not here, a reset leaves a different state than a newly built
        // instance.
        gamma = 1f
        blacks = 0f
        whites = 0f
        shadow = 0f
        clarity = 0f
        exposure = 0f
        contrast = 0f
        highlight = 0f
        sharpness = 0f
        saturation = 0f
        brightness = 0f
        temperature = 0f
    }

    /**
     * gamma is the only property whose default is 1f rather than 0f; javaObjectType yields the
     * boxed java.lang.Float class rather than the primitive float.
     */
    var gamma: Float by PropertyImpl(1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            true, arrayOf(PROPERTY_GAMMA, PROPERTY_PREVIEW_DIRTY), null, null, null, null, null)
    var blacks: Float by PropertyImpl(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            true, arrayOf(PROPERTY_BLACKS, PROPERTY_PREVIEW_DIRTY), null, null, null, null, null)
    var whites: Float by PropertyImpl(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            true, arrayOf(PROPERTY_WHITES, PROPERTY_PREVIEW_DIRTY), null, null, null, null, null)
    var shadow: Float by PropertyImpl(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            true, arrayOf(PROPERTY_SHADOW, PROPERTY_PREVIEW_DIRTY), null, null, null, null, null)
    var clarity: Float by PropertyImpl(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            true, arrayOf(PROPERTY_CLARITY, PROPERTY_PREVIEW_DIRTY), null, null, null, null, null)
    var exposure: Float by PropertyImpl(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            true, arrayOf(PROPERTY_EXPOSURE, PROPERTY_PREVIEW_DIRTY), null, null, null, null, null)
    var contrast: Float by PropertyImpl(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            true, arrayOf(PROPERTY_CONTRAST, PROPERTY_PREVIEW_DIRTY), null, null, null, null, null)
    var highlight: Float by PropertyImpl(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            true, arrayOf(PROPERTY_HIGHLIGHT, PROPERTY_PREVIEW_DIRTY), null, null, null, null, null)
    var sharpness: Float by PropertyImpl(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            true, arrayOf(PROPERTY_SHARPNESS, PROPERTY_PREVIEW_DIRTY), null, null, null, null, null)
    var saturation: Float by PropertyImpl(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            true, arrayOf(PROPERTY_SATURATION, PROPERTY_PREVIEW_DIRTY), null, null, null, null, null)
    var brightness: Float by PropertyImpl(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            true, arrayOf(PROPERTY_BRIGHTNESS, PROPERTY_PREVIEW_DIRTY), null, null, null, null, null)
    /**
     * Like every property above, temperature lists PREVIEW_DIRTY after its own key, so all twelve
     * properties share that second key.
     */
    var temperature: Float by PropertyImpl(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            true, arrayOf(PROPERTY_TEMPERATURE, PROPERTY_PREVIEW_DIRTY), null, null, null, null, null)

    /**
     * Builds an instance with every property at its delegate default.
     */
    constructor() : super()

    /**
     * Protected, so outside code builds from a Parcel through CREATOR; reading the values is left
     * to the BrivatixSettings parcel constructor.
     */
    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        // @JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism
        // looks up by that name.
        @JvmField
        val CREATOR: Parcelable.Creator<ColorAdjustmentSettings?> = object : Parcelable.Creator<ColorAdjustmentSettings?> {
            override fun createFromParcel(parcel: Parcel): ColorAdjustmentSettings? {
                return ColorAdjustmentSettings(parcel)
            }

            // Returns an array of i null slots for the caller to fill.
            override fun newArray(i: Int): Array<ColorAdjustmentSettings?> {
                return arrayOfNulls<ColorAdjustmentSettings>(i)
            }
        }

        // PREVIEW_DIRTY is shared by all twelve properties, while each of the other keys belongs
        // to exactly one property.
        private const val PROPERTY_PREVIEW_DIRTY = "ColorAdjustmentSettings.PREVIEW_DIRTY"
        private const val PROPERTY_HIGHLIGHT = "ColorAdjustmentSettings.HIGHLIGHT"
        private const val PROPERTY_BRIGHTNESS = "ColorAdjustmentSettings.BRIGHTNESS"
        private const val PROPERTY_CONTRAST = "ColorAdjustmentSettings.CONTRAST"
        private const val PROPERTY_EXPOSURE = "ColorAdjustmentSettings.EXPOSURE"
        private const val PROPERTY_TEMPERATURE = "ColorAdjustmentSettings.TEMPERATURE"
        private const val PROPERTY_CLARITY = "ColorAdjustmentSettings.CLARITY"
        private const val PROPERTY_GAMMA = "ColorAdjustmentSettings.GAMMA"
        private const val PROPERTY_SATURATION = "ColorAdjustmentSettings.SATURATION"
        private const val PROPERTY_SHADOW = "ColorAdjustmentSettings.SHADOW"
        private const val PROPERTY_SHARPNESS = "ColorAdjustmentSettings.SHARPNESS"
        private const val PROPERTY_BLACKS = "ColorAdjustmentSettings.BLACKS"
        private const val PROPERTY_WHITES = "ColorAdjustmentSettings.WHITES"
    }
}
