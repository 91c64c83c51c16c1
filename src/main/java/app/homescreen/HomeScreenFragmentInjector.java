/*
 * Dagger members injector that fills HomeScreenFragment's dependency fields. The constructor only
 * stores one Provider per dependency. injectMembers calls get on each one, in a fixed order, and
 * passes each result to a static setter that assigns the matching field. Each setter can also be
 * called on its own to set one field. injectMembers must finish before the fragment's onCreate,
 * which already reads featureFlags, nabUtil and syncScheduler.
 */
package app.homescreen;

import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;

import app.config.PreferenceStore;
import app.contacts.sync.SyncController;
import app.permission.PermissionManager;
import app.di.placeholder.Placeholder;
import app.lazy.SettingsHolder;
import sync.config.EvdaRelTaskFactory;
import app.sync4.SyncConfigurationPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Holds only providers, so every injectMembers call asks them again; whether that yields new
 * objects depends on how each binding is scoped.
 */
public final class HomeScreenFragmentInjector implements MembersInjector<HomeScreenFragment> {
    private final Provider<ActivityLauncher> activityLauncherProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<SettingsHolder> navigatorProvider;
    private final Provider<DateAndUrlConverter> dateFormatterProvider;
    private final Provider<ErrorDisplayerFactory> errorDisplayerFactoryProvider;
    private final Provider<Placeholder> routerProvider;
    private final Provider<NabSyncServiceHandlerFactory> syncServiceHandlerFactoryProvider;
    private final Provider<NabUiUtils> uiUtilsProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<AppInfo> packageInfoProvider;
    /**
     * A Provider of a Provider: the fragment receives the inner Provider itself, and a
     * SignatureVerifier is obtained only when handleNabCallSuccess calls get.
     */
    private final Provider<Provider<SignatureVerifier>> certProviderProvider;
    /**
     * keyValueStoreProvider and prefsStoreProvider both supply PreferenceStore through separate
     * providers, so whether the two fragment fields share one store depends on the bindings.
     */
    private final Provider<PreferenceStore> keyValueStoreProvider;
    private final Provider<PermissionManager> permissionCheckerProvider;
    private final Provider<PreferenceManager2> preferencesProviderProvider;
    private final Provider<PreferenceStore> prefsStoreProvider;
    private final Provider<SyncConfigurationPreferences> featureFlagsProvider;
    private final Provider<BackupController> syncSchedulerProvider;
    private final Provider<SyncController> contactsSyncerProvider;
    private final Provider<EvdaRelTaskFactory> configLoaderProvider;

    /**
     * Stores each provider without calling it, so no dependency is created until injectMembers
     * runs.
     */
    public HomeScreenFragmentInjector(Provider<ActivityLauncher> activityLauncherProvider, Provider<JsonStore> jsonStoreProvider, Provider<SettingsHolder> navigatorProvider, Provider<DateAndUrlConverter> dateFormatterProvider, Provider<ErrorDisplayerFactory> errorDisplayerFactoryProvider, Provider<Placeholder> routerProvider, Provider<NabSyncServiceHandlerFactory> syncServiceHandlerFactoryProvider, Provider<NabUiUtils> uiUtilsProvider, Provider<NabUtil> nabUtilProvider, Provider<AppInfo> packageInfoProvider, Provider<Provider<SignatureVerifier>> certProviderProvider, Provider<PreferenceStore> keyValueStoreProvider, Provider<PermissionManager> permissionCheckerProvider, Provider<PreferenceManager2> preferencesProviderProvider, Provider<PreferenceStore> prefsStoreProvider, Provider<SyncConfigurationPreferences> featureFlagsProvider, Provider<BackupController> syncSchedulerProvider, Provider<SyncController> contactsSyncerProvider, Provider<EvdaRelTaskFactory> configLoaderProvider) {
        this.activityLauncherProvider = activityLauncherProvider;
        this.jsonStoreProvider = jsonStoreProvider;
        this.navigatorProvider = navigatorProvider;
        this.dateFormatterProvider = dateFormatterProvider;
        this.errorDisplayerFactoryProvider = errorDisplayerFactoryProvider;
        this.routerProvider = routerProvider;
        this.syncServiceHandlerFactoryProvider = syncServiceHandlerFactoryProvider;
        this.uiUtilsProvider = uiUtilsProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.packageInfoProvider = packageInfoProvider;
        this.certProviderProvider = certProviderProvider;
        this.keyValueStoreProvider = keyValueStoreProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.preferencesProviderProvider = preferencesProviderProvider;
        this.prefsStoreProvider = prefsStoreProvider;
        this.featureFlagsProvider = featureFlagsProvider;
        this.syncSchedulerProvider = syncSchedulerProvider;
        this.contactsSyncerProvider = contactsSyncerProvider;
        this.configLoaderProvider = configLoaderProvider;
    }

