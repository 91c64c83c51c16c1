/*
 * Dagger MembersInjector for SelectDataClassesFragment that holds one Provider per dependency and,
 * when injectMembers is called on an existing fragment, copies those dependencies into the
 * fragment's fields. The constructor and the static create factory take the same 25 providers in
 * the same positional order, and create only forwards them. Most fields receive the object a
 * provider returns at that moment, while a few receive the Provider itself so the fragment can
 * resolve the value later. The public static inject methods each set one field and are also called
 * by injectMembers, so a single dependency can be assigned without building the whole injector.
 */
package com.bridato.syncdrive.android.ui.nab.fragments;

import dagger.MembersInjector;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.fragments.DataFragmentInjector;
import com.bridato.syncdrive.android.ui.nab.adapters.SelectDataClassesAdapterFactory;
import com.bridato.syncdrive.android.ui.nab.model.DataClassHelper;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.util.NabContactsUtil;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.PhotoEditLauncher;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.features.refinepaths.BackupPathHelper;
import com.minonia.android.util.Logger;

import app.accessibility.AccessibilityHelper;
import app.bundle.BundleBuilder;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.device.LocalFileDao;
import intents.IntentFactory;
import app.permission.PermissionManager;
import app.query2.QueryLogicHelper;
import app.sync.api.ActivityResultHandler;
import app.sync.api.SyncEngine;

import dataclasses.DataClassSetting;

import javax.inject.Provider;

import java.util.Map;

import collage.CollageUtil;

public final class SelectDataClassesFragment_MembersInjector implements MembersInjector<SelectDataClassesFragment> {
    /**
     * The providers are declared here roughly by type name, not in constructor order; only the
     * constructor's parameter list fixes which argument goes to which field, so any reordering of
     * parameters must be mirrored in create.
     */
    private final Provider<AccessibilityHelper> accessibilityFeatureManagerProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<BackupPathHelper> backupPathHelperProvider;
    private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;
    private final Provider<BundleBuilder> mBundleHelperProvider;
    private final Provider<ConfigManager> mApiConfigManagerProvider;
    private final Provider<DataClassHelper> dataClassHelperProvider;
    private final Provider<DataClassUtils> dataClassUtilsProvider;
    private final Provider<DateAndUrlConverter> converterProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<IntentFactory> intentFactoryProvider;
    private final Provider<LocalFileDao> localFileDaoProvider;
    private final Provider<Logger> mLogProvider;
    private final Provider<NabContactsUtil> nabContactsUtilProvider;
    private final Provider<NabUiUtils> nabUiUtilsProvider;
    private final Provider<PermissionManager> permissionManagerProvider;
    private final Provider<PrivateFolderSyncTask> privateFolderLocalCacheDatabaseProvider;
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;
    private final Provider<QueryLogicHelper> mFragmentQueryLogicHelperProvider;
    private final Provider<CollageUtil> collageUtilProvider;
    private final Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider;
    private final Provider<SyncEngine> storiesManagerProvider;
    private final Provider<ActivityResultHandler> storiesPlayerProvider;
    /**
     * Provider of the whole settings map keyed by String; injectMembers hands the returned map
     * reference to the fragment, and no copy is made here.
     */
    private final Provider<Map<String, DataClassSetting>> uiDataClassesSettingsLinkMapProvider;
    private final Provider<PhotoEditLauncher> imageEditorHelperProvider;

