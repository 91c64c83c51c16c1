/*
 * Wires a TermsOfService activity from Dagger providers. The constructor and create take the
 * providers in one fixed order and keep them. injectMembers later reads the providers and writes
 * the results into the instance. Construction only stores references, and values are first
 * requested inside injectMembers, with one get() per provider per call. The exception is
 * featureManagerProvider, which is handed over as the Provider itself. Most writes go through
 * static setters on NabBaseActivity_MembersInjector and AbstractEvdaRelActivity_MembersInjector,
 * and the last uses this class's own static setter. The injector keeps nothing about the objects
 * it fills, so one injector can fill any number of them.
 */
package com.bridato.syncdrive.android.ui.nab;

import looper.LooperUtils;

import app.analytics.AnalyticsTracker;

import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.UtilBase;
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.nab.adapters.SelectDataClassesAdapterFactory;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesDataImplFactory;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.features.obtazo.ObtaZoNotifierHandler;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import app.config4.FeatureManager;

import app.auth6.AtpAuthHelper;

import app.account4.AndroidAccountHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields of a TermsOfService from 55 providers. It walks the class chain in order:
 * NabBaseActivity fields first, then AbstractEvdaRelActivity fields, then the one field
 * TermsOfService declares itself.
 */
public final class TermsOfService_MembersInjector implements MembersInjector<TermsOfService> {
    /**
     * The fields follow the same order as the constructor parameters and the setter calls in
     * injectMembers. Each is written once by the constructor and only read after that.
     */
    private final Provider<Logger> mLogProvider;
    private final Provider<text.TextUtils2> textUtilsProvider;
    private final Provider<app.config4.ConfigManager> mApiConfigManagerProvider;
    /**
     * Unlike every other provider, this one is never asked for a value here. injectMembers passes
     * the Provider object itself, so no FeatureManager is obtained during injection and the
     * activity can call get() when it needs one.
     */
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<NabUtil> mNabUtilProvider;
    private final Provider<NabUiUtils> mNabUiUtilsProvider;
    private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;
    private final Provider<ActivityLauncher> mActivityLauncherProvider;
    private final Provider<ConnectivityWarningState> mActivityRuntimeStateProvider;
    private final Provider<DialogFactory> mDialogFactoryProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<app.analytics.IntentHandler> campaignServiceProvider;
    private final Provider<app.analytics.ActivityLifecycle> analyticsSessionManagerProvider;
    private final Provider<app.analytics.AppInfo> analyticsConfigurationsProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    /**
     * Shares its type with preferencesEndPointProvider. The two stay separate because they feed
     * different setters (injectMPreferencesEndPoint and injectPreferencesEndPoint), and nothing
     * here requires them to yield different objects.
     */
    private final Provider<app.config.PreferenceStore> mPreferencesEndPointProvider;
    /**
     * Same type as mTermsOfServicesManagerProvider. This one fills the NabBaseActivity field
     * through injectTermsOfServicesManager, while the other fills the field TermsOfService
     * declares.
     */
    private final Provider<app.sync.listener.SyncStateListener> termsOfServicesManagerProvider;
    private final Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider;
    private final Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider;
    private final Provider<MediaUtils> utilsProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<app.sync4.SyncConfigurationPreferences> syncConfigurationPrefHelperProvider;
    private final Provider<AtpAuthHelper> atpHelperProvider;
    private final Provider<LooperUtils> looperUtilsProvider;
    private final Provider<app.di.placeholder.Placeholder> mIntentFactoryProvider;
    private final Provider<app.account3.NotificationCenter> notificationManagerProvider;
    private final Provider<app.analytics4.UserAnalyticsTracker> analyticsProfileExtrasProvider;
    private final Provider<hux.HuxManager> huxManagerProvider;
    private final Provider<broadcast.LocalBroadcastManager> localBroadcastManagerProvider;
    /**
     * Supplies a plain String, passed on to injectEnvironment exactly as get() returns it.
     */
    private final Provider<String> environmentProvider;
    /**
     * This field and the next are both Provider<feature.AppFeature>. Only their position tells
     * them apart, and each goes to its own setter.
     */
    private final Provider<feature.AppFeature> offersAppFeatureProvider;
    private final Provider<feature.AppFeature> collectEmailNicknameAppFeatureProvider;
    private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;
    private final Provider<system.AndroidSystemInfo> androidSystemInfoProvider;
    private final Provider<AndroidAccountHelper> androidAccountHelperProvider;
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;
    private final Provider<DateAndUrlConverter> converterProvider;
    private final Provider<UtilBase> userTypeUtilsProvider;
    private final Provider<ObtaZoNotifierHandler> notifierHandlerProvider;
    private final Provider<com.minonia.android.userpreferences.UserPreferencesService> userPreferencesServiceProvider;
    private final Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider;
    private final Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider;
    private final Provider<DataClassUtils> dataClassUtilsProvider;
    private final Provider<app.permission.PermissionManager> permissionManagerProvider;
    private final Provider<sync.config.EvdaRelTaskFactory> evdaRelTaskFactoryProvider;
    private final Provider<app.listeners.ActionCallbacks> autoProvisionAnalyticsProvider;
    private final Provider<app.restore4.AutoRestoreService> autoRestoreServiceProvider;
    private final Provider<PreferenceManager2> preferenceManagerProvider;
    private final Provider<app.connectivity.ConnectivityState> passwordManagerServiceProvider;
    private final Provider<app.util.singleton.BooleanToggle> betaLabFeatureConfigurationProvider;
    /**
     * Second provider of app.config.PreferenceStore; it is paired with injectPreferencesEndPoint,
     * not the m-prefixed setter.
     */
    private final Provider<app.config.PreferenceStore> preferencesEndPointProvider;
    private final Provider<app.auth6.AuthSession> authenticationManagerProvider;
    private final Provider<EvdaRelRequest> evdaRelRequestProvider;
    private final Provider<concurrency.ContextPool> contextPoolProvider;
    /**
     * Feeds the only field this injector writes directly, through injectMTermsOfServicesManager.
     */
    private final Provider<app.sync.listener.SyncStateListener> mTermsOfServicesManagerProvider;

