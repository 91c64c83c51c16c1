/*
 * Fills the dependency fields of a SignUpFlowStepDataClassesActivity after the instance already
 * exists, using Dagger's MembersInjector contract. Callers build one injector through create,
 * passing one Provider per field, and later call injectMembers with the activity. injectMembers
 * takes a value from each Provider. It hands the inherited fields to the static setters of
 * NabBaseActivity_MembersInjector first, then hands the activity's own four fields to the static
 * setters declared at the bottom of this class. The only state is the fixed set of final Provider
 * references, and each injectMembers call reads them afresh.
 */
package com.bridato.syncdrive.android.ui.nab;

import looper.LooperUtils;

import app.analytics.AnalyticsTracker;
import app.analytics.ActivityLifecycle;
import app.analytics.AppInfo;
import app.analytics.IntentHandler;
import app.analytics4.UserAnalyticsTracker;
import app.account3.NotificationCenter;
import app.account4.AndroidAccountHelper;
import app.auth6.AtpAuthHelper;
import app.auth6.AuthSession;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.connectivity.ConnectivityState;
import app.listeners.ActionCallbacks;
import app.di.placeholder.Placeholder;
import app.permission.PermissionManager;
import app.restore4.AutoRestoreService;
import app.sync.listener.SyncStateListener;
import app.sync4.SyncConfigurationPreferences;
import app.util.singleton.BooleanToggle;
import dagger.MembersInjector;
import javax.inject.Provider;
import app.lazy.ModelHolder;
import hux.HuxManager;
import system.AndroidSystemInfo;
import broadcast.LocalBroadcastManager;
import text.TextUtils2;
import sync.config.EvdaRelTaskFactory;
import feature.AppFeature;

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
import com.bridato.syncdrive.android.ui.nab.fragments.SignUpFlowSelectDataClassesListener;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesDataImplFactory;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.features.obtazo.ObtaZoNotifierHandler;
import com.minonia.android.userpreferences.UserPreferencesService;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

/**
 * Keeps no state besides its final Provider fields, so one instance can inject any number of
 * activities. It never caches what a Provider returns, so each injectMembers call asks every
 * Provider again. Whether that yields a shared or a new object depends on the scope of each
 * binding.
 */
