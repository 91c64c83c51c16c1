/*
 * Fills the injectable fields of an ErrorDialogActivity from a fixed set of javax.inject
 * Providers, implementing Dagger's MembersInjector contract. The constructor, reached through
 * create(), stores 61 providers in final fields and calls none of them. Nothing else is kept, so
 * one injector can serve any number of activities. injectMembers resolves the providers one at a
 * time and hands each value to a setter: the first 52 go through the static setters of
 * NabBaseActivity_MembersInjector, and the last 9 go through this class's own static setters, so
 * those nine are always written after the others.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import app.connectivity.ConnectivityState;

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
import feature.AppFeature;
import app.font.FontLoader;
import hux.HuxManager;
import app.di.placeholder.Placeholder;
import app.lazy.ModelHolder;
import app.account3.NotificationCenter;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import app.analytics4.UserAnalyticsTracker;
import app.listeners.ActionCallbacks;
import app.restore4.AutoRestoreService;
import sync.config.EvdaRelTaskFactory;
import app.sync4.SyncConfigurationPreferences;
import system.AndroidSystemInfo;
import telephony.SubscriptionManager;
import app.sync.listener.SyncStateListener;
import text.TextUtils2;
import app.toast.ToastHelper;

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
import com.bridato.syncdrive.android.ui.nab.NabBaseActivity_MembersInjector;
import com.bridato.syncdrive.android.ui.nab.adapters.SelectDataClassesAdapterFactory;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesDataImplFactory;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.features.obtazo.ObtaZoNotifierHandler;
import com.minonia.android.userpreferences.UserPreferencesService;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mockable.java.lang.ThreadUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Holds no mutable state, since every field is a final Provider set once by the constructor. Each
 * injectMembers call gives its activity whatever the providers return at that moment, so two
 * activities injected by the same instance may or may not share objects, depending on how each
 * Provider is bound.
 */
