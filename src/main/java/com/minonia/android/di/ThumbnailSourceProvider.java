/*
 * Returns one of three products, chosen by the providerId fixed at construction. Id 0 builds a new
 * LocalDocumentsHandler from a logger, a document source and a context. Id 1 and every other id
 * choose between two DAO providers according to ConfigManager.isBackupContentEnabled(). They
 * return a LocalFileDao for id 1 and a ThumbnailLocalFileDao otherwise. The fields are reused
 * across ids with different types, so their declared generic types match the supplied objects only
 * for id 0.
 */
package com.minonia.android.di;

import android.content.Context;

import com.bridato.syncdrive.android.model.gui.description.local.LocalDocumentsHandler;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailLocalFileDao;
import app.config4.ConfigManager;
import app.contents.LocalDocumentSource;
import app.device.LocalFileDao;

import java.util.Objects;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ThumbnailSourceProvider implements Factory
{
    private final DiScope module;

    /**
     * For id 0 this supplies the Logger; for every other id it supplies the ConfigManager whose
     * backup setting picks the source.
     */
    private final Provider loggerProvider;

    /**
     * The generic type is nominal, since the field is assigned from a raw Provider. For ids other
     * than 0 it supplies the DAO used when backup content is disabled.
     */
    private final Provider<LocalDocumentSource> firstSourceProvider;

    /**
     * For id 0 this supplies the Context; for every other id it supplies the DAO used when backup
     * content is enabled.
     */
    private final Provider<Context> contextProvider;
    public final int providerId;

    public ThumbnailSourceProvider(DiScope diScope, Provider provider, Provider provider2, Provider provider3, int providerId) {
        this.providerId = providerId;
        // All three branches store identical values, so the id changes only what get() builds, and
        // each branch must assign every final field.
        switch (providerId) {
            case 2:
                this.module = diScope;
                this.loggerProvider = provider;
                this.firstSourceProvider = provider2;
                this.contextProvider = provider3;
                return;
            case 1:
                this.module = diScope;
                this.loggerProvider = provider;
                this.firstSourceProvider = provider2;
                this.contextProvider = provider3;
                return;
            default:
                this.module = diScope;
                this.loggerProvider = provider;
                this.firstSourceProvider = provider2;
                this.contextProvider = provider3;
                return;
        }

    }

    @Override
    public Object get() {
        switch (this.providerId) {
            case 0:
                final DiScope module = this.module;
                final Logger logger = (Logger)this.loggerProvider.get();
                final LocalDocumentSource localDocumentSource = this.firstSourceProvider.get();
                final Context context = this.contextProvider.get();
                Objects.requireNonNull(module);
                // A new LocalDocumentsHandler is built on every call, so id 0 never returns a
                // shared instance from this factory.
                return new LocalDocumentsHandler(logger, localDocumentSource, context);

            case 1:
                // The backup-content setting picks which of the two sources is provided
                final DiScope module2 = this.module;
                ConfigManager cfg = (ConfigManager)this.loggerProvider.get();
                Provider defaultSource = this.firstSourceProvider;
                Provider backupSource = this.contextProvider;
                Objects.requireNonNull(module2);
                // Only the chosen provider's get() runs, so the other DAO is never resolved. For
                // example, with backup content enabled, contextProvider supplies the result and
                // firstSourceProvider is not touched. The raw local variables allow the cast to
                // LocalFileDao despite the fields' generic types.
                LocalFileDao localFileDao = cfg.isBackupContentEnabled() ? (LocalFileDao)backupSource.get() : (LocalFileDao)defaultSource.get();
                Objects.requireNonNull(localFileDao, "Cannot return null from a non-@Nullable @Provides method");
                return localFileDao;

            default:
                // The backup-content setting picks which of the two sources is provided
                final DiScope module3 = this.module;
                ConfigManager cfg2 = (ConfigManager)this.loggerProvider.get();
                Provider defaultSource2 = this.firstSourceProvider;
                Provider backupSource2 = this.contextProvider;
                Objects.requireNonNull(module3);
                // Uses the same selection as id 1 but casts the result to ThumbnailLocalFileDao. A
                // null from the chosen provider fails the following check with
                // NullPointerException.
                ThumbnailLocalFileDao thumbnailLocalFileDao = cfg2.isBackupContentEnabled() ? (ThumbnailLocalFileDao)backupSource2.get() : (ThumbnailLocalFileDao)defaultSource2.get();
                Objects.requireNonNull(thumbnailLocalFileDao, "Cannot return null from a non-@Nullable @Provides method");
                return thumbnailLocalFileDao;
        }
    }
}
