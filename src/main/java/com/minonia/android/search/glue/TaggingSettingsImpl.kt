/*
 * Supplies tagging configuration from app services: gson, token headers, feature switches, the
 * settings API, user id, eligibility interval and a link chosen from several sources. Most values
 * are getters that query their source on each access.
 */
package com.minonia.android.search.glue

import app.auth6.AuthSession
import com.google.gson.Gson
import com.minonia.android.snc.LocalizationManager
import com.minonia.mobilecomponents.android.snc.model.config.Spm
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.network.headers2.RequestHeaderBuilder
import javax.inject.Provider
import app.settings4.SettingsApi as SpmApi
import tagging.TaggingConfiguration

class TaggingSettingsImpl(
    gson: Gson,
    private val authenticationManager: AuthSession,
    private val apiConfigManager: ConfigManager,
    private val featureMangerProvider: Provider<FeatureManager>,
    private val spmApiProvider: Provider<SpmApi>,
    private val requestHeaderBuilder: RequestHeaderBuilder,
    private val localization: LocalizationManager,
) : TaggingConfiguration {

    override val gson: Gson = gson

    override val headers: Map<String, String> get() = requestHeaderBuilder.buildTokenHeaders()

    override fun isSncAbTestingEnabled(): Boolean = featureMangerProvider.get().isEnabled("abTestingEnabled")

    override val settings: SpmApi get() = spmApiProvider.get()

    override fun isOptInPopupEnabled(): Boolean = featureMangerProvider.get().isEnabled("taggingOptInPopup")

    override val userUid: String get() {
        // A missing user id yields an empty string.
        return authenticationManager.userUid ?: ""
    }

    override val checkIntervalSeconds: Long get() {
        // Falls back to the Spm default when config has no Spm entry or its interval is null.
        return apiConfigManager.getSpm()?.eligibilityCheckIntervalSeconds ?: Spm.DEFAULT_ELIGIBILITY_CHECK_INTERVAL_SECONDS
    }

    /**
     * Returns the first non-empty URL in order: config learn-more, localized privacy policy,
     * config privacy policy, localized terms, then config terms or an empty string; null and empty
     * both count as absent.
     */
    override val accountName: String get() {
        val learnMoreUrl = apiConfigManager.getSearchAndTagLearnMoreUrl()
        if (!learnMoreUrl.isNullOrEmpty()) {
            return learnMoreUrl
        }

        val privacyUrl = localization.getLocalizedUrl("privacyPolicyUrl")
        if (!privacyUrl.isNullOrEmpty()) {
            return privacyUrl
        }

        val apiPrivacyUrl = apiConfigManager.getUrls()?.privacyPolicyUrl
        if (!apiPrivacyUrl.isNullOrEmpty()) {
            return apiPrivacyUrl
        }

        val termsUrl = localization.getLocalizedUrl("termsAndConditionsUrl")
        if (!termsUrl.isNullOrEmpty()) {
            return termsUrl
        }

        return apiConfigManager.getUrls()?.termsAndConditionsUrl ?: ""
    }
}
