/*
 * Builds DataClassesLoader objects for Dagger from four providers: a Context, a NabContactsUtil, a
 * DataClassUtils and a PermissionManager. get reads each provider once per call and hands the
 * values to newInstance, so every call yields a separate loader. create and newInstance are static
 * entry points for building the factory or a loader directly.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import android.content.Context;

import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import app.permission.PermissionManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataClassesLoader_Factory implements Factory<DataClassesLoader> {
  private final Provider<Context> ctxProvider;

  private final Provider<NabContactsUtil> nabContactsUtilProvider;

  private final Provider<DataClassUtils> dataClassUtilsProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  public DataClassesLoader_Factory(Provider<Context> ctxProvider,
      Provider<NabContactsUtil> nabContactsUtilProvider,
      Provider<DataClassUtils> dataClassUtilsProvider,
      Provider<PermissionManager> permissionManagerProvider) {
    this.ctxProvider = ctxProvider;
    this.nabContactsUtilProvider = nabContactsUtilProvider;
    this.dataClassUtilsProvider = dataClassUtilsProvider;
    this.permissionManagerProvider = permissionManagerProvider;
  }

  public static DataClassesLoader_Factory create(Provider<Context> ctxProvider,
      Provider<NabContactsUtil> nabContactsUtilProvider,
      Provider<DataClassUtils> dataClassUtilsProvider,
      Provider<PermissionManager> permissionManagerProvider) {
    return new DataClassesLoader_Factory(ctxProvider, nabContactsUtilProvider, dataClassUtilsProvider, permissionManagerProvider);
  }

  public static DataClassesLoader newInstance(Context ctx, NabContactsUtil nabContactsUtil,
      DataClassUtils dataClassUtils, PermissionManager permissionManager) {
    return new DataClassesLoader(ctx, nabContactsUtil, dataClassUtils, permissionManager);
  }

  @Override
  public DataClassesLoader get() {
    // Each loader keeps its own mData and observer, so a result cached in one loader made here is
    // not seen by another loader from a later get call.
    return newInstance(ctxProvider.get(), nabContactsUtilProvider.get(), dataClassUtilsProvider.get(), permissionManagerProvider.get());
  }
}
