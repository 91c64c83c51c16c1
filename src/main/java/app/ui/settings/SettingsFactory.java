/*
 * Dagger factory that builds a new MusicPickerPresenter on each get() call from a SpotifyMusicView
 * and an ActivityLifecycleListener.
 */
package app.ui.settings;

import app.spotify.picker.SpotifyMusicView;
import app.lifecycle.ActivityLifecycleListener;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsFactory implements Factory<MusicPickerPresenter> {
    private final Provider<SpotifyMusicView> firstProvider;
    private final Provider<ActivityLifecycleListener> secondProvider;

    public SettingsFactory(Provider<SpotifyMusicView> provider, Provider<ActivityLifecycleListener> provider2) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    @Override
    public MusicPickerPresenter get() {
        // Both dependencies are resolved per call, view first and lifecycle listener second,
        // matching the presenter's constructor.
        return new MusicPickerPresenter(this.firstProvider.get(), this.secondProvider.get());
    }
}
