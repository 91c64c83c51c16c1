/*
 * Dagger factory that builds a new AtpSessionConfig on each get(). Six of the providers are
 * resolved at that moment. The FeatureManager provider is handed over unresolved, and
 * AtpSessionConfig calls get() on it from getFeatureCode each time. The constructor only stores
 * the providers.
 */
package app.auth6;

import com.bridato.syncdrive.android.model.nab.AuthFallback;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.config4.UserAgent;
import app.network.headers2.RequestHeaderBuilder;
import app.dv.repo.FeatureState;

/**
 * Implements Factory without a type argument, so get() returns Object and callers cast the result.
 */
public final class AtpSessionConfigFactory implements Factory {
  private final Provider<RequestHeaderBuilder> requestHeaderBuilderProvider;

  private final Provider<ConfigManager> configManagerProvider;

  private final Provider<AuthenticationStorage> authenticationStorageProvider;

  private final Provider<UserAgent> userAgentProvider;

  private final Provider<AuthFallback> authFallbackProvider;

  private final Provider<FeatureState> featureStateProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  public AtpSessionConfigFactory(Provider<RequestHeaderBuilder> requestHeaderBuilderProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<AuthenticationStorage> authenticationStorageProvider,
      Provider<UserAgent> userAgentProvider, Provider<AuthFallback> authFallbackProvider,
      Provider<FeatureState> featureStateProvider,
      Provider<FeatureManager> featureManagerProvider) {
    this.requestHeaderBuilderProvider = requestHeaderBuilderProvider;
    this.configManagerProvider = configManagerProvider;
    this.authenticationStorageProvider = authenticationStorageProvider;
    this.userAgentProvider = userAgentProvider;
    this.authFallbackProvider = authFallbackProvider;
    this.featureStateProvider = featureStateProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public Object get() {
    // Arguments follow the AtpSessionConfig constructor, which takes ConfigManager before
    // AuthenticationStorage. All argument types differ, so a swap would not compile.
    return new AtpSessionConfig(requestHeaderBuilderProvider.get(), configManagerProvider.get(), authenticationStorageProvider.get(), userAgentProvider.get(), authFallbackProvider.get(), featureStateProvider.get(), featureManagerProvider);
  }
}
