/*
 * Presents a family-cloud offer beside a premium default option and records the user's choice
 * before starting sign-up. The sign-up data is read once from JsonStore at construction, and every
 * getter and handler reuses it. Either selection logs an analytics event and writes the chosen
 * feature code into that object. It then saves the object back under the same key, copies the code
 * into shared preferences, and hands the object to ActivityLauncher.
 */
package com.bridato.syncdrive.android.ui.nab.offer

import android.app.Activity

import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesAccessor
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint
import com.bridato.syncdrive.android.model.nab.model.SignUpObject
import com.bridato.syncdrive.android.model.nab.utils.JsonStore
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import feature.Feature2 as Feature
import app.analytics.AnalyticsTracker as Analytics
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

/**
 * Offer implementation for family cloud
 */

class FamilyCloudOffer(val log: Logger,
                       val activity: Activity,
                       var analytics: Analytics,
                       var jsonStore: JsonStore,
                       var preferencesEndPoint: PreferencesEndPoint,
                       var activityLauncher: ActivityLauncher,
                       val placeholderHelper: ApplicationLabelFormatter) : Offer {

    private val logTag =  FamilyCloudOffer::class.java.name
    /**
     * Read only once, when the offer is created, so later changes to the stored object made
     * elsewhere are not seen here; the handlers change and resave this same instance.
     */
    val signUpObject: SignUpObject
            = jsonStore.getObject("sign_up_object_13_5", SignUpObject::class.java)

    override val title: String
        get() {
            return  placeholderHelper.getFormattedString(R.string.cloud_setup)
        }

    override val defaultOfferHint: String
        get() {
            return activity.getString(R.string.offer_hint_warning_message)
        }

    override val defaultOptionSummary: String
        get() {
            return activity.getString(R.string.default_premium_offer_text, signUpObject.defaultFeature.name,
                            signUpObject.defaultFeature.uiCharge)
        }

    override val defaultOptionHeader: String
        get() {
            return activity.getString(R.string.default_premium_offer_title)
        }

    override val offerHeader: String
        get() {
            return activity.getString(R.string.family_cloud_offer_title)
        }

    override val offerSummary: String
        get() {
            // Returns an empty summary when no feature is marked shareable.
            val shareableFeature = recoverShareableFeature()
            shareableFeature?.let {
                return activity.getString(R.string.family_cloud_offer_text, shareableFeature.name,
                        shareableFeature.uiCharge)
            }
            return ""
        }

    override val offerHint: String
        get() {
           return activity.getString(R.string.offer_hint_warning_message)
        }

    override fun didSelectOffer() {
        log.debug(logTag, "didSelectOffer")
        tagOfferSelectionEvent("Shareable Plan")
        val shareableFeature = recoverShareableFeature()
        // With no shareable feature, only the analytics event and the log line are produced; there
        // is no status change or navigation.
        shareableFeature?.let {
            updateAccountStatusToObtaZo(shareableFeature)
            launchNewSignUpFlow(activity, signUpObject)
        }
    }

    override fun didSelectDefaultOption() {
        log.debug(FamilyCloudOffer::class.java.name, "didSelectDefaultOption")
        tagOfferSelectionEvent("Premium")
        val defaultFeature = signUpObject.defaultFeature
        updateAccountStatusToObtaZo(defaultFeature)
        launchNewSignUpFlow(activity, signUpObject)
    }

    private fun recoverShareableFeature(): Feature? {
        // Returns the first feature in list order whose shareable flag equals true; any other
        // value is skipped, and an empty list yields null.
        for (feature in signUpObject.features) {
            if (feature.shareable == true) {
                return feature
            }
        }
        return null
    }

    private fun launchNewSignUpFlow(activity: Activity, signUp: SignUpObject?) {
        log.debug(FamilyCloudOffer::class.java.name, "launchNewSignUpFlow")
        activityLauncher.launchNewSignUpFlow(activity, signUp)
    }

    private fun updateAccountStatusToObtaZo(feature: Feature) {
        // The in-memory object is updated first, so the copy saved to JsonStore and the object
        // later passed to the launcher carry the same feature code.
        signUpObject.featureCode = feature.featureCode
        // Saves under the key the constructor read from. The following cast throws
        // ClassCastException if the endpoint is not a PreferencesAccessor, and apply() queues the
        // preference write asynchronously.
        jsonStore.putObject("sign_up_object_13_5", signUpObject)
        (preferencesEndPoint as PreferencesAccessor).sharedPreferences
                .edit()
                .putString("existing_feature_code", feature.featureCode)
                .apply()
        log.debug(FamilyCloudOffer::class.java.name, "updateAccountStatusToObtaZo")
    }

    private fun tagOfferSelectionEvent(buttonPressed: String) {
        // Both handlers send the same event id and differ only in the Button Pressed value,
        // "Shareable Plan" or "Premium".
        val params = HashMap<String, String>()
        params["Button Pressed"] = buttonPressed
        analytics.trackEvent(R.string.event_onboarding_tier_selection, params)
    }
}
