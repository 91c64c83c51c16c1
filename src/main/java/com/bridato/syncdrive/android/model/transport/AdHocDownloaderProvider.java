package com.bridato.syncdrive.android.model.transport;

import android.view.WindowManager;

import com.bridato.syncdrive.android.model.util.MediaTypeClassifier;
import com.minonia.android.networkmanager.transport.listeners.BatteryState;
import com.minonia.android.networkmanager.transport.listeners.TelephonyState;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

import app.description.list.FileTransferController;
import app.device.LocalFileDao;
import app.config5.SelectionController;

/**
 * Factory that creates a new AdHocDownloader on every get(), pulling dependencies from their
 * providers at that moment.
 */
public final class AdHocDownloaderProvider implements app.callback3.InstanceFactory {
    private final inject.InstanceProvider<SelectionController> accountProvider;
    private final inject.InstanceProvider<Logger> loggerProvider;
    private final inject.InstanceProvider<MediaTypeClassifier> settingsProvider;
    private final inject.InstanceProvider<FileContentMapper> fileContentMapperProvider;
    private final inject.InstanceProvider<LocalFileDao> networkProvider;
    private final inject.InstanceProvider<FileTransferController> configProvider;
    private final inject.InstanceProvider<BatteryState> batteryStateProvider;
    private final inject.InstanceProvider<TelephonyState> telephonyStateProvider;
    private final inject.InstanceProvider<WindowManager> windowManagerProvider;
    /**
     * Field names do not match their types; each is assigned from the constructor parameter of the
     * same name, so keep names and types paired when rewiring.
     */
    private final inject.InstanceProvider<ThumbnailCacheManager> thumbnailCacheManagerProvider;


    /**
     * Parameter order differs from the field order; callers must pass providers in this
     * constructor order.
     */
    public AdHocDownloaderProvider(inject.InstanceProvider<MediaTypeClassifier> settingsProvider,
                                   inject.InstanceProvider<FileTransferController> configProvider,
                                   inject.InstanceProvider<ThumbnailCacheManager> thumbnailCacheManagerProvider,
                                   inject.InstanceProvider<FileContentMapper> fileContentMapperProvider,
                                   inject.InstanceProvider<SelectionController> accountProvider,
                                   inject.InstanceProvider<TelephonyState> telephonyStateProvider,
                                   inject.InstanceProvider<BatteryState> batteryStateProvider,
                                   inject.InstanceProvider<Logger> loggerProvider,
                                   inject.InstanceProvider<WindowManager> windowManagerProvider,
                                   inject.InstanceProvider<LocalFileDao> networkProvider) {
        super();
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.thumbnailCacheManagerProvider = thumbnailCacheManagerProvider;
        this.fileContentMapperProvider = fileContentMapperProvider;
        this.accountProvider = accountProvider;
        this.telephonyStateProvider = telephonyStateProvider;
        this.batteryStateProvider = batteryStateProvider;
        this.loggerProvider = loggerProvider;
        this.windowManagerProvider = windowManagerProvider;
        this.networkProvider = networkProvider;
    }

    /**
     * Every other dependency is resolved now, so instances are fixed per downloader; only the
     * transfer controller is resolved later by the downloader.
     */
    @Override
    public Object get() {
        // The transfer controller is handed over as its provider, not as an instance
        return new AdHocDownloader(settingsProvider.get(), configProvider,
                thumbnailCacheManagerProvider.get(),
                fileContentMapperProvider.get(),
                accountProvider.get(), telephonyStateProvider.get(), batteryStateProvider.get(), loggerProvider.get(),
                windowManagerProvider.get(),
                networkProvider.get());
    }
}
