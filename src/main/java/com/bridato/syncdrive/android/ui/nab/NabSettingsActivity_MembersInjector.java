/*
 * Fills the dependency fields of a NabSettingsActivity through Dagger's MembersInjector contract,
 * with one javax.inject Provider for each injected member. The static create method and the
 * constructor take the same providers in the same order, and the constructor stores each one in a
 * final field, so the injector holds no other state and one instance can inject many activities.
 * Each injectMembers call goes through those fields in a fixed order. Most providers are resolved
 * with get(), and the result is written into a field directly, into a superclass field through a
 * cast, or through static helpers on this class and on other injector classes. Four providers are
 * handed over unresolved, so their values are obtained only when the activity calls get() on them.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.os.Bundle;

import app.analytics.ActivityLifecycle;
import app.analytics.AnalyticsTracker;
import app.analytics.IntentHandler;
import app.backup3.HowToBackUpSettingHelper;
import app.backup.analytics.FeatureFlagBackUpAnalytics;
import app.util.singleton.BooleanToggle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.lazy.SettingsHolder;

import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.ui.cast.SlideshowManager;
import com.bridato.syncdrive.android.ui.cast.CastPresenter;
import com.bridato.syncdrive.android.ui.cast.CastSessionController;
import com.bridato.syncdrive.android.ui.gui.activities.AboutActivityMembersInjector;
import com.bridato.syncdrive.android.ui.gui.activities.ActivityFieldInjector2;
import com.bridato.syncdrive.android.ui.gui.activities.ActivityRuntimeState;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.activities.LauncherActivityInjector;
import com.bridato.syncdrive.android.ui.gui.activities.RootActivity;
import com.bridato.syncdrive.android.ui.gui.dialogs.NetworkSwitchingDialogs;
import com.bridato.syncdrive.android.ui.gui.fragments.AppModeChangeNotifier;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesDataImplFactory;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ActivityStateHandler;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.features.obtazo.ui.ObtaZoCopyReceiver;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import app.config4.ConfigManager;
import app.config4.FeatureManager;

import dagger.MembersInjector;

import app.description.GroupDescriptionItemManager;
import app.navigation.BaseHolder;
import feature.AppFeature;
import app.font.FontSpan;
import app.gallery.GalleryIntentFactory;
import app.imagemeta.NoDimensionImageReprocessor;
import intents.IntentFactory;

import java.util.concurrent.ThreadFactory;

import javax.inject.Provider;

import app.stories.image.LoggingHelper;
import app.logout.NabSettingsHolder;
import app.analytics4.NavMenuTracker;
import app.config5.SelectionController;
import app.account3.NotificationCenter;
import app.account3.NotificationChannelDescriber;
import app.offline.AuthStateController;
import app.offline.OfflineModeManager;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import app.usage.StorageMeterFeature;
import app.toast.ToastHelper;
import app.sync.listener.SyncStateListener;
import app.alarm.StorageUpgradeIntents;
import app.clientsync.query.VaultSyncManager;
import app.warning.LargeFileWarningIntentFactory;

/**
 * Implements MembersInjector for NabSettingsActivity, with one provider field per constructor
 * parameter. Several types appear more than once, among them AnalyticsTracker, IntentFactory,
 * Logger, JsonStore, PreferenceStore, PermissionManager, NotificationCenter, ActivityLauncher,
 * AppFeature, ConfigManager, AppInfo and PreferenceManager2. Each copy feeds a different injection
 * step in injectMembers, so the copies must not be merged or swapped.
 */
public final class NabSettingsActivity_MembersInjector implements MembersInjector<NabSettingsActivity> {
    /**
     * Resolved first in injectMembers, and the result is written to the activity's
     * mApiConfigManager. It is declared apart from the other provider fields, but the constructor
     * assigns it like the rest.
     */
    private final Provider<ConfigManager> mApiConfigManagerProvider;

