/*
 * Builds a new DefaultSpotifyTrackStore on each get(). It resolves the picker view, the music
 * provider and the Spotify preferences from their providers at that moment and passes them in that
 * order.
 */
package app.spotify2;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.spotify.picker.SpotifyMusicView;
import app.spotify.prefs.SpotifyPrefs;
import music.model2.MusicProvider;

public final class ServiceFactory implements Factory {

    private final Provider<SpotifyMusicView> firstProvider;

    private final Provider<MusicProvider> secondProvider;

    private final Provider<SpotifyPrefs> thirdProvider;

    public ServiceFactory(Provider<SpotifyMusicView> firstProvider,
            Provider<MusicProvider> secondProvider,
            Provider<SpotifyPrefs> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public Object get() {
        // Each call resolves the providers again, so any reuse of instances is up to the
        // providers.
        SpotifyMusicView firstProvider = this.firstProvider.get();
        MusicProvider secondProvider = this.secondProvider.get();
        SpotifyPrefs thirdProvider = this.thirdProvider.get();
        return new DefaultSpotifyTrackStore(firstProvider, secondProvider, thirdProvider);
    }
}
