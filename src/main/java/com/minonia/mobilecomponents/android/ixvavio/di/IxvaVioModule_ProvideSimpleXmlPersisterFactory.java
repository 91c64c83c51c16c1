/*
 * Lets Dagger obtain a Simple XML Persister by calling provideSimpleXmlPersister on the
 * IxvaVioModule it was built with, and get delegates to the static method on each call.
 */
package com.minonia.mobilecomponents.android.ixvavio.di;

import dagger.internal.Factory;

import java.util.Objects;

import org.simpleframework.xml.core.Persister;

public final class IxvaVioModule_ProvideSimpleXmlPersisterFactory implements Factory<Persister> {
  private final IxvaVioModule module;

  public IxvaVioModule_ProvideSimpleXmlPersisterFactory(IxvaVioModule module) {
    this.module = module;
  }

  @Override
  public Persister get() {
    return provideSimpleXmlPersister(module);
  }

  public static IxvaVioModule_ProvideSimpleXmlPersisterFactory create(IxvaVioModule module) {
    return new IxvaVioModule_ProvideSimpleXmlPersisterFactory(module);
  }

  public static Persister provideSimpleXmlPersister(IxvaVioModule instance) {
    // If the module returns null, this fails at once with a NullPointerException carrying this
    // message instead of passing null on.
    return Objects.requireNonNull(instance.provideSimpleXmlPersister(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