    /**
     * Forwards every provider unchanged, in the same positional order, to the constructor and adds
     * no checks. A null provider therefore fails with a NullPointerException only when
     * injectMembers calls get() on it. For the four providers passed on unresolved, the activity
     * simply receives null.
     */
    public static MembersInjector<NabSettingsActivity> create(Provider<ConfigManager> mApiConfigManagerProvider2, Provider<FeatureManager> featureManagerProvider2, Provider<NotificationCenter> notificationManagerProvider2, Provider<ActivityRuntimeState> mActivityRuntimeStateProvider2, Provider<AppInfo> mPackageNameHelperProvider2, Provider<AnalyticsTracker> analyticsProvider2, Provider<IntentHandler> campaignServiceProvider2, Provider<ActivityLifecycle> analyticsSessionManagerProvider2, Provider<PermissionManager> mPermissionManagerProvider2, Provider<ActivityLauncher> mActivityLauncherProvider2, Provider<MediaUtils> utilsProvider2, Provider<NabUtil> mNabUtilProvider2, Provider<NabUiUtils> nabUiUtilsProvider2, Provider<IntentFactory> mIntentFactoryProvider2, Provider<Logger> logProvider2, Provider<PreferenceManager2> preferenceManagerProvider2, Provider<ErrorDisplayerFactory> errorDisplayerFactoryProvider2, Provider<AccountPropertiesManager> accountPropertiesManagerProvider2, Provider<LocalBroadcastManager> localBroadcastManagerProvider2, Provider<EvdaRelRequest> evdaRelRequestProvider2, Provider<AppInfo> packageNameHelperProvider2, Provider<GroupDescriptionItemManager> mGroupDescriptionItemManagerProvider2, Provider<OfflineModeManager> mOfflineModeManagerProvider2, Provider<SelectionController> reachabilityProvider2, Provider<ActivityStateHandler> mActivityStateHandlerProvider2, Provider<NetworkSwitchingDialogs> mNetworkSwitchingDialogsProvider2, Provider<BaseActivityUtils> mBaseActivityUtilsProvider2, Provider<LargeFileWarningIntentFactory> mWarningFactoryProvider2, Provider<AuthenticationStorage> mAuthenticationStorageProvider2, Provider<FontSpan> mCustomTypefaceSpanProvider2, Provider<Bundle> mBundleProvider2, Provider<DialogFactory> dialogFactoryProvider2, Provider<SettingsHolder> mBundleFactoryProvider2, Provider<SyncStateListener> tosMangerProvider2, Provider<CastPresenter> castInteractionManagerProvider2, Provider<SignatureVerifier> packageSignatureHelperProvider2, Provider<NabSettingsHolder> logoutUtilProvider2, Provider<JsonStore> jsonStoreProvider2, Provider<AuthStateController> intentActivityManagerProvider2, Provider<DataClassUtils> dataClassUtilsProvider2, Provider<NavMenuTracker> analyticsNavigationMenuProvider2, Provider<StorageMeterFeature> storageInfoUpdateControllerProvider2, Provider<BaseHolder> navigationDrawerFragmentFactoryProvider2, Provider<LoggingHelper> loggingHelperProvider2, Provider<BooleanToggle> betaLabFeatureConfigurationProvider2, Provider<AnalyticsTracker> analyticsServiceProvider2, Provider<AppModeChangeNotifier> onAppModeChangedObservableProvider2, Provider<ObtaZoCopyReceiver> obtaZoCopyResultHandlerProvider2, Provider<FeatureFlagBackUpAnalytics> howToBackUpSettingProfileProvider2, Provider<HowToBackUpSettingHelper> howToBackUpSettingHelperProvider2, Provider<ToastHelper> mToastFactoryProvider2, Provider<PreferenceStore> mPreferencesEndPointProvider2, Provider<VaultSyncManager> mVaultSyncManagerProvider2, Provider<StorageUpgradeIntents> intentsBuilderProvider2, Provider<NoDimensionImageReprocessor> noDimensionImageScannerProvider2, Provider<ThreadFactory> threadFactoryProvider2, Provider<PrivateFolderActions> privateFolderManagerApiProvider2, Provider<ConfigManager> apiConfigManagerProvider2, Provider<SlideshowManager> dataContainerProvider2, Provider<GalleryIntentFactory> intentBuilderProvider2, Provider<CastSessionController> castControllerProvider2, Provider<IntentFactory> intentFactoryProvider2, Provider<ApplicationLabelFormatter> placeholderHelperProvider2, Provider<PreferenceStore> mPreferencesEndPointProvider3, Provider<PermissionManager> mPermissionManagerProvider3, Provider<AnalyticsTracker> analyticsServiceProvider3, Provider<Logger> logProvider3, Provider<PreferenceManager2> mPreferenceManagerProvider2, Provider<JsonStore> jsonStoreProvider3, Provider<AppFeature> quotaManagementAppFeatureProvider2, Provider<AppFeature> deleteAccountAppFeatureProvider2, Provider<AppFeature> whatsNewFeatureProvider2, Provider<ActivityLauncher> activityLauncherProvider2, Provider<DataClassesDataImplFactory> dataclassesDataImplFactoryProvider2, Provider<NotificationCenter> notificationManagerProvider3, Provider<NotificationChannelDescriber> notificationAnalyticsProvider2) {
        // Positions matter more than names here. Several parameters share a type, such as the
        // three AnalyticsTracker or the three AppFeature providers, so swapping two of them still
        // compiles but sends each object to the wrong field.
        return new NabSettingsActivity_MembersInjector(mApiConfigManagerProvider2, featureManagerProvider2, notificationManagerProvider2, mActivityRuntimeStateProvider2, mPackageNameHelperProvider2, analyticsProvider2, campaignServiceProvider2, analyticsSessionManagerProvider2, mPermissionManagerProvider2, mActivityLauncherProvider2, utilsProvider2, mNabUtilProvider2, nabUiUtilsProvider2, mIntentFactoryProvider2, logProvider2, preferenceManagerProvider2, errorDisplayerFactoryProvider2, accountPropertiesManagerProvider2, localBroadcastManagerProvider2, evdaRelRequestProvider2, packageNameHelperProvider2, mGroupDescriptionItemManagerProvider2, mOfflineModeManagerProvider2, reachabilityProvider2, mActivityStateHandlerProvider2, mNetworkSwitchingDialogsProvider2, mBaseActivityUtilsProvider2, mWarningFactoryProvider2, mAuthenticationStorageProvider2, mCustomTypefaceSpanProvider2, mBundleProvider2, dialogFactoryProvider2, mBundleFactoryProvider2, tosMangerProvider2, castInteractionManagerProvider2, packageSignatureHelperProvider2, logoutUtilProvider2, jsonStoreProvider2, intentActivityManagerProvider2, dataClassUtilsProvider2, analyticsNavigationMenuProvider2, storageInfoUpdateControllerProvider2, navigationDrawerFragmentFactoryProvider2, loggingHelperProvider2, betaLabFeatureConfigurationProvider2, analyticsServiceProvider2, onAppModeChangedObservableProvider2, obtaZoCopyResultHandlerProvider2, howToBackUpSettingProfileProvider2, howToBackUpSettingHelperProvider2, mToastFactoryProvider2, mPreferencesEndPointProvider2, mVaultSyncManagerProvider2, intentsBuilderProvider2, noDimensionImageScannerProvider2, threadFactoryProvider2, privateFolderManagerApiProvider2, apiConfigManagerProvider2, dataContainerProvider2, intentBuilderProvider2, castControllerProvider2, intentFactoryProvider2, placeholderHelperProvider2, mPreferencesEndPointProvider3, mPermissionManagerProvider3, analyticsServiceProvider3, logProvider3, mPreferenceManagerProvider2, jsonStoreProvider3, quotaManagementAppFeatureProvider2, deleteAccountAppFeatureProvider2, whatsNewFeatureProvider2, activityLauncherProvider2, dataclassesDataImplFactoryProvider2, notificationManagerProvider3, notificationAnalyticsProvider2);
    }

