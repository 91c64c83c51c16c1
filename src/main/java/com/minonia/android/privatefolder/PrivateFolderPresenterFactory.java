package com.minonia.android.privatefolder;

import android.content.SharedPreferences;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.privatefolder.model.PrivateFolderModel;

import dagger.internal.Factory;
import javax.inject.Provider;

import analytics2.AppAnalytics;
import analytics2.PrivateFolderDropOffRateAnalytics;
import app.feature2.DialogFeature;
import app.di.placeholder.Placeholder;
import app.toast.ToastHelper;
import app.ui.session.PrivateFolderMapper;
import app.config4.ConfigManager;
import privatefolder.PrivateFolderAuthSession;
import privatefolder.PrivateFolderAuthorizationManager;

/**
 * Each get() builds a new PrivateFolderLauncher and reads every provider at call time.
 */
public final class PrivateFolderPresenterFactory implements d_2 {
  /**
   * Several field names here do not match their types, so check the generic type rather than the
   * name when changing any of them.
   */
  private final a_2<Placeholder> storageProvider;

  private final a_2<AppAnalytics> folderProvider;

  private final a_2<PrivateFolderModel> modelProvider;

  private final a_2<Logger> loggerProvider;

  private final a_2<SharedPreferences> preferencesProvider;

  private final a_2<DialogFeature> settingsProvider;

  private final a_2<ConfigManager> accountProvider;

  private final a_2<DialogFactory> dialogFactoryProvider;

  private final a_2<PrivateFolderDropOffRateAnalytics> cacheProvider;

  private final a_2<PreferenceManager2> deviceUtilProvider;

  private final a_2<PrivateFolderAuthorizationManager> eventProvider;

  private final a_2<PrivateFolderAuthSession> syncProvider;

  private final a_2<ToastHelper> clockProvider;

  private final a_2<PrivateFolderMapper> repositoryProvider;

  public PrivateFolderPresenterFactory(a_2<Placeholder> storageProvider,
      a_2<AppAnalytics> folderProvider, a_2<PrivateFolderModel> modelProvider,
      a_2<Logger> loggerProvider, a_2<SharedPreferences> preferencesProvider,
      a_2<DialogFeature> settingsProvider, a_2<ConfigManager> accountProvider,
      a_2<DialogFactory> dialogFactoryProvider,
      a_2<PrivateFolderDropOffRateAnalytics> cacheProvider,
      a_2<PreferenceManager2> deviceUtilProvider,
      a_2<PrivateFolderAuthorizationManager> eventProvider,
      a_2<PrivateFolderAuthSession> syncProvider, a_2<ToastHelper> clockProvider,
      a_2<PrivateFolderMapper> repositoryProvider) {
    this.storageProvider = storageProvider;
    this.folderProvider = folderProvider;
    this.modelProvider = modelProvider;
    this.loggerProvider = loggerProvider;
    this.preferencesProvider = preferencesProvider;
    this.settingsProvider = settingsProvider;
    this.accountProvider = accountProvider;
    this.dialogFactoryProvider = dialogFactoryProvider;
    this.cacheProvider = cacheProvider;
    this.deviceUtilProvider = deviceUtilProvider;
    this.eventProvider = eventProvider;
    this.syncProvider = syncProvider;
    this.clockProvider = clockProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Object get() {
    // Arguments are passed by position, so this order must match the PrivateFolderLauncher
    // constructor's parameter order. Swapping two arguments of the same type would still compile
    // while wiring the wrong dependency.
    return new PrivateFolderLauncher(storageProvider.get(), folderProvider.get(), modelProvider.get(), loggerProvider.get(), preferencesProvider.get(), settingsProvider.get(), accountProvider.get(), dialogFactoryProvider.get(), cacheProvider.get(), deviceUtilProvider.get(), eventProvider.get(), syncProvider.get(), clockProvider.get(), repositoryProvider.get());
  }
}
