/*
 * Fills an AbstractEvdaRelActivity with its dependencies through Dagger's MembersInjector
 * contract. The constructor, or the static create factory that forwards to it, captures 54
 * javax.inject Provider references and calls none of them. Later, injectMembers asks the providers
 * for values and writes the results into a given activity. Most writes go through the static
 * helpers of NabBaseActivity_MembersInjector. The two fields declared on AbstractEvdaRelActivity
 * itself are written by the static helpers here, which callers may also use on their own without
 * building an injector.
 */
package com.bridato.syncdrive.android.ui.nab;

import looper.LooperUtils;

import app.analytics.ActivityLifecycle;
import app.analytics.AnalyticsTracker;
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
import app.lazy.ModelHolder;
import hux.HuxManager;
import concurrency.ContextPool;
import system.AndroidSystemInfo;
import broadcast.LocalBroadcastManager;
import text.TextUtils2;
import sync.config.EvdaRelTaskFactory;
import feature.AppFeature;
import dagger.MembersInjector;
import javax.inject.Provider;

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
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.obtazo.ObtaZoNotifierHandler;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.userpreferences.UserPreferencesService;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

/**
 * Fills the injectable fields of an AbstractEvdaRelActivity from one provider per field. Fields
 * inherited from NabBaseActivity come first, then the two declared on this class. It keeps no
 * state beyond the providers it is built with, so one injector can serve any number of activity
 * instances.
 */
public final class AbstractEvdaRelActivity_MembersInjector implements MembersInjector<AbstractEvdaRelActivity> {
    /**
     * Each provider field is final and is set once in the constructor from the parameter at the
     * same position. create, the constructor and injectMembers all pair providers with fields
     * purely by position. Adding or reordering a dependency therefore means changing all three
     * lists together.
     */
    private final Provider<Logger> mLogProvider;

    private final Provider<TextUtils2> textUtilsProvider;

    private final Provider<ConfigManager> mApiConfigManagerProvider;

    /**
     * Unlike every other provider field, this one is never unwrapped in injectMembers. The
     * Provider object itself is handed to the activity, so no FeatureManager is obtained during
     * injection, and whatever code later calls get on it decides when that happens.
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
     * PreferenceStore is requested twice, here and in preferencesEndPointProvider further down.
     * The two providers stay separate and feed different activity fields, so they may be bound to
     * different instances. Because their types match, the compiler will not catch the two
     * arguments being swapped.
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

    private final Provider<Placeholder> mIntentFactoryProvider;

    private final Provider<NotificationCenter> notificationManagerProvider;

    private final Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider;

    private final Provider<HuxManager> huxManagerProvider;

    private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

    private final Provider<String> environmentProvider;

    /**
     * This field and the next share the type Provider<AppFeature>. In the constructor and create,
     * their relative position is the only thing that keeps each one going to the right activity
     * field, and swapping the two arguments would still compile.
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
     * This is the second PreferenceStore provider. Like the first, it is matched to its field only
     * by its position in the argument lists.
     */
    private final Provider<PreferenceStore> preferencesEndPointProvider;

    private final Provider<AuthSession> authenticationManagerProvider;

    /**
     * The last two providers feed fields declared on AbstractEvdaRelActivity itself rather than
     * inherited ones. injectMembers fills them only after every inherited field.
     */
    private final Provider<EvdaRelRequest> evdaRelRequestProvider;

    private final Provider<ContextPool> contextPoolProvider;

