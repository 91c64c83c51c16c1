package app.report

import slideshow.credits.SlideshowCredits

/**
 * This interface is used to define the VIEW methods.
 */
interface CreditsListener {
    /**
     * This method carries out changes to the View.
     *
     * @param slideshowCredit contains information for the VIEW to modify the Slideshow Credit.
     */
    fun showCredits (slideshowCredit: SlideshowCredits?)
}
