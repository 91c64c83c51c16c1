/*
 * Fills the dependency fields of an AppUpdateActivity after the object already exists, following
 * the Dagger MembersInjector pattern with javax.inject providers. The static method create
 * receives 57 providers and the constructor keeps each one in a final field. injectMembers then
 * takes one value from each provider, except one that is handed over as the provider itself, and
 * writes it into the activity. The first 52 values go through static helpers on
 * NabBaseActivity_MembersInjector, and the last five through this class's own static setters,
 * which assign AppUpdateActivity fields directly. Nothing is changed after construction, so one
 * injector can fill any number of activities, asking its providers afresh each time.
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
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.obtazo.ObtaZoNotifierHandler;
import com.minonia.android.userpreferences.UserPreferencesService;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import feature.AppFeature;
import app.font.FontLoader;
import app.font.FontNames;
import hux.HuxManager;
import dagger.MembersInjector;
import app.di.placeholder.Placeholder;
import app.lazy.ModelHolder;
import app.account3.NotificationCenter;
import app.connectivity.ConnectivityState;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import app.analytics4.UserAnalyticsTracker;
import javax.inject.Provider;
import app.listeners.ActionCallbacks;
import app.restore4.AutoRestoreService;
import sync.config.EvdaRelTaskFactory;
import app.sync4.SyncConfigurationPreferences;
import system.AndroidSystemInfo;
import app.sync.listener.SyncStateListener;
import text.TextUtils2;

/**
 * Holds one provider per injected member. Four lists must stay aligned: the field order, the
 * constructor parameters, the create parameters and the order of use in injectMembers. Several
 * providers share a type (Logger, PreferenceStore, AppFeature, ApplicationLabelFormatter), so the
 * compiler cannot catch a swap among them. Only argument position decides which object reaches
 * which member.
 */
public final class AppUpdateActivity_MembersInjector implements MembersInjector<AppUpdateActivity> {
    /**
     * Feeds the base mLog member through the first helper call. A second Logger provider,
     * logProvider, feeds this class's own log field. The two are told apart by position only.
     */
    private final Provider<Logger> mLogProvider;
    private final Provider<TextUtils2> textUtilsProvider;
    private final Provider<ConfigManager> mApiConfigManagerProvider;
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
    private final Provider<PreferenceStore> mPreferencesEndPointProvider;
    private final Provider<SyncStateListener> termsOfServicesManagerProvider;
    private final Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider;
    private final Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider;
    private final Provider<MediaUtils> utilsProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider;
    private final Provider<AtpAuthHelper> atpHelperProvider;
    private final Provider<LooperUtils> looperUtilsProvider;
    private final Provider<Placeholder> mIntentFactoryProvider;
    private final Provider<NotificationCenter> notificationManagerProvider;
    private final Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider;
    private final Provider<HuxManager> huxManagerProvider;
    private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;
    /**
     * A bare String dependency. Provider<String> gives no type check on which string arrives, so
     * only its argument position in create decides what reaches the environment member.
     */
    private final Provider<String> environmentProvider;
    /**
     * Two providers of the same AppFeature type sit side by side here. Swapping them in a call to
     * create still compiles, but each feature then goes to the other's member.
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
     * Second PreferenceStore provider, kept separate from mPreferencesEndPointProvider. Each feeds
     * a different base helper: that one early in the base section, this one near its end.
     */
    private final Provider<PreferenceStore> preferencesEndPointProvider;
    private final Provider<AuthSession> authenticationManagerProvider;
    private final Provider<FontLoader> mFontUtilProvider;
    private final Provider<AppUpdateHandler> appUpdateHandlerProvider;
    private final Provider<Logger> logProvider;
    /**
     * Second ApplicationLabelFormatter provider. placeholderHelperProvider feeds the base helper
     * injectPlaceholderHelper. This one feeds this class's own injectPlaceholderHelper, which has
     * the same name but takes an AppUpdateActivity.
     */
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider2;
    private final Provider<FontNames> fontNamesProvider;

