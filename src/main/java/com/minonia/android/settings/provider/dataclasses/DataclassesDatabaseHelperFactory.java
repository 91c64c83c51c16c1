/*
 * Builds a new DataclassesDatabaseHelper on each get() call, taking the Context, Logger and
 * DatabaseConfigurer from their providers at that moment. Nothing is cached, so two calls give two
 * separate helpers.
 */
package com.minonia.android.settings.provider.dataclasses;

import android.content.Context;

import app.database.DatabaseConfigurer;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataclassesDatabaseHelperFactory implements Factory {

  private final Provider<Context> contextProvider;
  private final Provider<Logger> loggerProvider;
  private final Provider<DatabaseConfigurer> upgraderProvider;

  public DataclassesDatabaseHelperFactory(
      Provider<Context> contextProvider, Provider<Logger> loggerProvider, Provider<DatabaseConfigurer> upgraderProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.upgraderProvider = upgraderProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    Logger logger = loggerProvider.get();
    DatabaseConfigurer upgrader = upgraderProvider.get();
    return new DataclassesDatabaseHelper(context, logger, upgrader);
  }
}
