package app.di.converter;

import dagger.internal.Factory;
import app.di.placeholder.Placeholder;
import javax.inject.Provider;
import app.whatsnew.WhatsNewPanelSettings;

/**
 * Provider that builds a new ConverterFactory from the settings and placeholder providers on every
 * get() call; both dependencies are resolved at call time, not at construction.
 */
public final class ConverterFactoryProvider implements Factory {
    private final Provider<WhatsNewPanelSettings> gsonFactoryProvider;
    private final Provider<Placeholder> simpleXmlFactoryProvider;


    public ConverterFactoryProvider(Provider<WhatsNewPanelSettings> settingsProvider, Provider<Placeholder> placeholderProvider) {
        this.gsonFactoryProvider = settingsProvider;
        this.simpleXmlFactoryProvider = placeholderProvider;
    }

    @Override
    public Object get() {
        WhatsNewPanelSettings whatsNewPanelSettings = this.gsonFactoryProvider.get();
        Placeholder placeholder = this.simpleXmlFactoryProvider.get();
        // Argument order matters: settings first, then the placeholder.
        return new ConverterFactory(whatsNewPanelSettings, placeholder);
    }
}