    /**
     * Stores each provider without calling it, so no dependency is built or fetched until
     * injectMembers runs. No argument is checked for null. A null provider, other than
     * featureManagerProvider, only shows up as a NullPointerException on the first injectMembers
     * call, where its get is invoked. A null featureManagerProvider is passed along as is.
     */
    public AppUpdateActivity_MembersInjector(Provider<Logger> mLogProvider, Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<ActivityLauncher> mActivityLauncherProvider, Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<IntentHandler> campaignServiceProvider, Provider<ActivityLifecycle> analyticsSessionManagerProvider, Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider, Provider<PreferenceStore> mPreferencesEndPointProvider, Provider<SyncStateListener> termsOfServicesManagerProvider, Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider, Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider, Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider, Provider<Placeholder> mIntentFactoryProvider, Provider<NotificationCenter> notificationManagerProvider, Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<HuxManager> huxManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider, Provider<AppFeature> offersAppFeatureProvider, Provider<AppFeature> collectEmailNicknameAppFeatureProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<AndroidSystemInfo> androidSystemInfoProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider, Provider<ObtaZoNotifierHandler> notifierHandlerProvider, Provider<UserPreferencesService> userPreferencesServiceProvider, Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider, Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<PermissionManager> permissionManagerProvider, Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider, Provider<ActionCallbacks> autoProvisionAnalyticsProvider, Provider<AutoRestoreService> autoRestoreServiceProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConnectivityState> passwordManagerServiceProvider, Provider<BooleanToggle> betaLabFeatureConfigurationProvider, Provider<PreferenceStore> preferencesEndPointProvider, Provider<AuthSession> authenticationManagerProvider, Provider<FontLoader> mFontUtilProvider, Provider<AppUpdateHandler> appUpdateHandlerProvider, Provider<Logger> logProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider2, Provider<FontNames> fontNamesProvider) {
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
        this.mFontUtilProvider = mFontUtilProvider;
        this.appUpdateHandlerProvider = appUpdateHandlerProvider;
        this.logProvider = logProvider;
        this.placeholderHelperProvider2 = placeholderHelperProvider2;
        this.fontNamesProvider = fontNamesProvider;
    }

