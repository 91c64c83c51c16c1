package com.minonia.mobilecomponents.android.thumbnailmanager;

import android.content.Context;

import app.request.ItemRequestParamsFactory;
import app.request.RequestBuilder;
import cache.ContentUploadClient;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import app.settings.FeatureConfig;
import app.singleton.PlainObject;
import app.config5.SelectionController;

/**
 * One provider class serves two factories, chosen by providerId; the typed fields are reused with
 * unchecked casts for the second.
 */
public final class ThumbnailRequestFactoryProvider implements d10.d_2 {
  public final int providerId;
  private final e10.a_2<Logger> loggerProvider;
  private final e10.a_2<ItemRequestParamsFactory> contextProvider;
  private final e10.a_2<RequestBuilder> cacheProviderSource;
  private final e10.a_2<PlainObject> tokenProviderSource;
  private final e10.a_2<SelectionController> clockSource;
  private final e10.a_2<NetworkManager> networkSource;
  private final e10.a_2<FeatureConfig> settingsSource;

  public ThumbnailRequestFactoryProvider(e10.a_2 loggerProvider, e10.a_2 contextProvider,
                           e10.a_2 cacheProviderSource, e10.a_2 tokenProviderSource,
                           e10.a_2 clockSource, e10.a_2 networkSource, e10.a_2 settingsSource, int providerId) {
    this.providerId = providerId;
    // Both branches assign the same fields, so providerId only matters in get.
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
      // Id 0 builds the network thumbnail request factory with the fields used at their declared
      // types.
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
      // Any other id treats the same sources as different types, so a source of the wrong type
      // fails with ClassCastException here; the two ints unbox and throw on null.
      default: {
        Logger logger = loggerProvider.get();
        Context context = (Context) (Object) contextProvider.get();
        ContentUploadClient cacheProvider = (ContentUploadClient) (Object) cacheProviderSource.get();
        BitmapRotator tokenProvider = (BitmapRotator) (Object) tokenProviderSource.get();
        StorageLocator clock = (StorageLocator) (Object) clockSource.get();
        int networkClient = (Integer) (Object) networkSource.get();
        int settings = (Integer) (Object) settingsSource.get();
        return new LocalThumbnailsFactory(logger, context, cacheProvider,
            tokenProvider, clock, networkClient, settings);
      }
    }
  }
}
