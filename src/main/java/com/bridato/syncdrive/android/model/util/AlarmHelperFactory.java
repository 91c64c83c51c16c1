/*
 * Builds a TimerManager for dependency injection. The constructor stores seven providers. Each
 * get() call asks every provider for an instance and passes the seven results, in one fixed order,
 * to a new TimerManager. Nothing is cached here, so each get() returns a fresh TimerManager;
 * whether its dependencies are shared depends on the providers passed in. Several field names do
 * not match their types: the DebugConfig provider is held as connectivityMonitor, the
 * ConfigManager provider as settingsStore and the BuildVersionChecker provider as scheduler. Match
 * arguments by type when changing the wiring.
 */
package com.bridato.syncdrive.android.model.util;

import android.app.AlarmManager;
import android.content.Context;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.DebugConfig;
import app.lazy.BuildVersionChecker;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AlarmHelperFactory implements Factory {
  private final Provider<Context> context;

  private final Provider<PreferenceStore> preferences;

  private final Provider<Logger> logger;

  private final Provider<DebugConfig> connectivityMonitor;

  private final Provider<AlarmManager> alarmManager;

  private final Provider<ConfigManager> settingsStore;

  private final Provider<BuildVersionChecker> scheduler;

  public AlarmHelperFactory(Provider<Context> context, Provider<PreferenceStore> preferences,
      Provider<Logger> logger, Provider<DebugConfig> connectivityMonitor,
      Provider<AlarmManager> alarmManager, Provider<ConfigManager> settingsStore,
      Provider<BuildVersionChecker> scheduler) {
    this.context = context;
    this.preferences = preferences;
    this.logger = logger;
    this.connectivityMonitor = connectivityMonitor;
    this.alarmManager = alarmManager;
    this.settingsStore = settingsStore;
    this.scheduler = scheduler;
  }

  @Override
  public Object get() {
    Context contextInstance = context.get();
    PreferenceStore preferencesInstance = preferences.get();
    Logger loggerInstance = logger.get();
    DebugConfig connectivityMonitorInstance = connectivityMonitor.get();
    AlarmManager alarmManagerInstance = alarmManager.get();
    ConfigManager settingsStoreInstance = settingsStore.get();
    BuildVersionChecker schedulerInstance = scheduler.get();
    return new TimerManager(contextInstance, preferencesInstance, loggerInstance, connectivityMonitorInstance, alarmManagerInstance, settingsStoreInstance, schedulerInstance);
  }
}
