/*
 * Builds an AppFeedbackApiModule on demand from thirteen injected providers. The constructor only
 * stores the providers and resolves nothing. Each get() call resolves the providers again and
 * constructs a new module, so whether collaborators are shared between modules depends on how the
 * providers themselves are scoped.
 */
package app.feedback;

import app.auth3.OkAuthorizationProvider;
import app.appinfo.AppInfo;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.config4.UserAgent;
import app.net.RequestHeaderDecorator;
import app.network.converter.Logger;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.appfeedback.InstallationIdProvider;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import system.AndroidSystemInfo;

import retrofit2.converter.gson.GsonConverterFactory;

public final class ComponentFactory implements Factory {

  /**
   * Each field is matched to a module argument by its position in get(), not by its name; this one
   * supplies the Logger, which goes first.
   */
  private final Provider<Logger> sessionProvider;

  /**
   * This provider is handed to the module as the Provider itself, so it is the only dependency
   * that get() does not resolve before construction.
   */
  private final Provider<FeatureManager> retrofitProvider;

  private final Provider<ConfigManager> clientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<OkAuthorizationProvider> interceptorProvider;

  private final Provider<AppInfo> networkProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AuthenticationStorage> utilProvider;

  private final Provider<UserAgent> clientFactoryProvider;

  private final Provider<AndroidSystemInfo> preferencesProvider;

  private final Provider<InstallationIdProvider> feedbackProvider;

  private final Provider<RequestHeaderDecorator> handlerProvider;

  private final Provider<AppFeedbackSender> feedbackConfigProvider;

  public ComponentFactory(
      final Provider<Logger> sessionProvider,
      final Provider<FeatureManager> retrofitProvider,
      final Provider<ConfigManager> clientProvider,
      final Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      final Provider<OkAuthorizationProvider> interceptorProvider,
      final Provider<AppInfo> networkProvider,
      final Provider<Context> contextProvider,
      final Provider<AuthenticationStorage> utilProvider,
      final Provider<UserAgent> clientFactoryProvider,
      final Provider<AndroidSystemInfo> preferencesProvider,
      final Provider<InstallationIdProvider> feedbackProvider,
      final Provider<RequestHeaderDecorator> handlerProvider,
      final Provider<AppFeedbackSender> feedbackConfigProvider) {
    this.sessionProvider = sessionProvider;
    this.retrofitProvider = retrofitProvider;
    this.clientProvider = clientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.interceptorProvider = interceptorProvider;
    this.networkProvider = networkProvider;
    this.contextProvider = contextProvider;
    this.utilProvider = utilProvider;
    this.clientFactoryProvider = clientFactoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.feedbackProvider = feedbackProvider;
    this.handlerProvider = handlerProvider;
    this.feedbackConfigProvider = feedbackConfigProvider;
  }

  @Override
  public Object get() {
    // Arguments are positional and follow the module constructor's order: Logger, the
    // FeatureManager provider, ConfigManager, GsonConverterFactory, OkAuthorizationProvider,
    // AppInfo, Context, AuthenticationStorage, UserAgent, AndroidSystemInfo,
    // InstallationIdProvider, RequestHeaderDecorator, AppFeedbackSender. Twelve of them are
    // resolved here with get().
    return new AppFeedbackApiModule(
      sessionProvider.get(), retrofitProvider, clientProvider.get(), gsonConverterFactoryProvider.get(), interceptorProvider.get(), networkProvider.get(), contextProvider.get(), utilProvider.get(), clientFactoryProvider.get(), preferencesProvider.get(), feedbackProvider.get(), handlerProvider.get(), feedbackConfigProvider.get());
  }
}
