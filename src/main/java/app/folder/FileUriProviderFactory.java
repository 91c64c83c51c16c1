package app.folder;

import android.content.Context;

import app.lazy.BuildVersionChecker;
import uri.UriUtils;

public final class FileUriProviderFactory implements d10.d_2 {

  private final e10.a_2<BuildVersionChecker> storageEnvProvider;

  private final e10.a_2<UriUtils> settingsProvider;

  private final e10.a_2<Context> contextProvider;

  public FileUriProviderFactory(
      e10.a_2<BuildVersionChecker> storageEnvProvider,
      e10.a_2<UriUtils> settingsProvider,
      e10.a_2<Context> contextProvider) {

    this.storageEnvProvider = storageEnvProvider;
    this.settingsProvider = settingsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // Argument order follows the FileUriProvider constructor: build checker, URI utilities, then
    // context.
    return new FileUriProvider(
        this.storageEnvProvider.get(),
        this.settingsProvider.get(),
        this.contextProvider.get());
  }
}