    /**
     * Stores every provider unchanged and calls none of them. Arguments are matched by position
     * only, and three types appear twice (PreferenceStore, SyncStateListener, AppFeature). So
     * swapping offersAppFeatureProvider and collectEmailNicknameAppFeatureProvider still compiles
     * but sends each feature to the other's setter. Nulls are not checked. A null provider shows
     * up as a NullPointerException at its get() in injectMembers, or, for featureManagerProvider,
     * is passed on as null.
     */
    public TermsOfService_MembersInjector(Provider<Logger> mLogProvider, Provider<text.TextUtils2> textUtilsProvider, Provider<app.config4.ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<ActivityLauncher> mActivityLauncherProvider, Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<app.analytics.IntentHandler> campaignServiceProvider, Provider<app.analytics.ActivityLifecycle> analyticsSessionManagerProvider, Provider<app.analytics.AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider, Provider<app.config.PreferenceStore> mPreferencesEndPointProvider, Provider<app.sync.listener.SyncStateListener> termsOfServicesManagerProvider, Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider, Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<app.sync4.SyncConfigurationPreferences> syncConfigurationPrefHelperProvider, Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider, Provider<app.di.placeholder.Placeholder> mIntentFactoryProvider, Provider<app.account3.NotificationCenter> notificationManagerProvider, Provider<app.analytics4.UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<hux.HuxManager> huxManagerProvider, Provider<broadcast.LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider, Provider<feature.AppFeature> offersAppFeatureProvider, Provider<feature.AppFeature> collectEmailNicknameAppFeatureProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<system.AndroidSystemInfo> androidSystemInfoProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider, Provider<ObtaZoNotifierHandler> notifierHandlerProvider, Provider<com.minonia.android.userpreferences.UserPreferencesService> userPreferencesServiceProvider, Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider, Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<app.permission.PermissionManager> permissionManagerProvider, Provider<sync.config.EvdaRelTaskFactory> evdaRelTaskFactoryProvider, Provider<app.listeners.ActionCallbacks> autoProvisionAnalyticsProvider, Provider<app.restore4.AutoRestoreService> autoRestoreServiceProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<app.connectivity.ConnectivityState> passwordManagerServiceProvider, Provider<app.util.singleton.BooleanToggle> betaLabFeatureConfigurationProvider, Provider<app.config.PreferenceStore> preferencesEndPointProvider, Provider<app.auth6.AuthSession> authenticationManagerProvider, Provider<EvdaRelRequest> evdaRelRequestProvider, Provider<concurrency.ContextPool> contextPoolProvider, Provider<app.sync.listener.SyncStateListener> mTermsOfServicesManagerProvider) {
        // Each assignment copies the argument of the same name. The fields are final, so these are
        // their only writes, and the providers seen by injectMembers never change for the life of
        // the injector.
        this.mLogProvider = mLogProvider;
        this.textUtilsProvider = textUtilsProvider;
        this.mApiConfigManagerProvider = mApiConfigManagerProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.mNabUtilProvider = mNabUtilProvider;
        this.mNabUiUtilsProvider = mNabUiUtilsProvider;
        this.mBaseActivityUtilsProvider = mBaseActivityUtilsProvider;
        this.mActivityLauncherProvider = mActivityLauncherProvider;
        this.mActivityRuntimeStateProvider = mActivityRuntimeStateProvider;
        this.mDialogFactoryProvider = mDialogFactoryProvider;
        this.analyticsProvider = analyticsProvider;
        this.campaignServiceProvider = campaignServiceProvider;
        this.analyticsSessionManagerProvider = analyticsSessionManagerProvider;
        this.analyticsConfigurationsProvider = analyticsConfigurationsProvider;
        this.jsonStoreProvider = jsonStoreProvider;
        this.mPreferencesEndPointProvider = mPreferencesEndPointProvider;
        this.termsOfServicesManagerProvider = termsOfServicesManagerProvider;
        this.mErrorDisplayerFactoryProvider = mErrorDisplayerFactoryProvider;
        this.mNabSyncServiceHandlerFactoryProvider = mNabSyncServiceHandlerFactoryProvider;
        this.utilsProvider = utilsProvider;
        this.authenticationStorageProvider = authenticationStorageProvider;
        this.syncConfigurationPrefHelperProvider = syncConfigurationPrefHelperProvider;
        this.atpHelperProvider = atpHelperProvider;
        this.looperUtilsProvider = looperUtilsProvider;
        this.mIntentFactoryProvider = mIntentFactoryProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.analyticsProfileExtrasProvider = analyticsProfileExtrasProvider;
        this.huxManagerProvider = huxManagerProvider;
        this.localBroadcastManagerProvider = localBroadcastManagerProvider;
        this.environmentProvider = environmentProvider;
        this.offersAppFeatureProvider = offersAppFeatureProvider;
        this.collectEmailNicknameAppFeatureProvider = collectEmailNicknameAppFeatureProvider;
        this.accountPropertiesManagerProvider = accountPropertiesManagerProvider;
        this.androidSystemInfoProvider = androidSystemInfoProvider;
        this.androidAccountHelperProvider = androidAccountHelperProvider;
        this.placeholderHelperProvider = placeholderHelperProvider;
        this.converterProvider = converterProvider;
        this.userTypeUtilsProvider = userTypeUtilsProvider;
        this.notifierHandlerProvider = notifierHandlerProvider;
        this.userPreferencesServiceProvider = userPreferencesServiceProvider;
        this.dataClassesDataImplFactoryProvider = dataClassesDataImplFactoryProvider;
        this.selectDataClassesAdapterFactoryProvider = selectDataClassesAdapterFactoryProvider;
        this.dataClassUtilsProvider = dataClassUtilsProvider;
        this.permissionManagerProvider = permissionManagerProvider;
        this.evdaRelTaskFactoryProvider = evdaRelTaskFactoryProvider;
        this.autoProvisionAnalyticsProvider = autoProvisionAnalyticsProvider;
        this.autoRestoreServiceProvider = autoRestoreServiceProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.passwordManagerServiceProvider = passwordManagerServiceProvider;
        this.betaLabFeatureConfigurationProvider = betaLabFeatureConfigurationProvider;
        this.preferencesEndPointProvider = preferencesEndPointProvider;
        this.authenticationManagerProvider = authenticationManagerProvider;
        this.evdaRelRequestProvider = evdaRelRequestProvider;
        this.contextPoolProvider = contextPoolProvider;
        // No get() runs during construction. A dependency that cannot be built yet therefore does
        // not stop the injector from being created; it fails only when injectMembers asks for it.
        this.mTermsOfServicesManagerProvider = mTermsOfServicesManagerProvider;
    }

