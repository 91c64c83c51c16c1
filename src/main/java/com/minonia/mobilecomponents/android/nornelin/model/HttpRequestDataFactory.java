/*
 * Creates an HttpRequestData for a URL, taking a DateConverter from the provider on each create
 * call.
 */
package com.minonia.mobilecomponents.android.nornelin.model;

import com.minonia.android.util.DateConverter;

import javax.inject.Provider;

public class HttpRequestDataFactory {
  private final Provider<DateConverter> converterProvider;

  public HttpRequestDataFactory(Provider<DateConverter> converterProvider) {
    this.converterProvider = checkNotNull(converterProvider, 1);
  }

  public HttpRequestData create(String url) {
    // A null converter throws NullPointerException naming argument index 1; the url itself is not
    // checked.
    return new HttpRequestData(checkNotNull(converterProvider.get(), 1), url);
  }

  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
