/*
 * Supplies the SDK's feature limit by reading it from the API configuration on each call.
 */
package com.minonia.android.features.obtazo

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager
import sdk.FeatureLimitSource

internal class ObtaZoLimitProvider constructor(private val apiConfigManager: ApiConfigManager) : FeatureLimitSource {
    override fun getFeatureLimit(): Int {
        return apiConfigManager.getFeatureLimit()
    }
}
