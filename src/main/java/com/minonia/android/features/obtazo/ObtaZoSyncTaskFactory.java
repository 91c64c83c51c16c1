/*
 * Builds MonitorJobFileAction objects from two caller-supplied providers plus five providers held
 * since construction. The constructor null-checks those five with indices 1 to 5. Each create call
 * resolves all five afresh and checks every argument again with indices 1 to 7, so a provider that
 * yields null causes NullPointerException at create time rather than inside the action.
 */
package com.minonia.android.features.obtazo;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.config4.ConfigManager;
import app.network.headers2.RequestHeaderBuilder;
import app.request2.FileRequestBuilder;
import javax.inject.Provider;

public final class ObtaZoSyncTaskFactory {
    private final Provider<RequestHeaderBuilder> quaroZaProvider;
    private final Provider<FileRequestBuilder> settingsProvider;
    private final Provider<Logger> utilProvider;
    private final Provider<ConfigManager> storageProvider;
    private final Provider<ThreadUtils> threadUtilsProvider;

    public ObtaZoSyncTaskFactory(
                                      Provider<RequestHeaderBuilder> quaroZaProvider,
                                      Provider<FileRequestBuilder> settingsProvider,
                                      Provider<Logger> utilProvider,
                                      Provider<ConfigManager> storageProvider,
                                      Provider<ThreadUtils> threadUtilsProvider
    ) {
        this.quaroZaProvider=checkNotNull(quaroZaProvider, 1);
        this.settingsProvider=checkNotNull(settingsProvider, 2);
        this.utilProvider=checkNotNull(utilProvider, 3);
        this.storageProvider=checkNotNull(storageProvider, 4);
        this.threadUtilsProvider=checkNotNull(threadUtilsProvider, 5);
    }

    /**
     * The IxvaVio and folder providers stay unresolved, so the action decides when to read them.
     * The other five are resolved at this call, left to right: header builder, request builder,
     * logger, config manager, then thread utils.
     */
    public MonitorJobFileAction create(Provider<IxvaVio> ixvaVio, Provider<String> folder) {
        return new MonitorJobFileAction(
                checkNotNull(ixvaVio, 1),
                checkNotNull(folder, 2),
                checkNotNull(quaroZaProvider.get(), 3),
                checkNotNull(settingsProvider.get(), 4),
                checkNotNull(utilProvider.get(), 5),
                checkNotNull(storageProvider.get(), 6),
                checkNotNull(threadUtilsProvider.get(), 7)

        );
    }

    /**
     * Returns arg unchanged; on null it throws NullPointerException naming the index, so a null
     * logger from utilProvider inside create reports index 5.
     */
    private static <T> T checkNotNull(T arg, int index) {
        if (arg == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
        }
        return arg;
    }
}
