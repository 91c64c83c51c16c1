package app.sync.client;

import app.config4.ConfigManager;

/**
 * The contacts sync service as the client config sets it up: the contacts data class switch, the
 * NAB service URL and the configured HTTP retry limit.
 */
public class ContactsSyncConfig implements SyncConfig {
    private final ConfigManager configManager;

    public ContactsSyncConfig(ConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public int getMaxRetries() {
        return configManager.getHttpRetryLimit2();
    }

    @Override
    public boolean isEnabled() {
        return configManager.isContactsEnabled();
    }

    @Override
    public String getServerUrl() {
        return configManager.getNabUrl2();
    }
}