    /**
     * The constructor only stores the providers, so building an injector creates none of the
     * dependencies. Nothing is checked for null. A null provider is kept as is, and for the fields
     * that injectMembers unwraps, it fails with a NullPointerException only when injectMembers
     * reaches its get call. A null featureManagerProvider would instead be handed on to the
     * activity as null.
     */
    public AbstractEvdaRelActivity_MembersInjector(Provider<Logger> mLogProvider, Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<ActivityLauncher> mActivityLauncherProvider, Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<IntentHandler> campaignServiceProvider, Provider<ActivityLifecycle> analyticsSessionManagerProvider, Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider, Provider<PreferenceStore> mPreferencesEndPointProvider, Provider<SyncStateListener> termsOfServicesManagerProvider, Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider, Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider, Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider, Provider<Placeholder> mIntentFactoryProvider, Provider<NotificationCenter> notificationManagerProvider, Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<HuxManager> huxManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider, Provider<AppFeature> offersAppFeatureProvider, Provider<AppFeature> collectEmailNicknameAppFeatureProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<AndroidSystemInfo> androidSystemInfoProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider, Provider<ObtaZoNotifierHandler> notifierHandlerProvider, Provider<UserPreferencesService> userPreferencesServiceProvider, Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider, Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<PermissionManager> permissionManagerProvider, Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider, Provider<ActionCallbacks> autoProvisionAnalyticsProvider, Provider<AutoRestoreService> autoRestoreServiceProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConnectivityState> passwordManagerServiceProvider, Provider<BooleanToggle> betaLabFeatureConfigurationProvider, Provider<PreferenceStore> preferencesEndPointProvider, Provider<AuthSession> authenticationManagerProvider, Provider<EvdaRelRequest> evdaRelRequestProvider, Provider<ContextPool> contextPoolProvider) {
        // The assignments mirror the parameter list line for line. A provider meant for two fields
        // would have to be passed twice, because each field takes its own parameter.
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
        // Once construction finishes, the Java memory model guarantees other threads see these
        // final fields as assigned. One injector can thus be reused for any number of activities
        // without further setup. Whether concurrent get calls are allowed is up to the providers
        // themselves.
        this.contextPoolProvider = contextPoolProvider;
    }

    /**
     * create passes every argument unchanged and in the same order to the constructor. It returns
     * the result as the MembersInjector interface, so callers depend only on injectMembers. Each
     * call builds a new injector, but since an injector holds nothing except its providers, two
     * injectors built from the same providers fill activities identically.
     */
    public static MembersInjector<AbstractEvdaRelActivity> create(Provider<Logger> mLogProvider, Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<ActivityLauncher> mActivityLauncherProvider, Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<IntentHandler> campaignServiceProvider, Provider<ActivityLifecycle> analyticsSessionManagerProvider, Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider, Provider<PreferenceStore> mPreferencesEndPointProvider, Provider<SyncStateListener> termsOfServicesManagerProvider, Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider, Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider, Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider, Provider<Placeholder> mIntentFactoryProvider, Provider<NotificationCenter> notificationManagerProvider, Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<HuxManager> huxManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider, Provider<AppFeature> offersAppFeatureProvider, Provider<AppFeature> collectEmailNicknameAppFeatureProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<AndroidSystemInfo> androidSystemInfoProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider, Provider<ObtaZoNotifierHandler> notifierHandlerProvider, Provider<UserPreferencesService> userPreferencesServiceProvider, Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider, Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<PermissionManager> permissionManagerProvider, Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider, Provider<ActionCallbacks> autoProvisionAnalyticsProvider, Provider<AutoRestoreService> autoRestoreServiceProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConnectivityState> passwordManagerServiceProvider, Provider<BooleanToggle> betaLabFeatureConfigurationProvider, Provider<PreferenceStore> preferencesEndPointProvider, Provider<AuthSession> authenticationManagerProvider, Provider<EvdaRelRequest> evdaRelRequestProvider, Provider<ContextPool> contextPoolProvider) {return new AbstractEvdaRelActivity_MembersInjector(mLogProvider, textUtilsProvider, mApiConfigManagerProvider, featureManagerProvider, mNabUtilProvider, mNabUiUtilsProvider, mBaseActivityUtilsProvider, mActivityLauncherProvider, mActivityRuntimeStateProvider, mDialogFactoryProvider, analyticsProvider, campaignServiceProvider, analyticsSessionManagerProvider, analyticsConfigurationsProvider, jsonStoreProvider, mPreferencesEndPointProvider, termsOfServicesManagerProvider, mErrorDisplayerFactoryProvider, mNabSyncServiceHandlerFactoryProvider, utilsProvider, authenticationStorageProvider, syncConfigurationPrefHelperProvider, atpHelperProvider, looperUtilsProvider, mIntentFactoryProvider, notificationManagerProvider, analyticsProfileExtrasProvider, huxManagerProvider, localBroadcastManagerProvider, environmentProvider, offersAppFeatureProvider, collectEmailNicknameAppFeatureProvider, accountPropertiesManagerProvider, androidSystemInfoProvider, androidAccountHelperProvider, placeholderHelperProvider, converterProvider, userTypeUtilsProvider, notifierHandlerProvider, userPreferencesServiceProvider, dataClassesDataImplFactoryProvider, selectDataClassesAdapterFactoryProvider, dataClassUtilsProvider, permissionManagerProvider, evdaRelTaskFactoryProvider, autoProvisionAnalyticsProvider, autoRestoreServiceProvider, preferenceManagerProvider, passwordManagerServiceProvider, betaLabFeatureConfigurationProvider, preferencesEndPointProvider, authenticationManagerProvider, evdaRelRequestProvider, contextPoolProvider);
    }

