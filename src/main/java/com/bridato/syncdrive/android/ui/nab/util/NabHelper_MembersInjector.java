/*
 * Fills the eight dependency fields of an existing NabHelper. injectMembers asks each stored
 * provider for one value and hands it to the matching static inject method. NabHelper_Factory.get
 * calls those same static methods, so both paths write the fields the same way. The setters assign
 * package-private or protected fields, which works because this class sits in NabHelper's package.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;

import app.lazy.ModelHolder;

import app.config.SharedPreferenceStore;

import app.offline.AuthStateController;

import app.config4.ConfigManager;

import span.SpanTokensHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NabHelper_MembersInjector implements MembersInjector<NabHelper> {
    private final Provider<SpanTokensHelper> spanTokensHelperProvider;
    private final Provider<ActivityLauncher> activityLauncherProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<ModelHolder> looperUtilsProvider;
    private final Provider<com.minonia.android.util.Logger> logProvider;
    private final Provider<ConfigManager> apiConfigManagerProvider;
    private final Provider<AuthStateController> injectIntentActivityManagerProvider;
    private final Provider<SharedPreferenceStore> preferencesEndPointProvider;

    /**
     * The constructor only stores the providers; none is called until injectMembers runs.
     */
    public NabHelper_MembersInjector(Provider<SpanTokensHelper> spanTokensHelper, Provider<ActivityLauncher> activityLauncher, Provider<NabUtil> nabUtil, Provider<ModelHolder> looperUtils, Provider<com.minonia.android.util.Logger> log, Provider<ConfigManager> apiConfigManager, Provider<AuthStateController> injectIntentActivityManager, Provider<SharedPreferenceStore> preferencesEndPoint) {  this.spanTokensHelperProvider = spanTokensHelper; this.activityLauncherProvider = activityLauncher; this.nabUtilProvider = nabUtil; this.looperUtilsProvider = looperUtils; this.logProvider = log; this.apiConfigManagerProvider = apiConfigManager; this.injectIntentActivityManagerProvider = injectIntentActivityManager; this.preferencesEndPointProvider = preferencesEndPoint;}

    public static MembersInjector<NabHelper> create(Provider<SpanTokensHelper> spanTokensHelper, Provider<ActivityLauncher> activityLauncher, Provider<NabUtil> nabUtil, Provider<ModelHolder> looperUtils, Provider<com.minonia.android.util.Logger> log, Provider<ConfigManager> apiConfigManager, Provider<AuthStateController> injectIntentActivityManager, Provider<SharedPreferenceStore> preferencesEndPoint) {    return new NabHelper_MembersInjector(spanTokensHelper, activityLauncher, nabUtil, looperUtils, log, apiConfigManager, injectIntentActivityManager, preferencesEndPoint);  }

    /**
     * Every call pulls a new value from each provider and overwrites the fields, so calling it
     * again on the same NabHelper replaces the earlier dependencies. A provider that returns null
     * leaves its field null without any error here.
     */
    @Override
    public void injectMembers(NabHelper instance) {    injectSpanTokensHelper(instance, spanTokensHelperProvider.get());    injectActivityLauncher(instance, activityLauncherProvider.get());    injectNabUtil(instance, nabUtilProvider.get());    injectLooperUtils(instance, looperUtilsProvider.get());    injectLog(instance, logProvider.get());    injectApiConfigManager(instance, apiConfigManagerProvider.get());    injectInjectIntentActivityManager(instance, injectIntentActivityManagerProvider.get());    injectPreferencesEndPoint(instance, preferencesEndPointProvider.get());  }

    /**
     * Each static setter is a single unchecked field assignment, so a caller can set one field
     * without touching the other seven.
     */
    public static void injectSpanTokensHelper(NabHelper instance, SpanTokensHelper spanTokensHelper) {    instance.spanTokensHelper = spanTokensHelper;  }

    public static void injectActivityLauncher(NabHelper instance, ActivityLauncher activityLauncher) {    instance.activityLauncher = activityLauncher;  }

    public static void injectNabUtil(NabHelper instance, NabUtil nabUtil) {    instance.nabUtil = nabUtil;  }

    public static void injectLooperUtils(NabHelper instance, ModelHolder looperUtils) {    instance.looperUtils = looperUtils;  }

    public static void injectLog(NabHelper instance, com.minonia.android.util.Logger log) {    instance.log = log;  }

    public static void injectApiConfigManager(NabHelper instance, ConfigManager apiConfigManager) {    instance.apiConfigManager = apiConfigManager;  }

    /**
     * The AuthStateController goes into the field named injectIntentActivityManager, and the
     * method name repeats that field name rather than the type.
     */
    public static void injectInjectIntentActivityManager(NabHelper instance, AuthStateController injectIntentActivityManager) {    instance.injectIntentActivityManager = injectIntentActivityManager;  }

    /**
     * NabHelper reads preferencesEndPoint in both first-run preference methods. A NabHelper that
     * never went through this setter throws a NullPointerException from those methods.
     */
    public static void injectPreferencesEndPoint(NabHelper instance, SharedPreferenceStore preferencesEndPoint) {    instance.preferencesEndPoint = preferencesEndPoint;  }}