    /**
     * Kept as a Provider all the way into the activity. injectMembers assigns the provider itself
     * rather than a FeatureManager instance, so the activity gets one each time it calls get().
     */
    private final Provider<FeatureManager> featureManagerProvider;
    /**
     * Feeds RootActivity's notificationManager through a cast. notificationManagerProvider2
     * further down feeds the field reached through a NabSettingsActivity reference.
     */
    private final Provider<NotificationCenter> notificationManagerProvider;
    private final Provider<ActivityRuntimeState> mActivityRuntimeStateProvider;
    private final Provider<AppInfo> mPackageNameHelperProvider;
    /**
     * First of three AnalyticsTracker providers. This one fills the analytics field.
     * analyticsServiceProvider goes through ActivityFieldInjector2, and analyticsServiceProvider2
     * goes through this class's injectAnalyticsService.
     */
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<IntentHandler> campaignServiceProvider;
    private final Provider<ActivityLifecycle> analyticsSessionManagerProvider;
    /**
     * Resolved into RootActivity's mPermissionManager through a cast. mPermissionManagerProvider2
     * supplies the same-named field reached through a NabSettingsActivity reference.
     */
    private final Provider<PermissionManager> mPermissionManagerProvider;
    private final Provider<ActivityLauncher> mActivityLauncherProvider;
    private final Provider<MediaUtils> utilsProvider;
    private final Provider<NabUtil> mNabUtilProvider;
    private final Provider<NabUiUtils> nabUiUtilsProvider;
    /**
     * First of two IntentFactory providers. This one is assigned to mIntentFactory directly, while
     * intentFactoryProvider is handed to LauncherActivityInjector.
     */
    private final Provider<IntentFactory> mIntentFactoryProvider;
    /**
     * Resolved into RootActivity's log through a cast. logProvider2 fills the log field seen
     * through a NabSettingsActivity reference.
     */
    private final Provider<Logger> logProvider;
    private final Provider<PreferenceManager2> preferenceManagerProvider;
    private final Provider<ErrorDisplayerFactory> errorDisplayerFactoryProvider;
    private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;
    private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;
    private final Provider<EvdaRelRequest> evdaRelRequestProvider;
    /**
     * Second AppInfo provider. mPackageNameHelperProvider goes to
     * AboutActivityMembersInjector.injectPackageNameHelper, whereas this one goes to
     * ActivityFieldInjector2.injectPackageNameHelper, so the two must stay in their own positions.
     */
    private final Provider<AppInfo> packageNameHelperProvider;
    private final Provider<GroupDescriptionItemManager> mGroupDescriptionItemManagerProvider;
    private final Provider<OfflineModeManager> mOfflineModeManagerProvider;
    private final Provider<SelectionController> reachabilityProvider;
    /**
     * Passed to the activity as a provider, not as a value, like featureManagerProvider.
     */
    private final Provider<ActivityStateHandler> mActivityStateHandlerProvider;
    private final Provider<NetworkSwitchingDialogs> mNetworkSwitchingDialogsProvider;
    private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;
    private final Provider<LargeFileWarningIntentFactory> mWarningFactoryProvider;
    private final Provider<AuthenticationStorage> mAuthenticationStorageProvider;
    private final Provider<FontSpan> mCustomTypefaceSpanProvider;
    /**
     * Handed unresolved to ActivityFieldInjector2.injectBundle, so the activity obtains a Bundle
     * on demand instead of one fixed at injection time.
     */
    private final Provider<Bundle> mBundleProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<SettingsHolder> mBundleFactoryProvider;
    private final Provider<SyncStateListener> tosMangerProvider;
    private final Provider<CastPresenter> castInteractionManagerProvider;
    /**
     * Also handed over unresolved, through ActivityFieldInjector2.injectPackageSignatureHelper.
     */
    private final Provider<SignatureVerifier> packageSignatureHelperProvider;
    private final Provider<NabSettingsHolder> logoutUtilProvider;
    /**
     * Resolved into BaseActivity's jsonStore through a cast. jsonStoreProvider2 serves the field
     * reached through a NabSettingsActivity reference.
     */
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<AuthStateController> intentActivityManagerProvider;
    private final Provider<DataClassUtils> dataClassUtilsProvider;
    private final Provider<NavMenuTracker> analyticsNavigationMenuProvider;
    private final Provider<StorageMeterFeature> storageInfoUpdateControllerProvider;
    private final Provider<BaseHolder> navigationDrawerFragmentFactoryProvider;
    private final Provider<LoggingHelper> loggingHelperProvider;
    private final Provider<BooleanToggle> betaLabFeatureConfigurationProvider;
    /**
     * Second AnalyticsTracker provider, consumed by ActivityFieldInjector2.injectAnalyticsService.
     */
    private final Provider<AnalyticsTracker> analyticsServiceProvider;
    private final Provider<AppModeChangeNotifier> onAppModeChangedObservableProvider;
    private final Provider<ObtaZoCopyReceiver> obtaZoCopyResultHandlerProvider;
    private final Provider<FeatureFlagBackUpAnalytics> howToBackUpSettingProfileProvider;
    private final Provider<HowToBackUpSettingHelper> howToBackUpSettingHelperProvider;
    private final Provider<ToastHelper> mToastFactoryProvider;
    private final Provider<PreferenceStore> mPreferencesEndPointProvider;
    private final Provider<VaultSyncManager> mVaultSyncManagerProvider;
    private final Provider<StorageUpgradeIntents> intentsBuilderProvider;
    private final Provider<NoDimensionImageReprocessor> noDimensionImageScannerProvider;
    private final Provider<ThreadFactory> threadFactoryProvider;
    private final Provider<PrivateFolderActions> privateFolderManagerApiProvider;
    /**
     * Second ConfigManager provider. It goes to LauncherActivityInjector.injectApiConfigManager,
     * apart from mApiConfigManagerProvider, which fills mApiConfigManager.
     */
    private final Provider<ConfigManager> apiConfigManagerProvider;
    private final Provider<SlideshowManager> dataContainerProvider;
    private final Provider<GalleryIntentFactory> intentBuilderProvider;
    private final Provider<CastSessionController> castControllerProvider;
    private final Provider<IntentFactory> intentFactoryProvider;
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;
    /**
     * From here to the end, every provider is consumed by this class's own static inject methods,
     * which write fields through a NabSettingsActivity reference. Several duplicate a type already
     * held above. Whether a pair yields the same object depends on the bindings that built the
     * providers, not on this class.
     */
    private final Provider<PreferenceStore> mPreferencesEndPointProvider2;
    private final Provider<PermissionManager> mPermissionManagerProvider2;
    private final Provider<AnalyticsTracker> analyticsServiceProvider2;
    private final Provider<Logger> logProvider2;
    /**
     * Distinct from preferenceManagerProvider above. That one is assigned to preferenceManager,
     * while this one is passed to injectMPreferenceManager.
     */
    private final Provider<PreferenceManager2> mPreferenceManagerProvider;
    private final Provider<JsonStore> jsonStoreProvider2;
    /**
     * Three AppFeature providers in a row that differ only by position. Their order here, in the
     * constructor parameters and in create must line up, or one feature object lands in another
     * feature's field without any compile error.
     */
    private final Provider<AppFeature> quotaManagementAppFeatureProvider;
    private final Provider<AppFeature> deleteAccountAppFeatureProvider;
    private final Provider<AppFeature> whatsNewFeatureProvider;
    /**
     * Second ActivityLauncher provider, used by injectActivityLauncher. mActivityLauncherProvider
     * fills mActivityLauncher.
     */
    private final Provider<ActivityLauncher> activityLauncherProvider;
    private final Provider<DataClassesDataImplFactory> dataclassesDataImplFactoryProvider;
    private final Provider<NotificationCenter> notificationManagerProvider2;
    private final Provider<NotificationChannelDescriber> notificationAnalyticsProvider;

