/*
 * Supplies a new factory on every get(), with providerId choosing the kind. Id 0 builds a
 * ThumbnailRequestFactory from the seven injected providers, and any other id builds a
 * LocalThumbnailsFactory from the same seven slots read as different types. The constructor stores
 * the providers the same way whatever the id, so providerId matters only in get(). Each get()
 * calls every provider once, in field order, before constructing.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;

import app.request.ItemRequestParamsFactory;
import app.request.RequestBuilder;
import media.MediaBitmapLoader;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import app.settings.FeatureConfig;
import app.singleton.PlainObject;
import app.config5.SelectionController;

public final class ThumbnailRequestFactoryProvider implements Factory {
  public final int providerId;
  private final Provider<Logger> loggerProvider;
  private final Provider<ItemRequestParamsFactory> contextProvider;
  private final Provider<RequestBuilder> cacheProviderSource;
  private final Provider<PlainObject> tokenProviderSource;
  private final Provider<SelectionController> clockSource;
  private final Provider<NetworkManager> networkSource;
  private final Provider<FeatureConfig> settingsSource;

  public ThumbnailRequestFactoryProvider(Provider loggerProvider, Provider contextProvider,
                           Provider cacheProviderSource, Provider tokenProviderSource,
                           Provider clockSource, Provider networkSource, Provider settingsSource, int providerId) {
    this.providerId = providerId;
    if (providerId != 1) {
      this.loggerProvider = loggerProvider;
      this.contextProvider = contextProvider;
      this.cacheProviderSource = cacheProviderSource;
      this.tokenProviderSource = tokenProviderSource;
      this.clockSource = clockSource;
      this.networkSource = networkSource;
      this.settingsSource = settingsSource;
      return;
    }
    this.loggerProvider = loggerProvider;
    this.contextProvider = contextProvider;
    this.cacheProviderSource = cacheProviderSource;
    this.tokenProviderSource = tokenProviderSource;
    this.clockSource = clockSource;
    this.networkSource = networkSource;
    this.settingsSource = settingsSource;
  }

  @Override
  public Object get() {
    switch (providerId) {
      case 0: {
        Logger logger = loggerProvider.get();
        ItemRequestParamsFactory cloudApi = contextProvider.get();
        RequestBuilder previewApi = cacheProviderSource.get();
        PlainObject tokenProvider = tokenProviderSource.get();
        SelectionController clock = clockSource.get();
        NetworkManager networkClient = networkSource.get();
        FeatureConfig settings = settingsSource.get();
        return new ThumbnailRequestFactory(logger, cloudApi,
            previewApi, tokenProvider, clock, networkClient, settings);
      }
      // For ids other than 0 the slots are cast through Object. The context slot must yield a
      // Context and the next three a MediaBitmapLoader, a BitmapRotator and a StorageLocator, or a
      // ClassCastException follows.
      default: {
        Logger logger = loggerProvider.get();
        Context context = (Context) (Object) contextProvider.get();
        MediaBitmapLoader cacheProvider = (MediaBitmapLoader) (Object) cacheProviderSource.get();
        BitmapRotator tokenProvider = (BitmapRotator) (Object) tokenProviderSource.get();
        StorageLocator clock = (StorageLocator) (Object) clockSource.get();
        // The network and settings slots must yield Integers: unboxing a null throws
        // NullPointerException, and any other type throws ClassCastException.
        int networkClient = (Integer) (Object) networkSource.get();
        int settings = (Integer) (Object) settingsSource.get();
        return new LocalThumbnailsFactory(logger, context, cacheProvider,
            tokenProvider, clock, networkClient, settings);
      }
    }
  }
}
