/*
 * Supplies BaseSncConfiguration with the local file set, downloaded from the location URI with
 * pinning turned off.
 */
package com.minonia.android.snc

import android.content.res.Resources
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import app.config4.ConfigManager
import app.config4.UserAgent
import app.network.headers2.RequestHeaderBuilder

open class LocalSncConfiguration(
    apiConfigManager: ConfigManager,
    client: UserAgent,
    resources: Resources,
    authenticationStorage: AuthenticationStorage,
    requestHeaderBuilder: RequestHeaderBuilder,
) : BaseSncConfiguration(apiConfigManager, authenticationStorage, resources, client,  requestHeaderBuilder) {

    override fun getConfigFiles() = getLocalConfigFiles()

    /**
     * A null location URI becomes an empty string.
     */
    override fun getBaseUrl(): String = apiConfigManager.locationUri.orEmpty()

    /**
     * Always false, whereas the global configuration follows a feature flag.
     */
    override fun isQuaneTraEnabled() = false
}
