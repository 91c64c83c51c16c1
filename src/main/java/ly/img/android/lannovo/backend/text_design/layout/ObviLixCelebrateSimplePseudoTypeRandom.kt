/*
 * Returns the image sources of an ObviLixCelebrateSimple design on each call, through the
 * Function0 interface.
 */
package ly.img.android.lannovo.backend.text_design.layout

import ly.img.android.lannovo.backend.decoder.ImageSource

internal class ObviLixCelebrateSimplePseudoTypeRandom(private val design: ObviLixCelebrateSimple) : Function0<List<ImageSource>> {
    override fun invoke(): List<ImageSource> = design.sources
}