public final class SignUpFlowStepDataClassesActivity_MembersInjector implements MembersInjector<SignUpFlowStepDataClassesActivity> {
    /**
     * Each of these 56 fields holds a Provider rather than a resolved value, so nothing is built
     * until injectMembers runs. Their declaration order does not match the constructor order, and
     * only the names tie a field to its parameter and to its setter.
     */
    private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;
    private final Provider<ActionCallbacks> autoProvisionAnalyticsProvider;
    private final Provider<AutoRestoreService> autoRestoreServiceProvider;
    /**
     * The name and the type (IntentHandler) differ here. The value goes to injectCampaignService,
     * so the link is by name, and several other fields below pair a name with an unrelated type in
     * the same way.
     */
    private final Provider<IntentHandler> campaignServiceProvider;
    private final Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider;
    private final Provider<ActivityLifecycle> analyticsSessionManagerProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<BooleanToggle> betaLabFeatureConfigurationProvider;
    /**
     * One of two Provider<DataClassesDataImplFactory> fields. This one feeds the base-class setter
     * injectDataClassesDataImplFactory, while dataclassesDataImplFactoryProvider, whose name
     * differs only in the case of one letter, feeds this class's own setter.
     */
    private final Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider;
    private final Provider<DataClassUtils> dataClassUtilsProvider;
    /**
     * Two Provider<AppFeature> fields share a type and differ only by their setters
     * (injectCollectEmailNicknameAppFeature and injectOffersAppFeature). Swapping their
     * constructor arguments would still compile but would give the activity each feature under the
     * other's name.
     */
    private final Provider<AppFeature> collectEmailNicknameAppFeatureProvider;
    private final Provider<AppFeature> offersAppFeatureProvider;
    /**
     * A plain String binding. Its value reaches injectEnvironment unchanged, with no null or empty
     * check in this class.
     */
    private final Provider<String> environmentProvider;
    private final Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider;
    private final Provider<DataClassesDataImplFactory> dataclassesDataImplFactoryProvider;
    private final Provider<ActivityLauncher> mActivityLauncherProvider;
    private final Provider<ConnectivityWarningState> mActivityRuntimeStateProvider;
    private final Provider<NabUiUtils> mNabUiUtilsProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<DialogFactory> mDialogFactoryProvider;
    /**
     * The first of two Provider<ApplicationLabelFormatter> fields. It feeds
     * NabBaseActivity_MembersInjector.injectPlaceholderHelper, whereas placeholderHelperProvider2
     * feeds this class's own injectPlaceholderHelper.
     */
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;
    private final Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider;
    private final Provider<AppInfo> analyticsConfigurationsProvider;
    /**
     * Feeds this class's injectMPermissionManager. permissionManagerProvider, of the same type,
     * feeds the base-class injectPermissionManager, so the activity receives a PermissionManager
     * twice from two separate Providers.
     */
    private final Provider<PermissionManager> mPermissionManagerProvider;
    private final Provider<ConfigManager> mApiConfigManagerProvider;
    private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;
    private final Provider<Placeholder> mIntentFactoryProvider;
    private final Provider<NabUtil> mNabUtilProvider;
    private final Provider<Logger> mLogProvider;
    /**
     * One of two Provider<PreferenceStore> fields. This one goes to injectMPreferencesEndPoint and
     * preferencesEndPointProvider goes to injectPreferencesEndPoint, and both setters belong to
     * the base injector.
     */
    private final Provider<PreferenceStore> mPreferencesEndPointProvider;
    private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;
    private final Provider<LooperUtils> looperUtilsProvider;
    private final Provider<MediaUtils> utilsProvider;
    private final Provider<NotificationCenter> notificationManagerProvider;
    private final Provider<AtpAuthHelper> atpHelperProvider;
    private final Provider<DateAndUrlConverter> converterProvider;
    private final Provider<HuxManager> huxManagerProvider;
    private final Provider<AndroidAccountHelper> androidAccountHelperProvider;
    private final Provider<AndroidSystemInfo> androidSystemInfoProvider;
    private final Provider<PermissionManager> permissionManagerProvider;
    private final Provider<PreferenceManager2> preferenceManagerProvider;
    /**
     * Typed as ConnectivityState despite its name, and passed to injectPasswordManagerService.
     */
    private final Provider<ConnectivityState> passwordManagerServiceProvider;
    private final Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider;
    private final Provider<PreferenceStore> preferencesEndPointProvider;
    private final Provider<UtilBase> userTypeUtilsProvider;
    private final Provider<ObtaZoNotifierHandler> notifierHandlerProvider;
    private final Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider;
    private final Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider;
    private final Provider<UserPreferencesService> userPreferencesServiceProvider;
    private final Provider<SyncStateListener> termsOfServicesManagerProvider;
    private final Provider<TextUtils2> textUtilsProvider;
    /**
     * Unlike every other field, injectMembers hands this Provider itself to the activity instead
     * of a value taken from it. FeatureManager is therefore resolved only when the activity calls
     * get, possibly well after injection.
     */
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<AuthSession> authenticationManagerProvider;
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider2;
    /**
     * Feeds the activity's own selectDataClassesListener field through
     * injectSelectDataClassesListener.
     */
    private final Provider<SignUpFlowSelectDataClassesListener> selectDataClassesListenerProvider;

