/*
 * Dagger factory that builds a new MusicTracksPresenter on every get() call. It pulls a
 * MusicPickerView, a MusicProvider and a SlideshowMediaIdsStore from the three providers given to
 * its constructor, in that order, and passes them to the presenter in the same order. Nothing is
 * cached here, so whether those values are shared depends on how the providers are scoped.
 */
package app.di.sync;

import app.auth.di.SlideshowMediaIdsStore;
import app.slideshow.music.MusicPickerView;
import music.model2.MusicProvider;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class SyncEngineProvider implements Factory {
    private final Provider<MusicPickerView> settingsProvider;
    private final Provider<MusicProvider> accountProvider;
    private final Provider<SlideshowMediaIdsStore> storageProvider;

    public SyncEngineProvider(Provider<MusicPickerView> settings, Provider<MusicProvider> account, Provider<SlideshowMediaIdsStore> storage) {
        this.settingsProvider = settings;
        this.accountProvider = account;
        this.storageProvider = storage;
    }

    @Override
    public Object get() {
        MusicPickerView settings = settingsProvider.get();
        MusicProvider account = accountProvider.get();
        SlideshowMediaIdsStore storage = storageProvider.get();
        return new MusicTracksPresenter(settings, account, storage);
    }
}
