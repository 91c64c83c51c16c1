/*
 * Defines a text design that surrounds the text with particles, using a fixed margin, a small line
 * spacing and two fonts. Its background getter goes to a LazyValue built over three shared
 * particle backgrounds. The Parcelable CREATOR rebuilds instances through the parcel constructor.
 */
package ly.img.android.lannovo.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.text_design.model.background.BrushParticlesBackground
import ly.img.android.lannovo.backend.text_design.model.background.CircleParticlesBackground
import ly.img.android.lannovo.backend.text_design.model.background.ObviLixBackground
import ly.img.android.lannovo.backend.text_design.model.background.ObviLixParticlesBackground
import ly.img.android.lannovo.backend.text_design.model.background.TriangleParticlesBackground
import random.LazyValue

/**
 * The particles design: particles scattered around the text, one kind per layout (brush strokes, triangles or circles,
 * picked by the seeded random like ObviLixEqualWidth's backgrounds); the insets keep the text clear of them.
 */
open class ObviLixParticles : ObviLix {

    /**
     * The picker is added to the inherited listeners list when the object is built.
     */
    private val pseudoRandomBackgrounds = LazyValue { backgrounds }.also { listeners.add(it) }

    constructor() : super("brivatix_text_design_particles", particlesFonts)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * This runs after either constructor's super call, so instances restored from a parcel also
     * get these values.
     */
    init {
        padding.set(0.15f, 0.15f, 0.15f, 0.15f)
        lineSpacing = 0.0125f
    }

    /**
     * nextElement() is called on every read, so the result depends on the picker's state at that
     * moment.
     */
    override val background: ObviLixBackground?
        get() = pseudoRandomBackgrounds.nextElement()

    companion object {
        private val particlesFonts = listOf("brivatix_font_montserrat_light", "brivatix_font_summer_font_light")

        // These are built once in the companion, so every ObviLixParticles shares the same three
        // instances.
        private val backgrounds: Array<ObviLixParticlesBackground> =
            arrayOf(BrushParticlesBackground(), TriangleParticlesBackground(), CircleParticlesBackground())

        // @JvmField exposes this as the static CREATOR field that Android's Parcelable contract
        // reads.
        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixParticles> {
            override fun createFromParcel(source: Parcel) = ObviLixParticles(source)
            override fun newArray(size: Int) = arrayOfNulls<ObviLixParticles>(size)
        }
    }
}
