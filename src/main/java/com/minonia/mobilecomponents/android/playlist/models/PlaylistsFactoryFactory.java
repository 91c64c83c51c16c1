/*
 * Dagger factory that hands out a new PlaylistsFactory on each get(), passing the PlaylistService
 * provider itself so the service is resolved later, on each create call.
 */
package com.minonia.mobilecomponents.android.playlist.models;

import dagger.internal.Factory;
import playlist.service.PlaylistService;
import javax.inject.Provider;

public final class PlaylistsFactoryFactory implements Factory {
  private final Provider<PlaylistService> playlistDataProvider;

  public PlaylistsFactoryFactory(Provider<PlaylistService> provider) {
    this.playlistDataProvider = provider;
  }

  @Override
  public Object get() {
    return new PlaylistsFactory(playlistDataProvider);
  }

}
