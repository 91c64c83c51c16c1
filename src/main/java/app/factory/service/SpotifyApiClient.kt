/*
 * Builds Retrofit implementations of the remote API interface. Each create method assembles a new
 * OkHttpClient that has a logging interceptor and fixed timeouts, adds a Gson converter, and sets
 * a base URL read from the injected ApiConfig. The two public methods differ only in which config
 * field supplies that URL.
 */
package app.factory.service

import com.minonia.android.util.Logger
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import remoteapi.ApiConfig
import remoteapi.RemoteApiService as SpotifyApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class SpotifyApiClient {

    private val TAG = SpotifyApiClient::class.java.simpleName

    private var spotifyConfiguration: ApiConfig
    val log: Logger

    constructor(log: Logger, spotifyConfiguration: ApiConfig) {
        this.log = log
        this.spotifyConfiguration = spotifyConfiguration
    }

    /**
     * Every call creates a separate client, so each API instance gets its own client and its own
     * settings.
     */
    private fun createHttpClient(): OkHttpClient {
        // Network log lines are sent to the injected Logger at debug level, tagged with this
        // class's simple name.
        val interceptor = HttpLoggingInterceptor(object: HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                log.debug(TAG, message)
            }
        })
        // BASIC logs only the request and response lines with status and timing, not headers or
        // bodies.
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        return OkHttpClient.Builder().apply {
            addInterceptor(interceptor)
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
        }.build()
    }

    /**
     * A string that cannot be parsed becomes null, and Retrofit's baseUrl rejects null with an
     * exception. Retrofit also requires the URL path to end in a slash.
     */
    private fun createRetrofitBuilder(client: OkHttpClient, baseUrl: String): Retrofit.Builder {
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl.toHttpUrlOrNull())
    }

    /**
     * The base URL comes from the config's searchPath.
     */
    fun createSpotifyApi(): SpotifyApi {
        return createRetrofitBuilder(createHttpClient(), spotifyConfiguration.searchPath)
            .build()
            .create(SpotifyApi::class.java)
    }

    fun createSpotifyAccountsApi(): SpotifyApi {
        return createRetrofitBuilder(createHttpClient(), spotifyConfiguration.clientSecret)
            .build()
            .create(SpotifyApi::class.java)
    }
}
