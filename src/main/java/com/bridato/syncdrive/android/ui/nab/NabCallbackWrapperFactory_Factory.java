/*
 * Supplies NabCallbackWrapperFactory through Dagger's Factory interface. It passes on the
 * providers themselves, not their values, so the Handler and LooperUtils are only resolved when
 * the built factory's create runs.
 */
package com.bridato.syncdrive.android.ui.nab;

import javax.inject.Provider;

import android.os.Handler;

import dagger.internal.Factory;

import looper.LooperUtils;

public final class NabCallbackWrapperFactory_Factory implements Factory<NabCallbackWrapperFactory> {
  private final Provider<Handler> handlerProvider;

  private final Provider<LooperUtils> looperUtilsProvider;

  public NabCallbackWrapperFactory_Factory(Provider<Handler> handlerProvider,
      Provider<LooperUtils> looperUtilsProvider) {
    this.handlerProvider = handlerProvider;
    this.looperUtilsProvider = looperUtilsProvider;
  }

  @Override
  public NabCallbackWrapperFactory get() {
    // Each call builds a new NabCallbackWrapperFactory; nothing is cached here.
    return newInstance(handlerProvider, looperUtilsProvider);
  }

  public static NabCallbackWrapperFactory_Factory create(Provider<Handler> handlerProvider,
      Provider<LooperUtils> looperUtilsProvider) {
    return new NabCallbackWrapperFactory_Factory(handlerProvider, looperUtilsProvider);
  }

  public static NabCallbackWrapperFactory newInstance(Provider<Handler> handlerProvider,
      Provider<LooperUtils> looperUtilsProvider) {
    return new NabCallbackWrapperFactory(handlerProvider, looperUtilsProvider);
  }
}
