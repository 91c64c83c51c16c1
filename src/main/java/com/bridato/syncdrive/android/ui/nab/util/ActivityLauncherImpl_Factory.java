/*
 * Supplies ActivityLauncherImpl instances to Dagger. The nine providers captured at construction
 * are read in get, and their values are passed in a fixed order to the ActivityLauncherImpl
 * constructor through newInstance. create is a static shortcut for the constructor, and
 * newInstance lets a caller build the launcher directly from ready values. The factory keeps no
 * other state, so whether launchers share dependencies depends only on what the providers return.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.minonia.android.util.Logger;
import intents.IntentFactory;
import app.toast.ToastHelper;
import feature.AppFeature;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActivityLauncherImpl_Factory implements Factory<ActivityLauncherImpl> {
  private final Provider<PreferenceManager2> preferenceManagerProvider;

  private final Provider<IntentFactory> intentFactoryProvider;

  private final Provider<AppInfo> packageNameHelperProvider;

  /**
   * Two providers of the same AppFeature type are told apart only by their position in each
   * argument list; swapping the quota and delete-account arguments would still compile but would
   * mix the two features up.
   */
  private final Provider<AppFeature> quotaManagementAppFeatureProvider;

  private final Provider<AppFeature> deleteAccountAppFeatureProvider;

  /**
   * A plain String dependency that is passed through unchanged as the launcher's action_settings
   * argument.
   */
  private final Provider<String> action_settingsProvider;

  private final Provider<Logger> logProvider;

  private final Provider<SignatureVerifier> packageSignatureHelperProvider;

  private final Provider<ToastHelper> toastFactoryProvider;

  public ActivityLauncherImpl_Factory(Provider<PreferenceManager2> preferenceManagerProvider,
      Provider<IntentFactory> intentFactoryProvider, Provider<AppInfo> packageNameHelperProvider,
      Provider<AppFeature> quotaManagementAppFeatureProvider,
      Provider<AppFeature> deleteAccountAppFeatureProvider,
      Provider<String> action_settingsProvider, Provider<Logger> logProvider,
      Provider<SignatureVerifier> packageSignatureHelperProvider,
      Provider<ToastHelper> toastFactoryProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.intentFactoryProvider = intentFactoryProvider;
    this.packageNameHelperProvider = packageNameHelperProvider;
    this.quotaManagementAppFeatureProvider = quotaManagementAppFeatureProvider;
    this.deleteAccountAppFeatureProvider = deleteAccountAppFeatureProvider;
    this.action_settingsProvider = action_settingsProvider;
    this.logProvider = logProvider;
    this.packageSignatureHelperProvider = packageSignatureHelperProvider;
    this.toastFactoryProvider = toastFactoryProvider;
  }

  public static ActivityLauncherImpl_Factory create(Provider<PreferenceManager2> preferenceManagerProvider,
      Provider<IntentFactory> intentFactoryProvider, Provider<AppInfo> packageNameHelperProvider,
      Provider<AppFeature> quotaManagementAppFeatureProvider,
      Provider<AppFeature> deleteAccountAppFeatureProvider,
      Provider<String> action_settingsProvider, Provider<Logger> logProvider,
      Provider<SignatureVerifier> packageSignatureHelperProvider,
      Provider<ToastHelper> toastFactoryProvider) {
    return new ActivityLauncherImpl_Factory(preferenceManagerProvider, intentFactoryProvider, packageNameHelperProvider, quotaManagementAppFeatureProvider, deleteAccountAppFeatureProvider, action_settingsProvider, logProvider, packageSignatureHelperProvider, toastFactoryProvider);
  }

  public static ActivityLauncherImpl newInstance(PreferenceManager2 preferenceManager,
      IntentFactory intentFactory, AppInfo packageNameHelper, AppFeature quotaManagementAppFeature,
      AppFeature deleteAccountAppFeature, String action_settings, Logger log,
      SignatureVerifier packageSignatureHelper, ToastHelper toastFactory) {
    // Arguments go straight to ActivityLauncherImpl's constructor in this order, so any change to
    // that constructor's signature must also be made here, in create and in get.
    return new ActivityLauncherImpl(preferenceManager, intentFactory, packageNameHelper, quotaManagementAppFeature, deleteAccountAppFeature, action_settings, log, packageSignatureHelper, toastFactory);
  }

  /**
   * Every call reads each provider once and builds a new ActivityLauncherImpl; the providers
   * decide whether the nine dependencies are new or shared objects.
   */
  @Override
  public ActivityLauncherImpl get() {
    return newInstance(preferenceManagerProvider.get(), intentFactoryProvider.get(), packageNameHelperProvider.get(), quotaManagementAppFeatureProvider.get(), deleteAccountAppFeatureProvider.get(), action_settingsProvider.get(), logProvider.get(), packageSignatureHelperProvider.get(), toastFactoryProvider.get());
  }
}