    /**
     * Stores each argument in its field and does nothing else: no null checks and no get() calls,
     * so no dependency is created until injectMembers runs. Parameter names often carry a suffix
     * one higher than the field they fill, so match parameters to fields by position when editing,
     * not by name.
     */
    public NabSettingsActivity_MembersInjector(Provider<ConfigManager> mApiConfigManagerProvider2, Provider<FeatureManager> featureManagerProvider2, Provider<NotificationCenter> notificationManagerProvider2, Provider<ActivityRuntimeState> mActivityRuntimeStateProvider2, Provider<AppInfo> mPackageNameHelperProvider2, Provider<AnalyticsTracker> analyticsProvider2, Provider<IntentHandler> campaignServiceProvider2, Provider<ActivityLifecycle> analyticsSessionManagerProvider2, Provider<PermissionManager> mPermissionManagerProvider2, Provider<ActivityLauncher> mActivityLauncherProvider2, Provider<MediaUtils> utilsProvider2, Provider<NabUtil> mNabUtilProvider2, Provider<NabUiUtils> nabUiUtilsProvider2, Provider<IntentFactory> mIntentFactoryProvider2, Provider<Logger> logProvider2, Provider<PreferenceManager2> preferenceManagerProvider2, Provider<ErrorDisplayerFactory> errorDisplayerFactoryProvider2, Provider<AccountPropertiesManager> accountPropertiesManagerProvider2, Provider<LocalBroadcastManager> localBroadcastManagerProvider2, Provider<EvdaRelRequest> evdaRelRequestProvider2, Provider<AppInfo> packageNameHelperProvider2, Provider<GroupDescriptionItemManager> mGroupDescriptionItemManagerProvider2, Provider<OfflineModeManager> mOfflineModeManagerProvider2, Provider<SelectionController> reachabilityProvider2, Provider<ActivityStateHandler> mActivityStateHandlerProvider2, Provider<NetworkSwitchingDialogs> mNetworkSwitchingDialogsProvider2, Provider<BaseActivityUtils> mBaseActivityUtilsProvider2, Provider<LargeFileWarningIntentFactory> mWarningFactoryProvider2, Provider<AuthenticationStorage> mAuthenticationStorageProvider2, Provider<FontSpan> mCustomTypefaceSpanProvider2, Provider<Bundle> mBundleProvider2, Provider<DialogFactory> dialogFactoryProvider2, Provider<SettingsHolder> mBundleFactoryProvider2, Provider<SyncStateListener> tosMangerProvider2, Provider<CastPresenter> castInteractionManagerProvider2, Provider<SignatureVerifier> packageSignatureHelperProvider2, Provider<NabSettingsHolder> logoutUtilProvider2, Provider<JsonStore> jsonStoreProvider2, Provider<AuthStateController> intentActivityManagerProvider2, Provider<DataClassUtils> dataClassUtilsProvider2, Provider<NavMenuTracker> analyticsNavigationMenuProvider2, Provider<StorageMeterFeature> storageInfoUpdateControllerProvider2, Provider<BaseHolder> navigationDrawerFragmentFactoryProvider2, Provider<LoggingHelper> loggingHelperProvider2, Provider<BooleanToggle> betaLabFeatureConfigurationProvider2, Provider<AnalyticsTracker> analyticsServiceProvider2, Provider<AppModeChangeNotifier> onAppModeChangedObservableProvider2, Provider<ObtaZoCopyReceiver> obtaZoCopyResultHandlerProvider2, Provider<FeatureFlagBackUpAnalytics> howToBackUpSettingProfileProvider2, Provider<HowToBackUpSettingHelper> howToBackUpSettingHelperProvider2, Provider<ToastHelper> mToastFactoryProvider2, Provider<PreferenceStore> mPreferencesEndPointProvider2, Provider<VaultSyncManager> mVaultSyncManagerProvider2, Provider<StorageUpgradeIntents> intentsBuilderProvider2, Provider<NoDimensionImageReprocessor> noDimensionImageScannerProvider2, Provider<ThreadFactory> threadFactoryProvider2, Provider<PrivateFolderActions> privateFolderManagerApiProvider2, Provider<ConfigManager> apiConfigManagerProvider2, Provider<SlideshowManager> dataContainerProvider2, Provider<GalleryIntentFactory> intentBuilderProvider2, Provider<CastSessionController> castControllerProvider2, Provider<IntentFactory> intentFactoryProvider2, Provider<ApplicationLabelFormatter> placeholderHelperProvider2, Provider<PreferenceStore> mPreferencesEndPointProvider3, Provider<PermissionManager> mPermissionManagerProvider3, Provider<AnalyticsTracker> analyticsServiceProvider3, Provider<Logger> logProvider3, Provider<PreferenceManager2> mPreferenceManagerProvider2, Provider<JsonStore> jsonStoreProvider3, Provider<AppFeature> quotaManagementAppFeatureProvider2, Provider<AppFeature> deleteAccountAppFeatureProvider2, Provider<AppFeature> whatsNewFeatureProvider2, Provider<ActivityLauncher> activityLauncherProvider2, Provider<DataClassesDataImplFactory> dataclassesDataImplFactoryProvider2, Provider<NotificationCenter> notificationManagerProvider3, Provider<NotificationChannelDescriber> notificationAnalyticsProvider2) {
        this.mApiConfigManagerProvider = mApiConfigManagerProvider2;
        this.featureManagerProvider = featureManagerProvider2;
        this.notificationManagerProvider = notificationManagerProvider2;
        this.mActivityRuntimeStateProvider = mActivityRuntimeStateProvider2;
        this.mPackageNameHelperProvider = mPackageNameHelperProvider2;
        this.analyticsProvider = analyticsProvider2;
        this.campaignServiceProvider = campaignServiceProvider2;
        this.analyticsSessionManagerProvider = analyticsSessionManagerProvider2;
        this.mPermissionManagerProvider = mPermissionManagerProvider2;
        this.mActivityLauncherProvider = mActivityLauncherProvider2;
        this.utilsProvider = utilsProvider2;
        this.mNabUtilProvider = mNabUtilProvider2;
        this.nabUiUtilsProvider = nabUiUtilsProvider2;
        this.mIntentFactoryProvider = mIntentFactoryProvider2;
        this.logProvider = logProvider2;
        this.preferenceManagerProvider = preferenceManagerProvider2;
        this.errorDisplayerFactoryProvider = errorDisplayerFactoryProvider2;
        this.accountPropertiesManagerProvider = accountPropertiesManagerProvider2;
        this.localBroadcastManagerProvider = localBroadcastManagerProvider2;
        this.evdaRelRequestProvider = evdaRelRequestProvider2;
        this.packageNameHelperProvider = packageNameHelperProvider2;
        this.mGroupDescriptionItemManagerProvider = mGroupDescriptionItemManagerProvider2;
        this.mOfflineModeManagerProvider = mOfflineModeManagerProvider2;
        this.reachabilityProvider = reachabilityProvider2;
        this.mActivityStateHandlerProvider = mActivityStateHandlerProvider2;
        this.mNetworkSwitchingDialogsProvider = mNetworkSwitchingDialogsProvider2;
        this.mBaseActivityUtilsProvider = mBaseActivityUtilsProvider2;
        this.mWarningFactoryProvider = mWarningFactoryProvider2;
        this.mAuthenticationStorageProvider = mAuthenticationStorageProvider2;
        this.mCustomTypefaceSpanProvider = mCustomTypefaceSpanProvider2;
        this.mBundleProvider = mBundleProvider2;
        this.dialogFactoryProvider = dialogFactoryProvider2;
        this.mBundleFactoryProvider = mBundleFactoryProvider2;
        this.tosMangerProvider = tosMangerProvider2;
        this.castInteractionManagerProvider = castInteractionManagerProvider2;
        this.packageSignatureHelperProvider = packageSignatureHelperProvider2;
        this.logoutUtilProvider = logoutUtilProvider2;
        this.jsonStoreProvider = jsonStoreProvider2;
        this.intentActivityManagerProvider = intentActivityManagerProvider2;
        this.dataClassUtilsProvider = dataClassUtilsProvider2;
        this.analyticsNavigationMenuProvider = analyticsNavigationMenuProvider2;
        this.storageInfoUpdateControllerProvider = storageInfoUpdateControllerProvider2;
        this.navigationDrawerFragmentFactoryProvider = navigationDrawerFragmentFactoryProvider2;
        this.loggingHelperProvider = loggingHelperProvider2;
        this.betaLabFeatureConfigurationProvider = betaLabFeatureConfigurationProvider2;
        this.analyticsServiceProvider = analyticsServiceProvider2;
        this.onAppModeChangedObservableProvider = onAppModeChangedObservableProvider2;
        this.obtaZoCopyResultHandlerProvider = obtaZoCopyResultHandlerProvider2;
        this.howToBackUpSettingProfileProvider = howToBackUpSettingProfileProvider2;
        this.howToBackUpSettingHelperProvider = howToBackUpSettingHelperProvider2;
        this.mToastFactoryProvider = mToastFactoryProvider2;
        this.mPreferencesEndPointProvider = mPreferencesEndPointProvider2;
        this.mVaultSyncManagerProvider = mVaultSyncManagerProvider2;
        this.intentsBuilderProvider = intentsBuilderProvider2;
        this.noDimensionImageScannerProvider = noDimensionImageScannerProvider2;
        this.threadFactoryProvider = threadFactoryProvider2;
        this.privateFolderManagerApiProvider = privateFolderManagerApiProvider2;
        this.apiConfigManagerProvider = apiConfigManagerProvider2;
        this.dataContainerProvider = dataContainerProvider2;
        this.intentBuilderProvider = intentBuilderProvider2;
        this.castControllerProvider = castControllerProvider2;
        this.intentFactoryProvider = intentFactoryProvider2;
        this.placeholderHelperProvider = placeholderHelperProvider2;
        // For example, the parameter ending in 3 is stored in the field ending in 2, the second
        // copy of a type whose first copy has a field without a suffix. The same pattern holds for
        // the permission, analytics, log, jsonStore and notification providers.
        this.mPreferencesEndPointProvider2 = mPreferencesEndPointProvider3;
        this.mPermissionManagerProvider2 = mPermissionManagerProvider3;
        this.analyticsServiceProvider2 = analyticsServiceProvider3;
        this.logProvider2 = logProvider3;
        // Breaks the pattern: the parameter ending in 2 goes into the field with no suffix. That
        // field is separate from preferenceManagerProvider, which received
        // preferenceManagerProvider2 earlier.
        this.mPreferenceManagerProvider = mPreferenceManagerProvider2;
        this.jsonStoreProvider2 = jsonStoreProvider3;
        this.quotaManagementAppFeatureProvider = quotaManagementAppFeatureProvider2;
        this.deleteAccountAppFeatureProvider = deleteAccountAppFeatureProvider2;
        this.whatsNewFeatureProvider = whatsNewFeatureProvider2;
        this.activityLauncherProvider = activityLauncherProvider2;
        this.dataclassesDataImplFactoryProvider = dataclassesDataImplFactoryProvider2;
        this.notificationManagerProvider2 = notificationManagerProvider3;
        this.notificationAnalyticsProvider = notificationAnalyticsProvider2;
    }

