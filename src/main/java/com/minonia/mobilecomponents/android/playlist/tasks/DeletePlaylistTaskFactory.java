/*
 * Builds DeletePlaylistTask instances for a playlist from four stored providers plus the caller's
 * PlaylistUtil. The constructor null-checks every provider. create resolves the Logger,
 * DvConfigurable and DvHeaders and checks each value, but hands over the PlayListApi provider
 * without resolving it.
 */
package com.minonia.mobilecomponents.android.playlist.tasks;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem;
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil;
import app.network.headers.DvHeaders;
import javax.inject.Provider;

public class DeletePlaylistTaskFactory {
  private final Provider<Logger> contextProvider;

  private final Provider<PlayListApi> playListApiProvider;

  private final Provider<DvConfigurable> dvConfigurableProvider;

  private final Provider<DvHeaders> dvHeadersProvider;

  public DeletePlaylistTaskFactory(Provider<Logger> provider,
      Provider<PlayListApi> provider2, Provider<DvConfigurable> provider3,
      Provider<DvHeaders> provider4) {
    this.contextProvider = checkNotNullParameter(provider, 1);
    this.playListApiProvider = checkNotNullParameter(provider2, 2);
    this.dvConfigurableProvider = checkNotNullParameter(provider3, 3);
    this.dvHeadersProvider = checkNotNullParameter(provider4, 4);
  }

  public DeletePlaylistTask create(final PlaylistItem playlist,
      final PlaylistUtil playlistUtil) {
    // Check indices follow the task's argument positions: 2 is skipped because the API provider
    // goes in as is, and 5, the playlist, is not checked and may be null.
    return new DeletePlaylistTask(checkNotNullParameter(contextProvider.get(),
        1), playListApiProvider, checkNotNullParameter(dvConfigurableProvider.get(), 3),
        checkNotNullParameter(dvHeadersProvider.get(), 4), playlist, checkNotNullParameter(playlistUtil, 6));
  }

  /**
   * Returns t when it is non-null; otherwise throws NullPointerException whose message ends with
   * the index n.
   */
  private static <T> T checkNotNullParameter(T t, int n) {
    if (t == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + n);
    }
    return t;
  }
}
