/*
 * Dagger factory that builds an AccessibilityHelper from a Context and a Logger, taking each from
 * its provider at the moment get() is called, so every call constructs a new helper.
 */
package app.accessibility;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextHandlerFactory
  implements Factory
{
  private final Provider<Context> contextProvider;
  private final Provider<Logger> loggerProvider;

  public ContextHandlerFactory(Provider<Context> paramProvider, Provider<Logger> paramProvider1)
  {
    this.contextProvider = paramProvider;
    this.loggerProvider = paramProvider1;
  }
  
  @Override
  public Object get()
  {
    return new AccessibilityHelper (this.contextProvider.get(), this.loggerProvider.get());
  }
}
