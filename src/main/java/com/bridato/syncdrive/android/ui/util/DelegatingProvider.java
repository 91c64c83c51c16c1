/*
 * A Dagger Factory that makes one of two products, chosen by mode. Mode 0 yields an
 * AlbumActionLauncherFactory that wraps the four providers; any other value yields a MediaUtils
 * built from their current values. The providers are stored as given in every mode, and get builds
 * a new object on each call.
 */
package com.bridato.syncdrive.android.ui.util;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import app.config4.ConfigManager;
import app.crypto.StringCipher;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DelegatingProvider implements Factory {
  private final Provider bundleFactoryProvider;
  private final Provider settingsHelperProvider;
  private final Provider dialogFactoryProvider;
  private final Provider intentFactoryProvider;
  public final int mode;

  public DelegatingProvider(Provider bundleFactoryProvider,
                            Provider settingsHelperProvider,
                            Provider dialogFactoryProvider,
                            Provider intentFactoryProvider,
                            int mode) {
    this.mode = mode;
    if (this.mode != 1) {
      this.bundleFactoryProvider = bundleFactoryProvider;
      this.settingsHelperProvider = settingsHelperProvider;
      this.dialogFactoryProvider = dialogFactoryProvider;
      this.intentFactoryProvider = intentFactoryProvider;
    } else {
      this.bundleFactoryProvider = bundleFactoryProvider;
      this.settingsHelperProvider = settingsHelperProvider;
      this.dialogFactoryProvider = dialogFactoryProvider;
      this.intentFactoryProvider = intentFactoryProvider;
    }
  }

  @Override
  public Object get() {
    switch (mode) {
      case 0:
        return
        new AlbumActionLauncherFactory(
            bundleFactoryProvider,
            settingsHelperProvider,
            dialogFactoryProvider,
            intentFactoryProvider);
      default:
        return new MediaUtils(
            (PreferenceManager2) bundleFactoryProvider.get(),
            (StringCipher) settingsHelperProvider.get(),
            (ConfigManager) dialogFactoryProvider.get(),
            (Logger) intentFactoryProvider.get());
    }
  }
}
