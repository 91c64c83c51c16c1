/*
 * Dagger factory that produces a DradaVoLauncher from an IntentFactory, a Logger and an
 * AnalyticsTracker. The providers are kept from construction and are only called inside get().
 */
package app.di.settings;

import app.analytics.AnalyticsTracker;

import intents.IntentFactory;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsFactory implements Factory {
  private final Provider<IntentFactory> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AnalyticsTracker> handlerProvider;

  /**
   * The constructor only stores the providers and calls none of them, so no dependency is created
   * until get() runs.
   */
  public SettingsFactory(
          final Provider<IntentFactory> contextProvider,
          final Provider<Logger> loggerProvider,
          final Provider<AnalyticsTracker> handlerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public Object get() {
    // A new DradaVoLauncher is built per call, with context, logger and tracker resolved in
    // that order.
    return new DradaVoLauncher(
            this.contextProvider.get(),
            this.loggerProvider.get(),
            this.handlerProvider.get()
    );
  }
}
