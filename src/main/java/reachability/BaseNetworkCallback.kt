/*
 * Tracks the device's current network as "None", "Cellular" or "WiFi" and exposes it through the
 * SelectionController interface. refreshNetworkType reads the active network on demand, while the
 * ConnectivityManager callbacks update the state as capabilities change or the network is lost.
 * Each real change notifies the publisher, whose observers are added and removed through addItem
 * and removeItem.
 */
package reachability

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.minonia.android.networkmanager.reachability.utils.ReachabilityEventPublisher
import com.minonia.android.networkmanager.reachability.utils.ReachabilityUtils
import app.config5.SelectableItem
import app.config5.SelectionController

abstract class BaseNetworkCallback(
    private val connectivityManager: ConnectivityManager,
    private val publisher: ReachabilityEventPublisher,
    private val connectionTypeExtractor: ReachabilityUtils
) : ConnectivityManager.NetworkCallback(), SelectionController {

    private var networkType = "None"

    /**
     * Observers are told only when the type actually changes, so repeated capability callbacks for
     * the same transport stay silent.
     */
    private fun updateNetworkType(type: String) {
        if (type != networkType) {
            networkType = type
            // Notify all listeners.
            publisher.notifyChange(this)
        }
    }

    override fun containsId(type: String): Boolean {
        // For example, when networkType is "WiFi", both "Any" and "WiFi" give true and "Cellular"
        // gives false; when it is "None", "Any" gives false.
        return if (type == "Any") {
            networkType != "None"
        } else {
            networkType == type
        }
    }

    override fun addItem(observer: SelectableItem) {
        publisher.addObserver(observer)
    }

    override fun removeItem(observer: SelectableItem) {
        publisher.removeObserver(observer)
    }

    override val selectedId: String
        get() = networkType

    protected fun getActiveNetwork(): Network? {
        return connectivityManager.activeNetwork
    }

    protected fun refreshNetworkType() {
        val activeNetwork = getActiveNetwork()
        // With no active network, or no capabilities for it, the state falls back to "None".
        if (activeNetwork == null) {
            updateNetworkType("None")
            return
        }
        val netCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        if (netCapabilities == null) {
            updateNetworkType("None")
            return
        }
        // A cellular transport counts as cellular, anything else as WiFi.
        updateNetworkType(if (netCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) "Cellular" else "WiFi")
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        // Applies the same transport rule as refreshNetworkType, but to the capabilities passed in
        // rather than to a fresh query.
        updateNetworkType(if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) "Cellular" else "WiFi")
    }

    override fun onLost(network: Network) {
        // A lost network always sets "None", without checking whether another network is still
        // active.
        updateNetworkType("None")
    }
}
