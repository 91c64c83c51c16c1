/*
 * Answers the connection check from two injected sources: the Wi-Fi-only setting and a network
 * checker asked about the id "WiFi".
 */
package com.minonia.mobilecomponents.android.messageminder;

import app.config5.SelectionController;
import settings.AppSettings;

public class ConnectionPolicyImpl implements ConnectionPolicy {

    private final SelectionController networkChecker;

    private final AppSettings settings;

    public ConnectionPolicyImpl(SelectionController networkChecker, AppSettings settings) {
        this.networkChecker = networkChecker;
        this.settings = settings;
    }

    /**
     * Short-circuits, so the network checker is queried only when Wi-Fi-only is on. For example,
     * Wi-Fi-only on with no "WiFi" id gives false.
     */
    @Override
    public boolean isAllowed() {
        // allowed unless Wi-Fi only is set and there is no Wi-Fi
        return !settings.isWifiOnly() || networkChecker.containsId("WiFi");
    }
}
