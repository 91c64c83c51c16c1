/*
 * Supplies a new LocalFileHashRepository on each get() call, built from a LocalFileHashCache and a
 * BackupController that are resolved from their providers only at that point, so no instance is
 * cached here.
 */
package app.filecache;

import com.bridato.syncdrive.android.model.util.sync.BackupController;

import app.device.LocalFileHashCache;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShareQueryFactory implements Factory {
  private final Provider<LocalFileHashCache> localFileHashCacheProvider;

  private final Provider<BackupController> backupControllerProvider;

  public ShareQueryFactory(
      Provider<LocalFileHashCache> localFileHashCacheProvider,
      Provider<BackupController> backupControllerProvider) {
    this.localFileHashCacheProvider = localFileHashCacheProvider;
    this.backupControllerProvider = backupControllerProvider;
  }

  @Override
  public Object get() {
    // Cache comes first, controller second, matching the repository constructor.
    return new LocalFileHashRepository(
        localFileHashCacheProvider.get(), backupControllerProvider.get());
  }
}
