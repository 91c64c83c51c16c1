/*
 * Maps numeric request ids to Retrofit service interfaces and gives six of them their own base URL
 * and JSON converter. Timeouts, cache, token source and retry setup are inherited unchanged from
 * DvNetworkConfig. For a given id, configureRetrofit picks the URL and converter, falling back to
 * DvNetworkConfig, and getServiceClass supplies the interface to build. An id must appear in both
 * switches to be fully set up. The tagging converter is shared by the tagging, search and settings
 * services, and the plain Gson converter by collections and share.
 */
package app.net

import android.content.Context
import app.network3.ApiClientBuilder
import app.auth6.AtpAuthenticationManager
import app.collections.api.CollectionsApi
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.api2.ContentApi
import com.bridato.syncdrive.android.network.interfaces.generic.HttpApi
import com.bridato.syncdrive.android.network.interfaces.notifier.NotifierApi
import com.minonia.android.search.enhanced.api.retrofit.LanlaLinApi
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi
import com.minonia.mobilecomponents.android.ixvavio.interfaces.trashCan.TrashCanApi
import com.minonia.mobilecomponents.android.messageminder.MessageApi
import javax.inject.Provider
import app.network.converter.Logger
import app.api3.NabRetrofitApi as NabVoxApi
import app.recovery.FinalizeService
import app.share.network.ShareApi
import app.settings4.SettingsApi as SpmApi
import tagging2.TaggingApi
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

class ServiceNetworkConfig(
        log: Logger,
        context: Context,
        apiConfigManager: ConfigManager,
        featureManagerProvider: Provider<FeatureManager>,
        atpAuthenticationManager: AtpAuthenticationManager,
        gsonConverterFactory: GsonConverterFactory,
        lenientGsonConverterFactory: GsonConverterFactory,
    private val nabVoxGsonConverterFactory: GsonConverterFactory,
    private val taggingGsonConverterFactory: GsonConverterFactory,
        nonStrictSimpleXmlConverterFactory: SimpleXmlConverterFactory
) : DvNetworkConfig(
    log,
    context,
    apiConfigManager,
    featureManagerProvider,
    atpAuthenticationManager,
    gsonConverterFactory,
    lenientGsonConverterFactory,
    nonStrictSimpleXmlConverterFactory
) {

    /**
     * Each case sets one base URL from ConfigManager and exactly one converter. Unlike id
     * 285212672 in the parent, no callback executor is set.
     */
    override fun configureRetrofit(requestId: Int, retrofitBuilder: ApiClientBuilder) {
        when (requestId) {
            285278208 -> {
                retrofitBuilder.setBaseUrl(apiConfigManager.getTmUrl())
                retrofitBuilder.withConverter(taggingGsonConverterFactory)
            }
            285409280 -> {
                retrofitBuilder.setBaseUrl(apiConfigManager.getCollectionManagerUrl())
                retrofitBuilder.withConverter(gsonConverterFactory)
            }
            285474816 -> {
                retrofitBuilder.setBaseUrl(apiConfigManager.getSearchUrl())
                retrofitBuilder.withConverter(taggingGsonConverterFactory)
            }
            285540352 -> {
                retrofitBuilder.setBaseUrl(apiConfigManager.getQuaroZaUrl())
                retrofitBuilder.withConverter(gsonConverterFactory)
            }
            286261248 -> {
                retrofitBuilder.setBaseUrl(apiConfigManager.getNabUrl2())
                retrofitBuilder.withConverter(nabVoxGsonConverterFactory)
            }
            285343744 -> {
                retrofitBuilder.setBaseUrl(apiConfigManager.getSpmUrl())
                retrofitBuilder.withConverter(taggingGsonConverterFactory)
            }
            else -> super.configureRetrofit(requestId, retrofitBuilder)
        }
    }

    /**
     * Of the fourteen ids listed, seven have Retrofit settings in this class or its parent:
     * 285212672 and the six above. The ids 285212928 through 285214464 fall through to
     * DvNetworkConfig, which leaves the builder unchanged for them. Any id not listed yields null.
     */
    override fun getServiceClass(requestId: Int): Class<*>? = when (requestId) {
        285212672 -> IxvaVio::class.java
        285212928 -> PlayListApi::class.java
        285213184 -> FinalizeService::class.java
        285213440 -> TrashCanApi::class.java
        285213696 -> NotifierApi::class.java
        285213952 -> ContentApi::class.java
        285214208 -> MessageApi::class.java
        285214464 -> HttpApi::class.java
        285278208 -> TaggingApi::class.java
        285409280 -> CollectionsApi::class.java
        285474816 -> LanlaLinApi::class.java
        286261248 -> NabVoxApi::class.java
        285540352 -> ShareApi::class.java
        285343744 -> SpmApi::class.java
        else -> null
    }
}
