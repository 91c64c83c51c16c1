package app.screenshots.album;

import app.search.actions.SearchItemActions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DelegateProvider implements d_2 {
    private final a_2<SearchItemActions> source;

    public DelegateProvider(a_2<SearchItemActions> source) {
        this.source = source;
    }

    @Override
    public Object get() {
        SearchItemActions source = this.source.get();
        return new ScreenshotsAlbumHeader(source);
    }

}
