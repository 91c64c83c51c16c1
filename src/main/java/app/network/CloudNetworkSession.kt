/*
 * Configures the cloud client's network layer on top of NetworkSession. Retry follows debug mode,
 * and recovery follows reachability. SSL failure codes lead to analytics events, a saved
 * pin-mismatch flag and an error dialog that is guarded by a stored preference.
 * registerBuildServices gives a NetworkManager one configuration per API, keyed by Int ids, and
 * passes the config manager, feature provider and converter factories into each one. That
 * registration runs in a fixed order: five services, then the superclass's registerBuildServices,
 * then two more, then registerExtraHandlers, and last the feedback sender gets the manager.
 */
package app.network

import android.content.Context
import android.content.Intent
import app.analytics.Lifecycle
import auth.AuthorizationHandler
import app.auth3.OkAuthorizationProvider
import app.auth6.AtpAuthenticationManager
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.config4.UserAgent
import app.config5.SelectionController
import app.di.resource.SipRetrofitConfigurator
import javax.inject.Provider
import app.net.AtpNetworkConfig
import app.net.UserProfileNetworkConfig
import app.net.RequestHeaderDecorator
import app.net.SncNetworkConfig
import app.net.TestPingNetworkConfig
import app.net.VariantNetworkConfig
import app.network.converter.Logger
import intents.IntentFactory
import app.offline.OfflineModeManager
import app.quanetra.PreferenceUtils
import app.request2.FileRequestBuilder
import api.retrofit.ApiServiceBuilder
import system.AndroidSystemInfo
import com.bridato.syncdrive.android.model.util.AppInfo
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.features.appfeedback.AppFeedbackSender
import com.minonia.android.network.NetworkManager
import com.minonia.android.snc.EvdaRelRequest
import okhttp3.Request
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

