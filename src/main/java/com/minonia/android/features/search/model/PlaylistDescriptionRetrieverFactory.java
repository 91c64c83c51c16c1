/*
 * Dagger factory that creates a new PlaylistDescriptionRetriever per get() call; the constructor
 * only stores the five providers, and get() resolves each of them once for that instance.
 */
package com.minonia.android.features.search.model;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;

import concurrency.ContextPool;
import javax.inject.Provider;
import app.playlist.PlaylistDefinitionApi;
import app.playlist.PlaylistDefinitionManager;

import dagger.internal.Factory;

public final class PlaylistDescriptionRetrieverFactory
  implements Factory
{
  private final Provider<Logger> utilProvider;
  private final Provider<PlaylistDefinitionApi> playlistProvider;
  private final Provider<PlaylistDefinitionManager> metadataProvider;
  private final Provider<DateAndUrlConverter> formatterProvider;
  private final Provider<ContextPool> dispatcherProvider;
  
  public PlaylistDescriptionRetrieverFactory(Provider<Logger> paramProvider1, Provider<PlaylistDefinitionApi> paramProvider2, Provider<PlaylistDefinitionManager> paramProvider3, Provider<DateAndUrlConverter> paramProvider4, Provider<ContextPool> paramProvider5)
  {
    utilProvider = paramProvider1;
    playlistProvider = paramProvider2;
    metadataProvider = paramProvider3;
    formatterProvider = paramProvider4;
    dispatcherProvider = paramProvider5;
  }
  
  @Override
  public Object get()
  {
    // Positional order Logger, PlaylistDefinitionApi, PlaylistDefinitionManager,
    // DateAndUrlConverter, ContextPool must match the retriever's constructor; go by the provider
    // types, not the field names.
    return new PlaylistDescriptionRetriever(utilProvider.get(), playlistProvider.get(), metadataProvider.get(), formatterProvider.get(), dispatcherProvider.get());
  }
}
