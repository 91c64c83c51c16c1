/*
 * Dagger factory that returns a new HttpRequestDataFactory on each get, passing it the
 * DateConverter provider rather than a converter.
 */
package com.minonia.mobilecomponents.android.nornelin.model;

import com.minonia.android.util.DateConverter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HttpRequestDataFactory_Factory implements Factory<HttpRequestDataFactory> {
  private final Provider<DateConverter> converterProvider;

  public HttpRequestDataFactory_Factory(Provider<DateConverter> converterProvider) {
    this.converterProvider = converterProvider;
  }

  @Override
  public HttpRequestDataFactory get() {
    // The provider is passed unresolved, so a converter is only fetched when create is later
    // called.
    return newInstance(converterProvider);
  }

  public static HttpRequestDataFactory_Factory create(Provider<DateConverter> converterProvider) {
    return new HttpRequestDataFactory_Factory(converterProvider);
  }

  public static HttpRequestDataFactory newInstance(Provider<DateConverter> converterProvider) {
    return new HttpRequestDataFactory(converterProvider);
  }
}
