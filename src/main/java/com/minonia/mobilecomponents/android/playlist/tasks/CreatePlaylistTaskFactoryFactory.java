/*
 * Dagger factory that, depending on id, produces either a CreatePlaylistTaskFactory or a
 * PlaylistTaskFactory from the same six providers. The providers arrive as raw types and are
 * stored without null checks. The factory that gets built receives the providers themselves, not
 * resolved values. A new factory object is returned on every get().
 */
package com.minonia.mobilecomponents.android.playlist.tasks;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;
import app.network.headers.DvHeaders;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CreatePlaylistTaskFactoryFactory implements Factory {
  // Selects which factory get() builds: 0 for CreatePlaylistTaskFactory, otherwise PlaylistTaskFactory.
  public final int id;

  private final Provider<Logger> contextProvider;

  private final Provider<PlayListApi> playListApiProvider;

  private final Provider<DvConfigurable> dvConfigurableProvider;

  private final Provider<DvHeaders> dvHeadersProvider;

  private final Provider<ClientSyncManagerFactory> clientSyncManagerProvider;

  private final Provider<DateConverter> utilProvider;

  /**
   * Raw Provider parameters are assigned to typed fields without a check, so a provider of the
   * wrong type only shows up when its value is later used.
   */
  public CreatePlaylistTaskFactoryFactory(Provider provider,
      Provider provider2, Provider provider3,
      Provider provider4, Provider provider5,
      Provider provider6, int id) {
    // Stored once and read on every get(), so a given instance always yields the same kind of
    // factory.
    this.id = id;
    if (id != 1) {
      this.contextProvider = provider;
      this.playListApiProvider = provider2;
      this.dvConfigurableProvider = provider3;
      this.dvHeadersProvider = provider4;
      this.clientSyncManagerProvider = provider5;
      this.utilProvider = provider6;
      return;
    }
    this.contextProvider = provider;
    this.playListApiProvider = provider2;
    this.dvConfigurableProvider = provider3;
    this.dvHeadersProvider = provider4;
    this.clientSyncManagerProvider = provider5;
    this.utilProvider = provider6;
  }

  @Override
  public Object get() {
    // Only 0 selects CreatePlaylistTaskFactory. Any other value, not just 1, produces
    // PlaylistTaskFactory.
    switch (id) {
      case 0:
        // Passing providers rather than values lets the produced factory resolve its dependencies
        // on each of its own create calls.
        return new CreatePlaylistTaskFactory(contextProvider, playListApiProvider, dvConfigurableProvider, dvHeadersProvider, clientSyncManagerProvider, utilProvider);
      default:
        return new PlaylistTaskFactory(contextProvider, playListApiProvider, dvConfigurableProvider, dvHeadersProvider, clientSyncManagerProvider, utilProvider);
    }
  }

}
