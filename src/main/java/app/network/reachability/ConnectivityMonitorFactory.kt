/*
 * Dagger factory that creates a ConnectivityNetworkCallback. On each get call it pulls the
 * context, logger, event publisher and connection-type utilities from their providers and looks up
 * the system ConnectivityManager.
 */
package app.network.reachability

import android.content.Context
import android.net.ConnectivityManager
import app.label.TypeLabelFormatter
import com.minonia.android.networkmanager.reachability.utils.ReachabilityEventPublisher
import com.minonia.android.networkmanager.reachability.utils.ReachabilityUtils
import com.minonia.android.util.Logger
import dagger.internal.Factory
import javax.inject.Provider
import reachability.ConnectivityNetworkCallback
import singleton.provider.AndroidClassesProvider

class ConnectivityMonitorFactory(
        private val module: TypeLabelFormatter,
        private val contextProvider: Provider<Context>,
        private val logProvider: Provider<Logger>,
        private val publisherProvider: Provider<ReachabilityEventPublisher>,
        private val connectionTypeExtractorProvider: Provider<ReachabilityUtils>,
        private val androidClassesProvider: Provider<AndroidClassesProvider>
) : Factory<ConnectivityNetworkCallback> {
    override fun get(): ConnectivityNetworkCallback {
        val context = contextProvider.get()
        val logger = logProvider.get()
        val publisher = publisherProvider.get()
        val connectionTypeExtractor: ReachabilityUtils =
                connectionTypeExtractorProvider.get()
        val androidClasses = androidClassesProvider.get()
        // Looked up through the application context so the manager is not tied to a shorter-lived
        // context; the cast fails if the lookup returns null.
        val connectivityManager = context.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The callback receives only the manager, logger, publisher and extractor, in that order.
        return ConnectivityNetworkCallback(
                connectivityManager, logger, publisher, connectionTypeExtractor
        )
    }
}
