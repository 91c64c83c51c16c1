/*
 * Wraps the configuration facade and the shared-storage authorization for the presenter. Tokens
 * come from the authorization object, and the shared-storage configuration is read from the facade
 * under the "sharedStorage" key on every access of sharedStorageConfig.
 */
package com.minonia.android.features.sharedstorage.ui

import com.minonia.android.features.sharedstorage.SharedStorageAuthorization
import com.minonia.mobilecomponents.android.snc.manager.ConfigurationFacade
import sharedstorage.SharedStorageSncModel

class SharedStorageModel(private val configurationSdk: ConfigurationFacade, private val sharedStorageAuthorization: SharedStorageAuthorization) {

    init {
        configurationSdk.getConfigValueOrDefault(SharedStorageSncModel::class.java, CONFIG_KEY_SHARED_STORAGE_CONFIG, SharedStorageSncModel())
    }

    fun getAccessToken(): String? {
        return sharedStorageAuthorization.getAccessToken()
    }

    fun getRefreshToken(): String? {
        return sharedStorageAuthorization.getUserUid()
    }

    /**
     * A missing value gives null; a stored value of any other type makes the cast throw
     * ClassCastException.
     */
    val sharedStorageConfig: SharedStorageSncModel?
        get() = configurationSdk.getConfigValue(CONFIG_KEY_SHARED_STORAGE_CONFIG) as SharedStorageSncModel?

    companion object {
        private const val CONFIG_KEY_SHARED_STORAGE_CONFIG = "sharedStorage"
    }
}
