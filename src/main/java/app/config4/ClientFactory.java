/*
 * Assembles a ConfigManager through dagger's Factory interface. The constructor only stores
 * twenty-nine providers. get() resolves most of them in ConfigManager's parameter order and passes
 * a few through unresolved, so ConfigManager can fetch those itself when it needs them. Nothing is
 * read until get() runs. The argument order in the final ConfigManager call is the only thing that
 * ties each provider to its parameter, and several slots share a type, so a mix-up between those
 * slots still compiles.
 */
package app.config4;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

import app.analytics.AnalyticsTracker;
import app.config.PreferenceStore;
import app.config3.AppConfigManager;
import app.featureflags.FeatureFlagStore;
import app.permission.PermissionManager;
import app.session.SessionStore;
import app.quanetra.QuaneTraManager;
import com.bridato.syncdrive.android.model.nab.SyncManagerServiceUtils;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.AppVersionUpdater;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.snc.LocalizationManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import device.DeviceDetails;
import dagger.internal.Factory;
import app.lazy.ModelHolder;
import javax.inject.Provider;
import sdk.config.ConfigAccessor;
import text.TextUtils2;

/**
 * get() is the factory's only entry point; it returns Object, so callers cast the result to
 * ConfigManager themselves.
 */
public final class ClientFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<DataStorage> settingsProvider;
    private final Provider<StorageLocator> storageProvider;
    private final Provider<PreferenceStore> accountProvider;
    private final Provider<Logger> utilProvider;
    private final Provider<FeatureFlagStore> configProvider;
    private final Provider<DebugConfig> debugConfigProvider;
    private final Provider<AuthenticationStorage> deviceInfoProvider;
    private final Provider<ContentResolver> contentResolverProvider;

    private final Provider<PermissionManager> nodeProvider;

    private final Provider<Integer> displayCategoryProvider;
    private final Provider<TextUtils2> syncProvider;
    private final Provider<AppConfigManager> mediaProvider;
    private final Provider<SessionStore> galleryProvider;
    private final Provider<ModelHolder> environmentProvider;
    private final Provider<SyncManagerServiceUtils> syncServiceUtilsProvider;

    private final Provider<PreferenceManager2> preferencesProvider;
    private final Provider<DeviceDetails> mediaStoreProvider;
    private final Provider<MemoryConfig> memoryConfigProvider;

    private final Provider<WindowManager> windowManagerProvider;


    private final Provider<NetworkManager> networkProvider;
    private final Provider<QuaneTraManager> connectivityProvider;

    /**
     * This field and jobProvider both supply ConfigAccessor and feed different ConfigManager
     * parameters, so swapping them compiles but changes which accessor each slot receives.
     */
    private final Provider<ConfigAccessor> featureProvider;
    private final Provider<LocalizationManager> sncProvider;
    private final Provider<AppVersionUpdater> utilityProvider;
    private final Provider<AnalyticsTracker> taskProvider;
    private final Provider<ConfigAccessor> jobProvider;
    private final Provider<JsonStore> jsonStoreProvider;

    /**
     * Only stores the providers and calls none of them, so building this factory creates no
     * dependencies.
     */
    public ClientFactory(Provider<Context> contextProvider, Provider<Resources> resourcesProvider,
                         Provider<DataStorage> settingsProvider, Provider<StorageLocator> storageProvider,
                         Provider<PreferenceStore> accountProvider, Provider<Logger> utilProvider,
                         Provider<FeatureFlagStore> configProvider, Provider<DebugConfig> debugConfigProvider,
                         Provider<AuthenticationStorage> deviceInfoProvider, Provider<ContentResolver> contentResolverProvider, Provider<PermissionManager> nodeProvider,
                         Provider<Integer> displayCategoryProvider, Provider<TextUtils2> syncProvider, Provider<AppConfigManager> mediaProvider,
                         Provider<SessionStore> galleryProvider, Provider<ModelHolder> environmentProvider, Provider<SyncManagerServiceUtils> syncServiceUtilsProvider,
                         Provider<PreferenceManager2> preferencesProvider, Provider<DeviceDetails> mediaStoreProvider, Provider<MemoryConfig> memoryConfigProvider,
                         Provider<WindowManager> windowManagerProvider, Provider<NetworkManager> networkProvider, Provider<QuaneTraManager> connectivityProvider,
                         Provider<ConfigAccessor> featureProvider, Provider<LocalizationManager> sncProvider, Provider<AppVersionUpdater> utilityProvider,
                         Provider<AnalyticsTracker> taskProvider, Provider<ConfigAccessor> jobProvider, Provider<JsonStore> jsonStoreProvider) {
        this.contextProvider = contextProvider;
        this.resourcesProvider = resourcesProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
        this.accountProvider = accountProvider;
        this.utilProvider = utilProvider;
        this.configProvider = configProvider;
        this.debugConfigProvider = debugConfigProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.contentResolverProvider = contentResolverProvider;
        this.nodeProvider = nodeProvider;

        this.displayCategoryProvider = displayCategoryProvider;
        this.syncProvider = syncProvider;
        this.mediaProvider = mediaProvider;
        this.galleryProvider = galleryProvider;
        this.environmentProvider = environmentProvider;
        this.syncServiceUtilsProvider = syncServiceUtilsProvider;
        this.preferencesProvider = preferencesProvider;
        this.mediaStoreProvider = mediaStoreProvider;
        this.memoryConfigProvider = memoryConfigProvider;
        this.windowManagerProvider = windowManagerProvider;
        this.networkProvider = networkProvider;
        this.connectivityProvider = connectivityProvider;
        this.featureProvider = featureProvider;
        this.sncProvider = sncProvider;
        this.utilityProvider = utilityProvider;
        this.taskProvider = taskProvider;
        this.jobProvider = jobProvider;
        this.jsonStoreProvider = jsonStoreProvider;
    }

    @Override
    public Object get() {
        // Dependencies are resolved one after another in field order, and a provider that throws
        // aborts get() before any ConfigManager is built.
        Context context = contextProvider.get();
        Resources resources = resourcesProvider.get();
        DataStorage dataStorage = settingsProvider.get();
        StorageLocator storageLocator = storageProvider.get();
        PreferenceStore preferenceStore = accountProvider.get();
        Logger logger = utilProvider.get();
        // FeatureFlagStore stays a provider, so ConfigManager decides when, or whether, to obtain
        // one.
        Provider<FeatureFlagStore> provider = configProvider;
        DebugConfig debugConfig = debugConfigProvider.get();
        AuthenticationStorage authenticationStorage = deviceInfoProvider.get();
        ContentResolver contentResolver = contentResolverProvider.get();

        // PermissionManager is likewise passed through without being resolved.
        Provider<PermissionManager> provider2 = nodeProvider;

        // The Integer from the provider is unboxed here, so a null value throws
        // NullPointerException.
        int displayCategory = displayCategoryProvider.get();
        TextUtils2 textUtils2 = syncProvider.get();
        AppConfigManager appConfigManager = mediaProvider.get();
        SessionStore sessionStore = galleryProvider.get();
        ModelHolder modelHolder = environmentProvider.get();
        SyncManagerServiceUtils syncManagerServiceUtils = syncServiceUtilsProvider.get();
        PreferenceManager2 preferenceManager2 = preferencesProvider.get();
        // From here, five dependencies in a row are handed over as providers rather than values.
        // They are DeviceDetails, MemoryConfig, WindowManager, NetworkManager and
        // QuaneTraManager.
        Provider<DeviceDetails> provider3 = mediaStoreProvider;
        Provider<MemoryConfig> provider4 = memoryConfigProvider;
        Provider<WindowManager> provider5 = windowManagerProvider;
        Provider<NetworkManager> provider6 = networkProvider;
        Provider<QuaneTraManager> provider7 = connectivityProvider;
        ConfigAccessor configAccessor = featureProvider.get();
        LocalizationManager localizationManager = sncProvider.get();
        AppVersionUpdater appVersionUpdater = utilityProvider.get();
        // AnalyticsTracker is the last dependency passed on as a provider rather than a value.
        Provider<AnalyticsTracker> provider8 = taskProvider;
        // This is the second ConfigAccessor, from jobProvider. It goes after the AnalyticsTracker
        // provider in the argument list, away from the one read from featureProvider.
        ConfigAccessor obtaZoOnUserProfileExist = jobProvider.get();
        JsonStore jsonStore = jsonStoreProvider.get();
        // The values and providers go in exactly the order of the ConfigManager constructor;
        // reordering this call without changing that constructor silently misroutes any two
        // arguments of the same type.
        return new ConfigManager(context, resources, dataStorage, storageLocator, preferenceStore, logger, provider, debugConfig, authenticationStorage, contentResolver, provider2, displayCategory, textUtils2, appConfigManager, sessionStore, modelHolder, syncManagerServiceUtils, preferenceManager2, provider3, provider4, provider5, provider6, provider7, configAccessor, localizationManager, appVersionUpdater, provider8, obtaZoOnUserProfileExist, jsonStore);

    }
}
