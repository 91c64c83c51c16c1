/*
 * Dagger factory that yields either a DeletePlaylistTaskFactory or a PlaylistItemTaskFactory, both
 * built from the same four providers kept here without null checks. Each get() creates a new
 * factory and hands it the providers themselves, so values are resolved later by that factory.
 */
package com.minonia.mobilecomponents.android.playlist.tasks;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;
import app.network.headers.DvHeaders;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeletePlaylistTaskFactoryFactory implements Factory {
  // Selects which factory get() builds: 0 for DeletePlaylistTaskFactory, otherwise PlaylistItemTaskFactory.
  public final int id;

  private final Provider<Logger> contextProvider;

  private final Provider<PlayListApi> playListApiProvider;

  private final Provider<DvConfigurable> dvConfigurableProvider;

  private final Provider<DvHeaders> dvHeadersProvider;

  /**
   * Raw Provider arguments go into typed fields without a check; a provider of the wrong type only
   * shows up when its value is used.
   */
  public DeletePlaylistTaskFactoryFactory(Provider provider,
      Provider provider2, Provider provider3,
      Provider provider4, int id) {
    // Fixed at construction, so every get() on one instance builds the same kind of factory.
    this.id = id;
    if (id != 1) {
      this.contextProvider = provider;
      this.playListApiProvider = provider2;
      this.dvConfigurableProvider = provider3;
      this.dvHeadersProvider = provider4;
      return;
    }
    this.contextProvider = provider;
    this.playListApiProvider = provider2;
    this.dvConfigurableProvider = provider3;
    this.dvHeadersProvider = provider4;
  }

  @Override
  public Object get() {
    // Only 0 selects DeletePlaylistTaskFactory. Any other value produces
    // PlaylistItemTaskFactory.
    switch (id) {
      case 0:
        return new DeletePlaylistTaskFactory(contextProvider, playListApiProvider, dvConfigurableProvider, dvHeadersProvider);
      default:
        return new PlaylistItemTaskFactory(contextProvider, playListApiProvider, dvConfigurableProvider, dvHeadersProvider);
    }
  }

}
