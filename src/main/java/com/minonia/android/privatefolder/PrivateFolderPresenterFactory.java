/*
 * Factory that builds a new PrivateFolderLauncher on each get() from fourteen providers captured
 * at construction. Each provider is asked for its value only inside get(), so every launcher
 * receives whatever the providers hand out at that moment. The values are passed in field
 * declaration order, which has to match the launcher constructor's parameter order; the comments
 * on the fields give each one's position, since several field names do not match the types they
 * supply.
 */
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

public final class PrivateFolderPresenterFactory implements Factory {
  /**
   * Supplies the Placeholder, first in the launcher's argument list.
   */
  private final Provider<Placeholder> storageProvider;

  /**
   * Supplies the AppAnalytics, the second launcher argument.
   */
  private final Provider<AppAnalytics> folderProvider;

  private final Provider<PrivateFolderModel> modelProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Supplies the DialogFeature, the sixth launcher argument.
   */
  private final Provider<DialogFeature> settingsProvider;

  /**
   * Supplies the ConfigManager, the seventh launcher argument.
   */
  private final Provider<ConfigManager> accountProvider;

  private final Provider<DialogFactory> dialogFactoryProvider;

  /**
   * Supplies the PrivateFolderDropOffRateAnalytics, the ninth launcher argument.
   */
  private final Provider<PrivateFolderDropOffRateAnalytics> cacheProvider;

  /**
   * Supplies the PreferenceManager2, the tenth launcher argument.
   */
  private final Provider<PreferenceManager2> deviceUtilProvider;

  /**
   * Supplies the PrivateFolderAuthorizationManager, the eleventh launcher argument.
   */
  private final Provider<PrivateFolderAuthorizationManager> eventProvider;

  /**
   * Supplies the PrivateFolderAuthSession, the twelfth launcher argument.
   */
  private final Provider<PrivateFolderAuthSession> syncProvider;

  /**
   * Supplies the ToastHelper, the thirteenth launcher argument.
   */
  private final Provider<ToastHelper> clockProvider;

  /**
   * Supplies the PrivateFolderMapper, the last of the fourteen launcher arguments.
   */
  private final Provider<PrivateFolderMapper> repositoryProvider;

  public PrivateFolderPresenterFactory(Provider<Placeholder> storageProvider,
      Provider<AppAnalytics> folderProvider, Provider<PrivateFolderModel> modelProvider,
      Provider<Logger> loggerProvider, Provider<SharedPreferences> preferencesProvider,
      Provider<DialogFeature> settingsProvider, Provider<ConfigManager> accountProvider,
      Provider<DialogFactory> dialogFactoryProvider,
      Provider<PrivateFolderDropOffRateAnalytics> cacheProvider,
      Provider<PreferenceManager2> deviceUtilProvider,
      Provider<PrivateFolderAuthorizationManager> eventProvider,
      Provider<PrivateFolderAuthSession> syncProvider, Provider<ToastHelper> clockProvider,
      Provider<PrivateFolderMapper> repositoryProvider) {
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
    return new PrivateFolderLauncher(storageProvider.get(), folderProvider.get(), modelProvider.get(), loggerProvider.get(), preferencesProvider.get(), settingsProvider.get(), accountProvider.get(), dialogFactoryProvider.get(), cacheProvider.get(), deviceUtilProvider.get(), eventProvider.get(), syncProvider.get(), clockProvider.get(), repositoryProvider.get());
  }
}
