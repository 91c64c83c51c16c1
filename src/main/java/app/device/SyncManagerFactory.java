/*
 * Dagger factory whose get() builds a new LocalFileHashCache and resolves all ten providers at
 * that moment. Each instance gets whatever the providers return then. The object returned is a
 * LocalFileHashCache, and the field names follow neither the type nor the use; for example,
 * clockProvider supplies the DownloadController and storageProvider the MimeTypeHelper. The
 * constructor only stores the providers.
 */
package app.device;

import android.content.Context;

import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import app.description.MimeTypeHelper;
import javax.inject.Provider;
import app.di.placeholder.Placeholder;
import app.lazy.ModelHolder;
import broadcast.LocalBroadcastManager;
import app.config.PreferenceStore;
import app.mediastore.DownloadController;

public final class SyncManagerFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<Logger> utilProvider;

  private final Provider<ModelHolder> hostProvider;

  /**
   * A plain String dependency, passed as the fourth constructor argument.
   */
  private final Provider<String> stringProvider;

  private final Provider<ExcludePathsHelper> excludePathsProvider;

  private final Provider<LocalBroadcastManager> settingsProvider;

  private final Provider<Placeholder> preferencesProvider;

  private final Provider<PreferenceStore> networkProvider;

  private final Provider<DownloadController> clockProvider;

  private final Provider<MimeTypeHelper> storageProvider;

  public SyncManagerFactory(Provider<Context> contextProvider, Provider<Logger> utilProvider,
      Provider<ModelHolder> hostProvider, Provider<String> stringProvider,
      Provider<ExcludePathsHelper> excludePathsProvider,
      Provider<LocalBroadcastManager> settingsProvider, Provider<Placeholder> preferencesProvider,
      Provider<PreferenceStore> networkProvider, Provider<DownloadController> clockProvider,
      Provider<MimeTypeHelper> storageProvider) {
    this.contextProvider = contextProvider;
    this.utilProvider = utilProvider;
    this.hostProvider = hostProvider;
    this.stringProvider = stringProvider;
    this.excludePathsProvider = excludePathsProvider;
    this.settingsProvider = settingsProvider;
    this.preferencesProvider = preferencesProvider;
    this.networkProvider = networkProvider;
    this.clockProvider = clockProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public Object get() {
    // Arguments are passed in the order the constructor declares them. No two share a type, so a
    // swapped pair would fail to compile.
    return new LocalFileHashCache(contextProvider.get(), utilProvider.get(), hostProvider.get(), stringProvider.get(), excludePathsProvider.get(), settingsProvider.get(), preferencesProvider.get(), networkProvider.get(), clockProvider.get(), storageProvider.get());
  }
}