    /**
     * Each parameter is stored without a null check, so a null provider only shows up later: for
     * dependencies resolved with get() it fails inside injectMembers with a NullPointerException,
     * while featureManagerProvider and mBundleHelperProvider would be written into the fragment as
     * null.
     */
    public SelectDataClassesFragment_MembersInjector(Provider<BaseActivityUtils> baseActivityUtilsProvider,
			Provider<Logger> provider,
			Provider<ConfigManager> apiConfigManagerProvider,
			Provider<FeatureManager> featureManagerProvider,
			Provider<AuthenticationStorage> authenticationStorageProvider,
			Provider<QueryLogicHelper> fragmentQueryLogicHelperProvider,
			Provider<ApplicationLabelFormatter> placeholderHelperProvider,
			Provider<BundleBuilder> bundleHelperProvider,
			Provider<SyncEngine> syncEngineProvider,
			Provider<ActivityResultHandler> activityResultHandlerProvider,
			Provider<CollageUtil> collageUtilProvider,
			Provider<LocalFileDao> localFileDaoProvider,
			Provider<PrivateFolderSyncTask> privateFolderLocalCacheDatabaseProvider,
			Provider<PhotoEditLauncher> imageEditorHelperProvider,
			Provider<PermissionManager> permissionManagerProvider,
			Provider<NabContactsUtil> nabContactsUtilProvider,
			Provider<DataClassUtils> dataClassUtilsProvider,
			Provider<NabUiUtils> nabUiUtilsProvider,
			Provider<DateAndUrlConverter> dateAndUrlConverterProvider,
			Provider<AccessibilityHelper> accessibilityFeatureManagerProvider,
			Provider<Map<String, DataClassSetting>> uiDataClassesSettingsLinkMapProvider,
			Provider<IntentFactory> intentFactoryProvider,
			Provider<BackupPathHelper> backupPathHelperProvider,
			Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider,
			Provider<DataClassHelper> dataClassHelperProvider) {
		super();
		this.mBaseActivityUtilsProvider = baseActivityUtilsProvider;
		this.mLogProvider = provider;
		this.mApiConfigManagerProvider = apiConfigManagerProvider;
		this.featureManagerProvider = featureManagerProvider;
		this.authenticationStorageProvider = authenticationStorageProvider;
		this.mFragmentQueryLogicHelperProvider = fragmentQueryLogicHelperProvider;
		this.placeholderHelperProvider = placeholderHelperProvider;
		this.mBundleHelperProvider = bundleHelperProvider;
		// The SyncEngine and ActivityResultHandler providers arrive as syncEngineProvider and
		// activityResultHandlerProvider but are kept as storiesManagerProvider and
		// storiesPlayerProvider, the names the matching DataFragmentInjector methods use.
		this.storiesManagerProvider = syncEngineProvider;
		this.storiesPlayerProvider = activityResultHandlerProvider;
		this.collageUtilProvider = collageUtilProvider;
		this.localFileDaoProvider = localFileDaoProvider;
		this.privateFolderLocalCacheDatabaseProvider = privateFolderLocalCacheDatabaseProvider;
		this.imageEditorHelperProvider = imageEditorHelperProvider;
		this.permissionManagerProvider = permissionManagerProvider;
		this.nabContactsUtilProvider = nabContactsUtilProvider;
		this.dataClassUtilsProvider = dataClassUtilsProvider;
		this.nabUiUtilsProvider = nabUiUtilsProvider;
		this.converterProvider = dateAndUrlConverterProvider;
		this.accessibilityFeatureManagerProvider = accessibilityFeatureManagerProvider;
		this.uiDataClassesSettingsLinkMapProvider = uiDataClassesSettingsLinkMapProvider;
		this.intentFactoryProvider = intentFactoryProvider;
		this.backupPathHelperProvider = backupPathHelperProvider;
		this.selectDataClassesAdapterFactoryProvider = selectDataClassesAdapterFactoryProvider;
		this.dataClassHelperProvider = dataClassHelperProvider;
	}

