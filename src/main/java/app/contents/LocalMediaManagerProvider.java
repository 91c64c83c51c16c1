/*
 * A Dagger factory that builds a new LocalMediaManager on every get call from sixteen injected
 * providers. The constructor only stores the providers; dependencies are resolved when get runs.
 * Fifteen of them are resolved with get and passed as instances. The asset scanner provider is
 * handed over as the Provider itself, so resolving it is left to LocalMediaManager. Whether two
 * managers share a dependency depends on the scope of the provider that supplies it, not on this
 * factory.
 */
package app.contents;

import android.content.Context;

import app.config4.ConfigManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.mediastore.MediaStoreHelper;
import app.network4.Base;
import app.permission.PermissionManager;
import app.sync4.SyncConfigurationPreferences;
import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper;
import com.bridato.syncdrive.android.model.gui.description.local.LocalDocumentsHandler;
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.DescriptionItemDeduper;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.bridato.syncdrive.android.model.util.LocalItemResolver;
import com.minonia.android.assetscanner.integration.AssetScannerSdkManager;
import com.minonia.android.util.Logger;
import mediascanner.receiver.MediaScannerFinishedReceiver;

import java.util.concurrent.ThreadFactory;

public final class LocalMediaManagerProvider implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<DescriptionItemDeduper> descriptionItemDeduperProvider;
    private final Provider<ExcludePathsHelper> excludePathsHelperProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<FileUtils> fileUtilsProvider;
    private final Provider<LocalDocumentsHandler> localDocumentsHandlerProvider;
    private final Provider<PermissionManager> permissionManagerProvider;
    private final Provider<Base> baseProvider;
    private final Provider<SyncConfigurationPreferences> syncConfigurationPreferencesProvider;
    private final Provider<ThreadFactory> threadFactoryProvider;
    private final Provider<MediaScannerFinishedReceiver> mediaScannerFinishedReceiverProvider;
    private final Provider<LocalItemResolver> localItemResolverProvider;
    private final Provider<MediaStoreHelper> mediaStoreHelperProvider;
    /**
     * Unlike the other fields, this provider is not called here; get passes it on unresolved.
     */
    private final Provider<AssetScannerSdkManager> assetScannerSdkManagerProvider;
    private final Provider<NabUtil> nabUtilProvider;

    /**
     * Only stores the providers; nothing is created or resolved until get is called.
     */
    public LocalMediaManagerProvider(Provider<Context> contextProvider, Provider<ConfigManager> configManagerProvider,
            Provider<DescriptionItemDeduper> descriptionItemDeduperProvider,
            Provider<ExcludePathsHelper> excludePathsHelperProvider,
            Provider<Logger> loggerProvider, Provider<FileUtils> fileUtilsProvider,
            Provider<LocalDocumentsHandler> localDocumentsHandlerProvider,
            Provider<PermissionManager> permissionManagerProvider,
            Provider<Base> baseProvider,
            Provider<SyncConfigurationPreferences> syncConfigurationPreferencesProvider,
            Provider<ThreadFactory> threadFactoryProvider,
            Provider<MediaScannerFinishedReceiver> mediaScannerFinishedReceiverProvider,
            Provider<LocalItemResolver> localItemResolverProvider,
            Provider<MediaStoreHelper> mediaStoreHelperProvider, Provider<AssetScannerSdkManager> assetScannerSdkManagerProvider,
            Provider<NabUtil> nabUtilProvider) {
        this.contextProvider = contextProvider;
        this.configManagerProvider = configManagerProvider;
        this.descriptionItemDeduperProvider = descriptionItemDeduperProvider;
        this.excludePathsHelperProvider = excludePathsHelperProvider;
        this.loggerProvider = loggerProvider;
        this.fileUtilsProvider = fileUtilsProvider;
        this.localDocumentsHandlerProvider = localDocumentsHandlerProvider;
        this.permissionManagerProvider = permissionManagerProvider;
        this.baseProvider = baseProvider;
        this.syncConfigurationPreferencesProvider = syncConfigurationPreferencesProvider;
        this.threadFactoryProvider = threadFactoryProvider;
        this.mediaScannerFinishedReceiverProvider = mediaScannerFinishedReceiverProvider;
        this.localItemResolverProvider = localItemResolverProvider;
        this.mediaStoreHelperProvider = mediaStoreHelperProvider;
        this.assetScannerSdkManagerProvider = assetScannerSdkManagerProvider;
        this.nabUtilProvider = nabUtilProvider;
    }

    @Override
    public Object get() {
        // Arguments are positional and must follow LocalMediaManager's constructor order. That
        // order runs: context, config manager, deduper, exclude paths, logger, file utils,
        // documents handler, permission manager, base, sync preferences, thread factory, scanner
        // receiver, item resolver, media store helper, asset scanner provider, NAB util.
        return new LocalMediaManager(contextProvider.get(), configManagerProvider.get(),
                descriptionItemDeduperProvider.get(), excludePathsHelperProvider.get(), loggerProvider.get(),
                fileUtilsProvider.get(), localDocumentsHandlerProvider.get(), permissionManagerProvider.get(),
                baseProvider.get(), syncConfigurationPreferencesProvider.get(), threadFactoryProvider.get(),
                mediaScannerFinishedReceiverProvider.get(), localItemResolverProvider.get(),
                mediaStoreHelperProvider.get(), assetScannerSdkManagerProvider, nabUtilProvider.get());
    }
}
