/*
 * Builds an InstantSlideShowView for dependency injection. The constructor only stores eight
 * providers. Each get() call resolves them and assembles a new view. Five dependencies go into the
 * view's constructor, and the three fragment dependencies are assigned to its fields afterwards,
 * so the view's constructor runs before any fragment field is set.
 */
package app.slideshow.ui;

import androidx.appcompat.app.AppCompatActivity;

import app.di3.MusicFragment;
import app.report.CreditsFragment;
import app.sync.config.ThemesFragment;
import app.toast.ToastHelper;

import com.minonia.android.util.Logger;

import coroutine.SlideshowErrorMapper;
import coroutine.UrlUtilWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncServiceFactory implements Factory {

    private final Provider<AppCompatActivity> activityProvider;
    /**
     * Fields pair with their provided types, not their names: this one supplies the Logger,
     * syncSettingsProvider the ToastHelper, mediaCacheProvider the SlideshowErrorMapper and
     * cacheProvider the UrlUtilWrapper.
     */
    private final Provider<Logger> utilProvider;
    private final Provider<ToastHelper> syncSettingsProvider;
    private final Provider<SlideshowErrorMapper> mediaCacheProvider;
    private final Provider<UrlUtilWrapper> cacheProvider;
    private final Provider<CreditsFragment> networkProvider;
    private final Provider<ThemesFragment> storageProvider;
    private final Provider<MusicFragment> taggingProvider;

    public SyncServiceFactory(Provider<AppCompatActivity> activityProvider,
                              Provider<Logger> utilProvider,
                              Provider<ToastHelper> syncSettingsProvider,
                              Provider<SlideshowErrorMapper> mediaCacheProvider,
                              Provider<UrlUtilWrapper> cacheProvider,
                              Provider<CreditsFragment> networkProvider,
                              Provider<ThemesFragment> storageProvider,
                              Provider<MusicFragment> taggingProvider) {
        this.activityProvider = activityProvider;
        this.utilProvider = utilProvider;
        this.syncSettingsProvider = syncSettingsProvider;
        this.mediaCacheProvider = mediaCacheProvider;
        this.cacheProvider = cacheProvider;
        this.networkProvider = networkProvider;
        this.storageProvider = storageProvider;
        this.taggingProvider = taggingProvider;
    }

    @Override
    public Object get() {
        // Argument order must match InstantSlideShowView's constructor: activity, Logger,
        // ToastHelper, SlideshowErrorMapper, then UrlUtilWrapper.
        InstantSlideShowView instance = new InstantSlideShowView(
                activityProvider.get(),
                utilProvider.get(),
                syncSettingsProvider.get(),
                mediaCacheProvider.get(),
                cacheProvider.get()
        );
        // the fragments are injected into fields after construction
        instance.slideShowCreditsFragment = networkProvider.get();
        // The fragment fields also map by type: networkProvider gives the credits fragment,
        // storageProvider the themes fragment and taggingProvider the music fragment.
        instance.slideShowThemesFragment = storageProvider.get();
        instance.slideShowMusicFragment = taggingProvider.get();
        return instance;
    }
}