public final class ErrorDialogActivity_MembersInjector implements MembersInjector<ErrorDialogActivity> {
    private final Provider<AtpAuthHelper> atpHelperProvider;
    /**
     * One of two AuthenticationStorage providers. This one feeds the base setter
     * injectAuthenticationStorage, while mAuthenticationStorageProvider feeds this class's
     * injectMAuthenticationStorage, so the two activity fields may receive different objects.
     */
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    /**
     * Supplies an AuthSession although the field is named for an authentication manager; it is
     * consumed by injectAuthenticationManager, so trace it by that call rather than by its type.
     */
    private final Provider<AuthSession> authenticationManagerProvider;
    private final Provider<AutoRestoreService> autoRestoreServiceProvider;
    private final Provider<ActionCallbacks> autoProvisionAnalyticsProvider;
    private final Provider<BooleanToggle> betaLabFeatureConfigurationProvider;
    /**
     * ActivityLauncher, like NabUiUtils and ErrorDisplayerFactory further down, has no import, so
     * Java resolves it from this class's own package.
     */
    private final Provider<ActivityLauncher> mActivityLauncherProvider;
    private final Provider<ConnectivityWarningState> mActivityRuntimeStateProvider;
    private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;
    private final Provider<ConfigManager> mApiConfigManagerProvider;
    /**
     * Second DialogFactory provider, used only by this class's injectMDialogFactory near the end
     * of injectMembers, after mDialogFactoryProvider has already been used by the base setter.
     */
    private final Provider<DialogFactory> mDialogFactoryProvider2;
    private final Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider;
    private final Provider<FontLoader> mFontUtilProvider;
    private final Provider<HuxManager> huxManagerProvider;
    private final Provider<IntentHandler> campaignServiceProvider;
    /**
     * Placeholder provider for this class's injectIntentFactory. mIntentFactoryProvider has the
     * same type but goes to the base injectMIntentFactory, and only the field names keep the two
     * apart.
     */
    private final Provider<Placeholder> intentFactoryProvider;
    private final Provider<Placeholder> mIntentFactoryProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<ActivityLifecycle> analyticsSessionManagerProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;
    private final Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider;
    /**
     * DialogFactory provider for the base setter; its value is written before the one from
     * mDialogFactoryProvider2.
     */
    private final Provider<DialogFactory> mDialogFactoryProvider;
    private final Provider<Logger> mLogProvider;
    private final Provider<AuthenticationStorage> mAuthenticationStorageProvider;
    private final Provider<NabUiUtils> mNabUiUtilsProvider;
    private final Provider<NabUtil> mNabUtilProvider;
    private final Provider<PreferenceStore> mPreferencesEndPointProvider;
    /**
     * notificationManagerProvider feeds the base injectNotificationManager and
     * notificationManagerProvider2 feeds this class's injectNotificationManager, which runs later
     * in injectMembers.
     */
    private final Provider<NotificationCenter> notificationManagerProvider;
    private final Provider<NotificationCenter> notificationManagerProvider2;
    private final Provider<ConnectivityState> passwordManagerServiceProvider;
    private final Provider<TextUtils2> textUtilsProvider;
    /**
     * ApplicationLabelFormatter provider for this class's injectPlaceholderHelper.
     * placeholderHelperProvider below holds the same type for the base setter of the same name.
     */
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider2;
    /**
     * Second PreferenceStore provider, passed to injectPreferencesEndPoint.
     * mPreferencesEndPointProvider goes to injectMPreferencesEndPoint, so the activity ends up
     * with two separately resolved PreferenceStore references.
     */
    private final Provider<PreferenceStore> preferencesEndPointProvider;
    private final Provider<PreferenceManager2> preferenceManagerProvider;
    private final Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider;
    private final Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider;
    private final Provider<AppInfo> analyticsConfigurationsProvider;
    private final Provider<SubscriptionManager> subscriptionManagerProvider;
    private final Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider;
    private final Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider;
    private final Provider<SyncStateListener> termsOfServicesManagerProvider;
    private final Provider<AndroidAccountHelper> androidAccountHelperProvider;
    /**
     * Shares the AppFeature type with collectEmailNicknameAppFeatureProvider. Java cannot tell the
     * two apart, so only their constructor positions decide which feature lands in which field.
     */
    private final Provider<AppFeature> offersAppFeatureProvider;
    private final Provider<AppFeature> collectEmailNicknameAppFeatureProvider;
    private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;
    private final Provider<AndroidSystemInfo> androidSystemInfoProvider;
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;
    private final Provider<DateAndUrlConverter> converterProvider;
    private final Provider<UtilBase> userTypeUtilsProvider;
    private final Provider<MediaUtils> utilsProvider;
    private final Provider<ObtaZoNotifierHandler> notifierHandlerProvider;
    private final Provider<UserPreferencesService> userPreferencesServiceProvider;
    private final Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider;
    private final Provider<DataClassUtils> dataClassUtilsProvider;
    private final Provider<PermissionManager> permissionManagerProvider;
    private final Provider<LooperUtils> looperUtilsProvider;
    /**
     * The only provider that injectMembers never resolves; it is handed over as a Provider so that
     * the FeatureManager is obtained later by the activity.
     */
    private final Provider<FeatureManager> featureManagerProvider;
    /**
     * A plain String dependency. injectMembers resolves it once per call and passes it through
     * without checking for null or emptiness.
     */
    private final Provider<String> environmentProvider;
    private final Provider<ToastHelper> mToastFactoryProvider;
    private final Provider<ThreadUtils> mThreadUtilsProvider;

