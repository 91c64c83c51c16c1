/*
 * Fills the dependency fields of a SettingsDataClassesFragment from eighteen Providers held by
 * this injector. The constructor or the static create factory stores the providers. injectMembers
 * then writes each one into the fragment, either as an object obtained by calling get() at
 * injection time or as the Provider itself, so the fragment can resolve it later. Several
 * assignments target fields reached through base-class types, some directly and some through
 * DataFragmentInjector helpers. The last four go through this class's public static inject
 * methods, which can also be called on their own.
 */
package com.bridato.syncdrive.android.ui.nab.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.fragments.DataFragmentInjector;
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.PhotoEditLauncher;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.userpreferences.UserPreferencesService;
import com.minonia.android.util.Logger;

import app.analytics4.SettingsTracker;

import app.bundle.BundleBuilder;

import collage.CollageUtil;

import app.config4.ConfigManager;
import app.config4.FeatureManager;

import app.device.LocalFileDao;

import app.query2.QueryLogicHelper;

import app.sync.api.ActivityResultHandler;
import app.sync.api.SyncEngine;

public final class SettingsDataClassesFragment_MembersInjector implements MembersInjector<SettingsDataClassesFragment> {
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<SettingsTracker> analyticsSettingsProvider;
    private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;
    private final Provider<BundleBuilder> mBundleHelperProvider;
    private final Provider<ConfigManager> mApiConfigManagerProvider;
    private final Provider<Logger> mLogProvider;
    private final Provider<QueryLogicHelper> mFragmentQueryLogicHelperProvider;
    private final Provider<LocalFileDao> localFileDaoProvider;
    private final Provider<NabUiUtils> nabUiUtilsProvider;
    /**
     * Two separate providers of the same type: this one feeds the field written through the
     * SyncBaseFragment cast, while placeholderHelperProvider2 feeds the one written by
     * injectPlaceholderHelper.
     */
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider2;
    private final Provider<PrivateFolderSyncTask> privateFolderLocalCacheDatabaseProvider;
    private final Provider<CollageUtil> collageUtilProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<SyncEngine> storiesManagerProvider;
    private final Provider<ActivityResultHandler> storiesPlayerProvider;
    private final Provider<PhotoEditLauncher> imageEditorHelperProvider;
    private final Provider<UserPreferencesService> userPreferencesServiceProvider;

