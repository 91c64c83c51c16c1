package app.analytics2;

import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.FileHasher;

public final class LocalyticsApiKeyProviderFactory implements factory.Factory
{
  private final providers.Provider<ConfigManager> configManagerProvider;
  private final providers.Provider<FileHasher> fileHasherProvider;
  private final providers.Provider<AuthenticationStorage> authStorageProvider;

  public LocalyticsApiKeyProviderFactory(providers.Provider<ConfigManager> configManagerProvider,providers.Provider<FileHasher> fileHasherProvider,providers.Provider<AuthenticationStorage> authStorageProvider)
  {
    this.configManagerProvider=configManagerProvider;
    this.fileHasherProvider=fileHasherProvider;
    this.authStorageProvider=authStorageProvider;
  }

  @Override
  public Object get()
  {
    // Each call builds a new config, so separate calls get separate instances.
    return new ConfigProvider(configManagerProvider.get(),fileHasherProvider.get(),authStorageProvider.get());
  }
}
