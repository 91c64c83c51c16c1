/*
 * Holds the package name and version read from the supplied app info when the object is built. The
 * constructor also fetches the installation id, which may create the installation file on first
 * use.
 */
package com.minonia.android.features.appfeedback;

import android.os.Build;

import app.config4.ConfigManager;

public class AppInfo {

    private String appVersion;
    private String appName;

    public AppInfo(ConfigManager configState, String appId, InstallationIdProvider installationIdProvider,
                   app.appinfo.AppInfo appInfo) {

        appName = appInfo.getPackageName();
        appVersion = appInfo.getVersionInfo();
        // On the first call this can write and read the INSTALLATION file, so constructing AppInfo
        // may touch disk.
        String installationId = installationIdProvider.getInstallationId();
        boolean isTablet = configState.isTablet();

        String hardware = Build.MANUFACTURER;
        String model = Build.MODEL;

        // The model name falls back from MODEL to DEVICE and then to PRODUCT whenever a value is
        // null or empty.
        if ((model == null) || (model.isEmpty())) {
            model = Build.DEVICE;
            if ((model == null) || (model.isEmpty())) {
                model = Build.PRODUCT;
            }
        }
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppName() {
        return appName;
    }
}
