package com.minonia.android.settings.provider.settings;

import com.minonia.android.util.Logger;

import dagger.MembersInjector;

public final class SettingsProvider_MembersInjector implements MembersInjector<SettingsProvider> {

  public static void injectLogger(SettingsProvider instance, Logger logger) {
    instance.logger = logger;
  }
}
