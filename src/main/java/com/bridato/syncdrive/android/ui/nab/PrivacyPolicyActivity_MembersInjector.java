/*
 * Fills the injected fields of a PrivacyPolicyActivity from a fixed set of javax.inject providers,
 * following Dagger's MembersInjector contract. The static create factory and the constructor only
 * capture the providers, so no instance is requested until injectMembers runs. injectMembers then
 * walks the providers in one fixed sequence and hands each value to a static setter of the class
 * that declares the field. The three setters for the activity's own fields sit at the end of this
 * class. The providers are the only state: they are held in final fields and read on each
 * injection, never replaced.
 */
package com.bridato.syncdrive.android.ui.nab;

import looper.LooperUtils;

import app.account4.AndroidAccountHelper;
import app.analytics.ActivityLifecycle;
import app.analytics.AnalyticsTracker;
import app.analytics.AppInfo;
import app.analytics.IntentHandler;
import app.auth6.AtpAuthHelper;
import app.auth6.AuthSession;
import app.util.singleton.BooleanToggle;
import broadcast.LocalBroadcastManager;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import concurrency.ContextPool;
import feature.AppFeature;
import app.font.FontNames;
import app.font.FontSpan;
import hux.HuxManager;
import app.di.placeholder.Placeholder;
import intents.IntentFactory;
import app.lazy.ModelHolder;
import app.account3.NotificationCenter;
import app.connectivity.ConnectivityState;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import app.analytics4.UserAnalyticsTracker;
import app.listeners.ActionCallbacks;
import app.restore4.AutoRestoreService;
import sync.config.EvdaRelTaskFactory;
import app.sync4.SyncConfigurationPreferences;
import system.AndroidSystemInfo;
import app.sync.listener.SyncStateListener;
import text.TextUtils2;

import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.UtilBase;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState;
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
import com.minonia.android.userpreferences.UserPreferencesService;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for PrivacyPolicyActivity: fills the activity's injected fields from 57
 * providers, covering fields declared on NabBaseActivity, on AbstractEvdaRelActivity and on the
 * activity itself. The constructor parameters, the fields and the create arguments must stay in
 * the same order, because several providers share a type and are told apart only by position.
 */