    /**
     * Static entry point that returns the injector typed as the MembersInjector interface. It
     * forwards every provider to the constructor in the same order, so callers depend on parameter
     * order, not on field names.
     */
    public static MembersInjector<AppUpdateActivity> create(Provider<Logger> mLogProvider, Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<ActivityLauncher> mActivityLauncherProvider, Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<IntentHandler> campaignServiceProvider, Provider<ActivityLifecycle> analyticsSessionManagerProvider, Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider, Provider<PreferenceStore> mPreferencesEndPointProvider, Provider<SyncStateListener> termsOfServicesManagerProvider, Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider, Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider, Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider, Provider<Placeholder> mIntentFactoryProvider, Provider<NotificationCenter> notificationManagerProvider, Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<HuxManager> huxManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider, Provider<AppFeature> offersAppFeatureProvider, Provider<AppFeature> collectEmailNicknameAppFeatureProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<AndroidSystemInfo> androidSystemInfoProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider, Provider<ObtaZoNotifierHandler> notifierHandlerProvider, Provider<UserPreferencesService> userPreferencesServiceProvider, Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider, Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<PermissionManager> permissionManagerProvider, Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider, Provider<ActionCallbacks> autoProvisionAnalyticsProvider, Provider<AutoRestoreService> autoRestoreServiceProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConnectivityState> passwordManagerServiceProvider, Provider<BooleanToggle> betaLabFeatureConfigurationProvider, Provider<PreferenceStore> preferencesEndPointProvider, Provider<AuthSession> authenticationManagerProvider, Provider<FontLoader> mFontUtilProvider, Provider<AppUpdateHandler> appUpdateHandlerProvider, Provider<Logger> logProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider2, Provider<FontNames> fontNamesProvider) {
        // Builds a new injector on each call with nothing cached here. Two calls give two
        // injectors holding the same provider objects, and both behave the same.
        return new AppUpdateActivity_MembersInjector(mLogProvider, textUtilsProvider, mApiConfigManagerProvider, featureManagerProvider, mNabUtilProvider, mNabUiUtilsProvider, mBaseActivityUtilsProvider, mActivityLauncherProvider, mActivityRuntimeStateProvider, mDialogFactoryProvider, analyticsProvider, campaignServiceProvider, analyticsSessionManagerProvider, analyticsConfigurationsProvider, jsonStoreProvider, mPreferencesEndPointProvider, termsOfServicesManagerProvider, mErrorDisplayerFactoryProvider, mNabSyncServiceHandlerFactoryProvider, utilsProvider, authenticationStorageProvider, syncConfigurationPrefHelperProvider, atpHelperProvider, looperUtilsProvider, mIntentFactoryProvider, notificationManagerProvider, analyticsProfileExtrasProvider, huxManagerProvider, localBroadcastManagerProvider, environmentProvider, offersAppFeatureProvider, collectEmailNicknameAppFeatureProvider, accountPropertiesManagerProvider, androidSystemInfoProvider, androidAccountHelperProvider, placeholderHelperProvider, converterProvider, userTypeUtilsProvider, notifierHandlerProvider, userPreferencesServiceProvider, dataClassesDataImplFactoryProvider, selectDataClassesAdapterFactoryProvider, dataClassUtilsProvider, permissionManagerProvider, evdaRelTaskFactoryProvider, autoProvisionAnalyticsProvider, autoRestoreServiceProvider, preferenceManagerProvider, passwordManagerServiceProvider, betaLabFeatureConfigurationProvider, preferencesEndPointProvider, authenticationManagerProvider, mFontUtilProvider, appUpdateHandlerProvider, logProvider, placeholderHelperProvider2, fontNamesProvider);
    }

