/*
 * Dagger factory that builds DataClassUtils from ten providers, one per constructor argument, in
 * the constructor's parameter order. get resolves every provider on each call and returns a new
 * instance, so the factory itself holds no DataClassUtils between calls. create wraps a set of
 * providers, and newInstance builds directly from ready values.
 */
package com.bridato.syncdrive.android.ui.nab.model;

import android.content.Context;

import app.analytics4.SettingsTracker;

import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.permission.PermissionManager;

/**
 * Implements Dagger's Factory contract so the dependency graph can obtain DataClassUtils through
 * get.
 */
public final class DataClassUtils_Factory implements Factory<DataClassUtils> {
  /**
   * Each field holds the provider for the matching DataClassUtils constructor argument and is
   * fixed once the factory is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ConfigManager> apiConfigManagerProvider;

  private final Provider<NabUtil> nabUtilProvider;

  private final Provider<BaseActivityUtils> baseActivityUtilsProvider;

  private final Provider<AuthenticationStorage> authenticationStorageProvider;

  private final Provider<JsonStore> jsonStoreProvider;

  private final Provider<SettingsTracker> analyticsSettingsProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<Logger> logProvider;

  private final Provider<DataClassHelper> dataClassHelperProvider;

  /**
   * Providers are stored as given; none of them is called until get runs.
   */
  public DataClassUtils_Factory(Provider<Context> contextProvider,
      Provider<ConfigManager> apiConfigManagerProvider, Provider<NabUtil> nabUtilProvider,
      Provider<BaseActivityUtils> baseActivityUtilsProvider,
      Provider<AuthenticationStorage> authenticationStorageProvider,
      Provider<JsonStore> jsonStoreProvider, Provider<SettingsTracker> analyticsSettingsProvider,
      Provider<PermissionManager> permissionManagerProvider, Provider<Logger> logProvider,
      Provider<DataClassHelper> dataClassHelperProvider) {
    this.contextProvider = contextProvider;
    this.apiConfigManagerProvider = apiConfigManagerProvider;
    this.nabUtilProvider = nabUtilProvider;
    this.baseActivityUtilsProvider = baseActivityUtilsProvider;
    this.authenticationStorageProvider = authenticationStorageProvider;
    this.jsonStoreProvider = jsonStoreProvider;
    this.analyticsSettingsProvider = analyticsSettingsProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.logProvider = logProvider;
    this.dataClassHelperProvider = dataClassHelperProvider;
  }

  /**
   * Calls each provider's get in the order of the DataClassUtils constructor parameters and passes
   * the results to newInstance. Whatever scoping the providers apply decides whether dependencies
   * are shared between the instances this returns.
   */
  @Override
  public DataClassUtils get() {
    return newInstance(contextProvider.get(), apiConfigManagerProvider.get(), nabUtilProvider.get(), baseActivityUtilsProvider.get(), authenticationStorageProvider.get(), jsonStoreProvider.get(), analyticsSettingsProvider.get(), permissionManagerProvider.get(), logProvider.get(), dataClassHelperProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, with the same parameter order.
   */
  public static DataClassUtils_Factory create(Provider<Context> contextProvider,
      Provider<ConfigManager> apiConfigManagerProvider, Provider<NabUtil> nabUtilProvider,
      Provider<BaseActivityUtils> baseActivityUtilsProvider,
      Provider<AuthenticationStorage> authenticationStorageProvider,
      Provider<JsonStore> jsonStoreProvider, Provider<SettingsTracker> analyticsSettingsProvider,
      Provider<PermissionManager> permissionManagerProvider, Provider<Logger> logProvider,
      Provider<DataClassHelper> dataClassHelperProvider) {
    return new DataClassUtils_Factory(contextProvider, apiConfigManagerProvider, nabUtilProvider, baseActivityUtilsProvider, authenticationStorageProvider, jsonStoreProvider, analyticsSettingsProvider, permissionManagerProvider, logProvider, dataClassHelperProvider);
  }

  /**
   * Builds DataClassUtils from dependencies that are already resolved, without touching any
   * provider. get delegates here, so the argument order must stay aligned with the DataClassUtils
   * constructor.
   */
  public static DataClassUtils newInstance(Context context, ConfigManager apiConfigManager,
      NabUtil nabUtil, BaseActivityUtils baseActivityUtils,
      AuthenticationStorage authenticationStorage, JsonStore jsonStore,
      SettingsTracker analyticsSettings, PermissionManager permissionManager, Logger log,
      DataClassHelper dataClassHelper) {
    return new DataClassUtils(context, apiConfigManager, nabUtil, baseActivityUtils, authenticationStorage, jsonStore, analyticsSettings, permissionManager, log, dataClassHelper);
  }
}
