/*
 * Supplies BaseSncConfiguration with the global file set, the SnC base URL, and pinning tied to a
 * feature flag. EvdaRelRequest passes this object to the facade and reads its updating flag.
 */
package com.minonia.android.snc

import android.content.res.Resources
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.config4.UserAgent
import app.network.headers2.RequestHeaderBuilder

open class GlobalSncConfiguration(
    apiConfigManager: ConfigManager,
    client: UserAgent,
    resources: Resources,
    authenticationStorage: AuthenticationStorage,
    requestHeaderBuilder: RequestHeaderBuilder,
    private val featureManager: FeatureManager,
) : BaseSncConfiguration(apiConfigManager, authenticationStorage, resources, client, requestHeaderBuilder) {

    override fun getConfigFiles() = getGlobalConfigFiles()

    /**
     * Pinning for the global configuration follows the "quaneTraEnabled" feature flag.
     */
    override fun isQuaneTraEnabled() = featureManager.isFeatureEnabled("quaneTraEnabled")

    /**
     * A null SnC URL becomes an empty string.
     */
    override fun getBaseUrl(): String = apiConfigManager.getSnCUrl().orEmpty()
}