    /**
     * Runs once per activity object. It walks the providers in field order, calls get on each at
     * that moment, and passes the result on with the instance. If any get throws, the exception
     * propagates out of this method. Members written before it keep their values and those after
     * it stay unset, leaving the activity only partly filled. Calling this twice on one instance
     * overwrites each member with whatever the providers return the second time.
     */
    public void injectMembers(AppUpdateActivity instance) {
        // Base section: each value goes to the static helper of NabBaseActivity_MembersInjector
        // named after its member, with the instance as the first argument.
        NabBaseActivity_MembersInjector.injectMLog(instance, this.mLogProvider.get());
        NabBaseActivity_MembersInjector.injectTextUtils(instance, this.textUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMApiConfigManager(instance, this.mApiConfigManagerProvider.get());
        // Unlike its neighbours, this passes the provider itself rather than a value. The activity
        // receives something it can call later, and each later get returns whatever the provider
        // yields then, not a value fixed at injection time.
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
        // First of the two PreferenceStore values. The second arrives through
        // injectPreferencesEndPoint near the end of this section, from a different provider.
        NabBaseActivity_MembersInjector.injectMPreferencesEndPoint(instance, this.mPreferencesEndPointProvider.get());
        NabBaseActivity_MembersInjector.injectTermsOfServicesManager(instance, this.termsOfServicesManagerProvider.get());
        NabBaseActivity_MembersInjector.injectMErrorDisplayerFactory(instance, this.mErrorDisplayerFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectMNabSyncServiceHandlerFactory(instance, this.mNabSyncServiceHandlerFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectUtils(instance, this.utilsProvider.get());
        NabBaseActivity_MembersInjector.injectAuthenticationStorage(instance, this.authenticationStorageProvider.get());
        NabBaseActivity_MembersInjector.injectSyncConfigurationPrefHelper(instance, this.syncConfigurationPrefHelperProvider.get());
        NabBaseActivity_MembersInjector.injectAtpHelper(instance, this.atpHelperProvider.get());
        NabBaseActivity_MembersInjector.injectLooperUtils(instance, this.looperUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMIntentFactory(instance, this.mIntentFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectNotificationManager(instance, this.notificationManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsProfileExtras(instance, this.analyticsProfileExtrasProvider.get());
        NabBaseActivity_MembersInjector.injectHuxManager(instance, this.huxManagerProvider.get());
        NabBaseActivity_MembersInjector.injectLocalBroadcastManager(instance, this.localBroadcastManagerProvider.get());
        // The environment String is passed on as is. This code checks neither for null nor for an
        // empty value.
        NabBaseActivity_MembersInjector.injectEnvironment(instance, this.environmentProvider.get());
        NabBaseActivity_MembersInjector.injectOffersAppFeature(instance, this.offersAppFeatureProvider.get());
        NabBaseActivity_MembersInjector.injectCollectEmailNicknameAppFeature(instance, this.collectEmailNicknameAppFeatureProvider.get());
        NabBaseActivity_MembersInjector.injectAccountPropertiesManager(instance, this.accountPropertiesManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAndroidSystemInfo(instance, this.androidSystemInfoProvider.get());
        NabBaseActivity_MembersInjector.injectAndroidAccountHelper(instance, this.androidAccountHelperProvider.get());
        // Uses the first ApplicationLabelFormatter provider. The own-class call with the same
        // method name later uses placeholderHelperProvider2, so the activity ends up with two
        // separately fetched values.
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
        // Last base value. Every provider so far has been queried, so an exception from here on
        // leaves the base members set and the own-class members unset.
        NabBaseActivity_MembersInjector.injectAuthenticationManager(instance, this.authenticationManagerProvider.get());
        // Own-class section: the remaining five members belong to AppUpdateActivity and go through
        // the static setters below. They run only after all base values are in place, so these
        // five providers are always queried last.
        injectMFontUtil(instance, this.mFontUtilProvider.get());
        injectAppUpdateHandler(instance, this.appUpdateHandlerProvider.get());
        // log is a separate member from the mLog set through the base helper. Each gets its own
        // get call on its own provider, so whether both hold the same Logger object depends on
        // what those providers return.
        injectLog(instance, this.logProvider.get());
        // Called unqualified, this resolves to this class's own injectPlaceholderHelper, not the
        // base helper of the same name used earlier. It takes its value from
        // placeholderHelperProvider2.
        injectPlaceholderHelper(instance, this.placeholderHelperProvider2.get());
        injectFontNames(instance, this.fontNamesProvider.get());
    }

    /**
     * Plain field write with no null check, so passing null simply stores null. Being public and
     * static, it lets code set this one member without building the whole injector. Assigning the
     * field from this class means the field is not private in AppUpdateActivity.
     */
    public static void injectAppUpdateHandler(AppUpdateActivity instance, AppUpdateHandler appUpdateHandler) {
        instance.appUpdateHandler = appUpdateHandler;
    }

    /**
     * Stores the FontNames value last among all members written by injectMembers. An earlier
     * provider failure means this assignment never happens.
     */
    public static void injectFontNames(AppUpdateActivity instance, FontNames fontNames) {
        instance.fontNames = fontNames;
    }

    /**
     * Writes the log member as given, with no null check. It does not touch the mLog member
     * handled by the base helper.
     */
    public static void injectLog(AppUpdateActivity instance, Logger log) {
        instance.log = log;
    }

    /**
     * Sets the FontLoader member. In injectMembers this is the first own-class value written,
     * right after the last base helper returns.
     */
    public static void injectMFontUtil(AppUpdateActivity instance, FontLoader mFontUtil) {
        instance.mFontUtil = mFontUtil;
    }

    /**
     * Shares its name with the base helper, but its first parameter is AppUpdateActivity. The
     * unqualified call in injectMembers therefore binds here through this class's scope. A null
     * argument is stored as null.
     */
    public static void injectPlaceholderHelper(AppUpdateActivity instance, ApplicationLabelFormatter placeholderHelper) {
        instance.placeholderHelper = placeholderHelper;
    }
}
