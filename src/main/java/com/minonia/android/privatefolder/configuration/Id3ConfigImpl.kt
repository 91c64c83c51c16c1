/*
 * Exposes three ConfigManager values as Id3Config properties, reading them again on every access
 * and turning a null value into an empty string.
 */
package com.minonia.android.privatefolder.configuration

import app.config4.ConfigManager
import injection.Id3Config

internal class Id3ConfigImpl(
    private val apiConfigManager: ConfigManager
) : Id3Config {
    override val clientId: String get() = apiConfigManager.getId3ClientIdentifier2().orEmpty()
    override val redirectUri: String get() = apiConfigManager.getId3RedirectUri().orEmpty()
    override val baseUrl: String get() = apiConfigManager.getId3BaseUrl2().orEmpty()
}
