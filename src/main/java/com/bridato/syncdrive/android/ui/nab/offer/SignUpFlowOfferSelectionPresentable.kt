package com.bridato.syncdrive.android.ui.nab.offer

/**
 * Presenter for the offer selection screen; the offer type is one of the Offer companion
 * constants.
 */
interface SignUpFlowOfferSelectionPresentable {

    /**
     * Sets the view and the offer type to show
     */

    fun setup(view: SignUpFlowOfferSelectionView, offerType: Int)

    /**
     * User chose the offer.
     */
    fun didSelectOffer()

    /**
     * User chose the default offer.
     */
    fun didSelectDefaultOption()

    /**
     * User chose different login option
     */
    fun didSelectOtherLogin()

}
