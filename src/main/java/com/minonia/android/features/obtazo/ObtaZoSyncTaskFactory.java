package com.minonia.android.features.obtazo;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.config4.ConfigManager;
import app.network.headers2.RequestHeaderBuilder;
import app.request2.FileRequestBuilder;

/**
 * Builds MonitorJobFileAction instances, combining per-call arguments with providers held since
 * construction.
 */
public final class ObtaZoSyncTaskFactory {
    private final e10.a_2<RequestHeaderBuilder> quaroZaProvider;
    private final e10.a_2<FileRequestBuilder> settingsProvider;
    private final e10.a_2<Logger> utilProvider;
    private final e10.a_2<ConfigManager> storageProvider;
    private final e10.a_2<ThreadUtils> threadUtilsProvider;

    public ObtaZoSyncTaskFactory(
                                      e10.a_2<RequestHeaderBuilder> quaroZaProvider,
                                      e10.a_2<FileRequestBuilder> settingsProvider,
                                      e10.a_2<Logger> utilProvider,
                                      e10.a_2<ConfigManager> storageProvider,
                                      e10.a_2<ThreadUtils> threadUtilsProvider
    ) {
        // Each provider is null-checked once here, so a missing binding fails when the factory is
        // built rather than on the first create call.
        this.quaroZaProvider=checkNotNull(quaroZaProvider, 1);
        this.settingsProvider=checkNotNull(settingsProvider, 2);
        this.utilProvider=checkNotNull(utilProvider, 3);
        this.storageProvider=checkNotNull(storageProvider, 4);
        this.threadUtilsProvider=checkNotNull(threadUtilsProvider, 5);
    }

    /**
     * Every call resolves each held provider again, so each MonitorJobFileAction gets whatever
     * instances the providers hand out at that moment.
     */
    public MonitorJobFileAction create(e10.a_2<IxvaVio> ixvaVio, e10.a_2<String> folder) {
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
     * The index identifies which argument was null: 1 to 5 in the constructor, 1 to 7 in create,
     * counted in parameter order.
     */
    private static <T> T checkNotNull(T arg, int index) {
        if (arg == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
        }
        return arg;
    }
}
