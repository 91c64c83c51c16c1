/*
 * Registers a connectivity callback, when run, that keeps a ServiceSearch.NetworkMonitor's network
 * info and Wi-Fi BSSID current and replays or withdraws known services as the network comes and
 * goes. On a connected network it records the BSSID and, once the search's timer has set
 * searchCompleted, reports each service of the search to its listener again. On loss it notifies
 * the manager that each service was removed and clears the BSSID. The search's listener must be a
 * ServiceManager.InternalListener for either cast to succeed.
 */
package com.samsung.multiscreen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

class NetworkCallbackRegistrar implements Runnable {

    final ServiceSearch.NetworkMonitor networkMonitor;
    final Context context;

    NetworkCallbackRegistrar(ServiceSearch.NetworkMonitor networkMonitor, Context context) {
        this.networkMonitor = networkMonitor;
        this.context = context;


    }

    @Override
    public void run() {
        // Stored on the monitor before registration, so the monitor holds the same instance the
        // system calls back.
        networkMonitor.networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                networkMonitor.networkInfo = networkMonitor.connectivityManager.getActiveNetworkInfo();
                if (networkMonitor.networkInfo != null && networkMonitor.networkInfo.isConnected()) {
                    WifiManager wifiManager =
                            (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    networkMonitor.bssid = wifiInfo.getBSSID();
                    //Announce the known services again once the discovery timer has run
                    if (networkMonitor.search.searchCompleted) {
                        List<Service> services = ServiceSearch.getServices(networkMonitor.search);
                        for (int i = 0; i < services.size(); i++) {
                            Service service = services.get(i);
                            ((ServiceManager.InternalListener) networkMonitor.search.listener).onServiceFound(service);
                        }
                    }
                } else {
                    // An available but unconnected network clears the BSSID the same way a lost
                    // one does.
                    networkMonitor.bssid = "";
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                List<Service> services = ServiceSearch.getServices(networkMonitor.search);
                for (int i = 0; i < services.size(); i++) {
                    Service service = services.get(i);
                    ServiceManager.notifyServiceRemoved(
                            ((ServiceManager.InternalListener) networkMonitor.search.listener).getManager(), service);
                }
                networkMonitor.bssid = "";

            }
        };
        networkMonitor.connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(),networkMonitor.networkCallback);
    }
}