    /**
     * Runs each step once per call, top to bottom, and fills superclass fields before the fields
     * reached through a NabSettingsActivity reference. Every get() asks its provider anew, so
     * whether two activities share an object depends on the provider's scope. If a provider
     * throws, the method stops part-way and the fields after that step keep their previous values.
     */
    public void injectMembers(NabSettingsActivity instance) {
        instance.mApiConfigManager = this.mApiConfigManagerProvider.get();
        // The provider itself is stored, not its value, so the FeatureManager is obtained later,
        // whenever the activity asks for it.
        instance.featureManagerProvider = this.featureManagerProvider;
        // Casts reach superclass fields hidden by same-named fields of NabSettingsActivity.
        ((RootActivity) instance).notificationManager = this.notificationManagerProvider.get();
        instance.mActivityRuntimeState = this.mActivityRuntimeStateProvider.get();
        // The assignment is done by AboutActivityMembersInjector's static helper instead of
        // directly. The same helper class also handles utils, accountPropertiesManager,
        // localBroadcastManager and evdaRelRequest below.
        AboutActivityMembersInjector.injectPackageNameHelper(instance, this.mPackageNameHelperProvider.get());
        instance.analytics = this.analyticsProvider.get();
        instance.campaignService = this.campaignServiceProvider.get();
        instance.analyticsSessionManager = this.analyticsSessionManagerProvider.get();
        ((RootActivity) instance).mPermissionManager = this.mPermissionManagerProvider.get();
        instance.mActivityLauncher = this.mActivityLauncherProvider.get();
        AboutActivityMembersInjector.injectUtils(instance, this.utilsProvider.get());
        instance.mNabUtil = this.mNabUtilProvider.get();
        instance.nabUiUtils = this.nabUiUtilsProvider.get();
        instance.mIntentFactory = this.mIntentFactoryProvider.get();
        ((RootActivity) instance).log = this.logProvider.get();
        instance.preferenceManager = this.preferenceManagerProvider.get();
        instance.errorDisplayerFactory = this.errorDisplayerFactoryProvider.get();
        AboutActivityMembersInjector.injectAccountPropertiesManager(instance, this.accountPropertiesManagerProvider.get());
        AboutActivityMembersInjector.injectLocalBroadcastManager(instance, this.localBroadcastManagerProvider.get());
        AboutActivityMembersInjector.injectEvdaRelRequest(instance, this.evdaRelRequestProvider.get());
        // From here, ActivityFieldInjector2 does most of the assignments up to
        // howToBackUpSettingHelper, mixed with some direct field writes. Its first call receives
        // the second AppInfo value.
        ActivityFieldInjector2.injectPackageNameHelper(instance, this.packageNameHelperProvider.get());
        ActivityFieldInjector2.injectGroupDescriptionItemManager(instance, this.mGroupDescriptionItemManagerProvider.get());
        ActivityFieldInjector2.injectOfflineModeManager(instance, this.mOfflineModeManagerProvider.get());
        ActivityFieldInjector2.injectReachability(instance, this.reachabilityProvider.get());
        // Assigned as a provider, so each handler is obtained only when the activity calls get().
        instance.mActivityStateHandlerProvider = this.mActivityStateHandlerProvider;
        ActivityFieldInjector2.injectNetworkSwitchingDialogs(instance, this.mNetworkSwitchingDialogsProvider.get());
        instance.mBaseActivityUtils = this.mBaseActivityUtilsProvider.get();
        ActivityFieldInjector2.injectWarningFactory(instance, this.mWarningFactoryProvider.get());
        instance.mAuthenticationStorage = this.mAuthenticationStorageProvider.get();
        instance.mCustomTypefaceSpan = this.mCustomTypefaceSpanProvider.get();
        // injectBundle receives the Provider<Bundle> itself rather than a Bundle.
        ActivityFieldInjector2.injectBundle(instance, this.mBundleProvider);
        instance.dialogFactory = this.dialogFactoryProvider.get();
        instance.mBundleFactory = this.mBundleFactoryProvider.get();
        instance.tosManger = this.tosMangerProvider.get();
        instance.castInteractionManager = this.castInteractionManagerProvider.get();
        // Another helper that takes the provider instead of its value, leaving resolution to the
        // activity.
        ActivityFieldInjector2.injectPackageSignatureHelper(instance, this.packageSignatureHelperProvider);
        ActivityFieldInjector2.injectLogoutUtil(instance, this.logoutUtilProvider.get());
        ((BaseActivity) instance).jsonStore = this.jsonStoreProvider.get();
        instance.intentActivityManager = this.intentActivityManagerProvider.get();
        ActivityFieldInjector2.injectDataClassUtils(instance, this.dataClassUtilsProvider.get());
        ActivityFieldInjector2.injectAnalyticsNavigationMenu(instance, this.analyticsNavigationMenuProvider.get());
        ActivityFieldInjector2.injectStorageInfoUpdateController(instance, this.storageInfoUpdateControllerProvider.get());
        ActivityFieldInjector2.injectNavigationDrawerFragmentFactory(instance, this.navigationDrawerFragmentFactoryProvider.get());
        ActivityFieldInjector2.injectLoggingHelper(instance, this.loggingHelperProvider.get());
        ActivityFieldInjector2.injectBetaLabFeatureConfiguration(instance, this.betaLabFeatureConfigurationProvider.get());
        ActivityFieldInjector2.injectAnalyticsService(instance, this.analyticsServiceProvider.get());
        ActivityFieldInjector2.injectOnAppModeChangedObservable(instance, this.onAppModeChangedObservableProvider.get());
        instance.obtaZoCopyResultHandler = this.obtaZoCopyResultHandlerProvider.get();
        ActivityFieldInjector2.injectHowToBackUpSettingProfile(instance, this.howToBackUpSettingProfileProvider.get());
        ActivityFieldInjector2.injectHowToBackUpSettingHelper(instance, this.howToBackUpSettingHelperProvider.get());
        // LauncherActivityInjector helpers cover this block through placeholderHelper, including
        // the second ConfigManager and second IntentFactory values.
        LauncherActivityInjector.injectToastFactory(instance, this.mToastFactoryProvider.get());
        LauncherActivityInjector.injectPreferencesEndPoint(instance, this.mPreferencesEndPointProvider.get());
        LauncherActivityInjector.injectVaultSyncManager(instance, this.mVaultSyncManagerProvider.get());
        LauncherActivityInjector.injectIntentsBuilder(instance, this.intentsBuilderProvider.get());
        LauncherActivityInjector.injectNoDimensionImageScanner(instance, this.noDimensionImageScannerProvider.get());
        LauncherActivityInjector.injectThreadFactory(instance, this.threadFactoryProvider.get());
        LauncherActivityInjector.injectPrivateFolderManagerApi(instance, this.privateFolderManagerApiProvider.get());
        LauncherActivityInjector.injectApiConfigManager(instance, this.apiConfigManagerProvider.get());
        LauncherActivityInjector.injectDataContainer(instance, this.dataContainerProvider.get());
        LauncherActivityInjector.injectIntentBuilder(instance, this.intentBuilderProvider.get());
        LauncherActivityInjector.injectCastController(instance, this.castControllerProvider.get());
        LauncherActivityInjector.injectIntentFactory(instance, this.intentFactoryProvider.get());
        LauncherActivityInjector.injectPlaceholderHelper(instance, this.placeholderHelperProvider.get());
        // The final block uses this class's own static helpers. Because they write through a
        // NabSettingsActivity reference, they fill the fields that the earlier casts step around,
        // so moving these calls above the casts changes nothing, but merging them with the casts
        // would.
        NabSettingsActivity_MembersInjector.injectMPreferencesEndPoint(instance, this.mPreferencesEndPointProvider2.get());
        NabSettingsActivity_MembersInjector.injectMPermissionManager(instance, this.mPermissionManagerProvider2.get());
        NabSettingsActivity_MembersInjector.injectAnalyticsService(instance, this.analyticsServiceProvider2.get());
        NabSettingsActivity_MembersInjector.injectLog(instance, this.logProvider2.get());
        NabSettingsActivity_MembersInjector.injectMPreferenceManager(instance, this.mPreferenceManagerProvider.get());
        NabSettingsActivity_MembersInjector.injectJsonStore(instance, this.jsonStoreProvider2.get());
        // The three AppFeature values are told apart only by the helper each one is passed to:
        // quota management, account deletion and what's-new.
        NabSettingsActivity_MembersInjector.injectQuotaManagementAppFeature(instance, this.quotaManagementAppFeatureProvider.get());
        NabSettingsActivity_MembersInjector.injectDeleteAccountAppFeature(instance, this.deleteAccountAppFeatureProvider.get());
        NabSettingsActivity_MembersInjector.injectWhatsNewFeature(instance, this.whatsNewFeatureProvider.get());
        NabSettingsActivity_MembersInjector.injectActivityLauncher(instance, this.activityLauncherProvider.get());
        NabSettingsActivity_MembersInjector.injectDataclassesDataImplFactory(instance, this.dataclassesDataImplFactoryProvider.get());
        // Second NotificationCenter value. It reaches the field seen through a NabSettingsActivity
        // reference, distinct from RootActivity's notificationManager set near the top.
        NabSettingsActivity_MembersInjector.injectNotificationManager(instance, this.notificationManagerProvider2.get());
        NabSettingsActivity_MembersInjector.injectNotificationAnalytics(instance, this.notificationAnalyticsProvider.get());
    }

