/*
 * Exposes two RCS switches read from AppSettings: whether RCS is available, and whether the
 * "rcsMessages" feature is enabled.
 */
package app.rcs;

import settings.AppSettings;

public class RcsSettings {
    private final AppSettings settings;

    public RcsSettings(AppSettings appSettings) {
        this.settings = appSettings;
    }

    public boolean isRcsEnabled() {
        return this.settings.isRcsAvailable();
    }

    public boolean isRcsMessagesEnabled() {
        return this.settings.isEnabled("rcsMessages");
    }
}
