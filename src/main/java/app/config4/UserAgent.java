/*
 * Computes the client identity strings sent to services: a device type from
 * ConfigManager.isTablet, manufacturer/model info, and a user-agent formatted from a string
 * resource. Everything except the device type is fixed in the constructor. setDeviceType can
 * recompute the type later, and the user-agent string does not include it.
 */
package app.config4;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.minonia.syncdrive.btcloud.R;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import app.lazy.BuildVersionChecker;

public class UserAgent {
    private String deviceType;
    private final String deviceInfo;

    private final String userAgent;

    static {
        Pattern.compile("NWB token=\"(.*?)\"");
    }

    public UserAgent(Context context, BuildVersionChecker buildVersionChecker, ConfigManager configManager, PackageManager packageManager) {
        deviceType = (configManager.isTablet()) ? "TABLET" : "HANDSET";
        Objects.requireNonNull(buildVersionChecker);

        deviceInfo = Build.MANUFACTURER + "/" + getDeviceModel(buildVersionChecker);

        String versionName;
        try {
            // A NameNotFoundException is rethrown as RuntimeException, so construction fails
            // instead of using a fallback version.
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        // The resource's four format arguments are, in order: the version name, the default locale
        // such as en_US, "Android " plus the OS release, and the same manufacturer/model text as
        // deviceInfo.
        userAgent = context.getString(R.string.application_user_agent,
                versionName,
                Locale.getDefault().toString(),
                "Android" + " " + Build.VERSION.RELEASE,
                Build.MANUFACTURER + "/" + getDeviceModel(buildVersionChecker));
    }

    private String getDeviceModel(BuildVersionChecker buildVersionChecker) {
        String device;
        // Falls back from MODEL to DEVICE to PRODUCT, skipping null or empty values. PRODUCT is
        // returned without that check.
        if ((Build.MODEL != null) && !Build.MODEL.isEmpty()) {
            device = Build.MODEL;
        } else if ((Build.DEVICE != null) && !Build.DEVICE.isEmpty()) {
            device = Build.DEVICE;
        } else {
            device = Build.PRODUCT;
        }
        return device;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /** The client identifier the services are sent: the device's manufacturer and model. */
    public String getIdentifier() {
        return deviceInfo;
    }

    /** The client platform the services are sent: TABLET or HANDSET. */
    public String getPlatform() {
        return deviceType;
    }

    /**
     * Recomputes only deviceType; userAgent and deviceInfo keep the values they were built with.
     */
    public void setDeviceType(ConfigManager configManager) {
        deviceType = (configManager.isTablet()) ? "TABLET" : "HANDSET";
    }
}