public final class PrivacyPolicyActivity_MembersInjector implements MembersInjector<PrivacyPolicyActivity> {
    /**
     * The provider fields follow the same sequence as the constructor parameters and the steps in
     * injectMembers, so the Nth field feeds the Nth injection step. Keeping that alignment makes
     * mistakes easy to see, because the compiler rejects a provider of the wrong type but accepts
     * a swap between two providers of the same type.
     */
    private final Provider<Logger> mLogProvider;
    private final Provider<TextUtils2> textUtilsProvider;
    private final Provider<ConfigManager> mApiConfigManagerProvider;
    /**
     * Unlike every other field, this provider is passed to the activity as is, not resolved here.
     * The activity therefore decides when, and how often, to call get on it, and this class never
     * dereferences it.
     */
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<NabUtil> mNabUtilProvider;
    private final Provider<NabUiUtils> mNabUiUtilsProvider;
    private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;
    private final Provider<ActivityLauncher> mActivityLauncherProvider;
    private final Provider<ConnectivityWarningState> mActivityRuntimeStateProvider;
    private final Provider<DialogFactory> mDialogFactoryProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<IntentHandler> campaignServiceProvider;
    private final Provider<ActivityLifecycle> analyticsSessionManagerProvider;
    private final Provider<AppInfo> analyticsConfigurationsProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    /**
     * This provider and preferencesEndPointProvider further down share the PreferenceStore type.
     * This one feeds injectMPreferencesEndPoint and the other feeds injectPreferencesEndPoint, so
     * exchanging them would still compile but would set each field from the other binding.
     */
    private final Provider<PreferenceStore> mPreferencesEndPointProvider;
    private final Provider<SyncStateListener> termsOfServicesManagerProvider;
    private final Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider;
    private final Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider;
    private final Provider<MediaUtils> utilsProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider;
    private final Provider<AtpAuthHelper> atpHelperProvider;
    private final Provider<LooperUtils> looperUtilsProvider;
    /**
     * Holds a Placeholder provider that feeds NabBaseActivity's injectMIntentFactory. The
     * IntentFactory for this class's own mIntentFactory field comes from mIntentFactoryProvider2
     * instead.
     */
    private final Provider<Placeholder> mIntentFactoryProvider;
    private final Provider<NotificationCenter> notificationManagerProvider;
    private final Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider;
    private final Provider<HuxManager> huxManagerProvider;
    private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;
    /**
     * The value is a plain String handed unchanged to injectEnvironment. Its type says nothing
     * about which string it is, so its position in create and in the constructor is what ties it
     * to that setter.
     */
    private final Provider<String> environmentProvider;
    /**
     * This provider and the next share the AppFeature type and differ only in position. The first
     * goes to injectOffersAppFeature and the second to injectCollectEmailNicknameAppFeature.
     */
    private final Provider<AppFeature> offersAppFeatureProvider;
    private final Provider<AppFeature> collectEmailNicknameAppFeatureProvider;
    private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;
    private final Provider<AndroidSystemInfo> androidSystemInfoProvider;
    private final Provider<AndroidAccountHelper> androidAccountHelperProvider;
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;
    private final Provider<DateAndUrlConverter> converterProvider;
    private final Provider<UtilBase> userTypeUtilsProvider;
    private final Provider<ObtaZoNotifierHandler> notifierHandlerProvider;
    private final Provider<UserPreferencesService> userPreferencesServiceProvider;
    private final Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider;
    private final Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider;
    private final Provider<DataClassUtils> dataClassUtilsProvider;
    private final Provider<PermissionManager> permissionManagerProvider;
    private final Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider;
    private final Provider<ActionCallbacks> autoProvisionAnalyticsProvider;
    private final Provider<AutoRestoreService> autoRestoreServiceProvider;
    private final Provider<PreferenceManager2> preferenceManagerProvider;
    private final Provider<ConnectivityState> passwordManagerServiceProvider;
    private final Provider<BooleanToggle> betaLabFeatureConfigurationProvider;
    /**
     * The second PreferenceStore provider, read near the end of the NabBaseActivity steps for
     * injectPreferencesEndPoint. See mPreferencesEndPointProvider for why its position matters.
     */
    private final Provider<PreferenceStore> preferencesEndPointProvider;
    private final Provider<AuthSession> authenticationManagerProvider;
    /**
     * Feeds AbstractEvdaRelActivity_MembersInjector.injectEvdaRelRequest. It sits between the
     * NabBaseActivity providers and the providers for this class's own fields, matching the order
     * in which the setters are called.
     */
    private final Provider<EvdaRelRequest> evdaRelRequestProvider;
    private final Provider<ContextPool> contextPoolProvider;
    /**
     * The last three providers serve fields declared on PrivacyPolicyActivity itself, and the
     * static setters at the bottom of this class consume them.
     */
    private final Provider<FontSpan> mCustomTypefaceSpanProvider;
    private final Provider<IntentFactory> mIntentFactoryProvider2;
    private final Provider<FontNames> fontNamesProvider;

    /**
     * Stores each provider reference as given, with no null checks and no calls to get, so
     * building the injector creates no dependency objects. A null provider shows up only as a
     * NullPointerException when injectMembers reaches its step. The exception is
     * featureManagerProvider, which is forwarded without being called.
     */
    public PrivacyPolicyActivity_MembersInjector(Provider<Logger> mLogProvider, Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<ActivityLauncher> mActivityLauncherProvider, Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<IntentHandler> campaignServiceProvider, Provider<ActivityLifecycle> analyticsSessionManagerProvider, Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider, Provider<PreferenceStore> mPreferencesEndPointProvider, Provider<SyncStateListener> termsOfServicesManagerProvider, Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider, Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider, Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider, Provider<Placeholder> mIntentFactoryProvider, Provider<NotificationCenter> notificationManagerProvider, Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<HuxManager> huxManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider, Provider<AppFeature> offersAppFeatureProvider, Provider<AppFeature> collectEmailNicknameAppFeatureProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<AndroidSystemInfo> androidSystemInfoProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider, Provider<ObtaZoNotifierHandler> notifierHandlerProvider, Provider<UserPreferencesService> userPreferencesServiceProvider, Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider, Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<PermissionManager> permissionManagerProvider, Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider, Provider<ActionCallbacks> autoProvisionAnalyticsProvider, Provider<AutoRestoreService> autoRestoreServiceProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConnectivityState> passwordManagerServiceProvider, Provider<BooleanToggle> betaLabFeatureConfigurationProvider, Provider<PreferenceStore> preferencesEndPointProvider, Provider<AuthSession> authenticationManagerProvider, Provider<EvdaRelRequest> evdaRelRequestProvider, Provider<ContextPool> contextPoolProvider, Provider<FontSpan> mCustomTypefaceSpanProvider, Provider<IntentFactory> mIntentFactoryProvider2, Provider<FontNames> fontNamesProvider) {
        // Each assignment mirrors one parameter. Every field is final, so Java refuses to compile
        // the constructor if any provider is left unassigned.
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
        this.mCustomTypefaceSpanProvider = mCustomTypefaceSpanProvider;
        this.mIntentFactoryProvider2 = mIntentFactoryProvider2;
        this.fontNamesProvider = fontNamesProvider;
    }

