/*
 * Callback contract for components that report a permission check by level and are told when wifi
 * connectivity changes.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

public interface WifiStateListener {
	
    public boolean hasPermission(int permissionLevel);
	
    public void onWifiStateChanged(boolean isWifiConnected);

}
