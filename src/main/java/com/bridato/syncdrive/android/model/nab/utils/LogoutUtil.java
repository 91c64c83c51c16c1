/*
 * Logout helpers. doLogout sends a broadcast, limited to the app's own package, that carries the
 * app's certificate bytes and flags. Two other methods write logout-related booleans into NabUtil
 * preferences. The packageSignatureHelperProvider and nabUtil fields are set by member injection
 * after construction, so they must be injected before any method that uses them is called.
 */
package com.bridato.syncdrive.android.model.nab.utils;

import android.content.Context;
import android.content.Intent;

import com.bridato.syncdrive.android.model.util.PackageNameHelper;
import com.bridato.syncdrive.android.model.util.PackageSignatureHelper;
import com.bridato.syncdrive.android.model.util.sync.NetworkMonitor;

import javax.inject.Provider;

public class LogoutUtil
{

    /**
     * Held as a Provider, so the signature helper is resolved again on each doLogout.
     */
    Provider<PackageSignatureHelper> packageSignatureHelperProvider;
    NabUtil nabUtil;

    private PackageNameHelper packageNameHelper;
    private Context context;
    private NetworkMonitor syncConfigurationPrefHelper;

    public LogoutUtil(Context context, NetworkMonitor syncConfigurationPrefHelper, PackageNameHelper packageNameHelper)
    {
        super();
        this.context = context;
        this.syncConfigurationPrefHelper = syncConfigurationPrefHelper;
        this.packageNameHelper = packageNameHelper;
    }

    public void doLogout(String logoutKey, boolean getTokenFromWifiScreen)
    {
        byte[] certBytes = packageSignatureHelperProvider.get().getCertificateBytes();
        // The action is the configured package name plus ".LOGOUT"; for example, "a.b" gives
        // "a.b.LOGOUT".
        Intent intent = new Intent(packageNameHelper.getPackageName() + ".LOGOUT");
        intent.putExtra("cert_bytes", certBytes);
        if (logoutKey != null)
        {
            intent.putExtra(logoutKey, true);
        }
        intent.putExtra("PARAM_GET_TOKEN_FROM_WIFI_SCREEN", getTokenFromWifiScreen);
        // Restricts delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void setLogoutOnDVBlockPref()
    {
        NabUtilPreferences.putBooleanPreference(nabUtil, "logout_on_DV_block", true);
    }

    public void updateContactsDataClassPref()
    {
        boolean isContactsDataClassSelected = syncConfigurationPrefHelper
                .isDataClassSelected("contacts.sync");
        NabUtilPreferences.putBooleanPreference(nabUtil, "IS_CONTACTS_DATACLASS_SELECTED", isContactsDataClassSelected);
    }
}