    /**
     * Static factory that forwards its 57 arguments to the constructor in the same order and
     * returns the injector typed as MembersInjector, so callers depend only on the interface. It
     * adds no checks or caching, and each call builds a separate injector over the same providers.
     */
    public static MembersInjector<PrivacyPolicyActivity> create(Provider<Logger> mLogProvider, Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<ActivityLauncher> mActivityLauncherProvider, Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<IntentHandler> campaignServiceProvider, Provider<ActivityLifecycle> analyticsSessionManagerProvider, Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider, Provider<PreferenceStore> mPreferencesEndPointProvider, Provider<SyncStateListener> termsOfServicesManagerProvider, Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider, Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider, Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider, Provider<Placeholder> mIntentFactoryProvider, Provider<NotificationCenter> notificationManagerProvider, Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<HuxManager> huxManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider, Provider<AppFeature> offersAppFeatureProvider, Provider<AppFeature> collectEmailNicknameAppFeatureProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<AndroidSystemInfo> androidSystemInfoProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider, Provider<ObtaZoNotifierHandler> notifierHandlerProvider, Provider<UserPreferencesService> userPreferencesServiceProvider, Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider, Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<PermissionManager> permissionManagerProvider, Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider, Provider<ActionCallbacks> autoProvisionAnalyticsProvider, Provider<AutoRestoreService> autoRestoreServiceProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConnectivityState> passwordManagerServiceProvider, Provider<BooleanToggle> betaLabFeatureConfigurationProvider, Provider<PreferenceStore> preferencesEndPointProvider, Provider<AuthSession> authenticationManagerProvider, Provider<EvdaRelRequest> evdaRelRequestProvider, Provider<ContextPool> contextPoolProvider, Provider<FontSpan> mCustomTypefaceSpanProvider, Provider<IntentFactory> mIntentFactoryProvider2, Provider<FontNames> fontNamesProvider) {
        // The argument list must match the constructor's parameter sequence exactly. With
        // duplicated types such as the two PreferenceStore providers and the two AppFeature
        // providers, a swap here would compile silently and cross-wire those fields.
        return new PrivacyPolicyActivity_MembersInjector(mLogProvider, textUtilsProvider, mApiConfigManagerProvider, featureManagerProvider, mNabUtilProvider, mNabUiUtilsProvider, mBaseActivityUtilsProvider, mActivityLauncherProvider, mActivityRuntimeStateProvider, mDialogFactoryProvider, analyticsProvider, campaignServiceProvider, analyticsSessionManagerProvider, analyticsConfigurationsProvider, jsonStoreProvider, mPreferencesEndPointProvider, termsOfServicesManagerProvider, mErrorDisplayerFactoryProvider, mNabSyncServiceHandlerFactoryProvider, utilsProvider, authenticationStorageProvider, syncConfigurationPrefHelperProvider, atpHelperProvider, looperUtilsProvider, mIntentFactoryProvider, notificationManagerProvider, analyticsProfileExtrasProvider, huxManagerProvider, localBroadcastManagerProvider, environmentProvider, offersAppFeatureProvider, collectEmailNicknameAppFeatureProvider, accountPropertiesManagerProvider, androidSystemInfoProvider, androidAccountHelperProvider, placeholderHelperProvider, converterProvider, userTypeUtilsProvider, notifierHandlerProvider, userPreferencesServiceProvider, dataClassesDataImplFactoryProvider, selectDataClassesAdapterFactoryProvider, dataClassUtilsProvider, permissionManagerProvider, evdaRelTaskFactoryProvider, autoProvisionAnalyticsProvider, autoRestoreServiceProvider, preferenceManagerProvider, passwordManagerServiceProvider, betaLabFeatureConfigurationProvider, preferencesEndPointProvider, authenticationManagerProvider, evdaRelRequestProvider, contextPoolProvider, mCustomTypefaceSpanProvider, mIntentFactoryProvider2, fontNamesProvider);
    }