    /**
     * Stores the Providers without calling get on any of them, so constructing the injector builds
     * no dependency. The parameter order equals the order in which injectMembers uses the
     * Providers. Because several parameters share a type, a misordered argument list can compile
     * and still wire the wrong object. Null Providers are not rejected here: a null one fails with
     * a NullPointerException only when injectMembers calls get on it, except
     * featureManagerProvider, which would be passed on as null.
     */
    public SignUpFlowStepDataClassesActivity_MembersInjector(Provider<Logger> mLogProvider, Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<ActivityLauncher> mActivityLauncherProvider, Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<IntentHandler> campaignServiceProvider, Provider<ActivityLifecycle> analyticsSessionManagerProvider, Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider, Provider<PreferenceStore> mPreferencesEndPointProvider, Provider<SyncStateListener> termsOfServicesManagerProvider, Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider, Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider, Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider, Provider<Placeholder> mIntentFactoryProvider, Provider<NotificationCenter> notificationManagerProvider, Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<HuxManager> huxManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider, Provider<AppFeature> offersAppFeatureProvider, Provider<AppFeature> collectEmailNicknameAppFeatureProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<AndroidSystemInfo> androidSystemInfoProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider, Provider<ObtaZoNotifierHandler> notifierHandlerProvider, Provider<UserPreferencesService> userPreferencesServiceProvider, Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider, Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<PermissionManager> permissionManagerProvider, Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider, Provider<ActionCallbacks> autoProvisionAnalyticsProvider, Provider<AutoRestoreService> autoRestoreServiceProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConnectivityState> passwordManagerServiceProvider, Provider<BooleanToggle> betaLabFeatureConfigurationProvider, Provider<PreferenceStore> preferencesEndPointProvider, Provider<AuthSession> authenticationManagerProvider, Provider<PermissionManager> mPermissionManagerProvider, Provider<SignUpFlowSelectDataClassesListener> selectDataClassesListenerProvider, Provider<DataClassesDataImplFactory> dataclassesDataImplFactoryProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider2) {
        // Each assignment copies a reference only, following the parameter order rather than the
        // field declaration order.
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
        this.mPermissionManagerProvider = mPermissionManagerProvider;
        this.selectDataClassesListenerProvider = selectDataClassesListenerProvider;
        this.dataclassesDataImplFactoryProvider = dataclassesDataImplFactoryProvider;
        this.placeholderHelperProvider2 = placeholderHelperProvider2;
    }

    /**
     * Static factory taking the same parameters in the same order as the constructor. Each call
     * returns a new injector, and injectors built from the same arguments share those Provider
     * objects.
     */
    public static MembersInjector<SignUpFlowStepDataClassesActivity> create(Provider<Logger> mLogProvider, Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<ActivityLauncher> mActivityLauncherProvider, Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<IntentHandler> campaignServiceProvider, Provider<ActivityLifecycle> analyticsSessionManagerProvider, Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider, Provider<PreferenceStore> mPreferencesEndPointProvider, Provider<SyncStateListener> termsOfServicesManagerProvider, Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider, Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider, Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider, Provider<Placeholder> mIntentFactoryProvider, Provider<NotificationCenter> notificationManagerProvider, Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<HuxManager> huxManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider, Provider<AppFeature> offersAppFeatureProvider, Provider<AppFeature> collectEmailNicknameAppFeatureProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<AndroidSystemInfo> androidSystemInfoProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider, Provider<ObtaZoNotifierHandler> notifierHandlerProvider, Provider<UserPreferencesService> userPreferencesServiceProvider, Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider, Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<PermissionManager> permissionManagerProvider, Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider, Provider<ActionCallbacks> autoProvisionAnalyticsProvider, Provider<AutoRestoreService> autoRestoreServiceProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConnectivityState> passwordManagerServiceProvider, Provider<BooleanToggle> betaLabFeatureConfigurationProvider, Provider<PreferenceStore> preferencesEndPointProvider, Provider<AuthSession> authenticationManagerProvider, Provider<PermissionManager> mPermissionManagerProvider, Provider<SignUpFlowSelectDataClassesListener> selectDataClassesListenerProvider, Provider<DataClassesDataImplFactory> dataclassesDataImplFactoryProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider2) {
        // Forwards every argument positionally, so its order must stay in step with the
        // constructor signature.
        return new SignUpFlowStepDataClassesActivity_MembersInjector(mLogProvider, textUtilsProvider, mApiConfigManagerProvider, featureManagerProvider, mNabUtilProvider, mNabUiUtilsProvider, mBaseActivityUtilsProvider, mActivityLauncherProvider, mActivityRuntimeStateProvider, mDialogFactoryProvider, analyticsProvider, campaignServiceProvider, analyticsSessionManagerProvider, analyticsConfigurationsProvider, jsonStoreProvider, mPreferencesEndPointProvider, termsOfServicesManagerProvider, mErrorDisplayerFactoryProvider, mNabSyncServiceHandlerFactoryProvider, utilsProvider, authenticationStorageProvider, syncConfigurationPrefHelperProvider, atpHelperProvider, looperUtilsProvider, mIntentFactoryProvider, notificationManagerProvider, analyticsProfileExtrasProvider, huxManagerProvider, localBroadcastManagerProvider, environmentProvider, offersAppFeatureProvider, collectEmailNicknameAppFeatureProvider, accountPropertiesManagerProvider, androidSystemInfoProvider, androidAccountHelperProvider, placeholderHelperProvider, converterProvider, userTypeUtilsProvider, notifierHandlerProvider, userPreferencesServiceProvider, dataClassesDataImplFactoryProvider, selectDataClassesAdapterFactoryProvider, dataClassUtilsProvider, permissionManagerProvider, evdaRelTaskFactoryProvider, autoProvisionAnalyticsProvider, autoRestoreServiceProvider, preferenceManagerProvider, passwordManagerServiceProvider, betaLabFeatureConfigurationProvider, preferencesEndPointProvider, authenticationManagerProvider, mPermissionManagerProvider, selectDataClassesListenerProvider, dataclassesDataImplFactoryProvider, placeholderHelperProvider2);
    }

