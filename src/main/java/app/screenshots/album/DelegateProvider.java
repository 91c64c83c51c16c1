/*
 * Dagger factory that takes a SearchItemActions from its provider on each get call and builds a
 * new ScreenshotsAlbumHeader around it.
 */
package app.screenshots.album;

import app.search.actions.SearchItemActions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DelegateProvider implements Factory {
    private final Provider<SearchItemActions> source;

    public DelegateProvider(Provider<SearchItemActions> source) {
        this.source = source;
    }

    @Override
    public Object get() {
        SearchItemActions source = this.source.get();
        return new ScreenshotsAlbumHeader(source);
    }

}
