/*
 * Dagger factory whose get() builds a new MediaStoreSource from the current Context, FileHasher,
 * Logger and MediaStoreHelper, in that order. The field names don't describe what they hold; for
 * example, configProvider supplies the FileHasher, so go by the types when changing this wiring.
 */
package app.device;

import android.content.Context;

import app.folder.FileHasher;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.mediastore.MediaStoreHelper;

public final class SupportServiceFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<FileHasher> configProvider;

  private final Provider<Logger> utilProvider;

  private final Provider<MediaStoreHelper> featureProvider;

  public SupportServiceFactory(Provider<Context> contextProvider,
      Provider<FileHasher> configProvider, Provider<Logger> utilProvider,
      Provider<MediaStoreHelper> featureProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.utilProvider = utilProvider;
    this.featureProvider = featureProvider;
  }

  @Override
  public Object get() {
    return new MediaStoreSource(contextProvider.get(), configProvider.get(), utilProvider.get(), featureProvider.get());
  }
}
