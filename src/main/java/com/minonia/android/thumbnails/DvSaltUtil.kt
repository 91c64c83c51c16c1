/*
 * Gathers feature flags, the short-lived token, client identity, base URL, recipe and preview
 * folder from injected services into one ThumbnailConfiguration. The configuration is built on
 * first use and then reused. Later calls return that same instance, so changes in the sources are
 * not seen. Each getter still reads its source fresh on every call. setBaseUrl and setRecipeName
 * patch the cached instance's var fields, and either setter forces the first build if none has
 * happened yet.
 */
package com.minonia.android.thumbnails

import app.dv.repo.FeatureState
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.model.util.DataStorage
import app.config4.ConfigManager
import app.config4.DebugConfig
import app.config4.FeatureManager
import app.config4.MemoryConfig
import app.config4.UserAgent
import javax.inject.Provider

public class DvSaltUtil(
    private val apiConfigManager: ConfigManager,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val deviceProperties: MemoryConfig,
    private val dataStorage: DataStorage,
    private val debugProperties: DebugConfig,
    private val client: UserAgent,
    private val userAccount: FeatureState,
    private val authenticationStorage: AuthenticationStorage,
    private val previewFolderProvider: Provider<String>,
    private val recipe: Provider<String>
) {

    /**
     * The build reads the constructor's recipe provider, not recipeNameProvider, and calls
     * getBaseUrl(), so a URL set before first use is already included.
     */
    private val lazyThumbnailConfiguration by lazy {
        ThumbnailConfiguration(
            featureCode = getFeatureCode(),
            isGzipDisabled = getIsGzipDisabled(),
            isHybridKeepAliveFeatureEnabled = getIsHybridKeepAliveFeatureEnabled(),
            isThumbnailSwapEnabled = getIsThumbnailSwapEnabled(),
            recipeName = recipe.get(),
            shortLivedToken = getShortLivedToken(),
            accept = apiConfigManager.acceptHeader.orEmpty(),
            applicationIdentifier = "",
            baseUrl = getBaseUrl(),
            clientIdentifier = getClientIdentifier(),
            clientPlatform = getClientPlatform(),
            userAgent = getUserAgent(),
            folder = dataStorage.getPreviewFolder())
    }

    public fun getFeatureCode(): String {
        // The feature code is reported only when the feature manager enables it; otherwise the
        // result is an empty string.
        return if (featureManagerProvider.get().isDvEnabled()) {
            userAccount.featureCode
        } else ""
    }

    public fun getShortLivedToken(): String {
        return authenticationStorage.getShortLivedToken()
    }

    public fun getClientIdentifier(): String {
        return client.getIdentifier()
    }

    public fun getClientPlatform(): String {
        return client.getPlatform()
    }

    public fun getUserAgent(): String {
        return client.getUserAgent()
    }

    public fun getIsGzipDisabled(): Boolean {
        // Gzip stays on unless the debug property "disable.gzip" is set true.
        return debugProperties.getBoolean("disable.gzip", false)
    }

    public fun getIsThumbnailSwapEnabled(): Boolean {
        return deviceProperties.isThumbnailSwapEnabled()
    }

    public fun getIsHybridKeepAliveFeatureEnabled(): Boolean {
        return featureManagerProvider.get().isFeatureEnabled("hybridConnectionType")
    }

    private var customBaseUrl: String? = null
    private var recipeNameProvider: Provider<String>? = null

    public fun setBaseUrl(url: String?) {
        customBaseUrl = url
        // Passing null stores an empty string in the cached configuration, while getBaseUrl() then
        // falls back to transcodeUrl.
        lazyThumbnailConfiguration.baseUrl = url ?: ""
    }

    public fun getBaseUrl(): String {
        // Precedence is custom URL, then transcodeUrl, then an empty string; for example, with no
        // custom URL and a null transcodeUrl, the result is "".
        return customBaseUrl ?: apiConfigManager.transcodeUrl ?: ""
    }

    public fun setRecipeName(recipe: Provider<String>) {
        this.recipeNameProvider = recipe
        // The provider is read once here; later changes behind it do not reach the cached
        // configuration.
        lazyThumbnailConfiguration.recipeName = recipe.get()
    }

    public fun getThumbnailConfiguration(): ThumbnailConfiguration {
        return lazyThumbnailConfiguration
    }
}
