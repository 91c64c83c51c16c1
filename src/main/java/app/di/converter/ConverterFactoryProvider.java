package app.di.converter;

import dagger.internal.Factory;
import intents.IntentFactory;
import javax.inject.Provider;
import app.whatsnew.WhatsNewPanelSettings;

/**
 * Provider that builds a new WhatsNewLauncher from the settings and intent factory providers on every
 * get() call; both dependencies are resolved at call time, not at construction.
 */
public final class ConverterFactoryProvider implements Factory {
    private final Provider<WhatsNewPanelSettings> gsonFactoryProvider;
    private final Provider<IntentFactory> simpleXmlFactoryProvider;


    public ConverterFactoryProvider(Provider<WhatsNewPanelSettings> settingsProvider, Provider<IntentFactory> placeholderProvider) {
        this.gsonFactoryProvider = settingsProvider;
        this.simpleXmlFactoryProvider = placeholderProvider;
    }

    @Override
    public Object get() {
        WhatsNewPanelSettings whatsNewPanelSettings = this.gsonFactoryProvider.get();
        IntentFactory placeholder = this.simpleXmlFactoryProvider.get();
        // Argument order matters: settings first, then the placeholder.
        return new WhatsNewLauncher(whatsNewPanelSettings, placeholder);
    }
}
