/*
 * Creates a ConfigProvider from a config manager, a file hasher and an authentication storage.
 * Nothing is cached, so every get() call draws fresh values from all three providers and returns a
 * new ConfigProvider.
 */
package app.analytics2;

import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.FileHasher;

public final class LocalyticsApiKeyProviderFactory implements dagger.internal.Factory
{
  private final javax.inject.Provider<ConfigManager> configManagerProvider;
  private final javax.inject.Provider<FileHasher> fileHasherProvider;
  private final javax.inject.Provider<AuthenticationStorage> authStorageProvider;

  public LocalyticsApiKeyProviderFactory(javax.inject.Provider<ConfigManager> configManagerProvider,javax.inject.Provider<FileHasher> fileHasherProvider,javax.inject.Provider<AuthenticationStorage> authStorageProvider)
  {
    this.configManagerProvider=configManagerProvider;
    this.fileHasherProvider=fileHasherProvider;
    this.authStorageProvider=authStorageProvider;
  }

  @Override
  public Object get()
  {
    // The argument order matches the ConfigProvider constructor: config manager, file hasher, then
    // authentication storage.
    return new ConfigProvider(configManagerProvider.get(),fileHasherProvider.get(),authStorageProvider.get());
  }
}
