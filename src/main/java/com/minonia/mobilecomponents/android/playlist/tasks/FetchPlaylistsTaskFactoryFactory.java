/*
 * Dagger factory that creates a new FetchPlaylistsTaskFactory on each get(), forwarding its seven
 * providers in the order it received them. It stores them without checks. The produced factory
 * null-checks each provider in its constructor, so a missing binding fails on get() rather than
 * here.
 */
package com.minonia.mobilecomponents.android.playlist.tasks;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;
import com.minonia.mobilecomponents.android.playlist.models.PlaylistsFactory;
import app.network.headers.DvHeaders;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FetchPlaylistsTaskFactoryFactory implements Factory {
  private final Provider<PlayListApi> playListApiProvider;

  private final Provider<Logger> contextProvider;

  private final Provider<DvConfigurable> dvConfigurableProvider;

  private final Provider<DvHeaders> dvHeadersProvider;

  private final Provider<ClientSyncManagerFactory> clientSyncManagerProvider;

  private final Provider<DateConverter> utilProvider;

  private final Provider<PlaylistsFactory> playlistsFactoryProvider;

  /**
   * Parameter order must match FetchPlaylistsTaskFactory, with PlayListApi first and Logger
   * second, because get() forwards the fields by position.
   */
  public FetchPlaylistsTaskFactoryFactory(Provider<PlayListApi> provider,
      Provider<Logger> provider2, Provider<DvConfigurable> provider3,
      Provider<DvHeaders> provider4, Provider<ClientSyncManagerFactory> provider5,
      Provider<DateConverter> provider6, Provider<PlaylistsFactory> provider7) {
    this.playListApiProvider = provider;
    this.contextProvider = provider2;
    this.dvConfigurableProvider = provider3;
    this.dvHeadersProvider = provider4;
    this.clientSyncManagerProvider = provider5;
    this.utilProvider = provider6;
    this.playlistsFactoryProvider = provider7;
  }

  @Override
  public Object get() {
    // The providers are passed rather than their values, so each dependency is resolved when that
    // factory's create runs.
    return new FetchPlaylistsTaskFactory(playListApiProvider, contextProvider, dvConfigurableProvider, dvHeadersProvider, clientSyncManagerProvider, utilProvider, playlistsFactoryProvider);
  }

}
