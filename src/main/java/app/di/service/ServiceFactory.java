/*
 * Dagger factory that produces a new IntentLauncher on each get() call, built from an
 * IntentFactory and a Logger resolved at that moment from the two stored providers.
 */
package app.di.service;

import intents.IntentFactory;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory {
  private final Provider<IntentFactory> contextProvider;

  private final Provider<Logger> loggerProvider;

  public ServiceFactory(
          final Provider<IntentFactory> contextProvider,
          final Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Object get() {
    return new IntentLauncher(this.contextProvider.get(), this.loggerProvider.get());
  }
}
