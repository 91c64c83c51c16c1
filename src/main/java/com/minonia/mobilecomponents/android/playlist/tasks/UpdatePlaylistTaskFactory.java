/*
 * Builds PlaylistMetadataUpdateTask instances for one playlist and its PlaylistUtil. The
 * constructor null-checks six providers. create resolves five of them, checks each value, and
 * passes the PlayListApi provider through without resolving it. A null resolved value or a null
 * PlaylistUtil throws NullPointerException naming its argument index.
 */
package com.minonia.mobilecomponents.android.playlist.tasks;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem;
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil;
import app.network.headers.DvHeaders;
import javax.inject.Provider;

public final class UpdatePlaylistTaskFactory {
  /**
   * Supplies the Logger that becomes the task's first argument.
   */
  private final Provider<Logger> contextProvider;

  private final Provider<PlayListApi> playListApiProvider;

  private final Provider<DvConfigurable> dvConfigurableProvider;

  private final Provider<DvHeaders> dvHeadersProvider;

  private final Provider<ClientSyncManagerFactory> clientSyncManagerProvider;

  /**
   * Supplies the DateConverter passed as the task's sixth argument.
   */
  private final Provider<DateConverter> utilProvider;

  public UpdatePlaylistTaskFactory(Provider<Logger> provider,
      Provider<PlayListApi> provider2, Provider<DvConfigurable> provider3,
      Provider<DvHeaders> provider4, Provider<ClientSyncManagerFactory> provider5,
      Provider<DateConverter> provider6) {
    this.contextProvider = checkNotNullParameter(provider, 1);
    this.playListApiProvider = checkNotNullParameter(provider2, 2);
    this.dvConfigurableProvider = checkNotNullParameter(provider3, 3);
    this.dvHeadersProvider = checkNotNullParameter(provider4, 4);
    this.clientSyncManagerProvider = checkNotNullParameter(provider5, 5);
    this.utilProvider = checkNotNullParameter(provider6, 6);
  }

  public PlaylistMetadataUpdateTask create(
      final PlaylistItem playlist, final PlaylistUtil playlistUtil) {
    // Index 2 is skipped because the API provider is passed as is, and index 7, the playlist, is
    // not checked, so a null playlist reaches the task.
    return new PlaylistMetadataUpdateTask(checkNotNullParameter(contextProvider.get(),
        1),  playListApiProvider,
        checkNotNullParameter(dvConfigurableProvider.get(), 3),
        checkNotNullParameter(dvHeadersProvider.get(), 4),
        checkNotNullParameter(clientSyncManagerProvider.get(), 5),
        checkNotNullParameter(utilProvider.get(), 6), playlist,
        checkNotNullParameter(playlistUtil, 8));
  }

  /**
   * Returns t when it is non-null; otherwise throws NullPointerException whose message ends with
   * n, so for example a null PlaylistUtil reports index 8.
   */
  private static <T> T checkNotNullParameter(T t, int n) {
    if (t == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + n);
    }
    return t;
  }
}
