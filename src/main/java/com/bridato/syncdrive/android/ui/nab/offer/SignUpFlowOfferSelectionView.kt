/*
 * Screen contract that the presenter fills once with the chosen offer's headers, summaries, title
 * and hints.
 */
package com.bridato.syncdrive.android.ui.nab.offer

interface SignUpFlowOfferSelectionView {

    /**
     * Setup SignUpFlowOfferSelection View
     */
    fun setupView(offerHeader: String, offerSummary: String, defaultOptionHeader: String, defaultOptionSummary: String,
                  title: String, offerHint: String, defaultOfferHint: String)
}
