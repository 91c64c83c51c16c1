/*
 * Writes an injected Logger into SettingsProvider.logger, the field initialize() logs through
 * right after injection.
 */
package com.minonia.android.settings.provider.settings;

import com.minonia.android.util.Logger;


public final class SettingsProvider_MembersInjector {

  public static void injectLogger(SettingsProvider instance, Logger logger) {
    instance.logger = logger;
  }
}
