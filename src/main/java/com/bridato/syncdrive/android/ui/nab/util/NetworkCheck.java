/*
 * Reports whether the device has no usable network by checking Wi-Fi first and then falling back
 * to the active mobile connection. isNetworkNotReachable is the only public entry point; both
 * private checks read from the injected ConnectivityManager.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import c.i.i.a.g.BuildInfo;

import com.minonia.android.util.Logger;

public class NetworkCheck {
	
	private final Logger log;
    private final static String LOG_TAG = "NetworkCheck"; 
    
    private final ConnectivityManager mConnectivityManager;
    private final BuildInfo mBuild;
    
	public NetworkCheck( Logger log, ConnectivityManager connectivityManager, BuildInfo build ) {
		this.log = log;
		mConnectivityManager = connectivityManager;
        mBuild = build;
	}
	
	private boolean isNetworkAvailable() { 
        NetworkInfo mobileInfo = mConnectivityManager.getActiveNetworkInfo(); 
        // Returns false when there is no active network, or when the active one is neither
        // TYPE_MOBILE nor TYPE_MOBILE_HIPRI.
        return (mobileInfo != null && (mobileInfo.getType() == ConnectivityManager.TYPE_MOBILE || 
        		ConnectivityManager.TYPE_MOBILE_HIPRI == mobileInfo.getType()));
    }  
	
	@SuppressLint("NewApi")
    private boolean isWifiConnected() {
        NetworkInfo networkInfo = null;

        // On Lollipop and above, the first network that is connected Wi-Fi is kept, and an empty
        // array leaves networkInfo null and so gives false. Older builds query Wi-Fi directly, so
        // a link that is still connecting also counts.
        if (mBuild.isLollipopOrAbove()) {
            Network allNetworks[] = mConnectivityManager.getAllNetworks();
            for (Network network : allNetworks) {
                NetworkInfo tempNetworkInfo = mConnectivityManager.getNetworkInfo(network);
                if (tempNetworkInfo != null && tempNetworkInfo.isConnected() && ConnectivityManager.TYPE_WIFI == tempNetworkInfo.getType()) {
                    networkInfo = tempNetworkInfo;
                    break;
                }
            }
        } else {
            networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }
        final boolean connect = networkInfo != null && (networkInfo.isConnectedOrConnecting());
        return connect;
    }
	
	public boolean isNetworkNotReachable() {
		final boolean isNetworkNotAvailable;
		boolean isSomeNetworkConnected = isWifiConnected();
		if ( !isSomeNetworkConnected ) {
			isSomeNetworkConnected = isNetworkAvailable(); 
			// Example: with Wi-Fi down and an active TYPE_MOBILE network, this returns false. An
			// active network of any other type returns true.
			isNetworkNotAvailable = !isSomeNetworkConnected;
			log.d(LOG_TAG, "isMobileNetwork : "+isSomeNetworkConnected);
		} else {
			isNetworkNotAvailable = false;
			log.d(LOG_TAG, "isWIFI : "+isSomeNetworkConnected);
		}
		return isNetworkNotAvailable;
	}

}
