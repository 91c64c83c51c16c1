/*
 * A Dagger Factory that serves two providers from one class. Because the primary constructor is
 * private, each public constructor fixes type to match its module: 0 for RetrofitModule and 1 for
 * AnalyticsModule. get() casts source back to that module and casts gsonProvider's object to the
 * argument the method takes.
 */
package app.network2

import app.network.NetworkServiceConfig
import com.google.gson.Gson
import dagger.internal.Factory
import javax.inject.Provider
import analytics.AnalyticsModule
import java.util.Objects

class RetrofitConverterFactory private constructor(val type: Int, private val source: Any, private val gsonProvider: Provider<Any>) :
    Factory<Any> {


    override fun get(): Any {
        return when (type) {
            // Type 0 wraps the call in requireNonNull, so a null result throws
            // NullPointerException with this message; type 1 passes its result through with no
            // such check.
            0 -> {
                Objects.requireNonNull(
                    (source as RetrofitModule) . provideGsonConverterFactory (
                        gsonProvider . get () as Gson
                    ),
                    "Cannot return null from a non-@Nullable @Provides method"
                )
            }
            else -> {
                (source as AnalyticsModule) . provideServiceConfigBuilder (
                    gsonProvider . get () as NetworkServiceConfig
                )
            }
        }
    }

    constructor(module : RetrofitModule, gsonProvider : Provider<Any>) : this(
        type = 0 ,
        source = module ,
        gsonProvider = gsonProvider
    )
    constructor(analyticsModule : AnalyticsModule, gsonProvider : Provider<Any>) : this(
        type = 1 ,
        source = analyticsModule ,
        gsonProvider = gsonProvider
    )

}