    /**
     * Static factory with the constructor's exact parameter order; because every Provider type
     * here is distinct, a swapped argument fails to compile rather than wiring the wrong
     * dependency.
     */
    public static MembersInjector<SelectDataClassesFragment> create(
    		Provider<BaseActivityUtils> mBaseActivityUtilsProvider, 
    		Provider<Logger> mLogProvider,
			Provider<ConfigManager> mApiConfigManagerProvider,
			Provider<FeatureManager> featureManagerProvider,
			Provider<AuthenticationStorage> authenticationStorageProvider,
			Provider<QueryLogicHelper> mFragmentQueryLogicHelperProvider,
			Provider<ApplicationLabelFormatter> placeholderHelperProvider,
			Provider<BundleBuilder> mBundleHelperProvider,
			Provider<SyncEngine> storiesManagerProvider,
			Provider<ActivityResultHandler> storiesPlayerProvider,
			Provider<CollageUtil> collageUtilProvider,
			Provider<LocalFileDao> localFileDaoProvider,
			Provider<PrivateFolderSyncTask> privateFolderLocalCacheDatabaseProvider,
			Provider<PhotoEditLauncher> imageEditorHelperProvider, 
			Provider<PermissionManager> permissionManagerProvider,
			Provider<NabContactsUtil> nabContactsUtilProvider,
			Provider<DataClassUtils> dataClassUtilsProvider,
			Provider<NabUiUtils> nabUiUtilsProvider, 
			Provider<DateAndUrlConverter> converterProvider,
			Provider<AccessibilityHelper> accessibilityFeatureManagerProvider,
			Provider<Map<String, DataClassSetting>> uiDataClassesSettingsLinkMapProvider,
			Provider<IntentFactory> intentFactoryProvider,
			Provider<BackupPathHelper> backupPathHelperProvider,
			Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider,
			Provider<DataClassHelper> dataClassHelperProvider) {
        return new SelectDataClassesFragment_MembersInjector(mBaseActivityUtilsProvider, 
        		mLogProvider, mApiConfigManagerProvider, featureManagerProvider, 
        		authenticationStorageProvider, mFragmentQueryLogicHelperProvider, 
        		placeholderHelperProvider, mBundleHelperProvider,
                storiesManagerProvider, storiesPlayerProvider, collageUtilProvider, localFileDaoProvider, 
                privateFolderLocalCacheDatabaseProvider, imageEditorHelperProvider, permissionManagerProvider, 
                nabContactsUtilProvider, dataClassUtilsProvider, nabUiUtilsProvider, converterProvider, 
                accessibilityFeatureManagerProvider, uiDataClassesSettingsLinkMapProvider, intentFactoryProvider,
                backupPathHelperProvider, selectDataClassesAdapterFactoryProvider, dataClassHelperProvider);
    }

    /**
     * Fills an already constructed fragment and must run before the fragment uses any of these
     * fields. Each resolved dependency gets exactly one get() call per invocation, so calling this
     * again reassigns those fields with whatever the providers return at that time.
     */
    public void injectMembers(SelectDataClassesFragment instance) {
        instance.mBaseActivityUtils = mBaseActivityUtilsProvider.get();
        instance.mLog = mLogProvider.get();
        instance.mApiConfigManager = mApiConfigManagerProvider.get();
        // Unlike the lines around it, this stores the Provider rather than a value, so the
        // fragment calls get() itself when it needs the FeatureManager; the bundle helper below is
        // handled the same way.
        instance.featureManagerProvider = this.featureManagerProvider;
        instance.authenticationStorage = authenticationStorageProvider.get();
        instance.mFragmentQueryLogicHelper = mFragmentQueryLogicHelperProvider.get();
        instance.placeholderHelper = placeholderHelperProvider.get();
        instance.mBundleHelperProvider = mBundleHelperProvider;
        // These five dependencies go through DataFragmentInjector's static helpers, which receive
        // the Provider objects themselves rather than resolved values.
        DataFragmentInjector.injectStoriesManagerProvider(instance, storiesManagerProvider);
        DataFragmentInjector.injectStoriesPlayerProvider(instance, storiesPlayerProvider);
        DataFragmentInjector.injectCollageUtilProvider(instance, collageUtilProvider);
        instance.localFileDao = localFileDaoProvider.get();
        DataFragmentInjector.injectPrivateFolderLocalCacheDatabaseProvider(instance, privateFolderLocalCacheDatabaseProvider);
        DataFragmentInjector.injectImageEditorHelperProvider(instance, imageEditorHelperProvider);
        
        // From here each dependency is resolved with get() and passed to the matching static
        // setter below, so the assignment is the same whether it comes through injectMembers or a
        // direct call to one setter.
        injectPermissionManager(instance, permissionManagerProvider.get());
        injectNabContactsUtil(instance, nabContactsUtilProvider.get());
        injectDataClassUtils(instance, dataClassUtilsProvider.get());
        injectNabUiUtils(instance, nabUiUtilsProvider.get());
        injectConverter(instance, converterProvider.get());
        injectAccessibilityFeatureManager(instance, accessibilityFeatureManagerProvider.get());
        injectUiDataClassesSettingsLinkMap(instance, uiDataClassesSettingsLinkMapProvider.get());
        injectIntentFactory(instance, intentFactoryProvider.get());
        injectBackupPathHelper(instance, backupPathHelperProvider.get());
        injectSelectDataClassesAdapterFactory(instance, selectDataClassesAdapterFactoryProvider.get());
        injectDataClassHelper(instance, dataClassHelperProvider.get());
    }

