/*
 * A Dagger factory that assembles an AdHocDownloader from ten injected providers. The constructor
 * only stores the providers. Each get() call resolves nine of them, passes the
 * FileTransferController provider itself and constructs a new AdHocDownloader. The factory keeps
 * no instance between calls.
 */
package com.bridato.syncdrive.android.model.transport;

import android.view.WindowManager;

import com.bridato.syncdrive.android.model.util.FileUtils;
import com.minonia.android.networkmanager.transport.listeners.BatteryState;
import com.minonia.android.networkmanager.transport.listeners.TelephonyState;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

import app.description.list.FileTransferController;
import app.device.LocalFileDao;
import app.config5.SelectionController;

public final class AdHocDownloaderProvider implements dagger.internal.Factory {
    /**
     * Each field's type, not its name, tells what it supplies: accountProvider yields
     * SelectionController, settingsProvider FileUtils, networkProvider LocalFileDao and
     * configProvider FileTransferController.
     */
    private final javax.inject.Provider<SelectionController> accountProvider;
    private final javax.inject.Provider<Logger> loggerProvider;
    private final javax.inject.Provider<FileUtils> settingsProvider;
    private final javax.inject.Provider<FileContentMapper> fileContentMapperProvider;
    private final javax.inject.Provider<LocalFileDao> networkProvider;
    private final javax.inject.Provider<FileTransferController> configProvider;
    private final javax.inject.Provider<BatteryState> batteryStateProvider;
    private final javax.inject.Provider<TelephonyState> telephonyStateProvider;
    private final javax.inject.Provider<WindowManager> windowManagerProvider;
    private final javax.inject.Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider;


    /**
     * Parameters are in the same order in which get() passes their values to AdHocDownloader, and
     * the different field declaration order has no effect. Adding a dependency means a new
     * parameter, field, assignment and argument in matching positions.
     */
    public AdHocDownloaderProvider(javax.inject.Provider<FileUtils> settingsProvider,
                                   javax.inject.Provider<FileTransferController> configProvider,
                                   javax.inject.Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider,
                                   javax.inject.Provider<FileContentMapper> fileContentMapperProvider,
                                   javax.inject.Provider<SelectionController> accountProvider,
                                   javax.inject.Provider<TelephonyState> telephonyStateProvider,
                                   javax.inject.Provider<BatteryState> batteryStateProvider,
                                   javax.inject.Provider<Logger> loggerProvider,
                                   javax.inject.Provider<WindowManager> windowManagerProvider,
                                   javax.inject.Provider<LocalFileDao> networkProvider) {
        super();
        // Every provider is stored as given and none is called here, so resolution waits until
        // get().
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
     * Returns Object because the raw dagger.internal.Factory is implemented, so callers cast the
     * result to AdHocDownloader. If any provider throws, the exception leaves this call before a
     * downloader is built.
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