    /**
     * Resolves each provider once per call, in this order. A provider that throws leaves the
     * fields already assigned in place and the later ones unset.
     */
    @Override
    public void injectMembers(HomeScreenFragment instance) {
        injectActivityLauncher(instance, activityLauncherProvider.get());
        injectJsonStore(instance, jsonStoreProvider.get());
        injectNavigator(instance, navigatorProvider.get());
        injectDateFormatter(instance, dateFormatterProvider.get());
        injectErrorDisplayerFactory(instance, errorDisplayerFactoryProvider.get());
        injectRouter(instance, routerProvider.get());
        injectSyncServiceHandlerFactory(instance, syncServiceHandlerFactoryProvider.get());
        injectUiUtils(instance, uiUtilsProvider.get());
        injectNabUtil(instance, nabUtilProvider.get());
        injectPackageInfo(instance, packageInfoProvider.get());
        // Passes the inner Provider, not a resolved SignatureVerifier.
        injectCertProvider(instance, certProviderProvider.get());
        injectKeyValueStore(instance, keyValueStoreProvider.get());
        injectPermissionChecker(instance, permissionCheckerProvider.get());
        injectPreferencesProvider(instance, preferencesProviderProvider.get());
        injectPrefsStore(instance, prefsStoreProvider.get());
        injectFeatureFlags(instance, featureFlagsProvider.get());
        injectSyncScheduler(instance, syncSchedulerProvider.get());
        injectContactsSyncer(instance, contactsSyncerProvider.get());
        injectConfigLoader(instance, configLoaderProvider.get());
    }


    /**
     * Public and static, so one field can be assigned without building the injector; the same
     * holds for every setter below.
     */
    public static void injectActivityLauncher(HomeScreenFragment instance,
            ActivityLauncher activityLauncher) {
        instance.activityLauncher = activityLauncher;
    }

    public static void injectJsonStore(HomeScreenFragment instance, JsonStore jsonStore) {
        instance.jsonStore = jsonStore;
    }

    public static void injectNavigator(HomeScreenFragment instance, SettingsHolder navigator) {
        instance.navigator = navigator;
    }

    /**
     * The fragment formats the last backup time with this in updateLastBackupText.
     */
    public static void injectDateFormatter(HomeScreenFragment instance,
            DateAndUrlConverter dateFormatter) {
        instance.dateFormatter = dateFormatter;
    }

    public static void injectErrorDisplayerFactory(HomeScreenFragment instance,
            ErrorDisplayerFactory errorDisplayerFactory) {
        instance.errorDisplayerFactory = errorDisplayerFactory;
    }

    public static void injectRouter(HomeScreenFragment instance, Placeholder router) {
        instance.router = router;
    }

    /**
     * Keeps the factory rather than a handler; onCreateView builds the handler from it with the
     * fragment's callback.
     */
    public static void injectSyncServiceHandlerFactory(HomeScreenFragment instance,
            NabSyncServiceHandlerFactory syncServiceHandlerFactory) {
        instance.syncServiceHandlerFactory = syncServiceHandlerFactory;
    }

    /**
     * Supplies the account status code that updateStandaloneStatus receives.
     */
    public static void injectUiUtils(HomeScreenFragment instance, NabUiUtils uiUtils) {
        instance.uiUtils = uiUtils;
    }

    public static void injectNabUtil(HomeScreenFragment instance, NabUtil nabUtil) {
        instance.nabUtil = nabUtil;
    }

    /**
     * Supplies the package name for the logout broadcast action and its target package.
     */
    public static void injectPackageInfo(HomeScreenFragment instance, AppInfo packageInfo) {
        instance.packageInfo = packageInfo;
    }

    /**
     * Stores the Provider, so the fragment asks it for a verifier each time a logout broadcast is
     * built.
     */
    public static void injectCertProvider(HomeScreenFragment instance,
            Provider<SignatureVerifier> certProvider) {
        instance.certProvider = certProvider;
    }

    /**
     * Read in updateLastBackupText for initial_sync_key.
     */
    public static void injectKeyValueStore(HomeScreenFragment instance,
            PreferenceStore keyValueStore) {
        instance.keyValueStore = keyValueStore;
    }

    /**
     * Gates fetchContactsSummary: without the contacts and accounts permissions every card refresh
     * sees a null status.
     */
    public static void injectPermissionChecker(HomeScreenFragment instance,
            PermissionManager permissionChecker) {
        instance.permissionChecker = permissionChecker;
    }

    /**
     * onResume uses this without a null check, while onPause checks it, so it must be set before
     * the fragment resumes.
     */
    public static void injectPreferencesProvider(HomeScreenFragment instance,
            PreferenceManager2 preferencesProvider) {
        instance.preferencesProvider = preferencesProvider;
    }

    /**
     * Written by the contacts callback and by the click handler.
     */
    public static void injectPrefsStore(HomeScreenFragment instance, PreferenceStore prefsStore) {
        instance.prefsStore = prefsStore;
    }

    /**
     * Read in onCreate, in the card callbacks and in refreshCardLayout for the contacts.sync flag.
     */
    public static void injectFeatureFlags(HomeScreenFragment instance,
            SyncConfigurationPreferences featureFlags) {
        instance.featureFlags = featureFlags;
    }

    /**
     * Used in onCreate to reset the sync status and start the initial backup.
     */
    public static void injectSyncScheduler(HomeScreenFragment instance,
            BackupController syncScheduler) {
        instance.syncScheduler = syncScheduler;
    }

    /**
     * Every contacts card refresh and every card tap goes through this, via fetchContactsSummary.
     */
    public static void injectContactsSyncer(HomeScreenFragment instance,
            SyncController contactsSyncer) {
        instance.contactsSyncer = contactsSyncer;
    }

    /**
     * Used once in onCreateView to create and run the config task while downloadConfigKey is
     * unset.
     */
    public static void injectConfigLoader(HomeScreenFragment instance,
            EvdaRelTaskFactory configLoader) {
        instance.configLoader = configLoader;
    }
}