    /**
     * Because it is static and public, any code can call it to set this one field without an
     * injector instance. It assigns without checks, so null is stored as is.
     */
    public static void injectMPreferencesEndPoint(NabSettingsActivity instance, PreferenceStore mPreferencesEndPoint) {
        instance.mPreferencesEndPoint = mPreferencesEndPoint;
    }

    /**
     * Writes the mPermissionManager reached through a NabSettingsActivity reference, not the
     * RootActivity copy that injectMembers fills through a cast.
     */
    public static void injectMPermissionManager(NabSettingsActivity instance, PermissionManager mPermissionManager) {
        instance.mPermissionManager = mPermissionManager;
    }

    /**
     * Receives the third AnalyticsTracker value, the one from analyticsServiceProvider2.
     */
    public static void injectAnalyticsService(NabSettingsActivity instance, AnalyticsTracker analyticsService) {
        instance.analyticsService = analyticsService;
    }

    /**
     * Writes the log field seen from NabSettingsActivity. The RootActivity log stays as set
     * earlier in injectMembers.
     */
    public static void injectLog(NabSettingsActivity instance, Logger log) {
        instance.log = log;
    }

    /**
     * Fills mPreferenceManager, the field distinct from preferenceManager, which is assigned
     * directly in injectMembers.
     */
    public static void injectMPreferenceManager(NabSettingsActivity instance, PreferenceManager2 mPreferenceManager) {
        instance.mPreferenceManager = mPreferenceManager;
    }

