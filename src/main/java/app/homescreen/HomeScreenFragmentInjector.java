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
 * Static field setters used by dependency injection to fill HomeScreenFragment's package-private
 * fields. Each one only assigns its field. The fragment reads these fields from onCreate onward,
 * so all of them must be set before then.
 */
public final class HomeScreenFragmentInjector implements MembersInjector<HomeScreenFragment> {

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

    public static void injectSyncServiceHandlerFactory(HomeScreenFragment instance,
            NabSyncServiceHandlerFactory syncServiceHandlerFactory) {
        instance.syncServiceHandlerFactory = syncServiceHandlerFactory;
    }

    public static void injectUiUtils(HomeScreenFragment instance, NabUiUtils uiUtils) {
        instance.uiUtils = uiUtils;
    }

    public static void injectNabUtil(HomeScreenFragment instance, NabUtil nabUtil) {
        instance.nabUtil = nabUtil;
    }

    public static void injectPackageInfo(HomeScreenFragment instance, AppInfo packageInfo) {
        instance.packageInfo = packageInfo;
    }

    /**
     * The provider is stored as given and only read when a logout broadcast needs the signature.
     */
    public static void injectCertProvider(HomeScreenFragment instance,
            Provider<SignatureVerifier> certProvider) {
        instance.certProvider = certProvider;
    }

    /**
     * keyValueStore and prefsStore have the same type but are separate fields. The fragment reads
     * initial_sync_key only from keyValueStore.
     */
    public static void injectKeyValueStore(HomeScreenFragment instance,
            PreferenceStore keyValueStore) {
        instance.keyValueStore = keyValueStore;
    }

    public static void injectPermissionChecker(HomeScreenFragment instance,
            PermissionManager permissionChecker) {
        instance.permissionChecker = permissionChecker;
    }

    /**
     * onPause checks this for null, but onResume uses it without a check, so it must be injected
     * before the fragment resumes.
     */
    public static void injectPreferencesProvider(HomeScreenFragment instance,
            PreferenceManager2 preferencesProvider) {
        instance.preferencesProvider = preferencesProvider;
    }

    public static void injectPrefsStore(HomeScreenFragment instance, PreferenceStore prefsStore) {
        instance.prefsStore = prefsStore;
    }

    public static void injectFeatureFlags(HomeScreenFragment instance,
            SyncConfigurationPreferences featureFlags) {
        instance.featureFlags = featureFlags;
    }

    public static void injectSyncScheduler(HomeScreenFragment instance,
            BackupController syncScheduler) {
        instance.syncScheduler = syncScheduler;
    }

    public static void injectContactsSyncer(HomeScreenFragment instance,
            SyncController contactsSyncer) {
        instance.contactsSyncer = contactsSyncer;
    }

    public static void injectConfigLoader(HomeScreenFragment instance,
            EvdaRelTaskFactory configLoader) {
        instance.configLoader = configLoader;
    }
}
