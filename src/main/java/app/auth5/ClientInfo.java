/*
 * Supplies client identification values to the auth layer by reading them from ConfigManager, and
 * the device type from UserAgent when the feature flag allows it.
 */
package app.auth5;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.config4.UserAgent;
import auth.ClientInfoSource;

public class ClientInfo implements ClientInfoSource {
    private final UserAgent platformInfo;
    private final FeatureManager featureFlags;
    private final ConfigManager accountInfo;

    public ClientInfo(UserAgent platformInfo, FeatureManager featureFlags, ConfigManager accountInfo) {
        this.platformInfo = platformInfo;
        this.featureFlags = featureFlags;
        this.accountInfo = accountInfo;
    }

    @Override
    public String getClientVersion() {
        return this.accountInfo.getSsoLoginUrl();
    }

    @Override
    public String getApplicationIdentifier() {
        return this.accountInfo.getXAppIdentifier();
    }

    @Override
    public String getClientPlatform() {
        // The platform is reported only while the clientPlatformReportingEnabled feature is on;
        // otherwise an empty string is returned instead of a device type.
        if (this.featureFlags.isFeatureEnabled("clientPlatformReportingEnabled")) {
            return this.platformInfo.getDeviceType();
        }
        return "";
    }
}
