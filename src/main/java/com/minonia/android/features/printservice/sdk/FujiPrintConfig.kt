/*
 * Supplies the print feature's account and availability values. Whether it is enabled follows
 * network connectivity, the title is the user's Fuji feature code, the subtitle is the configured
 * print URL, and support comes from a feature flag.
 */
package com.minonia.android.features.printservice.sdk

import com.bridato.syncdrive.android.model.nab.model.SignUpObject
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.shared.contracts.AccountInfo
import app.shared.contracts.Availability
import javax.inject.Provider

class FujiPrintConfig(
    private val apiConfigManager: ConfigManager,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val nabUtil: NabUtil
) : AccountInfo, Availability {

    override fun isEnabled(): Boolean = apiConfigManager.isNetworkConnected
    override fun getTitle(): String? {
            val signUpObjectFeature: SignUpObject? = nabUtil.signUpObject
            val userFeatures = signUpObjectFeature?.existingFeature
            // Matches the first feature named "Fuji" in any case. The result is null when the
            // sign-up object, its feature list or a match is missing.
            val featureCode = userFeatures?.features?.firstOrNull {
                it.feature?.equals("Fuji", ignoreCase = true) == true
            }
            return featureCode?.code
        }
    /**
     * A null URL becomes an empty string.
     */
    override fun getSubtitle(): String = apiConfigManager.getFujiPrintUrl().orEmpty()
    /**
     * The provider is queried on each call, so the flag is read when the method runs.
     */
    override fun isSupported(): Boolean = featureManagerProvider.get().isFeatureEnabled("printDynamicProductsFeature")
}
