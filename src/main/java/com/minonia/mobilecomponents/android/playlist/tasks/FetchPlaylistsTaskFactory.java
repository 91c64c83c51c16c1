/*
 * Builds FetchPlaylistsTask instances that pair a playlist id and a query with seven injected
 * dependencies. The constructor null-checks all seven providers, in an order that puts PlayListApi
 * first and Logger second. On create, six providers are resolved and each value is checked. The
 * PlayListApi provider itself is passed through without being resolved.
 */
package com.minonia.mobilecomponents.android.playlist.tasks;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;
import com.minonia.mobilecomponents.android.playlist.models.PlaylistQuery;
import com.minonia.mobilecomponents.android.playlist.models.PlaylistsFactory;
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil;
import app.network.headers.DvHeaders;
import javax.inject.Provider;

public final class FetchPlaylistsTaskFactory {
  private final Provider<PlayListApi> playListApiProvider;

  /**
   * Supplies the Logger that becomes the task's second argument.
   */
  private final Provider<Logger> contextProvider;

  private final Provider<DvConfigurable> dvConfigurableProvider;

  private final Provider<DvHeaders> dvHeadersProvider;

  private final Provider<ClientSyncManagerFactory> clientSyncManagerProvider;

  private final Provider<DateConverter> utilProvider;

  /**
   * Supplies the PlaylistsFactory the task receives; that factory in turn builds Playlists
   * objects.
   */
  private final Provider<PlaylistsFactory> playlistsFactoryProvider;

  public FetchPlaylistsTaskFactory(Provider<PlayListApi> provider,
      Provider<Logger> provider2, Provider<DvConfigurable> provider3,
      Provider<DvHeaders> provider4, Provider<ClientSyncManagerFactory> provider5,
      Provider<DateConverter> provider6, Provider<PlaylistsFactory> provider7) {
    this.playListApiProvider = checkNotNullParameter(provider, 1);
    this.contextProvider = checkNotNullParameter(provider2, 2);
    this.dvConfigurableProvider = checkNotNullParameter(provider3, 3);
    this.dvHeadersProvider = checkNotNullParameter(provider4, 4);
    this.clientSyncManagerProvider = checkNotNullParameter(provider5, 5);
    this.utilProvider = checkNotNullParameter(provider6, 6);
    this.playlistsFactoryProvider = checkNotNullParameter(provider7, 7);
  }

  public FetchPlaylistsTask create(final String playlistId,
      final PlaylistQuery pagination, final PlaylistUtil playlistUtil) {
    // This provider gets no check here; only the constructor's check keeps it non-null.
    Provider<PlayListApi> provider = playListApiProvider;
    // playlistId (index 8) and pagination (index 9) go through without a check and may be null,
    // while PlaylistUtil, the tenth argument, must not be null.
    return new FetchPlaylistsTask(provider,
        checkNotNullParameter(contextProvider.get(), 2),
        checkNotNullParameter(dvConfigurableProvider.get(), 3),
        checkNotNullParameter(dvHeadersProvider.get(), 4),
        checkNotNullParameter(clientSyncManagerProvider.get(), 5),
        checkNotNullParameter(utilProvider.get(), 6),
        checkNotNullParameter(playlistsFactoryProvider.get(), 7), playlistId, pagination,
        checkNotNullParameter(playlistUtil, 10));
  }

  /**
   * Returns t when it is non-null; otherwise throws NullPointerException whose message ends with
   * n, so for example a null PlaylistUtil reports index 10.
   */
  private static <T> T checkNotNullParameter(T t, int n) {
    if (t == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + n);
    }
    return t;
  }
}
