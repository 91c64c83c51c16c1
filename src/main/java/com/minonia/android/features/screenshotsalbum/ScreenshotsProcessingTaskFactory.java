/*
 * Dagger factory for ScreenshotsProcessingTask: the constructor only stores the seven providers,
 * and each get() resolves every one of them and builds a new task, so no task instance is shared
 * between calls.
 */
package com.minonia.android.features.screenshotsalbum;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase;

import concurrency.ContextPool;
import app.search.actions.SearchItemActions;
import app.sync4.ClientSyncRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenshotsProcessingTaskFactory implements Factory
{
  private final Provider<Logger> utilProvider;
  private final Provider<Context> contextProvider;
  private final Provider<VaultDatabase> clientSyncProvider;
  private final Provider<PreferenceManager2> modelUtilProvider;
  private final Provider<ClientSyncRepository> settingsProvider;
  private final Provider<SearchItemActions> searchItemActionsProvider;
  private final Provider<ContextPool> dispatcherProvider;
  
  public ScreenshotsProcessingTaskFactory(Provider<Logger> paramProvider1, Provider<Context> paramProvider2, Provider<VaultDatabase> paramProvider3, Provider<PreferenceManager2> paramProvider4, Provider<ClientSyncRepository> paramProvider5, Provider<SearchItemActions> paramProvider6, Provider<ContextPool> paramProvider7)
  {
    utilProvider = paramProvider1;
    contextProvider = paramProvider2;
    clientSyncProvider = paramProvider3;
    modelUtilProvider = paramProvider4;
    settingsProvider = paramProvider5;
    searchItemActionsProvider = paramProvider6;
    dispatcherProvider = paramProvider7;
  }
  
  @Override
  public Object get()
  {
    // Arguments are positional and must follow the task constructor's order: Logger, Context,
    // VaultDatabase, PreferenceManager2, ClientSyncRepository, SearchItemActions, ContextPool;
    // match them by provider type, since the field names differ from those types.
    return new ScreenshotsProcessingTask(utilProvider.get(), contextProvider.get(), clientSyncProvider.get(), modelUtilProvider.get(), settingsProvider.get(), searchItemActionsProvider.get(), dispatcherProvider.get());
  }
}
