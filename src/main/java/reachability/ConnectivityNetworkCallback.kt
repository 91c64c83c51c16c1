/*
 * Sets up network tracking on construction: it reads the current state first, then registers for
 * default-network callbacks so later changes keep that state current.
 */
package reachability

import android.net.ConnectivityManager
import com.minonia.android.networkmanager.reachability.utils.ReachabilityEventPublisher
import com.minonia.android.networkmanager.reachability.utils.ReachabilityUtils
import com.minonia.android.util.Logger

class ConnectivityNetworkCallback(
    private val connectivityManager: ConnectivityManager,
    private val log: Logger,
    publisher: ReachabilityEventPublisher,
    connectionTypeExtractor: ReachabilityUtils
) : BaseNetworkCallback(
    connectivityManager,
    publisher,
    connectionTypeExtractor
) {

    init {
        // Check current network state.
        refreshNetworkType()
        // If registration throws SecurityException, the error is only logged, and the state stays
        // as it was read at construction, with no further updates.
        try {
            connectivityManager.registerDefaultNetworkCallback(this)
        } catch (e: SecurityException) {
            log.error(TAG, "registerDefaultNetworkCallback results in exception ", e)
        }
    }

    companion object {
        private val TAG = ConnectivityNetworkCallback::class.java.simpleName
    }
}
