/*
 * Relays credits between an optional slideshow credits model and a view. setCreditsModel stores
 * the model and pushes its current credits to the view. Before a model is attached,
 * setCreditsVisible, displayCredits and updateCredits do nothing.
 */
package app.credits

import app.report.CreditsViewable
import slideshow.credits.SlideshowCredits
import slideshow.credits.SlideshowCreditsPresenter

class CreditsPresenter(private val creditsViewable: CreditsViewable) : CreditsController {

    private var creditsModel: SlideshowCreditsPresenter? = null

    override fun setCreditsVisible(visible: Boolean) {
        creditsModel?.setAutoPlay(visible)
    }

    override fun displayCredits() {
        creditsModel?.getCredits()?.let {
            creditsViewable.showCredits(it)
        }
    }

    override fun updateCredits(credits: SlideshowCredits) {
        creditsModel?.setCredits(credits)
    }

    override fun refreshCredits() {
        // Unlike displayCredits, this passes null on to the view when there is no model or no
        // credits.
        creditsViewable.showCredits(creditsModel?.getCredits())
    }

    override fun setCreditsModel(creditsModel: SlideshowCreditsPresenter) {
        this.creditsModel = creditsModel
        creditsModel.getCredits()?.let {
            creditsViewable.showCredits(it) }
    }
}
