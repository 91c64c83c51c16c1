/*
 * Supplies a MediaTableObserverFactory by implementing dagger's Factory over the same six
 * providers. Each get builds a new factory and passes the providers on unresolved, so no
 * dependency is fetched until an observer is actually created.
 */
package app.media2;

import android.content.Context;

import app.assets.AssetQueryApi;
import app.assets.LatestMediaStore;
import app.mediaquery.MediaQueryHelper;
import app.mediaquery.MediaStoreHelper;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaTableObserverFactoryProvider implements Factory<MediaTableObserverFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<AssetQueryApi> pathProvider;

  private final Provider<MediaQueryHelper> mediaProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<MediaStoreHelper> repoProvider;

  private final Provider<LatestMediaStore> assetFolderProvider;

  public MediaTableObserverFactoryProvider(
      Provider<Context> contextProvider,
      Provider<AssetQueryApi> pathProvider,
      Provider<MediaQueryHelper> mediaProvider,
      Provider<Logger> loggerProvider,
      Provider<MediaStoreHelper> repoProvider,
      Provider<LatestMediaStore> assetFolderProvider) {
    this.contextProvider = contextProvider;
    this.pathProvider = pathProvider;
    this.mediaProvider = mediaProvider;
    this.loggerProvider = loggerProvider;
    this.repoProvider = repoProvider;
    this.assetFolderProvider = assetFolderProvider;
  }

  /**
   * A fresh factory per call only stores references; callers that need a single shared factory
   * must keep the instance they receive.
   */
  @Override
  public MediaTableObserverFactory get() {
    return new MediaTableObserverFactory(
        contextProvider,
        pathProvider,
        mediaProvider,
        loggerProvider,
        repoProvider,
        assetFolderProvider);
  }
}
