/*
 * Dagger factory that builds a new PrivateFolderSettings on each get() call, despite its name. It
 * resolves six providers, logger first and config last, and passes the results in that same order
 * to the PrivateFolderSettings constructor.
 */
package com.minonia.android.features.privatefolder;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.privatefolder.configuration.Id3ConfigImpl;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import injection.Id3Service;

import privatefolder.PrivateFolderAuthSession;

import javax.inject.Provider;

import app.toast.ToastHelper;

public final class PrivateFolderConfigFactory implements Factory {
  private final Provider<Logger> loggerProvider;

  private final Provider<Id3Service> id3ServiceProvider;

  private final Provider<ToastHelper> toastHelperProvider;

  private final Provider<PrivateFolderAuthSession> authSessionProvider;

  /**
   * Names follow the types loosely: utilProvider supplies AuthenticationStorage and configProvider
   * supplies Id3ConfigImpl.
   */
  private final Provider<AuthenticationStorage> utilProvider;

  private final Provider<Id3ConfigImpl> configProvider;

  public PrivateFolderConfigFactory(
      final Provider<Logger> loggerProvider,
      final Provider<Id3Service> id3ServiceProvider,
      final Provider<ToastHelper> toastHelperProvider,
      final Provider<PrivateFolderAuthSession> authSessionProvider,
      final Provider<AuthenticationStorage> utilProvider,
      final Provider<Id3ConfigImpl> configProvider
  ) {
    this.loggerProvider = loggerProvider;
    this.id3ServiceProvider = id3ServiceProvider;
    this.toastHelperProvider = toastHelperProvider;
    this.authSessionProvider = authSessionProvider;
    this.utilProvider = utilProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Object get() {
    // No value is checked for null, so a provider that returns null passes null into the settings
    // constructor. If a provider throws, the ones resolved before it have already been called.
    Logger logger = loggerProvider.get();
    Id3Service id3Service = id3ServiceProvider.get();
    ToastHelper toastHelper = toastHelperProvider.get();
    PrivateFolderAuthSession authSession = authSessionProvider.get();
    AuthenticationStorage util = utilProvider.get();
    Id3ConfigImpl config = configProvider.get();
    return new PrivateFolderSettings(logger, id3Service, toastHelper, authSession, util, config);
  }
}
