/*
 * Dagger factory for FinalizeRequestTask: each get() builds a new task with the current
 * ClientConfig and Labeled device info, both resolved once here.
 */
package app.recovery;

import app.dv.config.ClientConfig;

import labels.Labeled;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FinalizeRequestTaskFactory implements Factory {
  private final Provider<FinalizeService> serviceProvider;

  private final Provider<ClientConfig> configProvider;

  private final Provider<Labeled> deviceInfoProvider;

  public FinalizeRequestTaskFactory(
          final Provider<FinalizeService> serviceProvider,
          final Provider<ClientConfig> configProvider,
          final Provider<Labeled> deviceInfoProvider) {
    this.serviceProvider = serviceProvider;
    this.configProvider = configProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public Object get() {
    // The FinalizeService provider is passed unresolved, so the task obtains a service instance
    // each time run() executes rather than at construction.
    return new FinalizeRequestTask(
            this.serviceProvider,
            this.configProvider.get(),
            this.deviceInfoProvider.get()
    );
  }
}
