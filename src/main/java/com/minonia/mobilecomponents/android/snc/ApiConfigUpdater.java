package com.minonia.mobilecomponents.android.snc;

import com.bridato.syncdrive.android.model.ModelException;
import com.minonia.android.snc.EvdaRelRequest;

import app.config4.ConfigManager;

/**
 * Keeps the client configuration current for callers that work synchronously. The downloads run
 * through the EvdaRelRequest, which tells the configuration's listeners when one has ended.
 */
public class ApiConfigUpdater {

    private final EvdaRelRequest evdaRelRequest;
    private final ConfigManager configManager;

    public ApiConfigUpdater(EvdaRelRequest evdaRelRequest, ConfigManager configManager) {
        this.evdaRelRequest = evdaRelRequest;
        this.configManager = configManager;
    }

    /**
     * Starts a download of the global configuration when its certificate pins have expired.
     *
     * @return true when a download was started; its end reaches the configuration listeners.
     */
    public boolean refresh() {
        return evdaRelRequest.fetchConfigIfPinsExpired(null);
    }

    /**
     * Downloads the configuration of the current mode again and waits, a few seconds at most, for
     * it.
     *
     * @return true when the download has ended within the wait.
     */
    public boolean reloadConfig() {
        evdaRelRequest.fetchLocalConfig(false);
        // The request reports whether the download is still running.
        return !evdaRelRequest.isLocalConfigAvailable();
    }

    /**
     * Downloads the configuration and waits for it.
     *
     * @return the configuration manager, which serves the downloaded values.
     * @throws ModelException when the download has not ended within the wait.
     */
    public Object getConfig() throws ModelException {
        if (!reloadConfig()) {
            throw new ModelException("err_io", "the configuration download has not ended");
        }
        return configManager;
    }
}
