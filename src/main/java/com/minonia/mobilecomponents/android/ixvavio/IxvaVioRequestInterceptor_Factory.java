/*
 * Turns a provider of RequestHeaderBuilder into IxvaVioRequestInterceptor instances for dependency
 * injection, with one new interceptor per get() call.
 */
package com.minonia.mobilecomponents.android.ixvavio;

import app.network.headers2.RequestHeaderBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a IxvaVioRequestInterceptor from one RequestHeaderBuilder; this class holds no state beyond
 * the provider it was given.
 */
public final class IxvaVioRequestInterceptor_Factory implements Factory<IxvaVioRequestInterceptor> {
  private final Provider<RequestHeaderBuilder> requestHeaderBuilderProvider;

  public IxvaVioRequestInterceptor_Factory(
      Provider<RequestHeaderBuilder> requestHeaderBuilderProvider) {
    this.requestHeaderBuilderProvider = requestHeaderBuilderProvider;
  }

  @Override
  public IxvaVioRequestInterceptor get() {
    // Fetches the header builder again on every call and hands it to newInstance, so each
    // interceptor gets whatever the provider returns at that moment.
    return newInstance(requestHeaderBuilderProvider.get());
  }

  public static IxvaVioRequestInterceptor_Factory create(
      Provider<RequestHeaderBuilder> requestHeaderBuilderProvider) {
    return new IxvaVioRequestInterceptor_Factory(requestHeaderBuilderProvider);
  }

  /**
   * Skips the provider and can be used when a RequestHeaderBuilder is already at hand.
   */
  public static IxvaVioRequestInterceptor newInstance(RequestHeaderBuilder requestHeaderBuilder) {
    return new IxvaVioRequestInterceptor(requestHeaderBuilder);
  }
}