    /**
     * Sets the fields one at a time in the written sequence and calls get on each provider exactly
     * once per call, except featureManagerProvider. If any get throws, the exception propagates:
     * fields from earlier steps stay set and later ones stay untouched, leaving the activity
     * partly injected. Calling this again on the same activity overwrites every field with fresh
     * get results. Whether those are new objects or shared ones depends on each binding's scope,
     * not on this class.
     */
    public void injectMembers(PrivacyPolicyActivity instance) {
        // The base-class setters are static methods that take the activity as their target. This
        // class therefore writes NabBaseActivity's fields only through
        // NabBaseActivity_MembersInjector, never directly.
        NabBaseActivity_MembersInjector.injectMLog(instance, this.mLogProvider.get());
        NabBaseActivity_MembersInjector.injectTextUtils(instance, this.textUtilsProvider.get());
        // Like most steps, this one resolves its provider now, so the activity keeps the instance
        // returned at injection time rather than the provider itself.
        NabBaseActivity_MembersInjector.injectMApiConfigManager(instance, this.mApiConfigManagerProvider.get());
        // The feature manager is handed over as its provider, not as an instance
        NabBaseActivity_MembersInjector.injectFeatureManagerProvider(instance, this.featureManagerProvider);
        NabBaseActivity_MembersInjector.injectMNabUtil(instance, this.mNabUtilProvider.get());
        NabBaseActivity_MembersInjector.injectMNabUiUtils(instance, this.mNabUiUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMBaseActivityUtils(instance, this.mBaseActivityUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMActivityLauncher(instance, this.mActivityLauncherProvider.get());
        NabBaseActivity_MembersInjector.injectMActivityRuntimeState(instance, this.mActivityRuntimeStateProvider.get());
        NabBaseActivity_MembersInjector.injectMDialogFactory(instance, this.mDialogFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        NabBaseActivity_MembersInjector.injectCampaignService(instance, this.campaignServiceProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsSessionManager(instance, this.analyticsSessionManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsConfigurations(instance, this.analyticsConfigurationsProvider.get());
        NabBaseActivity_MembersInjector.injectJsonStore(instance, this.jsonStoreProvider.get());
        // Reads the first of the two PreferenceStore providers; injectPreferencesEndPoint near the
        // end of this block takes the second.
        NabBaseActivity_MembersInjector.injectMPreferencesEndPoint(instance, this.mPreferencesEndPointProvider.get());
        NabBaseActivity_MembersInjector.injectTermsOfServicesManager(instance, this.termsOfServicesManagerProvider.get());
        NabBaseActivity_MembersInjector.injectMErrorDisplayerFactory(instance, this.mErrorDisplayerFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectMNabSyncServiceHandlerFactory(instance, this.mNabSyncServiceHandlerFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectUtils(instance, this.utilsProvider.get());
        NabBaseActivity_MembersInjector.injectAuthenticationStorage(instance, this.authenticationStorageProvider.get());
        NabBaseActivity_MembersInjector.injectSyncConfigurationPrefHelper(instance, this.syncConfigurationPrefHelperProvider.get());
        NabBaseActivity_MembersInjector.injectAtpHelper(instance, this.atpHelperProvider.get());
        NabBaseActivity_MembersInjector.injectLooperUtils(instance, this.looperUtilsProvider.get());
        // Sets the base-class field from the Placeholder provider. The unqualified
        // injectMIntentFactory call further down is a different method of this class, which sets
        // PrivacyPolicyActivity's own IntentFactory field.
        NabBaseActivity_MembersInjector.injectMIntentFactory(instance, this.mIntentFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectNotificationManager(instance, this.notificationManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsProfileExtras(instance, this.analyticsProfileExtrasProvider.get());
        NabBaseActivity_MembersInjector.injectHuxManager(instance, this.huxManagerProvider.get());
        NabBaseActivity_MembersInjector.injectLocalBroadcastManager(instance, this.localBroadcastManagerProvider.get());
        NabBaseActivity_MembersInjector.injectEnvironment(instance, this.environmentProvider.get());
        // The two AppFeature steps must stay paired with their own providers, because the types
        // alone cannot tell the values apart.
        NabBaseActivity_MembersInjector.injectOffersAppFeature(instance, this.offersAppFeatureProvider.get());
        NabBaseActivity_MembersInjector.injectCollectEmailNicknameAppFeature(instance, this.collectEmailNicknameAppFeatureProvider.get());
        NabBaseActivity_MembersInjector.injectAccountPropertiesManager(instance, this.accountPropertiesManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAndroidSystemInfo(instance, this.androidSystemInfoProvider.get());
        NabBaseActivity_MembersInjector.injectAndroidAccountHelper(instance, this.androidAccountHelperProvider.get());
        NabBaseActivity_MembersInjector.injectPlaceholderHelper(instance, this.placeholderHelperProvider.get());
        NabBaseActivity_MembersInjector.injectConverter(instance, this.converterProvider.get());
        NabBaseActivity_MembersInjector.injectUserTypeUtils(instance, this.userTypeUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectNotifierHandler(instance, this.notifierHandlerProvider.get());
        NabBaseActivity_MembersInjector.injectUserPreferencesService(instance, this.userPreferencesServiceProvider.get());
        NabBaseActivity_MembersInjector.injectDataClassesDataImplFactory(instance, this.dataClassesDataImplFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectSelectDataClassesAdapterFactory(instance, this.selectDataClassesAdapterFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectDataClassUtils(instance, this.dataClassUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectPermissionManager(instance, this.permissionManagerProvider.get());
        NabBaseActivity_MembersInjector.injectEvdaRelTaskFactory(instance, this.evdaRelTaskFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectAutoProvisionAnalytics(instance, this.autoProvisionAnalyticsProvider.get());
        NabBaseActivity_MembersInjector.injectAutoRestoreService(instance, this.autoRestoreServiceProvider.get());
        NabBaseActivity_MembersInjector.injectPreferenceManager(instance, this.preferenceManagerProvider.get());
        NabBaseActivity_MembersInjector.injectPasswordManagerService(instance, this.passwordManagerServiceProvider.get());
        NabBaseActivity_MembersInjector.injectBetaLabFeatureConfiguration(instance, this.betaLabFeatureConfigurationProvider.get());
        NabBaseActivity_MembersInjector.injectPreferencesEndPoint(instance, this.preferencesEndPointProvider.get());
        // The last NabBaseActivity step. A failure in any earlier get leaves this field and all
        // remaining fields unset.
        NabBaseActivity_MembersInjector.injectAuthenticationManager(instance, this.authenticationManagerProvider.get());
        // These two fields belong to AbstractEvdaRelActivity. They are set after the
        // NabBaseActivity fields and before the activity's own fields.
        AbstractEvdaRelActivity_MembersInjector.injectEvdaRelRequest(instance, this.evdaRelRequestProvider.get());
        AbstractEvdaRelActivity_MembersInjector.injectContextPool(instance, this.contextPoolProvider.get());
        // The three own-field steps call this class's static setters without qualification. They
        // run last, so by the time they run every base-class field is already set.
        injectMCustomTypefaceSpan(instance, this.mCustomTypefaceSpanProvider.get());
        // Resolves to this class's injectMIntentFactory taking an IntentFactory, not the
        // NabBaseActivity setter called earlier, and it reads mIntentFactoryProvider2 rather than
        // mIntentFactoryProvider.
        injectMIntentFactory(instance, this.mIntentFactoryProvider2.get());
        // The final step. When it returns, all 57 providers have been consulted: 56 through get
        // and one passed whole.
        injectFontNames(instance, this.fontNamesProvider.get());
    }

    /**
     * Assigns the field directly, so mCustomTypefaceSpan must be visible from this package, that
     * is, not private. A null instance throws NullPointerException at the assignment, while a null
     * value is simply stored. Because the method is public and static, one field can be set
     * without running the whole injection.
     */
    public static void injectMCustomTypefaceSpan(PrivacyPolicyActivity instance, FontSpan mCustomTypefaceSpan) {
        instance.mCustomTypefaceSpan = mCustomTypefaceSpan;
    }

    /**
     * Uses the same direct assignment for the activity's own IntentFactory field. It shares its
     * name with NabBaseActivity_MembersInjector.injectMIntentFactory but belongs to this class and
     * takes an IntentFactory.
     */
    public static void injectMIntentFactory(PrivacyPolicyActivity instance, IntentFactory mIntentFactory) {
        instance.mIntentFactory = mIntentFactory;
    }

    /**
     * The last setter in the sequence. Like the other two, it stores the reference as passed and
     * overwrites any earlier value of fontNames.
     */
    public static void injectFontNames(PrivacyPolicyActivity instance, FontNames fontNames) {
        instance.fontNames = fontNames;
    }
}
