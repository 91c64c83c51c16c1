/*
 * Builds a new DataStorage on each get() call from eleven injected providers. The constructor only
 * stores the providers, so nothing is resolved until get(). Each get() then resolves ten of them
 * afresh, in field order. The permission manager provider is passed through unresolved, which
 * leaves DataStorage to decide when to ask it for a value.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import sdk.config.ConfigAccessor;
import app.backup.tracking.ErrorCallback;
import dagger.internal.Factory;
import app.di.placeholder.Marker;
import app.permission.PermissionManager;
import javax.inject.Provider;
import app.lazy.TaskHolder;

public final class AppComponentProvider implements Factory {
   private final Provider<Logger> logger;
   private final Provider<StorageLocator> storage;
   private final Provider<DateAndUrlConverter> settings;
   private final Provider<TaskHolder> preferences;
   private final Provider<Marker> analytics;
   private final Provider<TrackedFileOutputStreamFactory> accountInfo;
   private final Provider<Context> context;
   private final Provider<ErrorCallback> telemetry;
   private final Provider<ConfigAccessor> networkInfo;
   private final Provider<PermissionManager> clientConfig;
   private final Provider<AppInfo> appInfo;

   /**
    * Stores each argument exactly as given, with no null checks. A missing provider therefore
    * fails only when get() calls it, not when the factory is built.
    */
   public AppComponentProvider(Provider<Logger> logger, Provider<StorageLocator> storage, Provider<DateAndUrlConverter> settings, Provider<TaskHolder> preferences, Provider<Marker> analytics, Provider<TrackedFileOutputStreamFactory> accountInfo, Provider<Context> context, Provider<ErrorCallback> telemetry, Provider<ConfigAccessor> networkInfo, Provider<PermissionManager> clientConfig, Provider<AppInfo> appInfo) {
      this.logger = logger;
      this.storage = storage;
      this.settings = settings;
      this.preferences = preferences;
      this.analytics = analytics;
      this.accountInfo = accountInfo;
      this.context = context;
      this.telemetry = telemetry;
      this.networkInfo = networkInfo;
      this.clientConfig = clientConfig;
      this.appInfo = appInfo;
   }

   @Override
   public Object get() {
      // Each provider is asked once per call. Whether two calls get shared or new objects depends
      // on how each provider is scoped, not on this class.
      Logger logger = this.logger.get();
      StorageLocator storage = this.storage.get();
      DateAndUrlConverter settings = this.settings.get();
      TaskHolder preferences = this.preferences.get();
      Marker analytics = this.analytics.get();
      TrackedFileOutputStreamFactory accountInfo = this.accountInfo.get();
      Context context = this.context.get();
      ErrorCallback telemetry = this.telemetry.get();
      ConfigAccessor networkInfo = this.networkInfo.get();
      // passed on as a provider, not resolved here
      Provider<PermissionManager> clientConfig = this.clientConfig;
      AppInfo appInfo = this.appInfo.get();
      // The arguments follow the order of the locals above. get() returns Object because Factory
      // is implemented without a type argument, so callers must cast to DataStorage.
      return new DataStorage(logger, storage, settings, preferences, analytics, accountInfo, context, telemetry, networkInfo, clientConfig, appInfo);
   }
}