    /**
     * Sets all 56 fields on the given activity in a fixed order: the 52 inherited ones through
     * NabBaseActivity_MembersInjector, then the 4 declared on the activity itself. Every get runs
     * at this moment, so any object a Provider builds is created during injection. If a get
     * throws, the fields set before it keep their new values and the later ones stay untouched,
     * because nothing is rolled back.
     */
    public void injectMembers(SignUpFlowStepDataClassesActivity signUpFlowStepDataClassesActivity) {
        // Base-class fields come first. The block for the activity's own fields starts only after
        // all 52 of these calls have returned.
        NabBaseActivity_MembersInjector.injectMLog(signUpFlowStepDataClassesActivity, this.mLogProvider.get());
        NabBaseActivity_MembersInjector.injectTextUtils(signUpFlowStepDataClassesActivity, this.textUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMApiConfigManager(signUpFlowStepDataClassesActivity, this.mApiConfigManagerProvider.get());
        // Passes the Provider, not featureManagerProvider.get(), so this is the one dependency
        // that is not resolved during injection.
        NabBaseActivity_MembersInjector.injectFeatureManagerProvider(signUpFlowStepDataClassesActivity, this.featureManagerProvider);
        NabBaseActivity_MembersInjector.injectMNabUtil(signUpFlowStepDataClassesActivity, this.mNabUtilProvider.get());
        NabBaseActivity_MembersInjector.injectMNabUiUtils(signUpFlowStepDataClassesActivity, this.mNabUiUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMBaseActivityUtils(signUpFlowStepDataClassesActivity, this.mBaseActivityUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMActivityLauncher(signUpFlowStepDataClassesActivity, this.mActivityLauncherProvider.get());
        NabBaseActivity_MembersInjector.injectMActivityRuntimeState(signUpFlowStepDataClassesActivity, this.mActivityRuntimeStateProvider.get());
        NabBaseActivity_MembersInjector.injectMDialogFactory(signUpFlowStepDataClassesActivity, this.mDialogFactoryProvider.get());
        // The next four analytics-related setters each receive a value resolved here, in this
        // order.
        NabBaseActivity_MembersInjector.injectAnalytics(signUpFlowStepDataClassesActivity, this.analyticsProvider.get());
        NabBaseActivity_MembersInjector.injectCampaignService(signUpFlowStepDataClassesActivity, this.campaignServiceProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsSessionManager(signUpFlowStepDataClassesActivity, this.analyticsSessionManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsConfigurations(signUpFlowStepDataClassesActivity, this.analyticsConfigurationsProvider.get());
        NabBaseActivity_MembersInjector.injectJsonStore(signUpFlowStepDataClassesActivity, this.jsonStoreProvider.get());
        // This PreferenceStore comes from mPreferencesEndPointProvider. A second one, from
        // preferencesEndPointProvider, is set later by injectPreferencesEndPoint.
        NabBaseActivity_MembersInjector.injectMPreferencesEndPoint(signUpFlowStepDataClassesActivity, this.mPreferencesEndPointProvider.get());
        NabBaseActivity_MembersInjector.injectTermsOfServicesManager(signUpFlowStepDataClassesActivity, this.termsOfServicesManagerProvider.get());
        NabBaseActivity_MembersInjector.injectMErrorDisplayerFactory(signUpFlowStepDataClassesActivity, this.mErrorDisplayerFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectMNabSyncServiceHandlerFactory(signUpFlowStepDataClassesActivity, this.mNabSyncServiceHandlerFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectUtils(signUpFlowStepDataClassesActivity, this.utilsProvider.get());
        NabBaseActivity_MembersInjector.injectAuthenticationStorage(signUpFlowStepDataClassesActivity, this.authenticationStorageProvider.get());
        NabBaseActivity_MembersInjector.injectSyncConfigurationPrefHelper(signUpFlowStepDataClassesActivity, this.syncConfigurationPrefHelperProvider.get());
        NabBaseActivity_MembersInjector.injectAtpHelper(signUpFlowStepDataClassesActivity, this.atpHelperProvider.get());
        NabBaseActivity_MembersInjector.injectLooperUtils(signUpFlowStepDataClassesActivity, this.looperUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMIntentFactory(signUpFlowStepDataClassesActivity, this.mIntentFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectNotificationManager(signUpFlowStepDataClassesActivity, this.notificationManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsProfileExtras(signUpFlowStepDataClassesActivity, this.analyticsProfileExtrasProvider.get());
        NabBaseActivity_MembersInjector.injectHuxManager(signUpFlowStepDataClassesActivity, this.huxManagerProvider.get());
        NabBaseActivity_MembersInjector.injectLocalBroadcastManager(signUpFlowStepDataClassesActivity, this.localBroadcastManagerProvider.get());
        // Whatever String the binding yields is stored as is.
        NabBaseActivity_MembersInjector.injectEnvironment(signUpFlowStepDataClassesActivity, this.environmentProvider.get());
        NabBaseActivity_MembersInjector.injectOffersAppFeature(signUpFlowStepDataClassesActivity, this.offersAppFeatureProvider.get());
        NabBaseActivity_MembersInjector.injectCollectEmailNicknameAppFeature(signUpFlowStepDataClassesActivity, this.collectEmailNicknameAppFeatureProvider.get());
        NabBaseActivity_MembersInjector.injectAccountPropertiesManager(signUpFlowStepDataClassesActivity, this.accountPropertiesManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAndroidSystemInfo(signUpFlowStepDataClassesActivity, this.androidSystemInfoProvider.get());
        NabBaseActivity_MembersInjector.injectAndroidAccountHelper(signUpFlowStepDataClassesActivity, this.androidAccountHelperProvider.get());
        // This qualified call reaches the base injector's injectPlaceholderHelper with the value
        // from placeholderHelperProvider. The unqualified call of the same name near the end
        // reaches this class's static method instead.
        NabBaseActivity_MembersInjector.injectPlaceholderHelper(signUpFlowStepDataClassesActivity, this.placeholderHelperProvider.get());
        NabBaseActivity_MembersInjector.injectConverter(signUpFlowStepDataClassesActivity, this.converterProvider.get());
        NabBaseActivity_MembersInjector.injectUserTypeUtils(signUpFlowStepDataClassesActivity, this.userTypeUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectNotifierHandler(signUpFlowStepDataClassesActivity, this.notifierHandlerProvider.get());
        NabBaseActivity_MembersInjector.injectUserPreferencesService(signUpFlowStepDataClassesActivity, this.userPreferencesServiceProvider.get());
        // Base-class DataClassesDataImplFactory from dataClassesDataImplFactoryProvider. The
        // activity's own dataclassesDataImplFactory is filled separately afterwards from a
        // different Provider.
        NabBaseActivity_MembersInjector.injectDataClassesDataImplFactory(signUpFlowStepDataClassesActivity, this.dataClassesDataImplFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectSelectDataClassesAdapterFactory(signUpFlowStepDataClassesActivity, this.selectDataClassesAdapterFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectDataClassUtils(signUpFlowStepDataClassesActivity, this.dataClassUtilsProvider.get());
        // First of the two PermissionManager assignments, from permissionManagerProvider. The
        // second comes from mPermissionManagerProvider further down.
        NabBaseActivity_MembersInjector.injectPermissionManager(signUpFlowStepDataClassesActivity, this.permissionManagerProvider.get());
        NabBaseActivity_MembersInjector.injectEvdaRelTaskFactory(signUpFlowStepDataClassesActivity, this.evdaRelTaskFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectAutoProvisionAnalytics(signUpFlowStepDataClassesActivity, this.autoProvisionAnalyticsProvider.get());
        NabBaseActivity_MembersInjector.injectAutoRestoreService(signUpFlowStepDataClassesActivity, this.autoRestoreServiceProvider.get());
        NabBaseActivity_MembersInjector.injectPreferenceManager(signUpFlowStepDataClassesActivity, this.preferenceManagerProvider.get());
        // The value is a ConnectivityState, whatever the setter's name suggests.
        NabBaseActivity_MembersInjector.injectPasswordManagerService(signUpFlowStepDataClassesActivity, this.passwordManagerServiceProvider.get());
        NabBaseActivity_MembersInjector.injectBetaLabFeatureConfiguration(signUpFlowStepDataClassesActivity, this.betaLabFeatureConfigurationProvider.get());
        NabBaseActivity_MembersInjector.injectPreferencesEndPoint(signUpFlowStepDataClassesActivity, this.preferencesEndPointProvider.get());
        NabBaseActivity_MembersInjector.injectAuthenticationManager(signUpFlowStepDataClassesActivity, this.authenticationManagerProvider.get());
        // From here on the setters are this class's own statics, called without a class prefix,
        // and they write fields declared on SignUpFlowStepDataClassesActivity. They run last,
        // after every base-class field is already set.
        injectMPermissionManager(signUpFlowStepDataClassesActivity, this.mPermissionManagerProvider.get());
        injectSelectDataClassesListener(signUpFlowStepDataClassesActivity, this.selectDataClassesListenerProvider.get());
        // Uses dataclassesDataImplFactoryProvider, not the similarly named
        // dataClassesDataImplFactoryProvider consumed earlier by the base-class setter.
        injectDataclassesDataImplFactory(signUpFlowStepDataClassesActivity, this.dataclassesDataImplFactoryProvider.get());
        // Resolves to this class's injectPlaceholderHelper because the call is unqualified. It
        // takes placeholderHelperProvider2, the second ApplicationLabelFormatter Provider.
        injectPlaceholderHelper(signUpFlowStepDataClassesActivity, this.placeholderHelperProvider2.get());
    }

    /**
     * Public and static so that code can set this one field without a whole injector. It assigns
     * directly to the field, so the field must be visible from this package. The value is stored
     * as given, null included, and replaces any earlier one.
     */
    public static void injectMPermissionManager(SignUpFlowStepDataClassesActivity signUpFlowStepDataClassesActivity, PermissionManager permissionManager) {
        signUpFlowStepDataClassesActivity.mPermissionManager = permissionManager;
    }

    /**
     * Same pattern as the other setters: a direct field write with no check. Calling it again
     * after injectMembers overwrites the listener that injection set.
     */
    public static void injectSelectDataClassesListener(SignUpFlowStepDataClassesActivity signUpFlowStepDataClassesActivity, SignUpFlowSelectDataClassesListener signUpFlowSelectDataClassesListener) {
        signUpFlowStepDataClassesActivity.selectDataClassesListener = signUpFlowSelectDataClassesListener;
    }

    /**
     * Writes the activity's dataclassesDataImplFactory field. This is distinct from whatever the
     * base-class setter injectDataClassesDataImplFactory writes, since the two take values from
     * separate Providers.
     */
    public static void injectDataclassesDataImplFactory(SignUpFlowStepDataClassesActivity signUpFlowStepDataClassesActivity, DataClassesDataImplFactory dataClassesDataImplFactory) {
        signUpFlowStepDataClassesActivity.dataclassesDataImplFactory = dataClassesDataImplFactory;
    }

    /**
     * Shares its name with a static in NabBaseActivity_MembersInjector but is a separate method.
     * It stores the ApplicationLabelFormatter in the activity's placeholderHelper field, replacing
     * any value already there.
     */
    public static void injectPlaceholderHelper(SignUpFlowStepDataClassesActivity signUpFlowStepDataClassesActivity, ApplicationLabelFormatter applicationLabelFormatter) {
        signUpFlowStepDataClassesActivity.placeholderHelper = applicationLabelFormatter;
    }
}
