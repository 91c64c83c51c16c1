/*
 * Extends the cloud session by passing almost every constructor argument straight to
 * CloudNetworkSession. It keeps only the NAB and tagging Gson converter factories as its own
 * properties, because the super call has no slot for them and the extra handler needs them. In the
 * super call the ATP manager fills two slots: its own, and the one after appFeedbackManager. The
 * only behaviour added is registerExtraHandlers. It builds one ServiceNetworkConfig from the
 * session's inherited fields (log, context, config, features, ATP manager, the other converters)
 * and the two factories held here, then hands it to the network manager.
 */
package app.network

import android.content.Context
import app.analytics.Lifecycle
import app.auth3.OkAuthorizationProvider
import app.auth6.AtpAuthenticationManager
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.config4.UserAgent
import app.config5.SelectionController
import app.contacts.sync.SyncController
import app.net.RequestHeaderDecorator
import app.net.ServiceNetworkConfig
import app.network.converter.Logger
import app.offline.OfflineModeManager
import app.request2.FileRequestBuilder
import com.bridato.syncdrive.android.model.nab.TokenProviderImpl
import com.bridato.syncdrive.android.model.util.AppInfo
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.features.appfeedback.AppFeedbackSender
import com.minonia.android.network.NetworkManager
import com.minonia.android.snc.EvdaRelRequest
import intents.IntentFactory
import javax.inject.Provider
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import system.AndroidSystemInfo

/**
 * The app's network session (built by ServiceModuleFactory): the cloud session's build services
 * plus, as its extra handler, the service APIs (DV, playlists, trash, notifier, content, messages,
 * collections, tagging, search, SPM, NAB) at 0x11000000. The ATP manager is the session's ATP
 * token provider; the sync controller and the NWB token provider that the factory hands in are not
 * used by these services.
 */
class NetworkServiceConfig(
        context: Context,
        networkLogger: Logger,
        apiConfigManager: ConfigManager,
        featureManagerProvider: Provider<FeatureManager>,
        evdaRelRequest: EvdaRelRequest,
        reachability: SelectionController,
        offlineModeManager: OfflineModeManager,
        sslAnalytics: SslAnalytics,
        preferenceManager: PreferenceManager2,
        intentFactory: IntentFactory,
        packageNameHelper: AppInfo,
        dummyTokenProvider: OkAuthorizationProvider,
        networkRequestHelper: RequestHeaderDecorator,
        authenticationStorage: AuthenticationStorage,
        atpAuthenticationManager: AtpAuthenticationManager,
        remoteFileRequestBuilder: FileRequestBuilder,
        client: UserAgent,
        androidSystemInfo: AndroidSystemInfo,
        appFeedbackManager: AppFeedbackSender,
        syncController: SyncController,
        nwbTokenProvider: TokenProviderImpl,
        gsonConverterFactory: GsonConverterFactory,
        analyticsEventHandler: Lifecycle,
        lenientGsonConverterFactory: GsonConverterFactory,
        private val nabVoxGsonConverterFactory: GsonConverterFactory,
        private val taggingGsonConverterFactory: GsonConverterFactory,
        nonStrictSimpleXmlConverterFactory: SimpleXmlConverterFactory) : CloudNetworkSession(
        context, networkLogger, apiConfigManager, featureManagerProvider, evdaRelRequest, reachability,
        offlineModeManager, sslAnalytics, preferenceManager, intentFactory, packageNameHelper,
        dummyTokenProvider, networkRequestHelper, authenticationStorage, atpAuthenticationManager,
        remoteFileRequestBuilder, client, androidSystemInfo, appFeedbackManager, atpAuthenticationManager,
        gsonConverterFactory, analyticsEventHandler, lenientGsonConverterFactory, nonStrictSimpleXmlConverterFactory) {

    // Registers a single build service under id 285212672, which is 0x11000000 written in decimal.
    // Requests for that service id get their session, pins, client, requests and Retrofit API from
    // this ServiceNetworkConfig.
    override fun registerExtraHandlers(manager: NetworkManager) {
        // The five converter factories go in by position: gson, lenient, NAB, tagging, then XML.
        // The four Gson ones share one type, so swapping two of them still compiles but gives a
        // service the wrong parser.
        manager.registerNetworkBuildService(285212672, ServiceNetworkConfig(log, context, apiConfigManager,
                featureManagerProvider, atpAuthenticationManager, gsonConverterFactory, lenientGsonConverterFactory,
                nabVoxGsonConverterFactory, taggingGsonConverterFactory, nonStrictSimpleXmlConverterFactory))
    }
}
