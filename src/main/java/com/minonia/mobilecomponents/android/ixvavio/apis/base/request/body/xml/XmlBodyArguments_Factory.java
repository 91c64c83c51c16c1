/*
 * Produces XmlBodyArguments from a DvConfigurable configuration and an OkHttpInstantiator, both
 * looked up through providers. FileCreateBody_Factory takes a Provider<XmlBodyArguments> and reads
 * it once per body, and this factory can serve as that provider.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.request.body.xml;

import com.minonia.mobilecomponents.android.ixvavio.helpers.OkHttpInstantiator;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XmlBodyArguments_Factory implements Factory<XmlBodyArguments> {
  private final Provider<DvConfigurable> configurationProvider;

  private final Provider<OkHttpInstantiator> okHttpInstantiatorProvider;

  public XmlBodyArguments_Factory(Provider<DvConfigurable> configurationProvider,
      Provider<OkHttpInstantiator> okHttpInstantiatorProvider) {
    this.configurationProvider = configurationProvider;
    this.okHttpInstantiatorProvider = okHttpInstantiatorProvider;
  }

  @Override
  public XmlBodyArguments get() {
    // Each call reads both providers again and returns a new XmlBodyArguments. The configuration
    // goes first, matching the constructor.
    return newInstance(configurationProvider.get(), okHttpInstantiatorProvider.get());
  }

  public static XmlBodyArguments_Factory create(Provider<DvConfigurable> configurationProvider,
      Provider<OkHttpInstantiator> okHttpInstantiatorProvider) {
    return new XmlBodyArguments_Factory(configurationProvider, okHttpInstantiatorProvider);
  }

  /**
   * This direct construction path is the one get() uses, and callers that already hold both
   * instances can call it too.
   */
  public static XmlBodyArguments newInstance(DvConfigurable configuration,
      OkHttpInstantiator okHttpInstantiator) {
    return new XmlBodyArguments(configuration, okHttpInstantiator);
  }
}