    /**
     * Only stores the providers; none is invoked, so no dependency is built until injectMembers
     * runs. Parameters appear in exactly the order injectMembers consumes them, and create() must
     * pass them in the same order. Because several parameters share a type, swapping for example
     * mDialogFactoryProvider and mDialogFactoryProvider2 would still compile but route each
     * DialogFactory to the other field. Null providers are not rejected here; a null one fails
     * with NullPointerException only when injectMembers calls get() on it.
     */
    public ErrorDialogActivity_MembersInjector(Provider<Logger> mLogProvider, Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<ActivityLauncher> mActivityLauncherProvider, Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<IntentHandler> campaignServiceProvider, Provider<ActivityLifecycle> analyticsSessionManagerProvider, Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider, Provider<PreferenceStore> mPreferencesEndPointProvider, Provider<SyncStateListener> termsOfServicesManagerProvider, Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider, Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider, Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider, Provider<Placeholder> mIntentFactoryProvider, Provider<NotificationCenter> notificationManagerProvider, Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<HuxManager> huxManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider, Provider<AppFeature> offersAppFeatureProvider, Provider<AppFeature> collectEmailNicknameAppFeatureProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<AndroidSystemInfo> androidSystemInfoProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider, Provider<ObtaZoNotifierHandler> notifierHandlerProvider, Provider<UserPreferencesService> userPreferencesServiceProvider, Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider, Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<PermissionManager> permissionManagerProvider, Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider, Provider<ActionCallbacks> autoProvisionAnalyticsProvider, Provider<AutoRestoreService> autoRestoreServiceProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConnectivityState> passwordManagerServiceProvider, Provider<BooleanToggle> betaLabFeatureConfigurationProvider, Provider<PreferenceStore> preferencesEndPointProvider, Provider<AuthSession> authenticationManagerProvider, Provider<DialogFactory> mDialogFactoryProvider2, Provider<ToastHelper> mToastFactoryProvider, Provider<AuthenticationStorage> mAuthenticationStorageProvider, Provider<FontLoader> mFontUtilProvider, Provider<NotificationCenter> notificationManagerProvider2, Provider<ThreadUtils> mThreadUtilsProvider, Provider<Placeholder> intentFactoryProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider2, Provider<SubscriptionManager> subscriptionManagerProvider) {
        // Assignments follow parameter order, not field declaration order. Each parameter name
        // matches its field, which is what keeps the same-typed providers apart.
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
        // From here on, the parameters feed this class's own setters, in the same sequence as the
        // last nine calls of injectMembers.
        this.mDialogFactoryProvider2 = mDialogFactoryProvider2;
        this.mToastFactoryProvider = mToastFactoryProvider;
        this.mAuthenticationStorageProvider = mAuthenticationStorageProvider;
        this.mFontUtilProvider = mFontUtilProvider;
        this.notificationManagerProvider2 = notificationManagerProvider2;
        this.mThreadUtilsProvider = mThreadUtilsProvider;
        this.intentFactoryProvider = intentFactoryProvider;
        this.placeholderHelperProvider2 = placeholderHelperProvider2;
        this.subscriptionManagerProvider = subscriptionManagerProvider;
    }