    /**
     * Parameter order differs from the field declaration order, and create passes its arguments in
     * exactly this order. The two ApplicationLabelFormatter parameters (seventh and seventeenth)
     * share a type, so swapping them at a call site would still compile.
     */
    public SettingsDataClassesFragment_MembersInjector(Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<Logger> mLogProvider, Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<QueryLogicHelper> mFragmentQueryLogicHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<BundleBuilder> mBundleHelperProvider, Provider<SyncEngine> storiesManagerProvider, Provider<ActivityResultHandler> storiesPlayerProvider, Provider<CollageUtil> collageUtilProvider, Provider<LocalFileDao> localFileDaoProvider, Provider<PrivateFolderSyncTask> privateFolderLocalCacheDatabaseProvider, Provider<PhotoEditLauncher> imageEditorHelperProvider, Provider<SettingsTracker> analyticsSettingsProvider, Provider<NabUiUtils> nabUiUtilsProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider2, Provider<UserPreferencesService> userPreferencesServiceProvider) {
        this.mBaseActivityUtilsProvider = mBaseActivityUtilsProvider;
        this.mLogProvider = mLogProvider;
        this.mApiConfigManagerProvider = mApiConfigManagerProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.authenticationStorageProvider = authenticationStorageProvider;
        this.mFragmentQueryLogicHelperProvider = mFragmentQueryLogicHelperProvider;
        this.placeholderHelperProvider = placeholderHelperProvider;
        this.mBundleHelperProvider = mBundleHelperProvider;
        this.storiesManagerProvider = storiesManagerProvider;
        this.storiesPlayerProvider = storiesPlayerProvider;
        this.collageUtilProvider = collageUtilProvider;
        this.localFileDaoProvider = localFileDaoProvider;
        this.privateFolderLocalCacheDatabaseProvider = privateFolderLocalCacheDatabaseProvider;
        this.imageEditorHelperProvider = imageEditorHelperProvider;
        this.analyticsSettingsProvider = analyticsSettingsProvider;
        this.nabUiUtilsProvider = nabUiUtilsProvider;
        this.placeholderHelperProvider2 = placeholderHelperProvider2;
        this.userPreferencesServiceProvider = userPreferencesServiceProvider;
    }
    /**
     * Static factory that forwards its arguments unchanged to the constructor and returns the
     * injector typed as the MembersInjector interface.
     */
    public static MembersInjector<SettingsDataClassesFragment> create(Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<Logger> mLogProvider, Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<QueryLogicHelper> mFragmentQueryLogicHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<BundleBuilder> mBundleHelperProvider, Provider<SyncEngine> storiesManagerProvider, Provider<ActivityResultHandler> storiesPlayerProvider, Provider<CollageUtil> collageUtilProvider, Provider<LocalFileDao> localFileDaoProvider, Provider<PrivateFolderSyncTask> privateFolderLocalCacheDatabaseProvider, Provider<PhotoEditLauncher> imageEditorHelperProvider, Provider<SettingsTracker> analyticsSettingsProvider, Provider<NabUiUtils> nabUiUtilsProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider2, Provider<UserPreferencesService> userPreferencesServiceProvider) {
        return new SettingsDataClassesFragment_MembersInjector(mBaseActivityUtilsProvider, mLogProvider, mApiConfigManagerProvider, featureManagerProvider, authenticationStorageProvider, mFragmentQueryLogicHelperProvider, placeholderHelperProvider, mBundleHelperProvider, storiesManagerProvider, storiesPlayerProvider, collageUtilProvider, localFileDaoProvider, privateFolderLocalCacheDatabaseProvider, imageEditorHelperProvider, analyticsSettingsProvider, nabUiUtilsProvider, placeholderHelperProvider2, userPreferencesServiceProvider);
    }
    @Override
    public void injectMembers(SettingsDataClassesFragment instance) {
        // Fields assigned from get() receive an object resolved at this moment, so whatever that
        // provider depends on must be available when injectMembers runs.
        instance.mBaseActivityUtils = mBaseActivityUtilsProvider.get();
        instance.mLog = mLogProvider.get();
        instance.mApiConfigManager = mApiConfigManagerProvider.get();
        // Here the Provider itself is stored, not its result, so the fragment obtains a
        // FeatureManager only when it later calls get(). The bundle helper provider below is
        // handled the same way.
        instance.featureManagerProvider = featureManagerProvider;
        instance.authenticationStorage = authenticationStorageProvider.get();
        instance.mFragmentQueryLogicHelper = mFragmentQueryLogicHelperProvider.get();
        ((SyncBaseFragment) instance).placeholderHelper = placeholderHelperProvider.get();
        instance.mBundleHelperProvider = mBundleHelperProvider;
        // These helpers are handed the Provider rather than a resolved object; where it ends up is
        // decided inside DataFragmentInjector.
        DataFragmentInjector.injectStoriesManagerProvider(instance, storiesManagerProvider);
        DataFragmentInjector.injectStoriesPlayerProvider(instance, storiesPlayerProvider);
        DataFragmentInjector.injectCollageUtilProvider(instance, collageUtilProvider);
        instance.localFileDao = localFileDaoProvider.get();
        DataFragmentInjector.injectPrivateFolderLocalCacheDatabaseProvider(instance, privateFolderLocalCacheDatabaseProvider);
        DataFragmentInjector.injectImageEditorHelperProvider(instance, imageEditorHelperProvider);
        // The remaining four dependencies are resolved with get() and passed to the public static
        // setters below.
        injectAnalyticsSettings(instance, analyticsSettingsProvider.get());
        injectNabUiUtils(instance, nabUiUtilsProvider.get());
        // Runs after the SyncBaseFragment-typed write above; if the subclass has no field of its
        // own named placeholderHelper, this value replaces the earlier one.
        injectPlaceholderHelper(instance, placeholderHelperProvider2.get());
        injectUserPreferencesService(instance, userPreferencesServiceProvider.get());
    }
    /**
     * Each static setter only assigns one field, so code that already holds a built object can
     * inject it without wrapping it in a Provider.
     */
    public static void injectAnalyticsSettings(SettingsDataClassesFragment instance, SettingsTracker analyticsSettings) {
        instance.analyticsSettings = analyticsSettings;
    }
    public static void injectNabUiUtils(SettingsDataClassesFragment instance, NabUiUtils nabUiUtils) {
        instance.nabUiUtils = nabUiUtils;
    }
    public static void injectPlaceholderHelper(SettingsDataClassesFragment instance, ApplicationLabelFormatter placeholderHelper) {
        instance.placeholderHelper = placeholderHelper;
    }
    public static void injectUserPreferencesService(SettingsDataClassesFragment instance, UserPreferencesService userPreferencesService) {
        instance.userPreferencesService = userPreferencesService;
    }
}