    /**
     * Static factory that forwards its arguments to the constructor. The result is typed as the
     * MembersInjector interface, so callers reach it only through injectMembers.
     */
    public static MembersInjector<TermsOfService> create(Provider<Logger> mLogProvider, Provider<text.TextUtils2> textUtilsProvider, Provider<app.config4.ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<ActivityLauncher> mActivityLauncherProvider, Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<app.analytics.IntentHandler> campaignServiceProvider, Provider<app.analytics.ActivityLifecycle> analyticsSessionManagerProvider, Provider<app.analytics.AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider, Provider<app.config.PreferenceStore> mPreferencesEndPointProvider, Provider<app.sync.listener.SyncStateListener> termsOfServicesManagerProvider, Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider, Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<app.sync4.SyncConfigurationPreferences> syncConfigurationPrefHelperProvider, Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider, Provider<app.di.placeholder.Placeholder> mIntentFactoryProvider, Provider<app.account3.NotificationCenter> notificationManagerProvider, Provider<app.analytics4.UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<hux.HuxManager> huxManagerProvider, Provider<broadcast.LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider, Provider<feature.AppFeature> offersAppFeatureProvider, Provider<feature.AppFeature> collectEmailNicknameAppFeatureProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<system.AndroidSystemInfo> androidSystemInfoProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider, Provider<ObtaZoNotifierHandler> notifierHandlerProvider, Provider<com.minonia.android.userpreferences.UserPreferencesService> userPreferencesServiceProvider, Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider, Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<app.permission.PermissionManager> permissionManagerProvider, Provider<sync.config.EvdaRelTaskFactory> evdaRelTaskFactoryProvider, Provider<app.listeners.ActionCallbacks> autoProvisionAnalyticsProvider, Provider<app.restore4.AutoRestoreService> autoRestoreServiceProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<app.connectivity.ConnectivityState> passwordManagerServiceProvider, Provider<app.util.singleton.BooleanToggle> betaLabFeatureConfigurationProvider, Provider<app.config.PreferenceStore> preferencesEndPointProvider, Provider<app.auth6.AuthSession> authenticationManagerProvider, Provider<EvdaRelRequest> evdaRelRequestProvider, Provider<concurrency.ContextPool> contextPoolProvider, Provider<app.sync.listener.SyncStateListener> mTermsOfServicesManagerProvider) {
        // Arguments cross in declaration order. Reordering a same-type pair here would compile and
        // silently cross the wiring, just as in the constructor.
        return new TermsOfService_MembersInjector(mLogProvider, textUtilsProvider, mApiConfigManagerProvider, featureManagerProvider, mNabUtilProvider, mNabUiUtilsProvider, mBaseActivityUtilsProvider, mActivityLauncherProvider, mActivityRuntimeStateProvider, mDialogFactoryProvider, analyticsProvider, campaignServiceProvider, analyticsSessionManagerProvider, analyticsConfigurationsProvider, jsonStoreProvider, mPreferencesEndPointProvider, termsOfServicesManagerProvider, mErrorDisplayerFactoryProvider, mNabSyncServiceHandlerFactoryProvider, utilsProvider, authenticationStorageProvider, syncConfigurationPrefHelperProvider, atpHelperProvider, looperUtilsProvider, mIntentFactoryProvider, notificationManagerProvider, analyticsProfileExtrasProvider, huxManagerProvider, localBroadcastManagerProvider, environmentProvider, offersAppFeatureProvider, collectEmailNicknameAppFeatureProvider, accountPropertiesManagerProvider, androidSystemInfoProvider, androidAccountHelperProvider, placeholderHelperProvider, converterProvider, userTypeUtilsProvider, notifierHandlerProvider, userPreferencesServiceProvider, dataClassesDataImplFactoryProvider, selectDataClassesAdapterFactoryProvider, dataClassUtilsProvider, permissionManagerProvider, evdaRelTaskFactoryProvider, autoProvisionAnalyticsProvider, autoRestoreServiceProvider, preferenceManagerProvider, passwordManagerServiceProvider, betaLabFeatureConfigurationProvider, preferencesEndPointProvider, authenticationManagerProvider, evdaRelRequestProvider, contextPoolProvider, mTermsOfServicesManagerProvider);
    }

