/*
 * Dagger members injector that fills the two injected fields of CloudInterfaceFujiService.
 * injectMembers() resolves both providers and sets dependencies first, then logger. Each static
 * helper sets one field and can be called directly with a ready object.
 */
package com.minonia.android.features.printservice.sdk.fuji;

import com.minonia.android.util.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudInterfaceFujiServiceMembersInjector
    implements MembersInjector<CloudInterfaceFujiService> {
  private final Provider<CloudInterfaceDependencies> dependenciesProvider;
  private final Provider<Logger> loggerProvider;

  public CloudInterfaceFujiServiceMembersInjector(
      Provider<CloudInterfaceDependencies> dependenciesProvider, Provider<Logger> loggerProvider) {
    this.dependenciesProvider = dependenciesProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public void injectMembers(final CloudInterfaceFujiService instance) {
    // Neither value is checked for null. A null from either provider is stored as is and only
    // fails later, when the service reads it.
    injectDependencies(instance, dependenciesProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectDependencies(
      final CloudInterfaceFujiService instance, final CloudInterfaceDependencies dependencies) {
    instance.dependencies = dependencies;
  }

  public static void injectLogger(final CloudInterfaceFujiService instance, final Logger logger) {
    instance.logger = logger;
  }
}
