/*
 * Keeps the parameters of a focus effect (mode, centre, angle, inner and outer radius, intensity)
 * as delegated state properties with a primitive revert strategy. Outside code can set position,
 * angle and radii only through setFocus, which assigns all five values and then sends a position
 * event and a gradient-radius event. Intensity and mode are public vars whose delegates carry
 * their own event names. The radii are stored exactly as given and are bounded only when read
 * through the clamped getters. Instances are rebuilt from a Parcel through CREATOR.
 */
package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.lannovo.backend.layer.FocusUILayer
import ly.img.android.lannovo.backend.layer.base.Layer
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings

/**
 *
 * ## FocusSettings
 *
 * Holds the [MODE], the position, the angle, the inner and outer radius and the intensity of the focus effect.
 */

open class FocusSettings : AbsLayerSettings {
    var focusAngle by BrivatixSettings.PropertyImpl(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
        private set

    var focusX by BrivatixSettings.PropertyImpl(0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
        private set

    var focusY by BrivatixSettings.PropertyImpl(0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
        private set

    /**
     * These hold the raw radii passed to setFocus; readers should use clampedInnerRadius and
     * clampedOuterRadius, which bound them.
     */
    private var focusInnerRadiusValue by BrivatixSettings.PropertyImpl(0.25, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    private var focusOuterRadiusValue by BrivatixSettings.PropertyImpl(0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    var intensity by BrivatixSettings.PropertyImpl(0.5f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("FocusSettings.INTENSITY"), null, null, null, null, null)

    var focusMode by BrivatixSettings.PropertyImpl(MODE.NO_FOCUS, MODE::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("FocusSettings.MODE"), null, null, null, null, null)

    constructor() : super()
    protected constructor(parcel: Parcel) : super(parcel)

    override fun getLayerName(): String? {
        return null
    }

    override fun getShowState(): Int? =
        0

    override fun isDetachable() = true

    final override fun isFeatureEnabled() = hasFeature(Feature.FOCUS)
    /**
     * stateHandler must already be set, or the !! throws.
     */
    override fun createLayer(): Layer = FocusUILayer(stateHandler!!)

    /**
     * The inner radius is held between 0.01 and 1.5, so a stored 0.005 reads as 0.01. With the
     * default inner 0.25 and intensity 0.5, the outer lower bound below is 0.25 + 0.025 = 0.275: a
     * stored outer of 0.2 reads as 0.275, and the default 0.5 stays 0.5.
     */
    val clampedInnerRadius
        get() = focusInnerRadiusValue.coerceIn(MIN_INNER_RADIUS, 1.5)

    // The lower bound grows with the intensity, so the outer radius stays beyond the inner one.
    val clampedOuterRadius
        get() = focusOuterRadiusValue.coerceIn(
            clampedInnerRadius + intensity / 20,
            2.5
        )

    enum class MODE {
        NO_FOCUS,
        RADIAL,
        MIRRORED,
        LINEAR,
        GAUSSIAN
    }

    companion object {
        private const val MIN_INNER_RADIUS = 1.0 / 100.0

        @JvmField
        val CREATOR = object : Parcelable.Creator<FocusSettings> {
            override fun createFromParcel(parcel: Parcel) = FocusSettings(parcel)

            override fun newArray(size: Int) = arrayOfNulls<FocusSettings>(size)
        }
    }

    /**
     * Both events fire only after all five fields are assigned, so listeners never see a
     * half-updated focus. The method returns this so calls can be chained.
     */
    fun setFocus(
        focusX: Double, focusY: Double, focusAngle: Float, innerRadius: Double,
        outerRadius: Double
    ): FocusSettings {
        this.focusX = focusX
        this.focusY = focusY
        this.focusAngle = focusAngle
        this.focusInnerRadiusValue = innerRadius
        this.focusOuterRadiusValue = outerRadius
        notifyChanged("FocusSettings.POSITION")
        notifyChanged("FocusSettings.GRADIENT_RADIUS")
        return this
    }
}
