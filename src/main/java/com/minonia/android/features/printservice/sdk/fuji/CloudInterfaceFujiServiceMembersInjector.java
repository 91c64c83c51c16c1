package com.minonia.android.features.printservice.sdk.fuji;

import com.minonia.android.util.Logger;

import dagger.MembersInjector;

/**
 * Sets the injected fields on CloudInterfaceFujiService. Both must be called before onCreate,
 * which reads dependencies and logger.
 */
public final class CloudInterfaceFujiServiceMembersInjector
    implements MembersInjector<CloudInterfaceFujiService> {

  public static void injectDependencies(
      final CloudInterfaceFujiService instance, final CloudInterfaceDependencies dependencies) {
    instance.dependencies = dependencies;
  }

  public static void injectLogger(final CloudInterfaceFujiService instance, final Logger logger) {
    instance.logger = logger;
  }
}
