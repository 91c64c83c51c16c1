/*
 * Builds ActivityLauncher objects for Dagger. The factory keeps one Provider for each constructor
 * argument, and each get() pulls a value from every provider and passes them to a new
 * ActivityLauncher. create only wraps a set of providers in a factory. newActivityLauncher skips
 * providers and builds from values the caller already holds. Every construction path passes the
 * eight arguments in one fixed order, and that order must match the ActivityLauncher constructor.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import intents.IntentFactory;
import c.i.i.a.l.ToastFactory;

import com.bridato.syncdrive.android.model.util.PackageNameHelper;
import com.bridato.syncdrive.android.model.util.SyncPreferenceManager;
import feature.AppFeature;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityLauncher_Factory implements Factory<ActivityLauncher> {
  private final Provider<SyncPreferenceManager> preferenceManagerProvider;

  private final Provider<IntentFactory> intentFactoryProvider;

  private final Provider<PackageNameHelper> packageNameHelperProvider;

  /**
   * Two providers share the AppFeature type, so the compiler cannot catch them being swapped.
   * Quota management must stay fourth and delete account fifth in every argument list here.
   */
  private final Provider<AppFeature> quotaManagementAppFeatureProvider;

  private final Provider<AppFeature> deleteAccountAppFeatureProvider;

  /**
   * Supplies a plain String that is passed unchanged as the sixth constructor argument; its type
   * alone says nothing about which value it holds.
   */
  private final Provider<String> action_settingsProvider;

  private final Provider<ToastFactory> toastFactoryProvider;

  private final Provider<Logger> logProvider;

  public ActivityLauncher_Factory(
      Provider<SyncPreferenceManager> preferenceManagerProvider,
      Provider<IntentFactory> intentFactoryProvider,
      Provider<PackageNameHelper> packageNameHelperProvider,
      Provider<AppFeature> quotaManagementAppFeatureProvider,
      Provider<AppFeature> deleteAccountAppFeatureProvider,
      Provider<String> action_settingsProvider,
      Provider<ToastFactory> toastFactoryProvider,
      Provider<Logger> logProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.intentFactoryProvider = intentFactoryProvider;
    this.packageNameHelperProvider = packageNameHelperProvider;
    this.quotaManagementAppFeatureProvider = quotaManagementAppFeatureProvider;
    this.deleteAccountAppFeatureProvider = deleteAccountAppFeatureProvider;
    this.action_settingsProvider = action_settingsProvider;
    this.toastFactoryProvider = toastFactoryProvider;
    this.logProvider = logProvider;
  }

  @Override
  public ActivityLauncher get() {
    // Delegates to provideInstance, so each call yields a new ActivityLauncher. Whether the
    // dependencies inside it are shared depends on what each provider returns.
    return provideInstance(preferenceManagerProvider, intentFactoryProvider, packageNameHelperProvider, quotaManagementAppFeatureProvider, deleteAccountAppFeatureProvider, action_settingsProvider, toastFactoryProvider, logProvider);
  }

  public static ActivityLauncher_Factory create(
      Provider<SyncPreferenceManager> preferenceManagerProvider,
      Provider<IntentFactory> intentFactoryProvider,
      Provider<PackageNameHelper> packageNameHelperProvider,
      Provider<AppFeature> quotaManagementAppFeatureProvider,
      Provider<AppFeature> deleteAccountAppFeatureProvider,
      Provider<String> action_settingsProvider,
      Provider<ToastFactory> toastFactoryProvider,
      Provider<Logger> logProvider) {
    // Only stores the providers; none of them is resolved until get() is called.
    return new ActivityLauncher_Factory(preferenceManagerProvider, intentFactoryProvider, packageNameHelperProvider, quotaManagementAppFeatureProvider, deleteAccountAppFeatureProvider, action_settingsProvider, toastFactoryProvider, logProvider);
  }

  public static ActivityLauncher newActivityLauncher(SyncPreferenceManager preferenceManager,
      IntentFactory intentFactory, PackageNameHelper packageNameHelper,
      AppFeature quotaManagementAppFeature, AppFeature deleteAccountAppFeature,
      String action_settings, ToastFactory toastFactory, Logger log) {
    // Builds straight from the given values without consulting any Provider, so the caller chooses
    // every argument.
    return new ActivityLauncher(preferenceManager, intentFactory, packageNameHelper, quotaManagementAppFeature, deleteAccountAppFeature, action_settings, toastFactory, log);
  }

  public static ActivityLauncher provideInstance(
      Provider<SyncPreferenceManager> preferenceManagerProvider,
      Provider<IntentFactory> intentFactoryProvider,
      Provider<PackageNameHelper> packageNameHelperProvider,
      Provider<AppFeature> quotaManagementAppFeatureProvider,
      Provider<AppFeature> deleteAccountAppFeatureProvider,
      Provider<String> action_settingsProvider,
      Provider<ToastFactory> toastFactoryProvider,
      Provider<Logger> logProvider) {
    // Calls get() on each provider once, left to right, before the constructor runs. If any
    // provider throws, no ActivityLauncher is built.
    return new ActivityLauncher(preferenceManagerProvider.get(), intentFactoryProvider.get(), packageNameHelperProvider.get(), quotaManagementAppFeatureProvider.get(), deleteAccountAppFeatureProvider.get(), action_settingsProvider.get(), toastFactoryProvider.get(), logProvider.get());
  }
}
