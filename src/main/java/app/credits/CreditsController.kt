/*
 * Credits presenter contract: toggle visibility, show, replace or re-show credits, and attach the
 * slideshow model supplying them.
 */
package app.credits

import slideshow.credits.SlideshowCredits
import slideshow.credits.SlideshowCreditsPresenter

interface CreditsController {

    fun setCreditsVisible(visible: Boolean)

    fun displayCredits()

    fun updateCredits(credits: SlideshowCredits)

    fun refreshCredits()

    fun setCreditsModel(creditsModel: SlideshowCreditsPresenter)
}
