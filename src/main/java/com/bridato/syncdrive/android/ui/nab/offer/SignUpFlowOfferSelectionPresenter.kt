/*
 * Chooses one of two offer types during sign-up and passes the user's choices on to it. setup must
 * run first: it stores the view, builds the offer, and fills the view with that offer's texts. The
 * default-option and offer callbacks then delegate to the offer. The other-login choice instead
 * sends an analytics event and routes to the Wi-Fi login screen. Every collaborator is a lateinit
 * field that must be assigned before setup, because the offer constructors read them.
 */
package com.bridato.syncdrive.android.ui.nab.offer

import android.app.Activity
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint
import com.bridato.syncdrive.android.model.nab.utils.JsonStore
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.ui.nab.prepay.PrepayOfferSelectionRouter
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import app.analytics.AnalyticsTracker as Analytics
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

class SignUpFlowOfferSelectionPresenter : SignUpFlowOfferSelectionPresentable {

    lateinit var analytics: Analytics

    lateinit var jsonStore: JsonStore

    lateinit var prepayOfferSelectionRouter: PrepayOfferSelectionRouter

    lateinit var placeholderHelper: ApplicationLabelFormatter

    lateinit var log: Logger

    /**
     * Set by setup. The code casts it to Activity, so the view implementation must be an Activity
     * or the cast throws ClassCastException.
     */
    lateinit var view: SignUpFlowOfferSelectionView

    /**
     * Assigned only in setup, so calling a select callback earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var offer: Offer

    lateinit var preferencesEndPoint: PreferencesEndPoint

    lateinit var authenticationStorage: AuthenticationStorage

    lateinit var activityLauncher: ActivityLauncher

    override fun didSelectDefaultOption() {
        offer.didSelectDefaultOption()
    }

    override fun didSelectOtherLogin() {
        log.d(javaClass.name, "didSelectOtherLogin")
        tagOfferSelectionEvent()
        launchWifiLogin()
    }

    override fun didSelectOffer() {
        offer.didSelectOffer()
    }

    private fun launchWifiLogin() {
        log.d(javaClass.name, "launchWifiLogin")
        prepayOfferSelectionRouter.showWifiLoginScreen(view as Activity)
    }

    /**
     * Send a button press event with value "Other Login"
     */
    private fun tagOfferSelectionEvent() {
        val params = hashMapOf(Pair("Button Pressed", "Other Login"))
        analytics.trackEvent(R.string.event_onboarding_tier_selection, params)
    }

    override fun setup(signUpFlowOfferSelectionView: SignUpFlowOfferSelectionView, selectedOffer: Int) {
        this.view = signUpFlowOfferSelectionView
        // offer type 2 is the family cloud offer, anything else is prepaid
        offer = if (selectedOffer != 2) instantiatePrepaidOffer() else instantiateFamilyCloudOffer()
        signUpFlowOfferSelectionView.setupView(offer.offerHeader, offer.offerSummary, offer.defaultOptionHeader, offer.defaultOptionSummary,
                offer.title, offer.offerHint, offer.defaultOfferHint)
    }

    /**
     * Creates a Family cloud offer
     */
    fun instantiateFamilyCloudOffer(): FamilyCloudOffer {
        return FamilyCloudOffer(log, view as Activity, analytics,
                jsonStore, preferencesEndPoint, activityLauncher, placeholderHelper)
    }

    /**
     * Creates a Prepay offer
     */
    internal fun instantiatePrepaidOffer(): PrepaidOffer {
        return PrepaidOffer(log, view as Activity, authenticationStorage, analytics,
                jsonStore, preferencesEndPoint, prepayOfferSelectionRouter, placeholderHelper)
    }
}
