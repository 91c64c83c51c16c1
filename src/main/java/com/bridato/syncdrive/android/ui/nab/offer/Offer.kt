package com.bridato.syncdrive.android.ui.nab.offer

/**
 * Texts and actions for a screen offering one main offer against a default option.
 */
interface Offer {

    /**
     * title that is shown in the offer selection screen
     */
    val title: String

    /**
     * Hint for the default option
     */
    val defaultOfferHint: String

    /**
     * Default option information summary
     */
    val defaultOptionSummary: String

    /**
     * Default option title
     */
    val defaultOptionHeader: String

    /**
     * Offer title
     */
    val offerHeader: String

    /**
     * Offer information summary
     */
    val offerSummary: String

    /**
     * Hint for the offer
     */
    val offerHint: String

    /**
     * User chose the master offer
     */
    fun didSelectOffer()

    /**
     * User chose the default offer
     */
    fun didSelectDefaultOption()

    /**
     * Offer type values passed to SignUpFlowOfferSelectionPresentable.setup.
     */
    companion object {
        /**
         * Prepaid offer type
         */
        const val PREPAID_OFFER = 1

        /**
         * Family cloud offer type
         */
        const val FAMILY_CLOUD_OFFER = 2
    }
}
