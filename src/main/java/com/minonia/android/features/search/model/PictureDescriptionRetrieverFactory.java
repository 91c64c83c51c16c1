/*
 * Dagger factory that creates a new PictureDescriptionRetriever per get() call; the constructor
 * only stores the five providers, get() resolves each of them then, and nothing is cached between
 * calls.
 */
package com.minonia.android.features.search.model;

import dagger.internal.Factory;

import app.description.RemoteDescriptionFactory;
import app.device.LocalFileDao;
import concurrency.ContextPool;
import javax.inject.Provider;
import app.factory.helper.FolderItemMapper;
import app.sync4.ClientSyncRepository;

public final class PictureDescriptionRetrieverFactory implements Factory
{
  private final Provider<ClientSyncRepository> searchProvider;
  private final Provider<RemoteDescriptionFactory> databaseProvider;
  private final Provider<FolderItemMapper> folderItemMapperProvider;
  private final Provider<LocalFileDao> retrieverProvider;
  private final Provider<ContextPool> dispatcherProvider;
  
  public PictureDescriptionRetrieverFactory(Provider<ClientSyncRepository> paramProvider1, Provider<RemoteDescriptionFactory> paramProvider2, Provider<FolderItemMapper> paramProvider3, Provider<LocalFileDao> paramProvider4, Provider<ContextPool> paramProvider5)
  {
    searchProvider = paramProvider1;
    databaseProvider = paramProvider2;
    folderItemMapperProvider = paramProvider3;
    retrieverProvider = paramProvider4;
    dispatcherProvider = paramProvider5;
  }
  
  @Override
  public Object get()
  {
    // The order ClientSyncRepository, RemoteDescriptionFactory, FolderItemMapper, LocalFileDao,
    // ContextPool must match the retriever's constructor; go by the provider types, since the
    // field names do not follow them.
    return new PictureDescriptionRetriever(searchProvider.get(), databaseProvider.get(), folderItemMapperProvider.get(), retrieverProvider.get(), dispatcherProvider.get());
  }
}
