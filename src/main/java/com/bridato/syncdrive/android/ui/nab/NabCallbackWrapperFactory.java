/*
 * Builds NabCallbackWrapper instances, taking the Handler and LooperUtils from providers on each
 * create call and the callback from the caller. Each value is checked, and a null one throws
 * NullPointerException naming its argument index.
 */
package com.bridato.syncdrive.android.ui.nab;

import javax.inject.Provider;

import android.os.Handler;

import com.bridato.syncdrive.android.model.nab.callback.NabCallback;

import looper.LooperUtils;

public final class NabCallbackWrapperFactory {
  private final Provider<Handler> handlerProvider;

  private final Provider<LooperUtils> looperUtilsProvider;

  public NabCallbackWrapperFactory(Provider<Handler> handlerProvider,
      Provider<LooperUtils> looperUtilsProvider) {
    this.handlerProvider = checkNotNull(handlerProvider, 1);
    this.looperUtilsProvider = checkNotNull(looperUtilsProvider, 2);
  }

  public NabCallbackWrapper create(NabCallback callback) {
    // The providers are read again on every call, so whether wrappers share a Handler depends on
    // how the providers are bound.
    return new NabCallbackWrapper(checkNotNull(handlerProvider.get(), 1), checkNotNull(looperUtilsProvider.get(), 2), checkNotNull(callback, 3));
  }

  /**
   * Index 1 is the handler, 2 the looper utils and 3 the callback; a null callback throws with the
   * message ending in "Argument index: 3".
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
