/*
 * Sets the injected fields of a BaseActivity, or of any screen extending it; each static method
 * assigns its argument to one field and does nothing else. Nothing here orders the calls or checks
 * the arguments: each call replaces the field's value, and a null is stored as given. Two setters
 * store providers rather than values, so the activity gets a Bundle or a SignatureVerifier only
 * when it asks the provider.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.os.Bundle;

import app.analytics.AnalyticsTracker;
import app.analytics4.NavMenuTracker;
import app.backup.analytics.FeatureFlagBackUpAnalytics;
import app.backup3.HowToBackUpSettingHelper;
import app.config5.SelectionController;
import app.description.GroupDescriptionItemManager;
import app.logout.NabSettingsHolder;
import app.navigation.BaseHolder;
import app.offline.OfflineModeManager;
import app.stories.image.LoggingHelper;
import app.usage.StorageMeterFeature;
import app.util.singleton.BooleanToggle;
import app.warning.LargeFileWarningIntentFactory;
import javax.inject.Provider;

import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.ui.gui.dialogs.NetworkSwitchingDialogs;
import com.bridato.syncdrive.android.ui.gui.fragments.AppModeChangeNotifier;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;

/**
 * Static setters of BaseActivity's package-private injected fields, called by the members injectors
 * of the screens (in other packages) that extend it.
 */
public final class ActivityFieldInjector2 {

    /**
     * Private and empty, so there are no instances, only the static setters.
     */
    private ActivityFieldInjector2() {
    }

    /**
     * Any AppInfo fits here; PackageNameHelper extends AppInfo and so can be passed.
     */
    public static void injectPackageNameHelper(BaseActivity instance, AppInfo packageNameHelper) {
        instance.packageNameHelper = packageNameHelper;
    }

    /**
     * Like every setter here, this replaces any manager already set, and nothing is done with the
     * earlier value.
     */
    public static void injectGroupDescriptionItemManager(BaseActivity instance, GroupDescriptionItemManager manager) {
        instance.mGroupDescriptionItemManager = manager;
    }

    public static void injectOfflineModeManager(BaseActivity instance, OfflineModeManager offlineModeManager) {
        instance.mOfflineModeManager = offlineModeManager;
    }

    public static void injectReachability(BaseActivity instance, SelectionController reachability) {
        instance.reachability = reachability;
    }

    public static void injectNetworkSwitchingDialogs(BaseActivity instance, NetworkSwitchingDialogs dialogs) {
        instance.mNetworkSwitchingDialogs = dialogs;
    }

    public static void injectWarningFactory(BaseActivity instance, LargeFileWarningIntentFactory warningFactory) {
        instance.mWarningFactory = warningFactory;
    }

    /**
     * Stores the Provider itself, not a Bundle; a Bundle exists only once get is called on it
     * later, and whether that is a new or a shared one depends on how the provider was bound.
     */
    public static void injectBundle(BaseActivity instance, Provider<Bundle> bundleProvider) {
        instance.mBundleProvider = bundleProvider;
    }

    /**
     * Also stores a Provider, typed to SignatureVerifier, so a PackageSignatureHelper, which
     * extends SignatureVerifier, may be what it supplies.
     */
    public static void injectPackageSignatureHelper(BaseActivity instance, Provider<SignatureVerifier> packageSignatureHelperProvider) {
        instance.packageSignatureHelperProvider = packageSignatureHelperProvider;
    }

    /**
     * Method names follow the field names, not the types: injectLogoutUtil takes a
     * NabSettingsHolder and injectReachability a SelectionController, so callers go by the
     * parameter type.
     */
    public static void injectLogoutUtil(BaseActivity instance, NabSettingsHolder logoutUtil) {
        instance.logoutUtil = logoutUtil;
    }

    public static void injectDataClassUtils(BaseActivity instance, DataClassUtils dataClassUtils) {
        instance.dataClassUtils = dataClassUtils;
    }

    public static void injectAnalyticsNavigationMenu(BaseActivity instance, NavMenuTracker analyticsNavigationMenu) {
        instance.analyticsNavigationMenu = analyticsNavigationMenu;
    }

    public static void injectStorageInfoUpdateController(BaseActivity instance, StorageMeterFeature storageInfoUpdateController) {
        instance.storageInfoUpdateController = storageInfoUpdateController;
    }

    public static void injectNavigationDrawerFragmentFactory(BaseActivity instance, BaseHolder navigationDrawerFragmentFactory) {
        instance.navigationDrawerFragmentFactory = navigationDrawerFragmentFactory;
    }

    public static void injectLoggingHelper(BaseActivity instance, LoggingHelper loggingHelper) {
        instance.loggingHelper = loggingHelper;
    }

    public static void injectBetaLabFeatureConfiguration(BaseActivity instance, BooleanToggle betaLabFeatureConfiguration) {
        instance.betaLabFeatureConfiguration = betaLabFeatureConfiguration;
    }

    public static void injectAnalyticsService(BaseActivity instance, AnalyticsTracker analyticsService) {
        instance.analyticsService = analyticsService;
    }

    /**
     * Only stores the notifier; nothing here subscribes the activity to it.
     */
    public static void injectOnAppModeChangedObservable(BaseActivity instance, AppModeChangeNotifier onAppModeChangedObservable) {
        instance.onAppModeChangedObservable = onAppModeChangedObservable;
    }

    public static void injectHowToBackUpSettingProfile(BaseActivity instance, FeatureFlagBackUpAnalytics howToBackUpSettingProfile) {
        instance.howToBackUpSettingProfile = howToBackUpSettingProfile;
    }

    public static void injectHowToBackUpSettingHelper(BaseActivity instance, HowToBackUpSettingHelper howToBackUpSettingHelper) {
        instance.howToBackUpSettingHelper = howToBackUpSettingHelper;
    }
}
