/*
 * Dagger factory that builds a new FileUriProvider on each get() call, passing the build version
 * checker, the URI utilities and the Context from its three providers in constructor order.
 */
package app.folder;

import android.content.Context;

import app.lazy.BuildVersionChecker;
import uri.UriUtils;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class FileUriProviderFactory implements Factory {

  private final Provider<BuildVersionChecker> storageEnvProvider;

  private final Provider<UriUtils> settingsProvider;

  private final Provider<Context> contextProvider;

  public FileUriProviderFactory(
      Provider<BuildVersionChecker> storageEnvProvider,
      Provider<UriUtils> settingsProvider,
      Provider<Context> contextProvider) {

    this.storageEnvProvider = storageEnvProvider;
    this.settingsProvider = settingsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return new FileUriProvider(
        this.storageEnvProvider.get(),
        this.settingsProvider.get(),
        this.contextProvider.get());
  }
}
