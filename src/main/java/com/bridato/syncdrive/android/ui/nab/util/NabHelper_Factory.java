/*
 * Supplies NabHelper objects for Dagger through field injection. get builds an instance with the
 * no-argument constructor and then assigns each of its eight dependencies through
 * NabHelper_MembersInjector's static setters. Providers are only stored at construction and called
 * inside get, so dependencies are resolved each time a NabHelper is requested, and each get yields
 * a new NabHelper.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;

import app.lazy.ModelHolder;

import app.config.SharedPreferenceStore;

import app.offline.AuthStateController;

import app.config4.ConfigManager;

import span.SpanTokensHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NabHelper_Factory implements Factory<NabHelper> {
    /**
     * There is one provider per injected NabHelper field, in the same order as in
     * NabHelper_MembersInjector, and none is null-checked here.
     */
    private final Provider<SpanTokensHelper> spanTokensHelperProvider;
    private final Provider<ActivityLauncher> activityLauncherProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<ModelHolder> looperUtilsProvider;
    private final Provider<com.minonia.android.util.Logger> logProvider;
    private final Provider<ConfigManager> apiConfigManagerProvider;
    private final Provider<AuthStateController> injectIntentActivityManagerProvider;
    private final Provider<SharedPreferenceStore> preferencesEndPointProvider;

    public NabHelper_Factory(Provider<SpanTokensHelper> spanTokensHelper, Provider<ActivityLauncher> activityLauncher, Provider<NabUtil> nabUtil, Provider<ModelHolder> looperUtils, Provider<com.minonia.android.util.Logger> log, Provider<ConfigManager> apiConfigManager, Provider<AuthStateController> injectIntentActivityManager, Provider<SharedPreferenceStore> preferencesEndPoint) {  this.spanTokensHelperProvider = spanTokensHelper; this.activityLauncherProvider = activityLauncher; this.nabUtilProvider = nabUtil; this.looperUtilsProvider = looperUtils; this.logProvider = log; this.apiConfigManagerProvider = apiConfigManager; this.injectIntentActivityManagerProvider = injectIntentActivityManager; this.preferencesEndPointProvider = preferencesEndPoint;}

    /**
     * Each provider's get is called once per NabHelper built, from spanTokensHelper through
     * preferencesEndPoint, and its result is written straight into the matching field. Whether two
     * NabHelper objects share a dependency depends on how that provider is bound.
     */
    @Override
    public NabHelper get() {    NabHelper instance = newInstance();    NabHelper_MembersInjector.injectSpanTokensHelper(instance, spanTokensHelperProvider.get());    NabHelper_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider.get());    NabHelper_MembersInjector.injectNabUtil(instance, nabUtilProvider.get());    NabHelper_MembersInjector.injectLooperUtils(instance, looperUtilsProvider.get());    NabHelper_MembersInjector.injectLog(instance, logProvider.get());    NabHelper_MembersInjector.injectApiConfigManager(instance, apiConfigManagerProvider.get());    NabHelper_MembersInjector.injectInjectIntentActivityManager(instance, injectIntentActivityManagerProvider.get());    NabHelper_MembersInjector.injectPreferencesEndPoint(instance, preferencesEndPointProvider.get());    return instance;  }

    public static NabHelper_Factory create(Provider<SpanTokensHelper> spanTokensHelper, Provider<ActivityLauncher> activityLauncher, Provider<NabUtil> nabUtil, Provider<ModelHolder> looperUtils, Provider<com.minonia.android.util.Logger> log, Provider<ConfigManager> apiConfigManager, Provider<AuthStateController> injectIntentActivityManager, Provider<SharedPreferenceStore> preferencesEndPoint) {    return new NabHelper_Factory(spanTokensHelper, activityLauncher, nabUtil, looperUtils, log, apiConfigManager, injectIntentActivityManager, preferencesEndPoint);  }

    /**
     * Returns a NabHelper with all fields still null. A caller using it directly must inject the
     * members before calling any method that reads them.
     */
    public static NabHelper newInstance() {    return new NabHelper();  }}