    /**
     * Plain field assignment with no null check; like the other static setters it can be called on
     * its own, and passing null leaves the fragment with a null permissionManager.
     */
    public static void injectPermissionManager(SelectDataClassesFragment instance, PermissionManager permissionManager) {
        instance.permissionManager = permissionManager;
    }
    
    public static void injectNabContactsUtil(SelectDataClassesFragment instance, NabContactsUtil nabContactsUtil) {
        instance.nabContactsUtil = nabContactsUtil;
    }
    
    public static void injectDataClassUtils(SelectDataClassesFragment instance, DataClassUtils dataClassUtils) {
        instance.dataClassUtils = dataClassUtils;
    }
    
    public static void injectNabUiUtils(SelectDataClassesFragment instance, NabUiUtils nabUiUtils) {
        instance.nabUiUtils = nabUiUtils;
    }
    
    public static void injectConverter(SelectDataClassesFragment instance, DateAndUrlConverter converter) {
        instance.converter = converter;
    }
    
    public static void injectAccessibilityFeatureManager(SelectDataClassesFragment instance, AccessibilityHelper accessibilityFeatureManager) {
        instance.accessibilityFeatureManager = accessibilityFeatureManager;
    }
    
    /**
     * Stores the map reference as given, so later changes to that map by its owner are visible
     * through the fragment's field.
     */
    public static void injectUiDataClassesSettingsLinkMap(SelectDataClassesFragment instance, Map<String, DataClassSetting> uiDataClassesSettingsLinkMap) {
        instance.uiDataClassesSettingsLinkMap = uiDataClassesSettingsLinkMap;
    }
    
    public static void injectIntentFactory(SelectDataClassesFragment instance, IntentFactory intentFactory) {
        instance.intentFactory = intentFactory;
    }
    
    public static void injectBackupPathHelper(SelectDataClassesFragment instance, BackupPathHelper backupPathHelper) {
        instance.backupPathHelper = backupPathHelper;
    }
    
    public static void injectSelectDataClassesAdapterFactory(SelectDataClassesFragment instance, SelectDataClassesAdapterFactory selectDataClassesAdapterFactory) {
        instance.selectDataClassesAdapterFactory = selectDataClassesAdapterFactory;
    }
    
    /**
     * Last dependency set by injectMembers; adding a dependency means a field, a constructor and
     * create parameter in the same position, a line in injectMembers, and usually a setter like
     * this one.
     */
    public static void injectDataClassHelper(SelectDataClassesFragment instance, DataClassHelper dataClassHelper) {
        instance.dataClassHelper = dataClassHelper;
    }
    
}
