/*
 * Exposes a narrow public surface over the internally constructed ConfigurationManager and
 * EvdaRelStore. Stored-config checks and resets go straight to the store, which is keyed by each
 * identifier's baseUrl and fileKey. Value reads, default registration, observer registration and
 * download requests are delegated to the manager.
 */
package com.minonia.mobilecomponents.android.snc.manager

import com.minonia.mobilecomponents.android.snc.model.ConfigIdentifier
import observer.ConfigurationObserver
import tx.SncConfigurable
import app.config7.EvdaRelStore

class ConfigurationFacade internal constructor(
    private val configurationManager: ConfigurationManager,
    private val evdaRelStore: EvdaRelStore,
) {
    fun isConfigStored(configIdentifier: ConfigIdentifier): Boolean =
        evdaRelStore.isConfigStored(configIdentifier.baseUrl, configIdentifier.fileKey)

    fun clearConfig(configIdentifier: ConfigIdentifier) {
        // Only the stored version is set to 0; the stored file content is not removed, so
        // isConfigStored's result depends on how the store treats version 0.
        evdaRelStore.setVersion(configIdentifier.baseUrl, configIdentifier.fileKey, 0)
    }

    fun getConfigValue(key: String): Any? = configurationManager.getConfigValue(key)

    fun <T> getConfigValueOrDefault(
        type: Class<T>,
        key: String,
        defaultValue: Any,
    ) {
        configurationManager.getConfigValueOrDefault(type, key, defaultValue)
    }

    fun register(configurationObserver: ConfigurationObserver) {
        configurationManager.register(configurationObserver)
    }

    fun requestConfig(configurable: SncConfigurable) {
        configurationManager.requestConfig(configurable)
    }
}
