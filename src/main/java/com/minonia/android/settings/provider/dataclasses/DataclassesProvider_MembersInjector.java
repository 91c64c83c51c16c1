/*
 * Static setters that write injected values straight into DataclassesProvider's package-visible
 * fields: the session callback goes into dataClassRefresher and the logger into util.
 */
package com.minonia.android.settings.provider.dataclasses;

import callbacks2.StringCallback;

import com.minonia.android.util.Logger;


public final class DataclassesProvider_MembersInjector {

  public static void injectSession(DataclassesProvider instance, StringCallback session) {
    instance.dataClassRefresher = session;
  }

  public static void injectDatabaseHelper(DataclassesProvider instance, Object dataclassesDatabaseHelper) {
    // The helper arrives as an Object to match the raw factory's get(), so passing anything else
    // fails here with ClassCastException.
    instance.databaseHelper = (DataclassesDatabaseHelper) dataclassesDatabaseHelper;
  }

  public static void injectLogger(DataclassesProvider instance, Logger logger) {
    instance.util = logger;
  }
}
