package analytics;

/**
 * The app's Dagger module shared by the switching providers. Its bindings hand the given
 * implementation on unchanged under the interface the graph asks for.
 */
public class AnalyticsModule {

    public <T> T provideSpotifySearchMusicModel(T model) {
        return model;
    }

    public <T> T provideSpotifySearchMusicPresenter(T presenter) {
        return presenter;
    }

    public <T> T provideSpotifyPreviewPlayer(T previewPlayer) {
        return previewPlayer;
    }

    public <T> T provideSpotifySearchMusicFragment(T fragment) {
        return fragment;
    }

    public <T> T provideServiceConfigBuilder(T serviceConfig) {
        return serviceConfig;
    }
}
