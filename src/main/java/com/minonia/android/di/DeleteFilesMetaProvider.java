package com.minonia.android.di;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.features.delete.DeleteFilesMetaFromVaultCacheTask;
import cyvelia.ObtaZoDatabase;
import app.provider2.PlaceholderModule;
import concurrency.ContextPool;

import java.util.Objects;

/**
 * Builds the delete task anew on every get() from five provider slots.
 */
public final class DeleteFilesMetaProvider implements d10.d_2
{
    private final DiScope module;

    private final e10.a_2<Logger> loggerProvider;

    private final e10.a_2<ContextPool> contextPoolProvider;

    private final e10.a_2<ObtaZoDatabase> obtaZoDatabaseProvider;

    private final e10.a_2<PlaceholderModule> placeholderModuleProvider;

    private final e10.a_2<DateConverter> utilProvider;

    public DeleteFilesMetaProvider(final DiScope diScope, final e10.a_2<Logger> provider, final e10.a_2<ContextPool> provider2, final e10.a_2<ObtaZoDatabase> provider3, final e10.a_2<PlaceholderModule> provider4, final e10.a_2<DateConverter> provider5) {
        this.module = diScope;
        this.loggerProvider = provider;
        this.contextPoolProvider = provider2;
        this.obtaZoDatabaseProvider = provider3;
        this.placeholderModuleProvider = provider4;
        this.utilProvider = provider5;
    }

    @Override
    public Object get() {
        final DiScope module = this.module;
        final Logger logger = this.loggerProvider.get();
        final ContextPool contextPool = this.contextPoolProvider.get();
        final ObtaZoDatabase obtaZoDatabase = this.obtaZoDatabaseProvider.get();
        final PlaceholderModule placeholderModule = this.placeholderModuleProvider.get();
        final DateConverter dateConverter = this.utilProvider.get();
        // The module is only null-checked, never used, so a null scope fails here after all
        // dependencies were already fetched.
        Objects.requireNonNull(module);
        // The fourth constructor argument is always null here.
        return new DeleteFilesMetaFromVaultCacheTask(logger, contextPool, obtaZoDatabase, null, placeholderModule, dateConverter);
    }
}
