/*
 * Builds one of two objects from the same three providers, chosen by id. Id 0 gives a
 * DateAndUrlConverter from a Context, a Logger and an SncConverter. Any other id gives a
 * PreferenceManager2 and reads the providers in other roles: the first as a Logger, the second as
 * a Context and the third as a StringCipher.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;

import app.crypto.StringCipher;
import app.network5.SncConverter;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UtilFactory implements Factory {
  public final int id;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<SncConverter> delegateProvider;

  public UtilFactory(Provider contextProvider, Provider loggerProvider,
      Provider delegateProvider, int id) {
    this.id = id;
    // Both branches store the same three providers; the id only changes what get() builds.
    switch (id) {
      default: {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.delegateProvider = delegateProvider;
        break;
      }
      case 0: {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.delegateProvider=delegateProvider;
        break;
      }
    }
  }

  @Override
  public Object get() {
    switch (id) {
      default: {
        Logger loggerInstance = (Logger)contextProvider.get();
        Context contextInstance = (Context)loggerProvider.get();
        StringCipher delegateInstance = (StringCipher) (Object) delegateProvider.get();
        return new PreferenceManager2(loggerInstance, contextInstance, delegateInstance);
      }
      case 0: {
        Context contextInstance = contextProvider.get();
        Logger loggerInstance = loggerProvider.get();
        SncConverter delegateInstance = delegateProvider.get();
        return new DateAndUrlConverter(contextInstance, loggerInstance, delegateInstance);
      }
    }
  }
}
