package app.di.sync;

import app.auth.di.SlideshowMediaIdsStore;
import app.slideshow.music.MusicPickerView;
import music.model2.MusicProvider;

/**
 * Each get() call pulls fresh values from the three providers and builds a new SyncEngine. Nothing
 * is cached here, so whether instances are shared depends on how the providers and this class are
 * scoped.
 */
public final class SyncEngineProvider implements d10.d_2 {
    private final e10.a_2<MusicPickerView> settingsProvider;
    private final e10.a_2<MusicProvider> accountProvider;
    private final e10.a_2<SlideshowMediaIdsStore> storageProvider;

    public SyncEngineProvider(e10.a_2<MusicPickerView> settings, e10.a_2<MusicProvider> account, e10.a_2<SlideshowMediaIdsStore> storage) {
        this.settingsProvider = settings;
        this.accountProvider = account;
        this.storageProvider = storage;
    }

    @Override
    public Object get() {
        MusicPickerView settings = settingsProvider.get();
        MusicProvider account = accountProvider.get();
        SlideshowMediaIdsStore storage = storageProvider.get();
        return new SyncEngine(settings, account, storage);
    }
}
