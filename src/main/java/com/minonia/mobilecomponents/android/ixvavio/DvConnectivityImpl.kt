package com.minonia.mobilecomponents.android.ixvavio

import com.minonia.android.network.NetworkManager
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConnectivity
import app.config4.ConfigManager
import okhttp3.OkHttpClient

/**
 * Implements [DvConnectivity]: provides the DV base URL and an [OkHttpClient] that adds
 * the common DV request headers.
 */
internal class DvConnectivityImpl(
    private val apiConfigManager: ConfigManager,
    private val networkManager: NetworkManager,
    private val ixvaVioRequestInterceptor: IxvaVioRequestInterceptor
) : DvConnectivity {

    /**
     * Read on every access, so a change to the configured address applies to the next request.
     */
    override val apiBaseUrl: String get() = apiConfigManager.getDvUrl().orEmpty()

    /**
     * Built lazily once, so every caller shares one client with the header interceptor added.
     */
    private val okHttpClient: OkHttpClient by lazy {
        networkManager.obtainOkHttpClient(
            285212672
        ).let { okHttpClient ->
            okHttpClient.newBuilder().apply {
                // Adds the common DV headers to every request
                addInterceptor(ixvaVioRequestInterceptor)
            }.build()
        }
    }

    override val dvOkHttpClient: OkHttpClient
        get() = okHttpClient
}