    /**
     * Static factory with the same 61 parameters in the same order, forwarding them unchanged to
     * the constructor. It returns the MembersInjector interface type, so callers depend only on
     * injectMembers. Each call builds a new injector and performs no validation.
     */
    public static MembersInjector<ErrorDialogActivity> create(Provider<Logger> mLogProvider, Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<ActivityLauncher> mActivityLauncherProvider, Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<IntentHandler> campaignServiceProvider, Provider<ActivityLifecycle> analyticsSessionManagerProvider, Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider, Provider<PreferenceStore> mPreferencesEndPointProvider, Provider<SyncStateListener> termsOfServicesManagerProvider, Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider, Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider, Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider, Provider<Placeholder> mIntentFactoryProvider, Provider<NotificationCenter> notificationManagerProvider, Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<HuxManager> huxManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider, Provider<AppFeature> offersAppFeatureProvider, Provider<AppFeature> collectEmailNicknameAppFeatureProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<AndroidSystemInfo> androidSystemInfoProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider, Provider<ObtaZoNotifierHandler> notifierHandlerProvider, Provider<UserPreferencesService> userPreferencesServiceProvider, Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider, Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<PermissionManager> permissionManagerProvider, Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider, Provider<ActionCallbacks> autoProvisionAnalyticsProvider, Provider<AutoRestoreService> autoRestoreServiceProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConnectivityState> passwordManagerServiceProvider, Provider<BooleanToggle> betaLabFeatureConfigurationProvider, Provider<PreferenceStore> preferencesEndPointProvider, Provider<AuthSession> authenticationManagerProvider, Provider<DialogFactory> mDialogFactoryProvider2, Provider<ToastHelper> mToastFactoryProvider, Provider<AuthenticationStorage> mAuthenticationStorageProvider, Provider<FontLoader> mFontUtilProvider, Provider<NotificationCenter> notificationManagerProvider2, Provider<ThreadUtils> mThreadUtilsProvider, Provider<Placeholder> intentFactoryProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider2, Provider<SubscriptionManager> subscriptionManagerProvider) {
        // The argument list mirrors the parameter list one to one. When a dependency is added or
        // removed, the constructor, this call and injectMembers must all change together.
        return new ErrorDialogActivity_MembersInjector(mLogProvider, textUtilsProvider, mApiConfigManagerProvider, featureManagerProvider, mNabUtilProvider, mNabUiUtilsProvider, mBaseActivityUtilsProvider, mActivityLauncherProvider, mActivityRuntimeStateProvider, mDialogFactoryProvider, analyticsProvider, campaignServiceProvider, analyticsSessionManagerProvider, analyticsConfigurationsProvider, jsonStoreProvider, mPreferencesEndPointProvider, termsOfServicesManagerProvider, mErrorDisplayerFactoryProvider, mNabSyncServiceHandlerFactoryProvider, utilsProvider, authenticationStorageProvider, syncConfigurationPrefHelperProvider, atpHelperProvider, looperUtilsProvider, mIntentFactoryProvider, notificationManagerProvider, analyticsProfileExtrasProvider, huxManagerProvider, localBroadcastManagerProvider, environmentProvider, offersAppFeatureProvider, collectEmailNicknameAppFeatureProvider, accountPropertiesManagerProvider, androidSystemInfoProvider, androidAccountHelperProvider, placeholderHelperProvider, converterProvider, userTypeUtilsProvider, notifierHandlerProvider, userPreferencesServiceProvider, dataClassesDataImplFactoryProvider, selectDataClassesAdapterFactoryProvider, dataClassUtilsProvider, permissionManagerProvider, evdaRelTaskFactoryProvider, autoProvisionAnalyticsProvider, autoRestoreServiceProvider, preferenceManagerProvider, passwordManagerServiceProvider, betaLabFeatureConfigurationProvider, preferencesEndPointProvider, authenticationManagerProvider, mDialogFactoryProvider2, mToastFactoryProvider, mAuthenticationStorageProvider, mFontUtilProvider, notificationManagerProvider2, mThreadUtilsProvider, intentFactoryProvider, placeholderHelperProvider2, subscriptionManagerProvider);
    }

    /**
     * Writes the field directly, with no null check and no synchronization. Code that already
     * holds a Placeholder can call it without a Provider. injectMembers passes the value of
     * intentFactoryProvider here, not mIntentFactoryProvider.
     */
    public static void injectIntentFactory(ErrorDialogActivity instance, Placeholder placeholder) {
        instance.intentFactory = placeholder;
    }

    /**
     * In injectMembers this receives the value of mAuthenticationStorageProvider, after the base
     * setter injectAuthenticationStorage has received the other AuthenticationStorage provider's
     * value.
     */
    public static void injectMAuthenticationStorage(ErrorDialogActivity instance, AuthenticationStorage authenticationStorage) {
        instance.mAuthenticationStorage = authenticationStorage;
    }

    /**
     * Assigns instance.mDialogFactory as seen through the ErrorDialogActivity type. injectMembers
     * calls it after the base injectMDialogFactory, so if both setters reach the same field, the
     * value from mDialogFactoryProvider2 is the one that remains.
     */
    public static void injectMDialogFactory(ErrorDialogActivity instance, DialogFactory mDialogFactory) {
        instance.mDialogFactory = mDialogFactory;
    }

    /**
     * FontLoader is injected only through this setter, because none of the base setter calls in
     * injectMembers takes one; it is fed by mFontUtilProvider.
     */
    public static void injectMFontUtil(ErrorDialogActivity instance, FontLoader mFontUtil) {
        instance.mFontUtil = mFontUtil;
    }

    /**
     * ThreadUtils is injected only here. A null argument is stored as is and leaves the field
     * null.
     */
    public static void injectMThreadUtils(ErrorDialogActivity instance, ThreadUtils mThreadUtils) {
        instance.mThreadUtils = mThreadUtils;
    }

