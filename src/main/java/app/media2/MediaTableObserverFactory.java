/*
 * Creates MediaTableObserver instances by combining six injected providers with a handler,
 * callback and media type given per call. Every create call invokes get on each provider at that
 * moment, so the providers' own scoping decides whether observers share a Context, logger or
 * store. The argument order in create must line up position by position with the observer
 * constructor's parameters.
 */
package app.media2;

import android.content.Context;
import android.os.Handler;

import app.assets.AssetQueryApi;
import app.assets.LatestMediaStore;
import app.mediaquery.MediaQueryHelper;
import app.mediaquery.MediaStoreHelper;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader;

import javax.inject.Provider;

public final class MediaTableObserverFactory {
  private final Provider<Context> contextProvider;

  private final Provider<AssetQueryApi> pathProvider;

  private final Provider<MediaQueryHelper> mediaProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<MediaStoreHelper> repoProvider;

  private final Provider<LatestMediaStore> assetFolderProvider;

  public MediaTableObserverFactory(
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
   * Nothing is null-checked here. The handler, callback and media type pass straight through, and
   * the observer skips its callbacks when the callback is null.
   */
  public MediaTableObserver create(
      Handler handler,
      MediaTableObserver.MediaTableCallback callback,
      LatestMediaLoader.MediaType mediaType) {
    return new MediaTableObserver(
        contextProvider.get(),
        pathProvider.get(),
        mediaProvider.get(),
        loggerProvider.get(),
        repoProvider.get(),
        assetFolderProvider.get(),
        handler,
        callback,
        mediaType);
  }
}
