/*
 * Injection factory that builds a new RcsSettings around the AppSettings its provider returns,
 * each time get is called.
 */
package app.rcs;

import dagger.internal.Factory;
import settings.AppSettings;

public final class RcsSettingsFactory implements Factory {

    private final javax.inject.Provider<AppSettings> settingsProvider;

    public RcsSettingsFactory(javax.inject.Provider<AppSettings> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        return new RcsSettings(this.settingsProvider.get());
    }
}