    /**
     * Stores a ToastHelper in the field named mToastFactory. The name and type differ, so match
     * uses of the field by this setter when tracing them.
     */
    public static void injectMToastFactory(ErrorDialogActivity instance, ToastHelper mToastFactory) {
        instance.mToastFactory = mToastFactory;
    }

    /**
     * injectMembers passes notificationManagerProvider2 here after the base
     * injectNotificationManager has received notificationManagerProvider. If both reach one field,
     * this later write decides its value.
     */
    public static void injectNotificationManager(ErrorDialogActivity instance, NotificationCenter notificationManager) {
        instance.notificationManager = notificationManager;
    }

    /**
     * Receives the value of placeholderHelperProvider2. The other ApplicationLabelFormatter
     * provider, placeholderHelperProvider, is written earlier by the base setter of the same name.
     */
    public static void injectPlaceholderHelper(ErrorDialogActivity instance, ApplicationLabelFormatter placeholderHelper) {
        instance.placeholderHelper = placeholderHelper;
    }

    /**
     * Last setter that injectMembers runs; SubscriptionManager has no counterpart among the base
     * setters.
     */
    public static void injectSubscriptionManager(ErrorDialogActivity instance, SubscriptionManager subscriptionManager) {
        instance.subscriptionManager = subscriptionManager;
    }

