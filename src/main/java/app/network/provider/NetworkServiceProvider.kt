/*
 * Dagger factory that builds the UrlGetApi by asking the network manager for the Retrofit API at
 * the injected index.
 */
package app.network.provider

import app.di.AppModule
import com.minonia.android.network.NetworkManager
import dagger.internal.Factory
import http.UrlGetApi
import javax.inject.Provider

class NetworkServiceProvider(
    private val module: AppModule,
    private val networkManagerProvider: Provider<NetworkManager>,
    private val indexProvider: Provider<Int>
) : Factory<UrlGetApi> {
    override fun get(): UrlGetApi {
        val networkManager = networkManagerProvider.get()
        val index = indexProvider.get()
        // The cast throws ClassCastException if the returned object is not a UrlGetApi.
        return networkManager.obtainRetrofitApi(index) as UrlGetApi
    }
}
