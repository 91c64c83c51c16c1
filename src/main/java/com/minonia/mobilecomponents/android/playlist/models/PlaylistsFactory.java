/*
 * Builds Playlists objects, resolving a PlaylistService from the injected provider on each create
 * call and passing the caller's items, counts and query through.
 */
package com.minonia.mobilecomponents.android.playlist.models;

import playlist.service.PlaylistService;
import javax.inject.Provider;

import java.util.List;
import java.util.Map;

public final class PlaylistsFactory {
  private final Provider<PlaylistService> playlistDataProvider;

  public PlaylistsFactory(Provider<PlaylistService> provider) {
    this.playlistDataProvider = checkNotNullParameter(provider, 1);
  }

  public Playlists create(final Map<Integer, List<PlaylistItem>> playlistItems,
      final int totalCount, final long lastSync, final PlaylistQuery parameters) {
    // Only the resolved service (index 1) and the query (index 5) are null-checked; playlistItems
    // may be null, and totalCount and lastSync are primitives.
    return new Playlists(checkNotNullParameter(playlistDataProvider.get(), 1),
        playlistItems, totalCount, lastSync,
        checkNotNullParameter(parameters, 5));
  }

  private static <T> T checkNotNullParameter(T t, int n) {
    if (t == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + n);
    }
    return t;
  }
}
