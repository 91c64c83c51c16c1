/*
 * Builds a new DeleteFilesMetaFromVaultCacheTask on every get() call. Each of the five injected
 * providers is resolved once per call, in field order. Their results go straight into the task's
 * constructor, along with a null in the fourth position. The stored module is only null-checked
 * and is not otherwise used.
 */
package com.minonia.android.di;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.features.delete.DeleteFilesMetaFromVaultCacheTask;
import cyvelia.ObtaZoDatabase;
import batch.MaxArgsSqliteBatcher;
import concurrency.ContextPool;

import java.util.Objects;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeleteFilesMetaProvider implements Factory
{
    private final DiScope module;

    private final Provider<Logger> loggerProvider;

    private final Provider<ContextPool> contextPoolProvider;

    private final Provider<ObtaZoDatabase> obtaZoDatabaseProvider;

    /**
     * Despite its name, this field supplies the MaxArgsSqliteBatcher that becomes the task's fifth
     * constructor argument.
     */
    private final Provider<MaxArgsSqliteBatcher> placeholderModuleProvider;

    private final Provider<DateConverter> utilProvider;

    public DeleteFilesMetaProvider(final DiScope diScope, final Provider<Logger> provider, final Provider<ContextPool> provider2, final Provider<ObtaZoDatabase> provider3, final Provider<MaxArgsSqliteBatcher> provider4, final Provider<DateConverter> provider5) {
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
        final MaxArgsSqliteBatcher placeholderModule = this.placeholderModuleProvider.get();
        final DateConverter dateConverter = this.utilProvider.get();
        // This check runs only after every provider above has been resolved, so a null module
        // still triggers all five get() calls before the NullPointerException.
        Objects.requireNonNull(module);
        // The fourth constructor slot is always a literal null here, never a provided value, so
        // the task is built without that dependency on every call.
        return new DeleteFilesMetaFromVaultCacheTask(logger, contextPool, obtaZoDatabase, null, placeholderModule, dateConverter);
    }
}
