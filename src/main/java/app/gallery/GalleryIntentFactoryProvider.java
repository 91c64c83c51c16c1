/*
 * Dagger factory for GalleryIntentFactory. Each get() takes one instance from each of the five
 * providers and returns a new GalleryIntentFactory built from them. No instance is cached here.
 */
package app.gallery;

import app.config4.ConfigManager;
import dagger.internal.Factory;
import app.lazy.SettingsHolder;
import app.di.placeholder.Placeholder;
import javax.inject.Provider;
import text.TextUtils2;

public final class GalleryIntentFactoryProvider implements Factory {
    private final Provider<Placeholder> navigatorProvider;

    private final Provider<ConfigManager> configProvider;

    private final Provider<SettingsHolder> resolverProvider;

    private final Provider<TextUtils2> shareHelperProvider;

    private final Provider<MediaHelper> helperProvider;

    public GalleryIntentFactoryProvider(Provider<Placeholder> navigatorProvider, Provider<ConfigManager> configProvider, Provider<SettingsHolder> resolverProvider, Provider<TextUtils2> shareHelperProvider, Provider<MediaHelper> helperProvider) {
        this.navigatorProvider = navigatorProvider;
        this.configProvider = configProvider;
        this.resolverProvider = resolverProvider;
        this.shareHelperProvider = shareHelperProvider;
        this.helperProvider = helperProvider;
    }

    /**
     * The raw Factory type makes the result Object, so it must be cast to GalleryIntentFactory.
     */
    @Override
    public Object get() {
        Placeholder navigator = navigatorProvider.get();
        ConfigManager config = configProvider.get();
        SettingsHolder resolver = resolverProvider.get();
        TextUtils2 shareHelper = shareHelperProvider.get();
        MediaHelper helper = helperProvider.get();
        return new GalleryIntentFactory(navigator, config, resolver, shareHelper, helper);
    }
}