    /**
     * This helper is public and static, so a caller holding a ContextPool can set the field
     * without any injector or provider. The plain field write requires contextPool on
     * AbstractEvdaRelActivity to be visible from this package.
     */
    public static void injectContextPool(AbstractEvdaRelActivity instance, ContextPool contextPool) {
        // There is no null check and no check of the previous value: a null ContextPool is stored
        // as given, and a second call replaces the earlier value.
        instance.contextPool = contextPool;
    }

    /**
     * Assigns evdaRelRequest directly with no check. A later call overwrites whatever was there
     * before.
     */
    public static void injectEvdaRelRequest(AbstractEvdaRelActivity instance, EvdaRelRequest evdaRelRequest) {
        instance.evdaRelRequest = evdaRelRequest;
    }

    /**
     * For one activity this method makes 53 get calls: 51 for inherited fields and 2 for the
     * activity's own fields, with the feature-manager provider passed through unopened. The calls
     * run strictly top to bottom, and each value is written before the next provider is asked. If
     * a get throws, the fields above it are already set and those below keep their earlier values.
     * Calling the method again repeats every get and overwrites every field. Whether that yields
     * fresh or shared objects depends on each provider's binding.
     */
    @Override
    public void injectMembers(AbstractEvdaRelActivity instance) {
        // Inherited fields are written first, in the same order as the provider fields are
        // declared, with one NabBaseActivity_MembersInjector helper call per field.
        NabBaseActivity_MembersInjector.injectMLog(instance, mLogProvider.get());
        NabBaseActivity_MembersInjector.injectTextUtils(instance, textUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMApiConfigManager(instance, mApiConfigManagerProvider.get());
        // Because get is not called here, this step cannot fail inside a provider and builds
        // nothing. Every activity filled by this injector receives the very same Provider object
        // this injector holds.
        NabBaseActivity_MembersInjector.injectFeatureManagerProvider(instance, featureManagerProvider);
        NabBaseActivity_MembersInjector.injectMNabUtil(instance, mNabUtilProvider.get());
        NabBaseActivity_MembersInjector.injectMNabUiUtils(instance, mNabUiUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMBaseActivityUtils(instance, mBaseActivityUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMActivityLauncher(instance, mActivityLauncherProvider.get());
        NabBaseActivity_MembersInjector.injectMActivityRuntimeState(instance, mActivityRuntimeStateProvider.get());
        NabBaseActivity_MembersInjector.injectMDialogFactory(instance, mDialogFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
        NabBaseActivity_MembersInjector.injectCampaignService(instance, campaignServiceProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsSessionManager(instance, analyticsSessionManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsConfigurations(instance, analyticsConfigurationsProvider.get());
        NabBaseActivity_MembersInjector.injectJsonStore(instance, jsonStoreProvider.get());
        // This is the first of the two PreferenceStore values, taken from
        // mPreferencesEndPointProvider. The other one is fetched separately near the end of the
        // inherited sequence.
        NabBaseActivity_MembersInjector.injectMPreferencesEndPoint(instance, mPreferencesEndPointProvider.get());
        NabBaseActivity_MembersInjector.injectTermsOfServicesManager(instance, termsOfServicesManagerProvider.get());
        NabBaseActivity_MembersInjector.injectMErrorDisplayerFactory(instance, mErrorDisplayerFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectMNabSyncServiceHandlerFactory(instance, mNabSyncServiceHandlerFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectUtils(instance, utilsProvider.get());
        NabBaseActivity_MembersInjector.injectAuthenticationStorage(instance, authenticationStorageProvider.get());
        NabBaseActivity_MembersInjector.injectSyncConfigurationPrefHelper(instance, syncConfigurationPrefHelperProvider.get());
        NabBaseActivity_MembersInjector.injectAtpHelper(instance, atpHelperProvider.get());
        NabBaseActivity_MembersInjector.injectLooperUtils(instance, looperUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMIntentFactory(instance, mIntentFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsProfileExtras(instance, analyticsProfileExtrasProvider.get());
        NabBaseActivity_MembersInjector.injectHuxManager(instance, huxManagerProvider.get());
        NabBaseActivity_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManagerProvider.get());
        // The String is passed on exactly as the provider returns it, with no check or trimming,
        // including null.
        NabBaseActivity_MembersInjector.injectEnvironment(instance, environmentProvider.get());
        // The two AppFeature values are fetched one after the other, offers first. Each comes from
        // its own provider, so the pair may differ even though the type is the same.
        NabBaseActivity_MembersInjector.injectOffersAppFeature(instance, offersAppFeatureProvider.get());
        NabBaseActivity_MembersInjector.injectCollectEmailNicknameAppFeature(instance, collectEmailNicknameAppFeatureProvider.get());
        NabBaseActivity_MembersInjector.injectAccountPropertiesManager(instance, accountPropertiesManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAndroidSystemInfo(instance, androidSystemInfoProvider.get());
        NabBaseActivity_MembersInjector.injectAndroidAccountHelper(instance, androidAccountHelperProvider.get());
        NabBaseActivity_MembersInjector.injectPlaceholderHelper(instance, placeholderHelperProvider.get());
        NabBaseActivity_MembersInjector.injectConverter(instance, converterProvider.get());
        NabBaseActivity_MembersInjector.injectUserTypeUtils(instance, userTypeUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectNotifierHandler(instance, notifierHandlerProvider.get());
        NabBaseActivity_MembersInjector.injectUserPreferencesService(instance, userPreferencesServiceProvider.get());
        NabBaseActivity_MembersInjector.injectDataClassesDataImplFactory(instance, dataClassesDataImplFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectSelectDataClassesAdapterFactory(instance, selectDataClassesAdapterFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectDataClassUtils(instance, dataClassUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectPermissionManager(instance, permissionManagerProvider.get());
        NabBaseActivity_MembersInjector.injectEvdaRelTaskFactory(instance, evdaRelTaskFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectAutoProvisionAnalytics(instance, autoProvisionAnalyticsProvider.get());
        NabBaseActivity_MembersInjector.injectAutoRestoreService(instance, autoRestoreServiceProvider.get());
        NabBaseActivity_MembersInjector.injectPreferenceManager(instance, preferenceManagerProvider.get());
        NabBaseActivity_MembersInjector.injectPasswordManagerService(instance, passwordManagerServiceProvider.get());
        NabBaseActivity_MembersInjector.injectBetaLabFeatureConfiguration(instance, betaLabFeatureConfigurationProvider.get());
        // This is the second PreferenceStore value, fetched independently of the first. If both
        // providers return the same object, the activity simply holds it in two fields.
        NabBaseActivity_MembersInjector.injectPreferencesEndPoint(instance, preferencesEndPointProvider.get());
        // This is the last of the 52 calls into NabBaseActivity_MembersInjector. By the time the
        // two own fields are set, every inherited field already holds its value.
        NabBaseActivity_MembersInjector.injectAuthenticationManager(instance, authenticationManagerProvider.get());
        // These two fields belong to AbstractEvdaRelActivity itself, so they use this class's
        // own static helpers rather than NabBaseActivity_MembersInjector.
        injectEvdaRelRequest(instance, evdaRelRequestProvider.get());
        // contextPool is written last. If contextPoolProvider.get throws, every other field has
        // already been assigned and only this one is left as it was.
        injectContextPool(instance, contextPoolProvider.get());
    }
}
