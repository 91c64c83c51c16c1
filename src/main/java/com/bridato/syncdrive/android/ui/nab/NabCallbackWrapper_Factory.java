/*
 * Supplies NabCallbackWrapper through Dagger's Factory interface, taking all three dependencies,
 * the callback included, from providers.
 */
package com.bridato.syncdrive.android.ui.nab;

import javax.inject.Provider;

import android.os.Handler;

import com.bridato.syncdrive.android.model.nab.callback.NabCallback;

import dagger.internal.Factory;

import looper.LooperUtils;

public final class NabCallbackWrapper_Factory implements Factory<NabCallbackWrapper> {
  private final Provider<Handler> handlerProvider;

  private final Provider<LooperUtils> looperUtilsProvider;

  private final Provider<NabCallback> callbackProvider;

  public NabCallbackWrapper_Factory(Provider<Handler> handlerProvider,
      Provider<LooperUtils> looperUtilsProvider, Provider<NabCallback> callbackProvider) {
    this.handlerProvider = handlerProvider;
    this.looperUtilsProvider = looperUtilsProvider;
    this.callbackProvider = callbackProvider;
  }

  @Override
  public NabCallbackWrapper get() {
    // All three providers are called on every get, and their values go to the constructor exactly
    // as returned, so each call yields a new wrapper.
    return newInstance(handlerProvider.get(), looperUtilsProvider.get(), callbackProvider.get());
  }

  public static NabCallbackWrapper_Factory create(Provider<Handler> handlerProvider,
      Provider<LooperUtils> looperUtilsProvider, Provider<NabCallback> callbackProvider) {
    return new NabCallbackWrapper_Factory(handlerProvider, looperUtilsProvider, callbackProvider);
  }

  public static NabCallbackWrapper newInstance(Handler handler, LooperUtils looperUtils,
      NabCallback callback) {
    return new NabCallbackWrapper(handler, looperUtils, callback);
  }
}