    /**
     * Writes the jsonStore seen through a NabSettingsActivity reference, leaving BaseActivity's
     * jsonStore as the cast earlier set it.
     */
    public static void injectJsonStore(NabSettingsActivity instance, JsonStore jsonStore) {
        instance.jsonStore = jsonStore;
    }

    /**
     * Each AppFeature helper writes exactly one feature field, so the provider passed to each
     * decides which feature object the activity sees under that name.
     */
    public static void injectQuotaManagementAppFeature(NabSettingsActivity instance, AppFeature quotaManagementAppFeature) {
        instance.quotaManagementAppFeature = quotaManagementAppFeature;
    }

    public static void injectDeleteAccountAppFeature(NabSettingsActivity instance, AppFeature deleteAccountAppFeature) {
        instance.deleteAccountAppFeature = deleteAccountAppFeature;
    }

    public static void injectWhatsNewFeature(NabSettingsActivity instance, AppFeature whatsNewFeature) {
        instance.whatsNewFeature = whatsNewFeature;
    }

    /**
     * Writes activityLauncher, which is separate from mActivityLauncher filled directly at the top
     * of injectMembers.
     */
    public static void injectActivityLauncher(NabSettingsActivity instance, ActivityLauncher activityLauncher) {
        instance.activityLauncher = activityLauncher;
    }

    /**
     * Plain assignment, the same pattern as the other static helpers of this class.
     */
    public static void injectDataclassesDataImplFactory(NabSettingsActivity instance, DataClassesDataImplFactory dataclassesDataImplFactory) {
        instance.dataclassesDataImplFactory = dataclassesDataImplFactory;
    }

    /**
     * Writes the notificationManager seen from NabSettingsActivity. RootActivity's field of the
     * same name is filled separately through the cast in injectMembers.
     */
    public static void injectNotificationManager(NabSettingsActivity instance, NotificationCenter notificationManager) {
        instance.notificationManager = notificationManager;
    }

    /**
     * Last step of injectMembers. Nothing in this class reads the field afterwards.
     */
    public static void injectNotificationAnalytics(NabSettingsActivity instance, NotificationChannelDescriber notificationAnalytics) {
        instance.notificationAnalytics = notificationAnalytics;
    }
}
