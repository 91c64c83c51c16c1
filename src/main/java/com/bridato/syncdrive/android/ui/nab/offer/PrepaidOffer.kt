/*
 * Presents a premium offer and a contacts-only default option on prepaid devices and records which
 * one the user picks. The sign-up object is read once from JsonStore at construction. The premium
 * text uses its default feature, and both hint getters return empty strings. Each selection logs
 * an analytics event and stores the matching feature code in the object, JsonStore and shared
 * preferences. It then sets the contacts-only flag in AuthenticationStorage and routes to the data
 * class screen.
 */
package com.bridato.syncdrive.android.ui.nab.offer

import android.app.Activity

import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesAccessor
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint
import com.bridato.syncdrive.android.model.nab.model.SignUpObject
import com.bridato.syncdrive.android.model.nab.utils.JsonStore
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.ui.nab.prepay.PrepayOfferSelectionRouter
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import app.analytics.AnalyticsTracker as Analytics
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

/**
 * Offer which is displayed on prepaid devices
 */

internal class PrepaidOffer(
        val log: Logger,
        val activity: Activity,
        val authenticationStorage: AuthenticationStorage,
        val analytics: Analytics,
        val jsonStore: JsonStore,
        val preferencesEndPoint: PreferencesEndPoint,
        private val prepayOfferSelectionRouter: PrepayOfferSelectionRouter,
        val placeholderHelper: ApplicationLabelFormatter
        ) : Offer {

    private val logTag = PrepaidOffer::class.java.name

    val signUpObject: SignUpObject = jsonStore.getObject("sign_up_object_13_5", SignUpObject::class.java)

    override val title: String
        get() = placeholderHelper.getFormattedString(R.string.cloud_setup)

    /**
     * Neither option carries a hint on this offer.
     */
    override val defaultOfferHint: String
        get() = ""

    override val offerHint: String
        get() = ""

    override val offerSummary: String
        get() {
            return activity.getString(R.string.premium_offer_text,
                    signUpObject.defaultFeature.name, signUpObject.defaultFeature.uiCharge)
        }

    override val defaultOptionSummary: String
        get() {
            return activity.getString(R.string.contact_only_offer_text)
        }

    override val defaultOptionHeader: String
        get() {
            return activity.getString(R.string.contact_only_offer_title)
        }

    override val offerHeader: String
        get() {
            return activity.getString(R.string.premium_offer_title)
        }

    /**
     * The status write comes first and the contacts-only flag second, mirroring
     * didSelectDefaultOption with the opposite flag value.
     */
    override fun didSelectOffer() {
        log.debug(logTag, "handlePremiumOfferSelection")
        tagOfferSelectionEvent("Premium")
        updateAccountStatusToDefault()
        authenticationStorage.setContactsOnly(false)
        launchNewSignUpFlow(activity, signUpObject)
    }

    /**
     * The contacts-only choice stores contactsOnlyFeatureCode and sets the flag to true.
     */
    override fun didSelectDefaultOption() {
        log.debug(logTag, "handleContactOnlyOfferSelection")
        tagOfferSelectionEvent("Contacts Only")
        updateAccountStatusToContactsOnly()
        authenticationStorage.setContactsOnly(true)
        launchNewSignUpFlow(activity, signUpObject)
    }

    /**
     * Unlike FamilyCloudOffer, both choices go through the router to the data class screen instead
     * of through ActivityLauncher.
     */
    private fun launchNewSignUpFlow(activity: Activity, signUp: SignUpObject) {
        log.debug(logTag, "launchNewSignUpFlow")
        prepayOfferSelectionRouter.showDataClassScreen(activity, signUp)
    }

    /**
     * Copies defaultFeatureCode into featureCode, saves the object back under the key the
     * constructor read, and copies the code into shared preferences. The cast throws
     * ClassCastException if the endpoint is not a PreferencesAccessor.
     */
    private fun updateAccountStatusToDefault() {
        signUpObject.featureCode = signUpObject.defaultFeatureCode
        jsonStore.putObject("sign_up_object_13_5", signUpObject)
        (preferencesEndPoint as PreferencesAccessor).sharedPreferences
                .edit()
                .putString("existing_feature_code", signUpObject.defaultFeatureCode)
                .apply()
        log.debug(logTag, "updateAccountStatusToDefault")
    }

    /**
     * Makes the same three writes as updateAccountStatusToDefault, using contactsOnlyFeatureCode.
     */
    private fun updateAccountStatusToContactsOnly() {
        signUpObject.featureCode = signUpObject.contactsOnlyFeatureCode
        jsonStore.putObject("sign_up_object_13_5", signUpObject)
        (preferencesEndPoint as PreferencesAccessor).sharedPreferences
                .edit()
                .putString("existing_feature_code", signUpObject.contactsOnlyFeatureCode)
                .apply()
        log.debug(logTag, "updateAccountStatusToContactsOnly")
    }

    private fun tagOfferSelectionEvent(buttonPressed: String) {
        // Both choices share the event id; only the Button Pressed value, "Premium" or "Contacts
        // Only", tells them apart.
        val params = HashMap<String, String>()
        params["Button Pressed"] = buttonPressed
        analytics.trackEvent(R.string.event_onboarding_tier_selection, params)
    }
}