    /**
     * Runs 55 setter calls in a fixed order: 52 for NabBaseActivity fields, two for
     * AbstractEvdaRelActivity fields and one for the TermsOfService field. Each provider except
     * featureManagerProvider is asked for a value once per call, right before its setter. A second
     * call on the same activity asks again and overwrites the fields. For example, if a provider
     * returns a new object on each get(), the activity ends up holding the second object.
     */
    public void injectMembers(TermsOfService termsOfService) {
        // If any get() below throws, the fields already set stay set and the later ones are left
        // untouched, so the activity is partly injected. The order of these lines is also the
        // order in which providers are asked to build their objects.
        NabBaseActivity_MembersInjector.injectMLog(termsOfService, this.mLogProvider.get());
        // Each value exists here only as an argument. It is fetched and passed straight to its
        // setter, so the injector keeps no reference to anything it injects.
        NabBaseActivity_MembersInjector.injectTextUtils(termsOfService, this.textUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMApiConfigManager(termsOfService, this.mApiConfigManagerProvider.get());
        // The Provider goes in, not its value; every other line calls get() first.
        NabBaseActivity_MembersInjector.injectFeatureManagerProvider(termsOfService, this.featureManagerProvider);
        NabBaseActivity_MembersInjector.injectMNabUtil(termsOfService, this.mNabUtilProvider.get());
        NabBaseActivity_MembersInjector.injectMNabUiUtils(termsOfService, this.mNabUiUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMBaseActivityUtils(termsOfService, this.mBaseActivityUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMActivityLauncher(termsOfService, this.mActivityLauncherProvider.get());
        NabBaseActivity_MembersInjector.injectMActivityRuntimeState(termsOfService, this.mActivityRuntimeStateProvider.get());
        NabBaseActivity_MembersInjector.injectMDialogFactory(termsOfService, this.mDialogFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectAnalytics(termsOfService, this.analyticsProvider.get());
        NabBaseActivity_MembersInjector.injectCampaignService(termsOfService, this.campaignServiceProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsSessionManager(termsOfService, this.analyticsSessionManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsConfigurations(termsOfService, this.analyticsConfigurationsProvider.get());
        NabBaseActivity_MembersInjector.injectJsonStore(termsOfService, this.jsonStoreProvider.get());
        // The m-prefixed PreferenceStore provider goes to the m-prefixed setter here, and the
        // other one to injectPreferencesEndPoint further down. Both have the same type, so a swap
        // would not be caught at compile time.
        NabBaseActivity_MembersInjector.injectMPreferencesEndPoint(termsOfService, this.mPreferencesEndPointProvider.get());
        // This SyncStateListener fills the NabBaseActivity field. The TermsOfService field of the
        // same type is set last, from mTermsOfServicesManagerProvider.
        NabBaseActivity_MembersInjector.injectTermsOfServicesManager(termsOfService, this.termsOfServicesManagerProvider.get());
        NabBaseActivity_MembersInjector.injectMErrorDisplayerFactory(termsOfService, this.mErrorDisplayerFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectMNabSyncServiceHandlerFactory(termsOfService, this.mNabSyncServiceHandlerFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectUtils(termsOfService, this.utilsProvider.get());
        NabBaseActivity_MembersInjector.injectAuthenticationStorage(termsOfService, this.authenticationStorageProvider.get());
        NabBaseActivity_MembersInjector.injectSyncConfigurationPrefHelper(termsOfService, this.syncConfigurationPrefHelperProvider.get());
        NabBaseActivity_MembersInjector.injectAtpHelper(termsOfService, this.atpHelperProvider.get());
        NabBaseActivity_MembersInjector.injectLooperUtils(termsOfService, this.looperUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMIntentFactory(termsOfService, this.mIntentFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectNotificationManager(termsOfService, this.notificationManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsProfileExtras(termsOfService, this.analyticsProfileExtrasProvider.get());
        NabBaseActivity_MembersInjector.injectHuxManager(termsOfService, this.huxManagerProvider.get());
        NabBaseActivity_MembersInjector.injectLocalBroadcastManager(termsOfService, this.localBroadcastManagerProvider.get());
        // A bare String has no distinct type within this class, so it reaches injectEnvironment
        // only by its position in this sequence.
        NabBaseActivity_MembersInjector.injectEnvironment(termsOfService, this.environmentProvider.get());
        // The two AppFeature values go to separate setters. Their order here must match the
        // constructor's, because that order is the only thing that tells them apart.
        NabBaseActivity_MembersInjector.injectOffersAppFeature(termsOfService, this.offersAppFeatureProvider.get());
        NabBaseActivity_MembersInjector.injectCollectEmailNicknameAppFeature(termsOfService, this.collectEmailNicknameAppFeatureProvider.get());
        NabBaseActivity_MembersInjector.injectAccountPropertiesManager(termsOfService, this.accountPropertiesManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAndroidSystemInfo(termsOfService, this.androidSystemInfoProvider.get());
        NabBaseActivity_MembersInjector.injectAndroidAccountHelper(termsOfService, this.androidAccountHelperProvider.get());
        NabBaseActivity_MembersInjector.injectPlaceholderHelper(termsOfService, this.placeholderHelperProvider.get());
        NabBaseActivity_MembersInjector.injectConverter(termsOfService, this.converterProvider.get());
        NabBaseActivity_MembersInjector.injectUserTypeUtils(termsOfService, this.userTypeUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectNotifierHandler(termsOfService, this.notifierHandlerProvider.get());
        NabBaseActivity_MembersInjector.injectUserPreferencesService(termsOfService, this.userPreferencesServiceProvider.get());
        NabBaseActivity_MembersInjector.injectDataClassesDataImplFactory(termsOfService, this.dataClassesDataImplFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectSelectDataClassesAdapterFactory(termsOfService, this.selectDataClassesAdapterFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectDataClassUtils(termsOfService, this.dataClassUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectPermissionManager(termsOfService, this.permissionManagerProvider.get());
        NabBaseActivity_MembersInjector.injectEvdaRelTaskFactory(termsOfService, this.evdaRelTaskFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectAutoProvisionAnalytics(termsOfService, this.autoProvisionAnalyticsProvider.get());
        NabBaseActivity_MembersInjector.injectAutoRestoreService(termsOfService, this.autoRestoreServiceProvider.get());
        NabBaseActivity_MembersInjector.injectPreferenceManager(termsOfService, this.preferenceManagerProvider.get());
        NabBaseActivity_MembersInjector.injectPasswordManagerService(termsOfService, this.passwordManagerServiceProvider.get());
        NabBaseActivity_MembersInjector.injectBetaLabFeatureConfiguration(termsOfService, this.betaLabFeatureConfigurationProvider.get());
        // Second PreferenceStore value, paired with injectPreferencesEndPoint and taken from the
        // provider stored last among the two.
        NabBaseActivity_MembersInjector.injectPreferencesEndPoint(termsOfService, this.preferencesEndPointProvider.get());
        NabBaseActivity_MembersInjector.injectAuthenticationManager(termsOfService, this.authenticationManagerProvider.get());
        // These two fields belong to AbstractEvdaRelActivity, so they go in after every
        // NabBaseActivity field and before the TermsOfService field.
        AbstractEvdaRelActivity_MembersInjector.injectEvdaRelRequest(termsOfService, this.evdaRelRequestProvider.get());
        // As on every earlier line, a throw from this get() leaves the TermsOfService field below
        // unset.
        AbstractEvdaRelActivity_MembersInjector.injectContextPool(termsOfService, this.contextPoolProvider.get());
        // Runs last and through this class's own static setter rather than a superclass injector,
        // because mTermsOfServicesManager is declared on TermsOfService.
        injectMTermsOfServicesManager(termsOfService, this.mTermsOfServicesManagerProvider.get());
    }

    /**
     * Public and static, the same shape as the superclass setters called above. It needs no
     * injector instance, so any code holding a TermsOfService and a SyncStateListener can call it.
     * Writing the field directly requires mTermsOfServicesManager to be visible from this package.
     */
    public static void injectMTermsOfServicesManager(TermsOfService termsOfService, app.sync.listener.SyncStateListener syncStateListener) {
        // Plain assignment with no null check. A null listener is stored as null, and a later call
        // replaces any earlier value.
        termsOfService.mTermsOfServicesManager = syncStateListener;
    }
}