    /**
     * Calls get() exactly once per provider per invocation, except for featureManagerProvider, and
     * writes each result straight into the instance. Whether get() returns a shared object or a
     * new one depends on how that Provider is bound. The steps run in a fixed sequence with no
     * rollback: if a get() or a setter throws, the exception propagates, the fields already
     * written stay set and the later ones stay unset.
     */
    public void injectMembers(ErrorDialogActivity instance) {
        // These 52 calls, through injectAuthenticationManager, fill the fields handled by
        // NabBaseActivity_MembersInjector, in constructor parameter order.
        NabBaseActivity_MembersInjector.injectMLog(instance, this.mLogProvider.get());
        NabBaseActivity_MembersInjector.injectTextUtils(instance, this.textUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMApiConfigManager(instance, this.mApiConfigManagerProvider.get());
        // Passes the Provider itself instead of calling get(), so no FeatureManager is created
        // during injection. Changing this to get() would build it eagerly and would not match the
        // setter's parameter type.
        NabBaseActivity_MembersInjector.injectFeatureManagerProvider(instance, this.featureManagerProvider);
        NabBaseActivity_MembersInjector.injectMNabUtil(instance, this.mNabUtilProvider.get());
        NabBaseActivity_MembersInjector.injectMNabUiUtils(instance, this.mNabUiUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMBaseActivityUtils(instance, this.mBaseActivityUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMActivityLauncher(instance, this.mActivityLauncherProvider.get());
        NabBaseActivity_MembersInjector.injectMActivityRuntimeState(instance, this.mActivityRuntimeStateProvider.get());
        // Base DialogFactory write, taken from mDialogFactoryProvider; the later
        // injectMDialogFactory call of this class may overwrite the same field.
        NabBaseActivity_MembersInjector.injectMDialogFactory(instance, this.mDialogFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        NabBaseActivity_MembersInjector.injectCampaignService(instance, this.campaignServiceProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsSessionManager(instance, this.analyticsSessionManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsConfigurations(instance, this.analyticsConfigurationsProvider.get());
        NabBaseActivity_MembersInjector.injectJsonStore(instance, this.jsonStoreProvider.get());
        NabBaseActivity_MembersInjector.injectMPreferencesEndPoint(instance, this.mPreferencesEndPointProvider.get());
        NabBaseActivity_MembersInjector.injectTermsOfServicesManager(instance, this.termsOfServicesManagerProvider.get());
        NabBaseActivity_MembersInjector.injectMErrorDisplayerFactory(instance, this.mErrorDisplayerFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectMNabSyncServiceHandlerFactory(instance, this.mNabSyncServiceHandlerFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectUtils(instance, this.utilsProvider.get());
        NabBaseActivity_MembersInjector.injectAuthenticationStorage(instance, this.authenticationStorageProvider.get());
        NabBaseActivity_MembersInjector.injectSyncConfigurationPrefHelper(instance, this.syncConfigurationPrefHelperProvider.get());
        NabBaseActivity_MembersInjector.injectAtpHelper(instance, this.atpHelperProvider.get());
        NabBaseActivity_MembersInjector.injectLooperUtils(instance, this.looperUtilsProvider.get());
        // mIntentFactoryProvider feeds the base setter here. intentFactoryProvider, the other
        // Placeholder provider, is used near the end by this class's injectIntentFactory.
        NabBaseActivity_MembersInjector.injectMIntentFactory(instance, this.mIntentFactoryProvider.get());
        // First NotificationCenter write, from notificationManagerProvider;
        // notificationManagerProvider2 is consumed near the end.
        NabBaseActivity_MembersInjector.injectNotificationManager(instance, this.notificationManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsProfileExtras(instance, this.analyticsProfileExtrasProvider.get());
        NabBaseActivity_MembersInjector.injectHuxManager(instance, this.huxManagerProvider.get());
        NabBaseActivity_MembersInjector.injectLocalBroadcastManager(instance, this.localBroadcastManagerProvider.get());
        NabBaseActivity_MembersInjector.injectEnvironment(instance, this.environmentProvider.get());
        // offersAppFeatureProvider and the next provider share the AppFeature type, so a swapped
        // constructor argument would silently exchange the two features here.
        NabBaseActivity_MembersInjector.injectOffersAppFeature(instance, this.offersAppFeatureProvider.get());
        NabBaseActivity_MembersInjector.injectCollectEmailNicknameAppFeature(instance, this.collectEmailNicknameAppFeatureProvider.get());
        NabBaseActivity_MembersInjector.injectAccountPropertiesManager(instance, this.accountPropertiesManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAndroidSystemInfo(instance, this.androidSystemInfoProvider.get());
        NabBaseActivity_MembersInjector.injectAndroidAccountHelper(instance, this.androidAccountHelperProvider.get());
        // First ApplicationLabelFormatter write, from placeholderHelperProvider;
        // placeholderHelperProvider2 is applied later by this class's own setter.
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
        // The provider named for a password manager service supplies a ConnectivityState. The
        // setter name stays as it stands, so follow the type when tracing the value.
        NabBaseActivity_MembersInjector.injectPasswordManagerService(instance, this.passwordManagerServiceProvider.get());
        NabBaseActivity_MembersInjector.injectBetaLabFeatureConfiguration(instance, this.betaLabFeatureConfigurationProvider.get());
        // Second PreferenceStore write. mPreferencesEndPointProvider was applied earlier through
        // injectMPreferencesEndPoint, so the two fields may hold different objects.
        NabBaseActivity_MembersInjector.injectPreferencesEndPoint(instance, this.preferencesEndPointProvider.get());
        NabBaseActivity_MembersInjector.injectAuthenticationManager(instance, this.authenticationManagerProvider.get());
        // The remaining nine writes use this class's own setters after every base setter has run.
        // Where a name matches a base setter, these later writes decide the final value if both
        // address one field. For example, with the two DialogFactory providers returning objects A
        // and B, A is stored at the base step and B here, so a shared field ends up holding B.
        injectMDialogFactory(instance, this.mDialogFactoryProvider2.get());
        injectMToastFactory(instance, this.mToastFactoryProvider.get());
        injectMAuthenticationStorage(instance, this.mAuthenticationStorageProvider.get());
        injectMFontUtil(instance, this.mFontUtilProvider.get());
        injectNotificationManager(instance, this.notificationManagerProvider2.get());
        injectMThreadUtils(instance, this.mThreadUtilsProvider.get());
        injectIntentFactory(instance, this.intentFactoryProvider.get());
        injectPlaceholderHelper(instance, this.placeholderHelperProvider2.get());
        // Final step. Once it returns without an exception, every one of the 61 injections this
        // class performs has been applied to the instance.
        injectSubscriptionManager(instance, this.subscriptionManagerProvider.get());
    }
}
