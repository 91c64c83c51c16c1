/*
 * Dagger factory that builds a new AtpAuthenticationManager on each get(). It resolves each
 * dependency from its provider at that moment. The one exception is the AuthCallback provider,
 * which is passed on unresolved, so the manager calls get() on it each time it reports auth start
 * or finish and reaches whatever that provider yields then. The constructor only stores the
 * providers, and nothing is resolved before get().
 */
package app.auth6;

import com.bridato.syncdrive.android.model.nab.AuthFallback;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.feature.FeatureView;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.auth3.AuthCallback;
import app.auth3.SyncTriggerCallback;
import app.config4.ConfigManager;
import app.authsdk.AuthSdkManager;
import text.TextUtils2;

/**
 * Implements Factory without a type argument, so get() returns Object and the caller has to cast.
 */
public final class AtpAuthenticationManagerFactory implements Factory {
  private final Provider<AtpAuthHelper> atpAuthHelperProvider;

  private final Provider<ConfigManager> configManagerProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Kept as a provider and handed over as-is, so the callback is looked up later rather than at
   * construction.
   */
  private final Provider<AuthCallback> authCallbackProvider;

  private final Provider<AuthenticationStorage> authenticationStorageProvider;

  private final Provider<TextUtils2> textUtilsProvider;

  private final Provider<ThreadUtils> threadUtilsProvider;

  private final Provider<AuthFallback> authFallbackProvider;

  private final Provider<AuthSdkManager> authSdkManagerProvider;

  private final Provider<FeatureView> featureViewProvider;

  private final Provider<ChangeListener> changeListenerProvider;

  private final Provider<SyncTriggerCallback> syncTriggerCallbackProvider;

  public AtpAuthenticationManagerFactory(Provider<AtpAuthHelper> atpAuthHelperProvider,
      Provider<ConfigManager> configManagerProvider, Provider<Logger> loggerProvider,
      Provider<AuthCallback> authCallbackProvider,
      Provider<AuthenticationStorage> authenticationStorageProvider,
      Provider<TextUtils2> textUtilsProvider, Provider<ThreadUtils> threadUtilsProvider,
      Provider<AuthFallback> authFallbackProvider, Provider<AuthSdkManager> authSdkManagerProvider,
      Provider<FeatureView> featureViewProvider, Provider<ChangeListener> changeListenerProvider,
      Provider<SyncTriggerCallback> syncTriggerCallbackProvider) {
    this.atpAuthHelperProvider = atpAuthHelperProvider;
    this.configManagerProvider = configManagerProvider;
    this.loggerProvider = loggerProvider;
    this.authCallbackProvider = authCallbackProvider;
    this.authenticationStorageProvider = authenticationStorageProvider;
    this.textUtilsProvider = textUtilsProvider;
    this.threadUtilsProvider = threadUtilsProvider;
    this.authFallbackProvider = authFallbackProvider;
    this.authSdkManagerProvider = authSdkManagerProvider;
    this.featureViewProvider = featureViewProvider;
    this.changeListenerProvider = changeListenerProvider;
    this.syncTriggerCallbackProvider = syncTriggerCallbackProvider;
  }

  @Override
  public Object get() {
    // Arguments follow the AtpAuthenticationManager constructor order. Every argument type is
    // distinct, so two swapped arguments would fail to compile.
    return new AtpAuthenticationManager(atpAuthHelperProvider.get(), configManagerProvider.get(), loggerProvider.get(), authCallbackProvider, authenticationStorageProvider.get(), textUtilsProvider.get(), threadUtilsProvider.get(), authFallbackProvider.get(), authSdkManagerProvider.get(), featureViewProvider.get(), changeListenerProvider.get(), syncTriggerCallbackProvider.get());
  }
}