open class CloudNetworkSession(
        protected val context: Context,
        networkLogger: Logger,
        protected val apiConfigManager: ConfigManager,
        protected val featureManagerProvider: Provider<FeatureManager>,
        private val evdaRelRequest: EvdaRelRequest,
        private val reachability: SelectionController,
        private val offlineModeManager: OfflineModeManager,
        private val sslAnalytics: SslAnalytics,
        private val preferenceManager: PreferenceManager2,
        private val intentFactory: IntentFactory,
        private val packageNameHelper: AppInfo,
        private val dummyTokenProvider: OkAuthorizationProvider,
        private val networkRequestHelper: RequestHeaderDecorator,
        authenticationStorage: AuthenticationStorage,
        protected val atpAuthenticationManager: AtpAuthenticationManager,
        remoteFileRequestBuilder: FileRequestBuilder,
        client: UserAgent,
        androidSystemInfo: AndroidSystemInfo,
        private val appFeedbackManager: AppFeedbackSender,
        private val atpTokenProvider: AuthorizationHandler,
        protected val gsonConverterFactory: GsonConverterFactory,
        private val analyticsEventHandler: Lifecycle,
        protected val lenientGsonConverterFactory: GsonConverterFactory,
        protected val nonStrictSimpleXmlConverterFactory: SimpleXmlConverterFactory) : NetworkSession(networkLogger) {

    /**
     * Reads the config manager's debug flag on every call; nothing is cached.
     */
    override fun isRetryEnabled() = apiConfigManager.isInDebugMode

    /**
     * Returns true at once when reachability contains the id "Any". Otherwise it blocks the
     * calling thread for one second, reports a network error with a null cause to the offline mode
     * manager and returns false.
     */
    override fun isNetworkRecoveryEnabled(): Boolean {
        if (reachability.containsId("Any")) {
            log.debug("CloudNetworkSession", "network available , returning true")
            return true
        }

        try {
            Thread.sleep(1000)
        } catch (ie: InterruptedException) {
            log.debug("CloudNetworkSession", "Thread.sleep() interrupted")
        }

        log.debug("CloudNetworkSession", "network not available , returning false and setting offline mode")
        offlineModeManager.onNetworkError(null)

        return false
    }

    /**
     * Only codes 54 and 56 do anything; every other code is ignored.
     */
    override fun handleNetworkException(errorCode: Int, e: Exception?, response: Request?) {
        when(errorCode) {
            54 -> {
                log.debug("CloudNetworkSession", "SSL Handshake Failed")
                sslAnalytics.sendSslHandshakeFailed()
                showSslErrorDialogIfRequired()
            }
            56 -> {
                // The flag is saved and begin() is called on every 56, before the checks below, so
                // both happen even when nothing is reported.
                preferenceManager.savePinMismatchStatus(true)
                analyticsEventHandler.begin()

                // Reports and shows the dialog only when blockedDomains holds exactly one entry
                // and fetchConfigIfPinsExpired returns false. Because of &&, that fetch is
                // attempted only when the size test passes. A null exception also skips the
                // report.
                if (blockedDomains.size == 1 &&
                        !evdaRelRequest.fetchConfigIfPinsExpired(null)) {
                    e?.apply {
                        log.debug("CloudNetworkSession", "SSL PinMismatch Error")
                        sslAnalytics.sendSslPinMismatch(message, response)
                        showSslErrorDialogIfRequired()
                    }
                }
            }
        }
    }

    /**
     * The lenient Gson factory goes to the SIP Retrofit, user profile, SNC and ATP configs, and
     * the SNC config also gets the non-strict XML factory.
     */
    override fun registerBuildServices(manager: NetworkManager) {
        // Register SIP Retrofit build processor
        manager.registerNetworkBuildService(369098752,
                SipRetrofitConfigurator(log, apiConfigManager, featureManagerProvider, lenientGsonConverterFactory))

        // Register SIP build processor
        manager.registerNetworkBuildService(385875968, ApiServiceBuilder(log, apiConfigManager, featureManagerProvider))

        manager.registerNetworkBuildService(352321536,
                UserProfileNetworkConfig(log, featureManagerProvider, apiConfigManager, lenientGsonConverterFactory))

        // Register variant config build processor
        manager.registerNetworkBuildService(16777216, VariantNetworkConfig(log,
                featureManagerProvider,
                apiConfigManager, 1
        ))

        // Register test ping build processor
        manager.registerNetworkBuildService(33554432, TestPingNetworkConfig(log, apiConfigManager, dummyTokenProvider))

        // The superclass's registration runs between the first five services and the SNC and ATP
        // ones.
        super.registerBuildServices(manager)

        manager.registerNetworkBuildService(268435456, SncNetworkConfig(log, context, apiConfigManager,
                featureManagerProvider, dummyTokenProvider, networkRequestHelper,
                lenientGsonConverterFactory,
                nonStrictSimpleXmlConverterFactory))
        
        manager.registerNetworkBuildService(301989888, AtpNetworkConfig(log, featureManagerProvider, apiConfigManager, atpTokenProvider, lenientGsonConverterFactory))

        registerExtraHandlers(manager)

        // Reached only after registerExtraHandlers returns normally.
        appFeedbackManager.setNetworkListener(manager)
    }

    /**
     * Called by registerBuildServices after every built-in service is registered. This base
     * version throws NullPointerException, so setNetworkListener is reached only through an
     * override that returns normally.
     */
    open fun registerExtraHandlers(manager: NetworkManager) {
        throw NullPointerException()
    }

    /**
     * Shows the SSL error activity only when sync is suppressed and the preference manager does
     * not report the mismatch dialog as already shown.
     */
    private fun showSslErrorDialogIfRequired() {
        if (apiConfigManager.isSyncSuppressed() && !preferenceManager.isSslPinMismatchShown) {
            log.debug("CloudNetworkSession", "showSslErrorDialogIfRequired show warning")

            // The key is written as the string "true" before the activity starts.
            PreferenceUtils.putString(preferenceManager, "ssl_pin_mismatch_shown", true.toString())

            // The target name comes from packageNameHelper applied to ".SslErrorDialog".
            val intent = intentFactory.newIntent(
                    packageNameHelper.appendPackageName(".SslErrorDialog"))

            // context is a plain Context, not necessarily an Activity, and starting an activity
            // from a non-Activity context without NEW_TASK throws.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
